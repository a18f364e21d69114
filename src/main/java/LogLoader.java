/*
 * Loads web server access log text line by line into LogRecord entries held in the inherited
 * list of records. getLength drives the load: it clears the boolean field flags, opens the reader
 * through openReader, calls parseExtendedLine until it returns null, keeps only records that got a
 * date, and then closes the reader. Both parsers walk one line with a single index and copy the
 * timestamp digits into the shared dateChars buffer. parseLine stops after the quoted request,
 * while parseExtendedLine goes on to the status, bytes sent, referer and user agent. reset empties
 * records and entryIndex before a fresh load.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class LogLoader extends FileSource {
    /**
     * Both constructors set logFormat to 2 and leave the rest of the setup, including props and
     * the file name, to FileSource.
     */
    LogLoader(Properties props) {
        super(props);
        logFormat = 2;
    }

    LogLoader(Properties props, String fileName) {
        super(props, fileName);
        logFormat = 2;
    }

    /**
     * Clearing both stores drops records from an earlier getLength before the next load adds to
     * records.
     */
    public void reset() {
        entryIndex.clear();
        records.reset();
    }

    /**
     * Returns the number of records loaded, capped at LoadMaxLine when that value is nonzero and
     * smaller. A nonzero status from openReader is returned in its place before any line is read.
     * For example, with LoadMaxLine 500 and 1200 dated lines, all 1200 records are put into
     * the list but 500 is returned.
     */
    public long getLength() {
        long loaded = 0L;
        // The flags cleared here are set back to true by the parser once any line is read through
        // its quoted request.
        hasReferer = false;
        hasUserAgent = false;
        clientIp = false;
        serverSiteName = false;
        dateTime = false;
        // The default of "0" means no cap in the check at the end.
        maxLines = parseIntOrZero(props.getProperty("LoadMaxLine", "0"));
        int status;
        if ((status = openReader()) != 0) {
            return status;
        }
        // Begin and end dates come from properties only when they are not already set, so values
        // set earlier are kept.
        if (beginDate == null) {
            beginDate = props.getProperty("LoadBeginDate", null);
        }
        if (endDate == null) {
            endDate = props.getProperty("LoadEndDate", null);
        }
        LogRecord loadEntry;
        while ((loadEntry = parseExtendedLine()) != null) {
            // incomplete lines carry no date and are skipped
            if (loadEntry.getDate() == null) {
                continue;
            }
            records.addLast(loadEntry);
            loaded += 1L;
            // The label is refreshed only at multiples of 100, such as 100, 200 and 300, and gets
            // the exact final count after the loop.
            if (loaded % 100 == 0) {
                progressLabel.setText(Long.toString(loaded));
            }
        }
        // A failure to close is ignored, because the records are already stored by then.
        try {
            reader.close();
        } catch (IOException ex) {
        }
        // The field recordCount keeps the full uncapped count even when the value returned is
        // capped.
        timestamp = new Date();
        this.recordCount = loaded;
        progressLabel.setText(Long.toString(this.recordCount));
        if (maxLines != 0L && maxLines < loaded) {
            return maxLines;
        }
        return loaded;
    }

    boolean clientIp, serverSiteName, dateTime, uri;
    long maxLines;
    StringBuffer buffer = new StringBuffer(128);
    // date as yyyyMMddHHmmss
    char[] dateChars = new char[14];
    /**
     * Maps three-letter month names, matched case-sensitively with compareTo, to the two digits
     * written at positions 4 and 5 of dateChars. A name that is not listed leaves those positions
     * as the previous parse left them, because dateChars is a field shared by every call.
     */
    String[][] monthNumbers = {{"Jan", "01"}, {"Feb", "02"}, {"Mar", "03"}, {"Apr", "04"}, {"May", "05"}, {"Jun", "06"},
            {"Jul", "07"}, {"Aug", "08"}, {"Sep", "09"}, {"Oct", "10"}, {"Nov", "11"}, {"Dec", "12"}};
    BlockedSortedMap entryIndex = new BlockedSortedMap();

    /**
     * Reads the next non-empty line and parses the first field, the timestamp and the quoted
     * request. It returns null at end of input or on a read error. When the line ends before the
     * closing quote of the request, the record comes back with no field set at all, because every
     * setter runs only after that quote is found.
     */
    LogRecord parseLine() {
        LogRecord entry = new LogRecord();
        String text;
        try {
            do {
                if ((text = reader.readLine()) == null) {
                    return null;
                }
            } while (text.length() == 0);
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
            return null;
        }
        // A line that starts with a NUL character yields null, which getLength treats as the end
        // of input.
        if (text.charAt(0) == '\0') {
            return null;
        }
        // Leading spaces are skipped, and the first field up to the next space is kept as word. A
        // line holding only spaces returns an empty record.
        int dataBitsIndex = 0;
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        int startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String word = new String(text.substring(startIndex, dataBitsIndex));
        // skip the next two fields
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        // Each skipped field is a pair of loops, one past spaces and one past non-spaces. A line
        // that ends inside either loop returns the record unfilled.
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        // the timestamp needs at least 21 more characters
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex + 21 >= text.length()) {
                return entry;
            }
        }
        // The loop above stops on the opening bracket at some index p with p + 21 < length. Every
        // fixed offset below is therefore in range: the day is at p+1, the month at p+4, the year
        // at p+8, the hour at p+13, the minutes at p+16 and the seconds at p+19 to p+20.
        dataBitsIndex++;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        // For [05/Oct/2000:13:55:36 -0700], steps of 3, 4, 5, 3 and 3 land on 05, Oct, 2000, 13,
        // 55 and 36, which gives dateChars the value 20001005135536.
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 6);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        String month = new String(text.substring(dataBitsIndex, dataBitsIndex + 3));
        for (int i = 0; i < 12; i++) {
            if (month.compareTo(monthNumbers[i][0]) == 0) {
                monthNumbers[i][1].getChars(0, 2, dateChars, 4);
                break;
            }
        }
        dataBitsIndex += 4;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 4, dateChars, 0);
        dataBitsIndex += 5;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 8);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 10);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 12);
        // The index now sits just past the seconds, so the search for the opening quote below
        // skips the zone and the closing bracket.
        dataBitsIndex += 2;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        // quoted request
        while (text.charAt(dataBitsIndex) != '"') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        dataBitsIndex++;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        // startIndex marks the character after the opening quote, so the stored URI excludes both
        // quotes, as in GET /x HTTP/1.0.
        startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != '"') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String uriText = new String(text.substring(startIndex, dataBitsIndex));
        // The first field fills both the server site name and the client IP, and a new String is
        // built from dateChars here.
        entry.setServerSiteName(word);
        serverSiteName = true;
        entry.setClientIp(word);
        clientIp = true;
        entry.setDateTime(new String(dateChars));
        dateTime = true;
        uri = true;
        entry.setUri(uriText);
        return entry;
    }

    /**
     * Parses a line like parseLine up to the quoted request and then reads the status, bytes sent,
     * referer and user agent in order. A line cut short after the request returns a record with
     * the date and URI set, plus only the later fields reached so far.
     */
    LogRecord parseExtendedLine() {
        LogRecord entry = new LogRecord();
        String text;
        try {
            do {
                if ((text = reader.readLine()) == null) {
                    return null;
                }
            } while (text.length() == 0);
        } catch (IOException ex) {
            ex.printStackTrace(System.err);
            return null;
        }
        if (text.charAt(0) == '\0') {
            return null;
        }
        int dataBitsIndex = 0;
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        int startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String word = new String(text.substring(startIndex, dataBitsIndex));
        // skip the next two fields
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        // the timestamp needs at least 21 more characters
        while (text.charAt(dataBitsIndex) == ' ') {
            dataBitsIndex++;
            if (dataBitsIndex + 21 >= text.length()) {
                return entry;
            }
        }
        dataBitsIndex++;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 6);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        String month = new String(text.substring(dataBitsIndex, dataBitsIndex + 3));
        for (int i = 0; i < 12; i++) {
            if (month.compareTo(monthNumbers[i][0]) == 0) {
                monthNumbers[i][1].getChars(0, 2, dateChars, 4);
                break;
            }
        }
        dataBitsIndex += 4;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 4, dateChars, 0);
        dataBitsIndex += 5;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 8);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 10);
        dataBitsIndex += 3;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        text.getChars(dataBitsIndex, dataBitsIndex + 2, dateChars, 12);
        dataBitsIndex += 2;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        // quoted request
        while (text.charAt(dataBitsIndex) != '"') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        dataBitsIndex++;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != '"') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String uriText = new String(text.substring(startIndex, dataBitsIndex));
        entry.setServerSiteName(word);
        serverSiteName = true;
        entry.setClientIp(word);
        clientIp = true;
        entry.setDateTime(new String(dateChars));
        dateTime = true;
        uri = true;
        entry.setUri(uriText);
        // status code
        if ((dataBitsIndex += 2) >= text.length()) {
            return entry;
        }
        startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String status = new String(text.substring(startIndex, dataBitsIndex));
        entry.setStatus(status);
        // bytes sent
        dataBitsIndex++;
        if (dataBitsIndex >= text.length()) {
            return entry;
        }
        startIndex = dataBitsIndex;
        // Bytes sent may end the line, and in that case the text up to the end is stored before
        // returning.
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                String scBytes = new String(text.substring(startIndex, dataBitsIndex));
                entry.setScBytes(scBytes);
                return entry;
            }
        }
        String scBytes = new String(text.substring(startIndex, dataBitsIndex));
        entry.setScBytes(scBytes);
        // referer, without the closing quote
        if ((dataBitsIndex += 2) >= text.length()) {
            return entry;
        }
        startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                return entry;
            }
        }
        String referer;
        if (startIndex < dataBitsIndex - 1) {
            referer = new String(text.substring(startIndex, dataBitsIndex - 1));
        } else {
            referer = new String(text.substring(startIndex, dataBitsIndex));
        }
        entry.setReferer(referer);
        // user agent
        if ((dataBitsIndex += 2) >= text.length()) {
            return entry;
        }
        startIndex = dataBitsIndex;
        while (text.charAt(dataBitsIndex) != ' ') {
            dataBitsIndex++;
            if (dataBitsIndex >= text.length()) {
                String userAgent = new String(text.substring(startIndex, dataBitsIndex));
                entry.setUserAgent(userAgent);
                return entry;
            }
        }
        String userAgent = new String(text.substring(startIndex, dataBitsIndex));
        entry.setUserAgent(userAgent);
        return entry;
    }
}
