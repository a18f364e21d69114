/*
 * Reads a log source line by line from a local file or an "http:" URL, and gunzips local files
 * whose path ends in ".gz". It can also read a companion ".cnt" file holding a digit count, and
 * records when that read happened. A cursor over a DoublyLinkedList of LogRecord objects is kept
 * in recordPosition, 1-based from the head. setFilePath must run before openReader, openCountStream
 * or readCount, because each of these reads filePath.
 */
import java.awt.Label;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

public class FileSource {

	Label progressLabel = new Label ("          ");
	Properties props;
	BufferedReader reader;
	int bytesRead;
	int bytesWritten;
	int lineIdx;
	int numRead;
	int writeErrors;
	int readErrors;
	int connErrors;
	String filePath;
    int fileType = 1; // 1 = local file, 2 = http URL
	int lastSpoolIdx;
    Date timestamp;
	long queryTime1;
	long queryTime2;
	int writeIdx;
	int rcvBufIdx;
	InputStream countStream;
	DoublyLinkedList records;
	String logCount;
	LogRecord rec;
	String countFile1;
	long lastReadTime;
	/**
	 * Cursor position for the record navigation methods: 1 after firstRecord, the list size after
	 * lastRecord, and moved by one on each next or previous step.
	 */
	long recordPosition;
	int digitsLength;
	/**
	 * Receives the digits that readCount collects; both constructors size it at 256 chars.
	 */
	char [] digits;
	int backLogCount;
	int connectState;
	String beginDate;
	String endDate;
	int inChar;
	boolean localFile;
	boolean localFile2;
	boolean dropOnError;
	boolean showMessages;
	boolean saveCount;
	boolean rescanCount;
	boolean allowMultis;
	boolean hadCount;
	boolean connected;
	boolean spooling;
	boolean connectError;
	boolean openError;
	boolean validUrl;
	boolean init;
	boolean flagged;
	boolean dateParsed;
	boolean closed;
	/** Set by each loader to tell its format apart: 2 NCSA, 3 W3C extended, 4 comma-separated. */
	int logFormat;
	long recordCount;
	boolean hasReferer;
	boolean hasUserAgent;
	/**
	 * Kept across calls so that openReader can close the previous gzip stream before it opens a
	 * new one.
	 */
	GZIPInputStream gzipStream = null;

	/**
	 * filePath stays null here, so setFilePath is needed before any open or read, or
	 * filePath.endsWith throws a NullPointerException that openReader does not catch.
	 */
	FileSource(Properties p) {
		records = new DoublyLinkedList ();
		digits = new char [256];
		props = p;
		beginDate = null;
		endDate = null;
		dropOnError = false;
		showMessages = false;
		saveCount = false;
		localFile2 = false;
		localFile = false;
	}
    /**
     * Any exception, not just a bad format, yields 0: null, "", "12x" and "3000000000" all return
     * 0.
     */
    public int parseIntOrZero(String string) {
        try {
           return Integer.parseInt(string);
        } catch (Exception e) {
           return 0;
        }
    }
	/**
	 * setFilePath picks fileType from the path prefix.
	 */
	FileSource(Properties p, String path) {
		records = new DoublyLinkedList ();
		digits = new char [256];
		props = p;
		beginDate = null;
		endDate = null;
		dropOnError = false;
		showMessages = false;
		saveCount = false;
		localFile2 = false;
		localFile = false;
		setFilePath (path);
	}
	// Opens the source and closes it again; true if it could be opened
	boolean canOpen () {
		try {
			if (openReader() == 0) {
			  reader.close();
		      return true;
			} else {
			  return false;
			}
		} catch (Exception closeEx) {
		  return false;
		}
	}
	/**
	 * Returns 0 once reader is ready, and -1 on a malformed URL, a missing file or any other I/O
	 * failure. A failed open leaves the previous reader in place.
	 */
	int openReader () {
		try {
			if (fileType == 1) {
				// The suffix check is case-sensitive, so "log.GZ" is read as plain text.
				if (filePath.endsWith(".gz")) {
					File file = new File (filePath);
					FileInputStream fileStream = new FileInputStream (file);
					// Closing the GZIPInputStream also closes the file stream beneath the previous
					// reader.
					if (gzipStream != null) {
					   gzipStream.close();
					}
					try {
						gzipStream = new GZIPInputStream(fileStream, 4096);
					} catch (IOException notGzip) {
						fileStream.close();
						throw notGzip;
					}
					reader = new BufferedReader (
					  new InputStreamReader (gzipStream), 4096);
				} else {
					reader = new BufferedReader (
					  new InputStreamReader (
					  new FileInputStream (filePath)), 4096);
				}
			} else if (fileType == 2) {
				// URL content is never gunzipped, whatever its suffix.
				URL url = new URL (filePath);
				URLConnection conn = url.openConnection ();
				conn.setDoInput (true);
				reader = new BufferedReader (
				  new InputStreamReader (conn.getInputStream ()));
			}
		} catch (MalformedURLException urlEx) {
			return -1;
		} catch (FileNotFoundException createEx) {
			return -1;
		} catch (IOException ioEx) {
			return -1;
		}
		connectState = 0;
		return 0;
	}
	void closeReader () {
		try {
			reader.close ();
		} catch (IOException engEx) {
		}
	}
	public void reset() {
	}
	/**
	 * getLength is called only for effect; its result is discarded.
	 */
	void setDates (String begin, String end) {
		beginDate = begin;
		endDate = end;
		getLength ();
	}
    public long getLength() {
      return -1;
    }
	/**
	 * The companion name replaces the last four characters with ".cnt", so "data.log" becomes
	 * "data.cnt". A path shorter than four characters throws StringIndexOutOfBoundsException.
	 */
	int openCountStream () {
		String countPath;
		countPath = new String (
		  filePath.substring(0, filePath.length () - 4) + ".cnt");
		try {
			if (fileType == 1) {
				countStream = new FileInputStream (countPath);
			} else if (fileType == 2) {
				URL url = new URL (countPath);
				URLConnection conn = url.openConnection ();
				conn.setDoInput (true);
				countStream = conn.getInputStream ();
			}
		} catch (MalformedURLException urlEx) {
			urlEx.printStackTrace (System.err);
			logCount = null;
			return -1;
		} catch (FileNotFoundException createEx) {
			logCount = null;
			return -1;
		} catch (IOException ioEx) {
			logCount = null;
			return -1;
		}
		return 0;
	}
	/**
	 * Only digit characters are kept, so the content "1,234\n" gives "1234", and a file with no
	 * digits gives null. timestamp is stamped only when the read succeeds.
	 */
	int readCount () {
		int status = 0;
		if ((status = openCountStream ()) != 0) {
			return status;
		}
		try {
			int digitCount = 0;
			while ((inChar = countStream.read ()) != -1) {
				if (inChar >= '0' && inChar <= '9') {
					digits [digitCount++] = (char)inChar;
				}
			}
			countStream.close ();
			if (digitCount != 0) {
				logCount = new String (digits, 0, digitCount);
			} else {
				logCount = null;
			}
		} catch (IOException ioEx2) {
			FileUtil.closeQuietly(countStream);
			return -1;
		}
		timestamp = new Date ();
		return 0;
	}
	LogRecord firstRecord () {
		rec = (LogRecord)records.moveToHead ();
		if (rec == null) {
			return null;
		}
		recordPosition = 1;
		return rec;
	}
	/**
	 * The position changes only when a record comes back, so it stays put at the end of the list.
	 */
	LogRecord nextRecord () {
		rec = (LogRecord)records.moveNext ();
		if (rec == null) {
			return null;
		}
		recordPosition++;
		return rec;
	}
	LogRecord previousRecord () {
		rec = (LogRecord)records.movePrev ();
		if (rec == null) {
			return null;
		}
		recordPosition--;
		return rec;
	}
	LogRecord lastRecord () {
		rec = (LogRecord)records.moveToTail ();
		if (rec == null) {
			return null;
		}
		recordPosition = records.getSize ();
		return rec;
	}
	/**
	 * The position is set before the lookup, even if getAt finds nothing.
	 */
	LogRecord seekRecord (long l) {
		recordPosition = l;
		return (LogRecord)records.getAt(l);
	}
	long getRecordCount () {
		return records.getSize ();
	}
	String getCountText () {
		return logCount;
	}
	void setCountText (String text) {
		logCount = text;
	}
	/**
	 * new Integer throws NumberFormatException when the text overflows int, as "3000000000" does,
	 * or when setCountText stored non-digits.
	 */
	int getCount () {
		if (logCount == null) {
			return 0;
		}
		Integer i = new Integer (logCount);
		return i.intValue ();
	}
	long getRecordPosition () {
		return recordPosition;
	}
	/**
	 * Only a path that starts exactly with "http:" is read through URLConnection; anything else
	 * opens as a local file.
	 */
	int setFilePath (String path) {
		filePath = new String (path);
		if (filePath.startsWith ("http:")) {
			fileType = 2;
		} else {
			fileType = 1;
		}
		return 0;
	}
	String getFilePath () {
		return filePath;
	}
	/**
	 * Long date and long time in the English locale and the default time zone.
	 */
	String formatDate () {
		if (timestamp == null) {
			return null;
		}
	    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.ENGLISH);
	    return df.format (timestamp);
	}
	Date getTimestamp () {
		return timestamp;
	}
	void setTimestamp (Date time) {
		timestamp = time;
	}
	String formatTime () {
		if (timestamp == null) {
			return null;
		}
	    DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.ENGLISH);
	    return df.format (timestamp);
	}
	/**
	 * End of stream and an I/O error both return null. openReader must have succeeded first.
	 */
	String readLine() {
		try {
			return reader.readLine();
		} catch (IOException readEx) {
			return null;
		}
	}
}
