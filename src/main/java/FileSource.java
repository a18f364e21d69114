/*
 * Reads a log source line by line from a local file or an "http:" URL, and gunzips local files
 * whose path ends in ".gz". It can also read a companion ".cnt" file holding a digit count, and
 * records when that read happened. A cursor over a DoublyLinkedList of LogRecord objects is kept
 * in queryTimeIdx, 1-based from the head. setFilePath must run before openReader, openCountStream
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

	Label mensLabel = new Label ("          ");
	Properties props;
	BufferedReader fileIn1;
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
    Date queryTime;
	long queryTime1;
	long queryTime2;
	int writeIdx;
	int rcvBufIdx;
	InputStream countStream;
	DoublyLinkedList ll;
	String logCount;
	LogRecord rec;
	String countFile1;
	long lastReadTime;
	/**
	 * Cursor position for the record navigation methods: 1 after firstRecord, the list size after
	 * lastRecord, and moved by one on each next or previous step.
	 */
	long queryTimeIdx;
	int bbLen;
	/**
	 * Receives the digits that readCount collects; both constructors size it at 256 chars.
	 */
	char [] bb;
	int backLogCount;
	int connectState;
	String keyName;
	String valueName;
	int inChar;
	boolean localFile;
	boolean localFile2;
	boolean dropOnError;
	boolean showMensages;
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
	boolean eof;
	boolean closed;
	/** Set by each loader to tell its format apart: 2 NCSA, 3 W3C extended, 4 comma-separated. */
	int errorCode;
	long recordCount;
	boolean ignoreErrors;
	boolean verbose;
	/**
	 * Kept across calls so that openReader can close the previous gzip stream before it opens a
	 * new one.
	 */
	GZIPInputStream myInflate = null;

	/**
	 * filePath stays null here, so setFilePath is needed before any open or read, or
	 * filePath.endsWith throws a NullPointerException that openReader does not catch.
	 */
	FileSource(Properties p) {
		ll = new DoublyLinkedList ();
		bb = new char [256];
		props = p;
		keyName = null;
		valueName = null;
		dropOnError = false;
		showMensages = false;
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
	FileSource(Properties p, String furl) {
		ll = new DoublyLinkedList ();
		bb = new char [256];
		props = p;
		keyName = null;
		valueName = null;
		dropOnError = false;
		showMensages = false;
		saveCount = false;
		localFile2 = false;
		localFile = false;
		setFilePath (furl);
	}
	// Opens the source and closes it again; true if it could be opened
	boolean closeSource () {
		try {
			if (openReader() == 0) {
			  fileIn1.close();
		      return true;
			} else {
			  return false;
			}
		} catch (Exception closeEx) {
		  return false;
		}
	}
	/**
	 * Returns 0 once fileIn1 is ready, and -1 on a malformed URL, a missing file or any other I/O
	 * failure. A failed open leaves the previous reader in fileIn1.
	 */
	int openReader () {
		try {
			if (fileType == 1) {
				// The suffix check is case-sensitive, so "log.GZ" is read as plain text.
				if (filePath.endsWith(".gz")) {
					File file = new File (filePath);
					// This local variable shadows the countStream field, which is left untouched
					// here.
					FileInputStream countStream = new FileInputStream (file);
					// Closing the GZIPInputStream also closes the file stream beneath the previous
					// reader.
					if (myInflate != null) {
					   myInflate.close();
					}
					try {
						myInflate = new GZIPInputStream(countStream, 4096);
					} catch (IOException notGzip) {
						countStream.close();
						throw notGzip;
					}
					fileIn1 = new BufferedReader (
					  new InputStreamReader (myInflate), 4096);
				} else {
					fileIn1 = new BufferedReader (
					  new InputStreamReader (
					  new FileInputStream (filePath)), 4096);
				}
			} else if (fileType == 2) {
				// URL content is never gunzipped, whatever its suffix.
				URL url = new URL (filePath);
				URLConnection conn = url.openConnection ();
				conn.setDoInput (true);
				fileIn1 = new BufferedReader (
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
			fileIn1.close ();
		} catch (IOException engEx) {
		}
	}
	public void reset() {
	}
	/**
	 * getLength is called only for effect; its result is discarded.
	 */
	void setKeyNames (String keyN, String valN) {
		keyName = keyN;
		valueName = valN;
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
		String temps1;
		temps1 = new String (
		  filePath.substring(0, filePath.length () - 4) + ".cnt");
		try {
			if (fileType == 1) {
				countStream = new FileInputStream (temps1);
			} else if (fileType == 2) {
				URL url = new URL (temps1);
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
	 * digits gives null. queryTime is stamped only when the read succeeds.
	 */
	int readCount () {
		int r1 = 0;
		if ((r1 = openCountStream ()) != 0) {
			return r1;
		}
		try {
			int zp4 = 0;
			while ((inChar = countStream.read ()) != -1) {
				if (inChar >= '0' && inChar <= '9') {
					bb [zp4++] = (char)inChar;
				}
			}
			countStream.close ();
			if (zp4 != 0) {
				logCount = new String (bb, 0, zp4);
			} else {
				logCount = null;
			}
		} catch (IOException ioEx2) {
			FileUtil.closeQuietly(countStream);
			return -1;
		}
		queryTime = new Date ();
		return 0;
	}
	LogRecord firstRecord () {
		rec = (LogRecord)ll.moveToHead ();
		if (rec == null) {
			return null;
		}
		queryTimeIdx = 1;
		return rec;
	}
	/**
	 * The position changes only when a record comes back, so it stays put at the end of the list.
	 */
	LogRecord nextRecord () {
		rec = (LogRecord)ll.moveNext ();
		if (rec == null) {
			return null;
		}
		queryTimeIdx++;
		return rec;
	}
	LogRecord previousRecord () {
		rec = (LogRecord)ll.movePrev ();
		if (rec == null) {
			return null;
		}
		queryTimeIdx--;
		return rec;
	}
	LogRecord lastRecord () {
		rec = (LogRecord)ll.moveToTail ();
		if (rec == null) {
			return null;
		}
		queryTimeIdx = ll.getSize ();
		return rec;
	}
	/**
	 * The position is set before the lookup, even if getAt finds nothing.
	 */
	LogRecord seekRecord (long l) {
		queryTimeIdx = l;
		return (LogRecord)ll.getAt(l);
	}
	long getRecordCount () {
		return ll.getSize ();
	}
	String getCountText () {
		if (logCount == null) {
			return null;
		}
		return logCount;
	}
	void setCountText (String st2) {
		logCount = st2;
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
		return queryTimeIdx;
	}
	/**
	 * Only a path that starts exactly with "http:" is read through URLConnection; anything else
	 * opens as a local file.
	 */
	int setFilePath (String temps1) {
		filePath = new String (temps1);
		if (filePath.startsWith ("http:")) {
			fileType = 2;
		} else {
			fileType = 1;
		}
		return 0;
	}
	String getFilePath () {
		if (filePath == null) {
			return null;
		}
		return filePath;
	}
	/**
	 * Long date and long time in the English locale and the default time zone.
	 */
	String formatDate () {
		if (queryTime == null) {
			return null;
		}
	    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.ENGLISH);
	    return df.format (queryTime);
	}
	Date getTimestamp () {
		return queryTime;
	}
	void setTimestamp (Date d1) {
		queryTime = d1;
	}
	String formatTime () {
		if (queryTime == null) {
			return null;
		}
	    DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.ENGLISH);
	    return df.format (queryTime);
	}
	/**
	 * End of stream and an I/O error both return null. openReader must have succeeded first.
	 */
	String readLine() {
		try {
			return fileIn1.readLine();
		} catch (IOException readEx) {
			return null;
		}
	}
}
