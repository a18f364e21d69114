/*
 * Loads access log records from a text file: getLength skips lines until the first '#' line, then
 * alternates between skipDirectives, which applies directives until a data line appears, and
 * processDataLines, which turns each data line into a LogRecord and adds it to the inherited record list.
 * A #Fields: line, through the Fields handler in directiveTable, rebuilds fields, the ordered list of column parsers that each data line is matched against token by token. Parsers such as
 * DateField and TimeField write into the record and set the shared dateParsed flag. fields
 * and unknownField come from W3CLogParser and are renewed by reset.
 */
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/** parses access log files in the W3C extended log format */

public class W3CLogLoader
    extends W3CLogParser
{
    W3CLogLoader(Properties properties)
    {
	super(properties);

	logFormat = 3;
    }

    W3CLogLoader(Properties properties, String sourcePath)
    {
	super(properties, sourcePath);

	logFormat = 3;
    }

    boolean dateSeen, fieldsSeen, remarksSeen;
    long maxLines, recordsRead;

    // class data

    /** cheating here a bit, assuming that the #Fields directive will
	always occur before the #Remarks directive. If not, this table
	will need to hold more than just the Directive object */
    Object [][] directiveTable =
    {
	/* Directive	Directive object */
	{ new String( "#Version:" ),	null },
	{ new String( "#Fields:" ),	new Fields() },
	{ new String( "#Software:" ),	null },
	{ new String( "#Start-Date:" ),	null },
	{ new String( "#End-Date:" ),	null },
	{ new String( "#Date:" ),	null }, // hmmm, we should handle this
	{ new String( "#Remarks:" ),	null },
    };

    // meat of the class

    public void reset()
    {
	// A fresh Vector drops the column layout of any earlier load; it stays empty until a #Fields:
	// line is applied.
	fields = new Vector();
	unknownField = new UnknownField();
    }

    // read entries from the file

    public long getLength()
    {
	String line;

	// Counters and flags are cleared so a repeated call does not carry over state from an earlier
	// load.
	recordsRead = 0;
	hasReferer = false;
	dateSeen = false;
	fieldsSeen = false;
	remarksSeen = false;
	dateParsed = false;

	maxLines =
	    parseIntOrZero(props.getProperty("LoadMaxLine", "0"));

	int error;
	// A nonzero code from openReader is returned in place of a record count, and nothing is read.
	if ( (error = openReader()) != 0 )
	    {
	    return error;
	    }

	// Dates already set are kept; the LoadBeginDate and LoadEndDate properties only fill them
	// while they are null.
	if ( beginDate == null )
	    {
	    beginDate = props.getProperty("LoadBeginDate", null);
	    }

	if ( endDate == null )
	    {
	    endDate = props.getProperty("LoadEndDate", null);
	    }
  
	// skip the junk lines in the file

	do
	    {
	    // End of file or a read error before any '#' line returns 0 before any directive is seen.
	    try
		{
		if ( (line = reader.readLine()) == null )
		    {
		    closeReader();
		    return 0;
		    }

		}
	    catch (IOException e)
		{
		closeReader();
		return 0;
		}
	    }
	while ( !line.startsWith("#") );

	// Each round starts at a '#' line: skipDirectives returns the first data line and
	// processDataLines returns the next '#' line; a null from either (end of file, read error, or
	// a #Fields: line naming no fields) ends the loop.
	while ( (line = skipDirectives(line)) != null  &&
		    (line = processDataLines(line)) != null )
	    {
	    // no action
	    }

	try
	    {
	    reader.close();
	    }
	catch (IOException ignore)
	    {
	    }

	progressLabel.setText(Long.toString(recordsRead));

	// The result comes from the record list, not from recordsRead, which only feeds the label.
	return getRecordCount();
    }

    /**
     * Returns the first line not starting with '#', or null at end of file, on a read error, or
     * when a directive with a handler rejects its line. Only #Fields: has a handler, so other
     * directives such as #Version: or #Date: are read and dropped.
     */
    private String skipDirectives(String line)
    {
	try
	    {
	    do
		{
		if ( !line.startsWith("#") )
		    {
		    return line;
		    }
		else
		    {
		    for (int i = 0; i < directiveTable.length; i++)
			{
			// The line must match the name prefix and have a non-null handler; a false result from
			// applyDirective stops the whole load.
			if ( line.startsWith
                                 ((String)(directiveTable[i][0])) &&
                             directiveTable[i][1] != null &&
                             !((Directives)(directiveTable[i][1])).
                                                   applyDirective(line)
			    )
			    {
			    return null;
			    }
			}
		    }
		}
	    while ((line = reader.readLine()) != null);
	    }

	catch (IOException e)
	    {
	    return null;
	    }

	return line;
    };

    /**
     * Parses lines until a '#' line, which it returns for the next skipDirectives pass, or until
     * end of file, where it returns null.
     */
    private String processDataLines(String line)
    {
	try
	    {
	    while (line != null && !line.startsWith("#"))
		{
		// Tokens are split on whitespace and the n-th token goes to the n-th handler in
		// fields, so column order follows the last #Fields: line.
		StringTokenizer tokens = new StringTokenizer(line);
		LogRecord      record = new LogRecord();

		int field_num = 0;
		boolean fits = true;

		try
		    {
		    while ( tokens.hasMoreTokens() )
			{
			((Field)fields.elementAt(field_num++))
			    .parse(record, tokens.nextToken());
			}
		    }
		catch (IndexOutOfBoundsException e)
		    {
		    // more tokens than #Fields: names, or a date or time too short for its column
		    fits = false;
		    }

		// A line whose date stayed null, or whose tokens don't fit the columns, is skipped and not counted.
		if ( fits && record.getDate() != null )
		    {
		    // Only record if a date was parsed

		    records.addLast(record);

		    recordsRead++;

		    // The label is refreshed every hundred records, e.g. at 100 and at 200.
		    if ( (recordsRead % 100) == 0 )
			{
			progressLabel.setText(Long.toString(recordsRead));
			}
		    }

		line = reader.readLine();
		}
	    }
	catch (IOException e)
	    {
	    return null;
	    }

	// timestamp is only updated on a normal finish, not after a read error.
	timestamp = new Date();

	return line;
    }

    interface Directives
    {
	boolean applyDirective(String line);
    };

    class Fields
	implements Directives
    {
	Object [][] fieldHandlers =
	{
	/* Field */               /* field handler */
	{ new String("date"),           new DateField() },
	{ new String("time"),           new TimeField() },
	{ new String("time-taken"),     new TimeTakenField() },
	{ new String("bytes"),          new CS_BytesField() },
	{ new String("sc-bytes"),       new SC_BytesField() },
	{ new String("cs-bytes"),       new CS_BytesField() },
	{ new String("cached"),         new CachedField() },
	{ new String("cs-username"),    new CS_UsernameField() },
	{ new String("c-ip"),           new C_IPField() },
	{ new String("s-ip"),           new S_IPField() },
	{ new String("r-ip"),           new R_IPField() },
	{ new String("s-port"),         new S_PortField() },
	{ new String("c-dns"),          new C_DNSField() },
	{ new String("s-dns"),          new S_DNSField() },
	{ new String("r-dns"),          new R_DNSField() },
	{ new String("sc-status"),      new SC_StatusField() },
	{ new String("rs-status"),      new RS_StatusField() },
	{ new String("sc-comment"),     new SC_CommentField() },
	{ new String("rs-comment"),     new RS_CommentField() },
	{ new String("cs-method"),      new CS_MethodField() },
	{ new String("sr-method"),      new SR_MethodField() },
	{ new String("cs-uri"),         new CS_URIField() },
	{ new String("sr-uri"),         new SR_URIField() },
	{ new String("cs-uri-stem"),    new CS_URIStemField() },
	{ new String("sr-uri-stem"),    new SR_URIStemField() },
	{ new String("cs-uri-query"),   new CS_URIQueryField() },
	{ new String("sr-uri-query"),   new SR_URIQueryField() },
	{ new String("cs(User-Agent)"), new CS_UserAgentField() },
	{ new String("cs(Cookie)"),     new CS_CookieField() },
	{ new String("cs(Referer)"),    new CS_RefererField() },
	};

	/**
	 * Rebuilds fields from a #Fields: line: the '#Fields:' token is skipped, and each other
	 * name maps to its handler in fieldHandlers or to the shared unknownField. For example
	 * '#Fields: date time c-ip foo' yields DateField, TimeField, C_IPField, unknownField.
	 */
	public boolean applyDirective(String line)
	{
	    if ( line == null )
		{
		return false;
		}

	    fields.removeAllElements();

	    StringTokenizer tokens = new StringTokenizer(line);
	    Object          handler;

	    while ( tokens.hasMoreTokens() )
		{
		String field = tokens.nextToken();

		if ( field.startsWith("#") || field.endsWith(":"))
		    {
		    // do nothing
		    }

		else
		    {
		    handler = unknownField;

		    for (int i = 0; i < fieldHandlers.length; i++)
			{
			if (field.equals(fieldHandlers[i][0]))
			    {
			    handler = (Field)(fieldHandlers[i][1]);
			    }
			}

		    fields.addElement(handler);
		    }
		}

	    // A line naming no fields returns false, which makes skipDirectives end the load.
	    return fields.size() != 0;
	}
    };

    class DateField
	implements Field
    {
	public void parse(LogRecord record, String value)
	{
	    // '-' marks a missing value, and the record's date is left unset.
	    if ( value.equals("-") )
		{
		return;
		}

	    // Drops the separators from yyyy-mm-dd, keeping characters 0-3, 5-6 and 8-9, so the value
	    // becomes yyyymmdd.
	    record.setDate( value.substring(0,4) + // year
			    value.substring(5,7) + // month
			    value.substring(8,10) ); // day
	    dateParsed = true;
	}
    };

    class TimeField
	implements Field
    {
	public void parse(LogRecord record, String value)
	{
	    if ( value.equals("-") )
		{
		return;
		}

	    // Same for hh:mm:ss, e.g. 08:05:30 becomes 080530; anything after the seconds is ignored.
	    record.setTime(value.substring(0,2) + // hh
			   value.substring(3,3+2) + // mm
			   value.substring(6,6+2)); // ss
	    // Times also set dateParsed, so the flag shows that either column was read.
	    dateParsed = true;
	}
    };

} // W3CLogLoader
