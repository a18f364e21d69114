/*
 * Loads a comma-separated web log line by line, turning each line into a LogRecord that is added
 * to the inherited record list. The constructors register an ordered list of field parsers, and the n-th token of
 * a line goes to the n-th parser. getLength resets the load flags, opens the reader, takes the
 * begin and end dates from properties when they are unset, and then calls readRecords, which skips
 * lines without a date and updates a progress label.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class W3CLogLoader2 extends W3CLogParser
{
	W3CLogLoader2(Properties properties)
	{
		super(properties);
		logFormat = 4;
		registerFields();
	}

	W3CLogLoader2(Properties properties, String sourcePath)
	{
		super(properties, sourcePath);
		logFormat = 4;
		registerFields();
	}

	int maxLine;

	private void registerFields()
	{
		// The order must match the log's column order, because tokens are handed to fields by
		// position.
		fields = new Vector();
		fields.addElement(new C_IPField());
		fields.addElement(new CS_UsernameField());
		fields.addElement(new DateField());
		fields.addElement(new TimeField());
		fields.addElement(new CS_ServiceRequestedField());
		fields.addElement(new S_HostNameField());
		fields.addElement(new S_IPField());
		fields.addElement(new TimeTakenField());
		fields.addElement(new CS_BytesField());
		fields.addElement(new SC_BytesField());
		fields.addElement(new SC_StatusField());
		fields.addElement(new WIN_StatusCodeField());
		fields.addElement(new CS_MethodField());
		fields.addElement(new CS_URIStemField());
		fields.addElement(new UnknownField());
	}

	/**
	 * getLength- opens the log and loads its records.
	 * Returns a non-zero open error, or the size of the record list.
	 */
	public long getLength()
	{
		recordCount = 0;
		hasReferer = false;
		hasUserAgent = false;
		hasClientIp = false;
		sorted = false;
		dateParsed = false;
		maxLine = parseIntOrZero(props.getProperty("LoadMaxLine","0"));
	
		// Attempt to open the requested file.  If a failure occurs pass on the error
		int error;
		// A non-zero open result is returned unchanged and no records are read.
		if ((error = openReader()) != 0){
			return error;
		}

		// Try to load begin and end dates if not already specified
		if (beginDate == null) {
			beginDate = props.getProperty("LoadBeginDate", null);
		}

		if (endDate == null) {
			endDate = props.getProperty("LoadEndDate", null);
		}
		return readRecords();
	}

	/**
	 * reset- clears the registered fields and resets the fallback field.
	 */
	public void reset()
	{
		fields = new Vector();
		unknownField = new UnknownField();
	}

	private long readRecords()
	{
		String line;
		StringTokenizer st;
		LogRecord record;
		try {
			while ((line = reader.readLine()) != null) {
				st = new StringTokenizer(line, ",");
				record = new LogRecord();
				int i = 0;
				// Tokens beyond the registered fields are ignored, and a short line leaves the
				// remaining fields unparsed.
				while (st.hasMoreTokens() && i < fields.size()) {
					((Field) fields.elementAt(i++)).parse(record,
							st.nextToken().trim());
				}
				// skip records without a date
				if(record.getDate() == null ){
					continue;
				}
				records.addLast(record);
				recordCount++;
				// The label is refreshed every 100 records, and the final count is written after
				// the loop.
				if (recordCount % 100 == 0) {
					progressLabel.setText(Long.toString(recordCount));
				}
			}
		} catch (IOException e) {
			// On a read error 0 is returned, even if records were already added.
			closeReader();
			return 0;
		}
		try {
			reader.close();
		} catch (IOException quiet) {
		}
		progressLabel.setText(Long.toString(recordCount));
		timestamp = new Date();
		// With no accepted records the result is 0; otherwise it is the size of the record list.
		if (recordCount == 0) {
			return 0;
		}
		return getRecordCount();
	}

	class TimeField implements Field {
		public void parse(LogRecord record, String value) {
			if (value.equals("-"))
				return;
			// A "-" token means no time. Hour, minute and second are each padded to two digits and
			// joined, so "9:5:30" becomes "090530". The time is set only when all three parts are
			// present.
			StringTokenizer st = new StringTokenizer(value, ":");
			if (st.hasMoreTokens()) {
				String h = st.nextToken();
					if (h.length() < 2) {
						h = "0" + h;
					}

				if (st.hasMoreTokens()) {
					String m = st.nextToken();
					if (m.length() < 2) {
						m = "0" + m;
					}

					if (st.hasMoreTokens()) {
						String sec = st.nextToken();
						if (sec.length() < 2) {
							sec = "0" + sec;
						}

						record.setTime(h + m + sec);
						dateParsed = true;
					}
				}
			}
		}
	}

	class DateField implements Field {
		public void parse(LogRecord record, String value) {
			// dont store empty date
			if (value.equals("-"))
				return;
			// The parts are year/month/day. A two-digit year above "70" in string order gets the
			// prefix "19"; any other two-digit year, "70" included, gets "20". Month and day are
			// padded to two digits, and the date is set only when all three parts are present.
			StringTokenizer st = new StringTokenizer(value, "/");
			if (st.hasMoreTokens()) {
				String y = st.nextToken();
				if (y.length() == 2) {
					if (y.compareTo("70") > 0) {
						y = "19" + y;
					} else {
						y = "20" + y;
					}
				}

				if (st.hasMoreTokens()) {
					String m = st.nextToken();
					if (m.length() < 2) {
						m = "0" + m;
					}

					if (st.hasMoreTokens()) {
						String d = st.nextToken();
						if (d.length() < 2) {
							d = "0" + d;
						}
						record.setDate(y + m + d);
						dateParsed = true;
					}
				}
			}
		}
	}
}
