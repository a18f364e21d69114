/*
 * Gathers per-key StatTracker records from log lines already split into five fields, then turns
 * them into a ranked table. addFromFields matches field 2 against existing keys ignoring case; an
 * empty field 3 records a hit, while a non-empty field 3 is split on commas and each item is added
 * as an entry. buildReport sorts record positions by hits through a ColumnTable and writes a
 * header row plus at most 100 rows into a six-column RecordTable2, reading the sorted index from
 * its last entry backwards.
 */
import java.util.StringTokenizer;

////////////////////////////////////////////////////////////////////
//
//  The RecordTable class.
//  A class to maintain a table of records for stats
//
////////////////////////////////////////////////////////////////////

public class RecordTable {

	// public variables

	public StatTracker[] records;

	// private variables

	private int count = 0;

	// constructors

	public RecordTable() {
		this(10);
	}

	public RecordTable(int capacity) {
		records = new StatTracker[capacity];
	}

	// public methods

	public String[] split(String s, String delim) {
		String token = null;
		StringTokenizer tokenizer = new StringTokenizer(s, delim);
		int i = 0;
		int n = 0;
		n = tokenizer.countTokens();
		String[] sArray = new String[n];
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			sArray[i] = token;
			i++; // increment the token bucket index
		}
		return sArray;
	}

	/**
	 * Any parse failure, such as "abc", yields -1.
	 */
	private int parseIntOrMinusOne(String n) {
		int ret = -1;
		try {
			ret = Integer.parseInt(n);
		} catch (Exception ex) {
			ret = -1;
		}
		return ret;
	}

	public boolean addFromFields(String[] aLogLineParts) {
		int index = -1;
		int tally = 0;

		// check eligibility for adding:
		// Must have exactly 5 parts and the second part must not be empty

		if (aLogLineParts.length != 5)
			return false;
		// Only field 1 is checked for emptiness; fields 2 and 3 may still be empty.
		if (aLogLineParts[1].length() == 0)
			return false;

		StatTracker newRecord = null;
		index = -1;

		// Find the index of the existing item
		for (int i = 0; i < count; i++) {
			// Linear scan with a case-insensitive match, so "Foo" and "foo" share one record and
			// the first match wins.
			if (records[i].key.equalsIgnoreCase(aLogLineParts[2])) {
				index = i;
				break;
			}
		}

		// If no download filename exists,
		// just upping the number of hits (tally):

		if (aLogLineParts[3].length() == 0) {
			if (index > -1) {
				// add to the number of hits
				records[index].recordHit();
			} else {
				// create a new StatTracker and log the hit
				newRecord = new StatTracker();
				newRecord.key = aLogLineParts[2];
				newRecord.recordHit();

				// Add the newly created record to the table
				addRecord(newRecord);
			} // add new item
		} else {
			// in case of a list of downloaded files, which are separated by comma
			String[] downloads = split(aLogLineParts[3], ",");
			// Each comma-separated item is added once to the matched or new record.
			tally = downloads.length;
			if (index > -1) {
				for (int j = 0; j < tally; j++) {
					records[index].addEntry(downloads[j]);
				}
			} else {
				// create a new StatTracker and log the downloads
				newRecord = new StatTracker();
				newRecord.key = aLogLineParts[2];

				for (int j = 0; j < tally; j++) {
					newRecord.addEntry(downloads[j]);
				}
				// Add the newly created record to the table
				addRecord(newRecord);
			} // create a new item
		} // download exists

		return true;
	}

	public boolean addRecord(StatTracker record) {
		if (record == null)
			return false;
		ensureCapacity(count + 1); // increment the array if necessary
		records[count] = record;
		count++;
		return true;
	}

	private void ensureCapacity(int minCapacity) {
		int oldCapacity = records.length;
		if (minCapacity > oldCapacity) {
			StatTracker oldRecords[] = records;
			int newCapacity = oldCapacity * 2;
			// Raising to minCapacity covers a starting capacity of 0, where doubling alone would
			// stay 0.
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			records = new StatTracker[newCapacity];
			System.arraycopy(oldRecords, 0, records, 0, count);
		}
	}

	public synchronized void clear() {
		// first, let GC know it's ok
		for (int i = 0; i < count; i++)
			records[i] = null;
		count = 0;
	}

	public int size() {
		return count;
	}

	// The result:
	public RecordTable2 buildReport() {
		RecordTable2 report = new RecordTable2(6);
		int rank = 0;

		String[] row = new String[6];
		String[] summary = new String[5];

		row[0] = "Bank#";
		row[1] = "Search Phrases";
		row[2] = "Hits";
		row[3] = "Download";
		row[4] = "Download/Hits %";
		row[5] = "Downloaded Software";
		report.addRecord(row);

		// Sort the records by hits
		ColumnTable index = new ColumnTable(2);
		int[] column = new int[2];
		int start = 0;
		int indexValue = 0;
		int j = 0;

		// ColumnTable: [hits][index]
		for (j = 0; j < count; j++) {
			column[0] = records[j].hits;
			column[1] = j;
			index.addColumn(column);
		}
		index.sortByRow(0);

		// Display top 100:
		if (count > 100) {
			// Rows run from k = count-1 down to start; with 250 records start is 150, giving ranks
			// 1 to 100 from k 249 down to 150.
			start = count - 100;
		} else
			start = 0;
		rank = 0;

		// Display from the index
		for (int k = count - 1; k >= start; k--) {
			rank++;
			row[0] = Integer.toString(rank);
			indexValue = index.get(1, k);
			summary = records[indexValue].getSummary();
			row[1] = summary[0];
			row[2] = summary[1];
			row[3] = summary[2];
			row[4] = summary[3];
			row[5] = summary[4];
			report.addRecord(row);
		} // loop

		return report;
	}

}
