/*
 * Builds summary tables from a column-major RecordTable2 whose column 0 holds a yyyy-MM-dd date, 1
 * a product, 2 a count, 3 a direct figure and 4 a local figure, with totals read from row index 1
 * onward. Each report walks the rows in order and keys each by the full date, its first seven
 * characters or its weekOf label. It writes a totals row whenever the key changes and once more
 * after the loop, so rows must be sorted by that key: a key that comes back later starts a
 * separate group. percentString formats the shares and parseIntOrZero turns bad cells into zero.
 */
import java.util.GregorianCalendar;

public class ReportTables {


	/** Returns a/b as a percentage with two decimals, or "0" if b is zero. */
	static public String percentString(int a, int b) {
		float percent = 1.0f;
		long scaled = 0;
		if (b == 0) return "0";
		// Scaling by 10000 in a long keeps two decimals after the divide by 100 and avoids int
		// overflow for large a; integer division truncates, so 1 of 3 gives 3333 and then "33.33",
		// while 1 of 2 gives "50.0".
		scaled = 10000L * a;
		scaled /= b;
		percent = ((float) scaled) / 100;
		return Float.toString(percent);
	}

	/** Turns a yyyy-MM-dd date into a "yyyy/week" label; late December days in week 1 count for the next year. */
	static public String weekOf(String date) {
		int week = 0;
		int month = 0;
		String result = "";

		// The fixed substrings need at least ten characters, and a shorter string throws here; a
		// non-numeric field becomes zero.
		int year = parseIntOrZero(date.substring(0, 4));
		// GregorianCalendar months start at 0, so December is 11 in the check below.
		month = parseIntOrZero(date.substring(5, 7)) - 1;
		int day = parseIntOrZero(date.substring(8, 10));
		GregorianCalendar calendar = new GregorianCalendar(year, month, day);
		// WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules.
		week = calendar.get(GregorianCalendar.WEEK_OF_YEAR);
		// A December date reported as week 1 is counted in the next year's first week, so the year
		// is raised.
		if ((week == 1) && (month == 11)) {
			year++;
			result = Integer.toString(year) + "/";
			result += week;
		} else result = date.substring(0, 4) + "/" + week;
		return result;
	}


	/**
	 * Any exception, including one from null or non-numeric text, yields 0, so blank or bad cells
	 * add nothing to the totals.
	 */
	static public int parseIntOrZero(String text) {
		int result = 0;
		try {
			result = Integer.parseInt(text);
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Sums local (column 4) and direct (column 3) for each run of equal date strings, and gives
	 * local as a share of local plus direct.
	 */
	static public RecordTable2 dailySummary(RecordTable2 records) {
		int r = records.getRecordCount();
		int total = 0;
		int local = 0;
		int direct =0;
		String current = "";
		String [] row = new String[4];
		RecordTable2 result = new RecordTable2(4);

		row[0] = "Date"; row[1] = "Local"; row[2] = "Direct"; row[3] = "Local %";
		result.addRecord(row);

		row[0] = "";
		// Starting current at the first data row's date with zero totals sends the first loop step
		// into the accumulate branch; with one row or none, only the header is returned.
		if (r > 1) current = records.data[0][1];

		for (int k = 1; k < r; k++) {
			// On a key change the finished group is written, then the totals restart from this
			// row's values rather than from zero.
			if (! records.data[0][k].equals(current)) {
				row[0] = current;
				row[1] = Integer.toString(local);
				row[2] = Integer.toString(direct);
				total = direct + local;
				row[3] = percentString(local, total);
				result.addRecord(row);
				current = records.data[0][k];
				local = parseIntOrZero(records.data[4][k]);
				direct = parseIntOrZero(records.data[3][k]);
			} else {
				local += parseIntOrZero(records.data[4][k]);
				direct += parseIntOrZero(records.data[3][k]);
			}
		}

		// Writes the last group, which the loop never writes; for example local 3 and direct 1
		// give 3, 1, "75.0".
		if (current.length() > 0) {
			row[0] = current;
			row[1] = Integer.toString(local);
			row[2] = Integer.toString(direct);
			total = direct + local;
			row[3] = percentString(local, total);
			result.addRecord(row);
		}
		return result;
	}

	/**
	 * Totals count, direct and local per month and product, and gives local as a share of count
	 * rather than of local plus direct.
	 */
	static public RecordTable2 monthlyProductReport(RecordTable2 records) {
		int i = 0;
		int r = records.getRecordCount();
		String month = "";
		String current = "";
		String [] row = new String[6];
		RecordTable2 result = new RecordTable2(6);
		StringList products = new StringList();

		// Collects products in first-seen order, including row index 0, which the totals loop
		// skips; a product seen only there never gets a positive count and so is never printed.
		for (i = 0; i < r; i++) {
			if (products.indexOf(records.data[1][i]) < 0) {
				products.add(records.data[1][i]);
			}
		}

		int n = products.size();
		int [] counts = new int[n];
		int [] localCounts = new int[n];
		int [] directCounts = new int[n];

		for (i = 0; i < n; i++) {
			counts[i] = 0; localCounts[i] = 0; directCounts[i] = 0;
		}

		row[0] = "Month"; 
		row[1] = "Product"; 
		row[2] = "Count"; 
		row[3] = "Direct"; 
		row[4] = "Local"; 
		row[5] = "Local %";

		result.addRecord(row);

		row[0] = "";
		if (r > 1) current = records.data[0][1].substring(0, 7);
		int k = 0;
		int j = 0;
		i = 0;

		for (j=1; j < r; j++) {
			month = records.data[0][j].substring(0, 7);
			if (! month.equals(current)) {
				row[0] = current;
				for (i = 0; i < n; i++) {
					// Products whose count totals zero or less are left out, whatever their local
					// or direct totals.
					if (counts[i] > 0) {
						row[1] = products.get(i);
						row[2] = Integer.toString(counts[i]);
						row[3] = Integer.toString(directCounts[i]);
						row[4] = Integer.toString(localCounts[i]);
						row[5] = percentString(localCounts[i], counts[i]);
						result.addRecord(row);
					}
				}
				current = month;
				// Totals are cleared only after the month's rows are written; the current row is
				// then added to the fresh totals below.
				for (k = 0; k < n; k++) {
					counts[k] = 0; localCounts[k] = 0; directCounts[k] = 0;
				}
			}
			k = products.indexOf(records.data[1][j]);
			if (k >= 0) {
				  counts[k] += parseIntOrZero(records.data[2][j]);
				  localCounts[k] += parseIntOrZero(records.data[4][j]);
				  directCounts[k] += parseIntOrZero(records.data[3][j]);
			}
		}

		if (current.length() > 0) {
			row[0] = current;
			for (i = 0; i < n; i++) {
				if (counts[i] > 0) {
					row[1] = products.get(i);
					row[2] = Integer.toString(counts[i]);
					row[3] = Integer.toString(directCounts[i]);
					row[4] = Integer.toString(localCounts[i]);
					row[5] = percentString(localCounts[i], counts[i]);
					result.addRecord(row);
				}
			}
		}

		return result;
	}

	/**
	 * Uses the same run grouping as dailySummary, keyed by the first seven date characters so that
	 * all the days of a month merge.
	 */
	static public RecordTable2 monthlySummary(RecordTable2 records) {
		int r = records.getRecordCount();
		int total = 0;
		int local = 0;
		int direct =0;
		String month = "";
		String current = "";
		String [] row = new String[4];
		RecordTable2 result = new RecordTable2(4);

		row[0] = "Month"; row[1] = "Local"; row[2] = "Direct"; row[3] = "Local %";
		result.addRecord(row);

		row[0] = "";
		if (r > 1) current = records.data[0][1].substring(0, 7);

		for (int k = 1; k < r; k++) {
			month = records.data[0][k].substring(0, 7);
			if (! month.equals(current)) {
				row[0] = current;
				row[1] = Integer.toString(local);
				row[2] = Integer.toString(direct);
				total = direct + local;
				row[3] = percentString(local, total);
				result.addRecord(row);
				current = month;
				local = parseIntOrZero(records.data[4][k]);
				direct = parseIntOrZero(records.data[3][k]);
			} else {
				local += parseIntOrZero(records.data[4][k]);
				direct += parseIntOrZero(records.data[3][k]);
			}
		}

		if (current.length() > 0) {
			row[0] = current;
			row[1] = Integer.toString(local);
			row[2] = Integer.toString(direct);
			total = direct + local;
			row[3] = percentString(local, total);
			result.addRecord(row);
		}
		return result;
	}

	/**
	 * Works like monthlyProductReport but keys each row by the weekOf label of its date.
	 */
	static public RecordTable2 weeklyProductReport(RecordTable2 records) {
		int i = 0;
		int r = records.getRecordCount();
		String week = "";
		String current = "";
		String [] row = new String[6];
		RecordTable2 result = new RecordTable2(6);
		StringList products = new StringList();

		for (i = 0; i < r; i++) {
			if (products.indexOf(records.data[1][i]) < 0) {
				products.add(records.data[1][i]);
			}
		}

		int n = products.size();
		int [] counts = new int[n];
		int [] localCounts = new int[n];
		int [] directCounts = new int[n];

		for (i = 0; i < n; i++) {
			counts[i] = 0; localCounts[i] = 0; directCounts[i] = 0;
		}

		row[0] = "Week"; 
		row[1] = "Product"; 
		row[2] = "Count"; 
		row[3] = "Direct"; 
		row[4] = "Local"; 
		row[5] = "Local %";

		result.addRecord(row);

		row[0] = "";
		if (r > 1) current = weekOf(records.data[0][1]);
		int k = 0;
		int j = 0;
		i = 0;

		for (j=1; j < r; j++) {
			week = weekOf(records.data[0][j]);
			if (! week.equals(current)) {
				row[0] = current;
				for (i = 0; i < n; i++) {
					if (counts[i] > 0) {
						row[1] = products.get(i);
						row[2] = Integer.toString(counts[i]);
						row[3] = Integer.toString(directCounts[i]);
						row[4] = Integer.toString(localCounts[i]);
						row[5] = percentString(localCounts[i], counts[i]);
						result.addRecord(row);
					}
				}
				current = week;
				for (k = 0; k < n; k++) {
					counts[k] = 0; localCounts[k] = 0; directCounts[k] = 0;
				}
			}
			k = products.indexOf(records.data[1][j]);
			if (k >= 0) {
				  counts[k] += parseIntOrZero(records.data[2][j]);
				  localCounts[k] += parseIntOrZero(records.data[4][j]);
				  directCounts[k] += parseIntOrZero(records.data[3][j]);
			}
		}

		if (current.length() > 0) {
			row[0] = current;
			for (i = 0; i < n; i++) {
				if (counts[i] > 0) {
					row[1] = products.get(i);
					row[2] = Integer.toString(counts[i]);
					row[3] = Integer.toString(directCounts[i]);
					row[4] = Integer.toString(localCounts[i]);
					row[5] = percentString(localCounts[i], counts[i]);
					result.addRecord(row);
				}
			}
		}

		return result;
	}
	
		
	/**
	 * Works like monthlySummary but keys by weekOf, so late-December week-1 days join the next
	 * year's first week.
	 */
	static public RecordTable2 weeklySummary(RecordTable2 records) {
		int r = records.getRecordCount();
		int total = 0;
		int local = 0;
		int direct =0;
		String week = "";
		String current = "";
		String [] row = new String[4];
		RecordTable2 result = new RecordTable2(4);

		row[0] = "Week"; row[1] = "Local"; row[2] = "Direct"; row[3] = "Local %";
		result.addRecord(row);

		row[0] = "";
		if (r > 1) current = weekOf(records.data[0][1]);

		for (int k = 1; k < r; k++) {
			week = weekOf(records.data[0][k]);
			if (! week.equals(current)) {
				row[0] = current;
				row[1] = Integer.toString(local);
				row[2] = Integer.toString(direct);
				total = direct + local;
				row[3] = percentString(local, total);
				result.addRecord(row);
				current = week;
				local = parseIntOrZero(records.data[4][k]);
				direct = parseIntOrZero(records.data[3][k]);
			} else {
				local += parseIntOrZero(records.data[4][k]);
				direct += parseIntOrZero(records.data[3][k]);
			}
		}

		if (current.length() > 0) {
			row[0] = current;
			row[1] = Integer.toString(local);
			row[2] = Integer.toString(direct);
			total = direct + local;
			row[3] = percentString(local, total);
			result.addRecord(row);
		}
		return result;
	}

}
