/**
 * Holds two separate things: a fixed lookup table from HTTP status code strings to descriptive
 * messages, and a growable list of (code, message, count) records. The records sit in three
 * parallel arrays, and only their first count slots are live. lookupMessage scans the fixed table
 * only, while add, indexOf, size, clear and reset work only on the record list. add appends
 * records and doubles the arrays when they are full. indexOf finds a record by matching both its
 * code and message, ignoring case.
 */
public class HttpStatusTable {

    /**
     * Scanned from top to bottom, so for a repeated code the earlier row wins; "204" always maps
     * to the first of its two rows. Code "000" carries the same text that lookupMessage returns
     * for unknown codes.
     */
    String[][] statusTable = {
        {"000", "Incomplete/Undefined error"},
        {"200", "OK"},
        {"201", "Created"},
        {"202", "Accepted"},
        {"203", "Partial Information"},
        {"204", "Page does not contain any information"},
        {"204", "No response"},
        {"206", "Only partial content delivered (requested file not completely downloaded)"},
        {"300", "Page redirected"},
        {"301", "Permanent URL relocation"},
        {"302", "Temporary URL relocation"},
        {"303", "Temporary relocation method and URL"},
        {"304", "Document not modified.(most likely because it has been cached)"},
        {"400", "Bad request (syntax)"},
        {"401", "Unauthorized access (requires authentication)"},
        {"402", "Access forbidden (payment required)"},
        {"403", "Forbidden"},
        {"404", "URL not found. These errors point to missing pages."},
        {"405", "Method not Allowed. Most likely the result of a corrupt CGI script."},
        {"406", "Not Acceptable."},
        {"407", "Proxy Authentication Required"},
        {"408", "Request time-out; may indicate a slow server"},
        {"409", "Conflict,The request could not be completed due to a conflict with the current state of the resource."},
        {"410", "Gone,The requested resource is no longer available at the server and no forwarding address is known."},
        {"411", "Length Required,The server refuses to accept the request without a defined Content- Length."},
        {"412", "Precondition Failed,The precondition given in one or more of the request-header fields evaluated to false when it was tested on the server."},
        {"413", "Request Entity Too Large"},
        {"414", "Request-URI Too Long"},
        {"415", "Unsupported Media Type"},
        {"500", "Internet server error"},
        {"501", "Functionality not implemented"},
        {"502", "Bad gateway"},
        {"503", "Service unavailable"},
        {"504", "Gateway Timeout"},
        {"505", "HTTP Version Not Supported"}
    };
    /**
     * Parallel arrays of equal length; index i across all three forms one record.
     */
    String[] codes;
    String[] messages;
    int[] counts;
    /**
     * Number of live records; slots at or beyond it may still hold records from before clear.
     */
    private int count = 0;

    public HttpStatusTable() {
        this(10);
    }

    public HttpStatusTable(int initialCapacity) {
        codes = new String[initialCapacity];
        messages = new String[initialCapacity];
        counts = new int[initialCapacity];
    }

    /**
     * Lookup the message of the given HTTP status code
     * @param code - status code as a string
     * @return String of HTTP status message
     */
    public String lookupMessage(String code) {
        // Default returned when no row matches, including for a null code, since equalsIgnoreCase
        // returns false for null.
        String message = "Incomplete/Undefined error";
        int len = statusTable.length;
        for (int i = 0; i < len; i++) {
            // The match covers the whole string, so "404" matches but " 404" and "404 " do not.
            if (statusTable[i][0].equalsIgnoreCase(code)) {
                message = statusTable[i][1];
                break;
            }
        }
        return message;
    }

    /**
     * Adds 3 new elements to the list. This method does no checking.
     * @param code - the HTTP status code
     * @param message - the HTTP message associated with the status code
     * @param counter - the number of times the status code occurred
     * @return an <code>int</code>. the size of the list.
     */
    public int add(String code, String message, int counter) {
        // Does not check for duplicates: adding the same code and message twice makes two records,
        // and indexOf finds only the first.
        ensureCapacity(count + 1);
        codes[count] = code;
        messages[count] = message;
        counts[count++] = counter;
        // Returns the new size, one more than the index just written; the first add into an empty
        // list returns 1.
        return count;
    }

    private void ensureCapacity(int minCapacity) {
        int oldCapacity = codes.length;
        if (minCapacity > oldCapacity) {
            String oldCodes[] = codes;
            String oldMessages[] = messages;
            int oldCounts[] = counts;
            // Doubling from the default 10 gives 20, then 40; only the count live records are
            // copied.
            int newCapacity = oldCapacity * 2;

            codes = new String[newCapacity];
            System.arraycopy(oldCodes, 0, codes, 0, count);
            messages = new String[newCapacity];
            System.arraycopy(oldMessages, 0, messages, 0, count);
            counts = new int[newCapacity];
            System.arraycopy(oldCounts, 0, counts, 0, count);
        }
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        // Keeps the arrays and their capacity; old records stay in their slots until add
        // overwrites them, but size and indexOf ignore them.
        count = 0;
    }

    /**
     * Resets the list to an empty one with the initial size of 10 element.
     */
    public void reset() {

        codes = null;
        messages = null;
        counts = null;

        count = 0;

        // Unlike clear, this drops the old storage and starts over at a capacity of 10, whatever
        // capacity the constructor was given.
        codes = new String[10];
        messages = new String[10];
        counts = new int[10];
    }

    /**
     * Gets the position of two Strings in the List. If the two values match. If
     * the two values do not appear, -1 is returned.
     *
     * @param code
     * @param message a <code>String</code>
     * @return an <code>int</code>. the position in the list
     */
    public int indexOf(String code, String message) {
        for (int i = 0; i < count; i++) {
            // Both strings must match ignoring case, e.g. a search for ("404", "not found") finds
            // a record stored as ("404", "Not Found").
            if (codes[i].equalsIgnoreCase(code)
                    && messages[i].equalsIgnoreCase(message)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Determines the size of List.
     *
     * @return an <code>int</code>. the size of List
     */
    public int size() {
        return count;
    }
}
