/*
 * Stores named numeric ranges in three parallel arrays that grow on demand, accepting bounds as
 * numbers, numeric strings or dotted-quad addresses. Addresses are folded into a long, base 256.
 * findIndex converts an address the same way and binary searches the stored ranges, so entries
 * must be added sorted by start and must not overlap.
 */
import java.util.StringTokenizer;

public class IpRangeTable {

	/**
	 * Entry i is names[i] with the inclusive range starts[i] to ends[i]; only slots below count
	 * hold entries.
	 */
	public String names[];

	public long starts[];

	public long ends[];

	private int count;

	public IpRangeTable() {
		this(10);
	}

	public IpRangeTable(int capacity) {
		count = 0;
		names = new String[capacity];
		starts = new long[capacity];
		ends = new long[capacity];
	}

	/**
	 * Expects {start, end, name} as decimal strings, the layout getEntry returns; a null array, a
	 * wrong length or an unparsable number is dropped silently.
	 */
	public void addRange(String result[]) {
		if (result == null)
			return;
		if (result.length != 3)
			return;
		long start = 0L;
		long end = 0L;
		try {
			start = Long.parseLong(result[0]);
			end = Long.parseLong(result[1]);
			addRange(result[2], start, end);
		} catch (Exception e) {
			return;
		}
	}

	public boolean addRange(String name, String first, String last) {
		if (name == null)
			return false;
		int octets[] = new int[4];
		long start = 0L;
		long end = 0L;
		String tokens[] = new String[4];
		try {
			StringTokenizer st = new StringTokenizer(first, ".");
			for (int i = 0; i != 4; i++) {
				tokens[i] = st.nextToken();
				octets[i] = Integer.valueOf(tokens[i]);
			}

			start = 0L;
			for (int i = 0; i != 4; i++)
				start = start * 256L + octets[i];

		} catch (Exception e) {
			return false;
		}
		try {
			StringTokenizer st = new StringTokenizer(last, ".");
			for (int i = 0; i != 4; i++) {
				tokens[i] = st.nextToken();
				octets[i] = Integer.valueOf(tokens[i]);
			}

			end = 0L;
			for (int i = 0; i != 4; i++)
				end = end * 256L + octets[i];

		} catch (Exception e) {
			return false;
		}
		addRange(name, start, end);
		return true;
	}

	/**
	 * Appends at the end without sorting or checking for overlap.
	 */
	public void addRange(String name, long start, long end) {
		if (name == null) {
			return;
		} else {
			ensureCapacity(count + 1);
			names[count] = name;
			starts[count] = start;
			ends[count] = end;
			count++;
			return;
		}
	}

	/**
	 * Doubles the capacity when full, copying only the first count entries; from the default of
	 * 10, the eleventh add grows the arrays to 20.
	 */
	private void ensureCapacity(int minCapacity) {
		int oldCapacity = names.length;
		if (minCapacity > oldCapacity) {
			String oldNames[] = names;
			long oldStarts[] = starts;
			long oldEnds[] = ends;
			int newCapacity = oldCapacity * 2;
			names = new String[newCapacity];
			System.arraycopy(oldNames, 0, names, 0, count);
			starts = new long[newCapacity];
			System.arraycopy(oldStarts, 0, starts, 0, count);
			ends = new long[newCapacity];
			System.arraycopy(oldEnds, 0, ends, 0, count);
		}
	}

	/**
	 * Drops every entry and returns to the default capacity of 10.
	 */
	public void clear() {
		names = null;
		starts = null;
		ends = null;
		count = 0;
		names = new String[10];
		starts = new long[10];
		ends = new long[10];
	}

	public int findIndex(String s) {
		int octets[] = new int[4];
		long address = 0L;
		String tokens[] = new String[4];
		try {
			StringTokenizer st = new StringTokenizer(s, ".");
			for (int j = 0; j != 4; j++) {
				tokens[j] = st.nextToken();
				octets[j] = Integer.valueOf(tokens[j]);
			}

			address = 0L;
			for (int j = 0; j != 4; j++)
				address = address * 256L + octets[j];

		} catch (Exception e) {
			return -1;
		}
		int index = 0;
		int imin = 0;
		int imax = count - 1;
		// Binary search over the ranges, limited to 32 steps
		for (int k = 32; imin <= imax & k != 0; k--) {
			index = (imin + imax) / 2;
			if (starts[index] <= address && ends[index] >= address)
				return index;
			// A range starting above the address means any match lies to the left.
			if (starts[index] > address)
				imax = index - 1;
			else
				imin = index + 1;
		}

		return -1;
	}

	public String getName(int index) {
		if (index < 0)
			return null;
		if (index >= count)
			return null;
		else
			return names[index];
	}

	/**
	 * Returns a new array in the {start, end, name} order that addRange(String[]) accepts, or null
	 * for an out-of-range index.
	 */
	public final String[] getEntry(int index) {
		if (index < 0)
			return null;
		if (index >= count)
			return null;
		String s[] = new String[3];
		s[0] = Long.toString(starts[index]);
		s[1] = Long.toString(ends[index]);
		s[2] = names[index];
		return s;
	}

	public int getCount() {
		return count;
	}
}
