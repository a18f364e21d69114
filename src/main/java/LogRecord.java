/**
 * Holds one log entry as strings, with its timestamp kept in a single dateTime string laid out as
 * YYYYMMDDHHMMSS. setDateTime sets it whole, while setDate and setTime each rewrite one half and
 * keep the other only when the string is exactly 14 characters long. Each date getter first checks
 * that dateTime has at least 14 characters, otherwise returning null, or 0 for the numeric ones,
 * then slices the string at fixed positions.
 */
public class LogRecord {
    void setDateTime(String dateTime) {
        // A year starting with "190" or "191" has its "19" replaced by "20", e.g. "19051003..."
        // becomes "20051003...", keeping the length.
        if (dateTime.startsWith("190"))
            this.dateTime = new String("200" + dateTime.substring(3));
        else
        if (dateTime.startsWith("191"))
            this.dateTime = new String("201" + dateTime.substring(3));
        else
            this.dateTime = new String(dateTime);
    }	

    void setDate(String date){
		if (date.startsWith("190")){
   			date = new String("200" + date.substring(3));
		}else{
			if (date.startsWith("191"))
   			date = new String("201" + date.substring(3));
		}

        // The old time part, characters 8 to 14, survives only if dateTime is already 14 long;
        // e.g. "20051003123456" with date "20051004" gives "20051004123456". The date must be 8
        // characters for later slicing to line up.
        if(dateTime==null || dateTime.length() !=14)
            dateTime = date + "000000";	
        else
            dateTime = date + dateTime.substring(8, 14);
	}
	
	void setTime(String time)
    {
        // Mirror of setDate, so the two can be called in either order: setTime("123456") on an
        // empty record gives "00000000123456", and a later setDate replaces only the zeros.
        if (dateTime == null || dateTime.length() !=14)
            dateTime = "00000000" + time;
        else
            dateTime = dateTime.substring(0, 8) + time;	
	}

    /**
     * Any parse failure, including null or blank text, yields 0, which cannot be told apart from a
     * real zero.
     */
    public int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ex) {
            return 0;
        }
    }

	// YYYYMMDD, e.g. 20051003
	String getDate(){		
        if(dateTime==null || dateTime.length()<14)
            return null;
        return dateTime.substring(0,8);	
	}
    		
	//YYYYMMDDHHMMSS
    String getDateTime(){
        if(dateTime==null || dateTime.length()<14)
            return null;		
        return dateTime;	
	}		
	
	String getFormattedDate(){
		if (dateTime==null || dateTime.length()<14)
			return null;
		return DateUtil.formatDateTime(dateTime);
	}
	

	// two-character field, a leading zero replaced by a space
	String getDayOfMonth() {
		if (dateTime==null || dateTime.length()<14)
			return null;
		if (dateTime.charAt(6) == '0')
			return " " + dateTime.substring(7, 8);
		else
			return dateTime.substring(6, 8);
	}
	
	String getDayLabel(){
		if (dateTime==null || dateTime.length()<14)
            return null;
        return DateUtil.formatDate(dateTime.substring(0,8));	
	}

	// YYYY
   	int getYear(){
        if(dateTime==null || dateTime.length()<14)
			return 0;
			
		return parseIntSafe(dateTime.substring(0,4));	
	}		

	// MM
   	int getMonth(){
        if(dateTime==null || dateTime.length()<14)
			return 0;
			
		// Characters 4 to 6, e.g. "20051003123456" gives 10; a non-digit month gives 0 through
		// parseIntSafe.
		return parseIntSafe(dateTime.substring(4,6));
	}

	// DD
   	int getDay(){
        if(dateTime==null || dateTime.length()<14)
			return 0;
			
		return parseIntSafe(dateTime.substring(6,8));	
	}
    
	//HH
    int getHour(){
        if(dateTime==null || dateTime.length()<14)
			return 0;
			
		return parseIntSafe(dateTime.substring(8,10));	
	}	

    //mm/yyyy	
    String getMonthYear(){
        if(dateTime==null || dateTime.length()<14)
			return null;
		// e.g. "20051003123456" returns "10/2005".
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(dateTime.substring(4,6) + "/");
		sb.append(dateTime.substring(0,4));
		return sb.toString();	
	}
	
	void setServerSiteName(String serverSiteName) {
		this.serverSiteName =serverSiteName;
	}
	String getServerSiteName() {
		return this.serverSiteName;
	}

	void setClientIp(String clientIp){
        this.clientIp = clientIp;
    }	
    String getClientIp(){
        return clientIp;
    }
	
    void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

    String getUserAgent(){
        return userAgent;
    }	
	
    void setReferer(String referer){
        // Copies the text; a null argument throws NullPointerException here rather than being
        // stored.
        this.referer = new String(referer);
    }	
    String getRefererHost(){
        if(referer != null){
			int slashPos;
			int pos;
			
			if((pos=referer.indexOf("://"))!=-1){
				pos += 3;
			
            	if((slashPos=referer.indexOf("/", pos))!=-1)
					return referer.substring(0, slashPos);
				else
					return referer;
			}
			else
				return referer;
        }
		
        return null;		
	}

	String getRefererWithoutQuery(){
        if(referer != null){
			int pos;
            // Only a '?' at index 8 or later counts, so the text up to the first such '?' is
            // returned; a referer shorter than 9 characters comes back unchanged.
            if((pos=referer.indexOf("?", 8))!=-1)// search past the URL scheme
				return referer.substring(0, pos);
			else
				return referer;
        }
		
        return null;
	}
	
    String getReferer(){
        return referer;
    }

	void setUri(String uri){
        this.uri = uri;
    }
    String getUri(){
		// Built lazily from method and stem, e.g. "GET" and "/index" give "GET /index", and cached
		// in uri, so later setMethod or setUriStem calls do not change the result; if both are
		// null it stays null and is retried on the next call.
		if(uri ==null){
			if(method != null)
            	uri = method;

	        if(uriStem != null)
            	if(uri != null)
					uri = uri + " " + uriStem;
				else
					uri = uriStem;
		}

        return uri;
    }
	
	void setUsername(String username){
        this.username = username;
    }	
    String getUsername(){
        return username;
    }	
	
	void setHost(String host){
        this.host = host;
    }	
    String getHost(){
        return host;
    }		

	void setTimeTaken(String timeTaken){
        this.timeTaken = timeTaken;
    }	
    String getTimeTaken(){
        return timeTaken;
    }	
	
	void setMethod(String method){ //GET
		this.method = method;
	}
	String getMethod(){
		return method;
	}
	
	void setUriStem(String uriStem){
		this.uriStem = uriStem;
	}
	String getUriStem(){
		return uriStem;
	}
	
	void setProtocolVersion(String protocolVersion){
		this.protocolVersion = protocolVersion;
	}
	String getProtocolVersion(){
		return protocolVersion;
	}
	
	
	void setStatus(String status){ //200
		this.status = status;
	}
	String getStatus(){
		return status;
	}
	
	void setBytes(String bytes){
		this.bytes = bytes;
	}
	String getBytes(){
		return bytes;
	}	
	
	void setScBytes(String scBytes){
		this.scBytes = scBytes;
	}
	String getScBytes(){
		return scBytes;
	}

	void setServerPort(String serverPort){
        this.serverPort =serverPort;
    }	
    String getServerPort(){
        return serverPort;
    }	
	
    void setCookie(String cookie){
        this.cookie = cookie;
    }
	
    String getCookie(){
        return cookie;
    }	

    LogRecord() {}

    /**
     * Null until a date or time setter runs; the setters do not check lengths, so getters may
     * still find it shorter than 14.
     */
    String dateTime;
	String serverSiteName;
    String clientIp;
    String userAgent;
    String referer;
    String uri;
    String username;
    String host;
    String timeTaken;
	String method;
	String uriStem;
	String protocolVersion;
	String status;
	String bytes;
	String scBytes;
	String serverPort;
	String cookie;
    int year;
    int month;
    int day;
    int hour;
    int minute;
    int second;
    int millisecond;
    int timeZoneOffset;
}
