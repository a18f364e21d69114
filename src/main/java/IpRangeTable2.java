import java.util.StringTokenizer;

public class IpRangeTable2 {
	public long [] startIps;
	public long [] endIps;
	private int count = 0;

	public IpRangeTable2 () {
		this (10);
	}

	/**
	 * hint must be at least 1: growth doubles the length, and zero doubled stays zero.
	 */
	public IpRangeTable2 (int hint) {
		startIps = new long [hint];
		endIps = new long [hint];
	}
	/**
	 * Returns false, adding nothing, if either address has fewer than four dot-separated parts or
	 * a non-numeric part. Tokens after the fourth are ignored, and octets are not range-checked.
	 */
	public boolean addRange (String first, String last) {
		int i;
		int [] octets = new int [4];
		long startIp = 0;
		long endIp = 0;
		String [] parts = new String [4];
		try {
			StringTokenizer tokens = new StringTokenizer (first, ".");
			for (i = 0; i != 4; i++) {
				parts [i] = tokens.nextToken();
				octets[i] = Integer.valueOf(parts[i]);
			}
	        startIp = 0;
	        for (i = 0; i != 4; i++) {
	            startIp = startIp * 256 + octets[i];
	        }
		} catch (Exception e) {
			return false;
		}
		try {
			StringTokenizer tokens = new StringTokenizer (last, ".");
			for (i = 0; i != 4; i++) {
				parts [i] = tokens.nextToken();
				octets[i] = Integer.valueOf(parts[i]);
			}
	        endIp = 0;
	        for (i = 0; i != 4; i++) {
	            endIp = endIp * 256 + octets[i];
	        }
		} catch (Exception e) {
			return false;
		}
		addRangeValue (startIp, endIp);
		return true;
	}

	/**
	 * Add a range to the list.
	 */
	public void addRangeValue (long startIp, long endIp) {
			ensureCapacity (count + 1);
			startIps [count] = startIp;
			endIps [count] = endIp;
			++count;
	}

	/**
	 * Doubling once is enough, since each caller asks for only one more slot.
	 */
	private void ensureCapacity (int minCapacity) {
		int capacity = startIps.length;
		if (minCapacity > capacity) {
			long [] oldStarts = startIps;
			long [] oldEnds = endIps;
			capacity *= 2;
			startIps = new long [capacity];
			System.arraycopy (oldStarts, 0, startIps, 0, count);
			endIps = new long [capacity];
			System.arraycopy (oldEnds, 0, endIps, 0, count);
		}
	}
	
	/**
	 * Remove all range data from the table.
	 */
	public void clear () {
		// The table goes back to 10 slots, whatever hint it was built with.
		startIps = null;
		endIps = null;
		count = 0;
		startIps = new long [10];
		endIps = new long [10];
	}
	/**
	 * Search all ranges for the matching IP address.
	 * 
	 * @return The index into the table when found.  Return -1 if no match.
	 */
	public int findRange (String ip) {
		int i;
		int [] octets = new int [4];
		long address = 0;
		String [] parts = new String [4];
		try {
			StringTokenizer tokens = new StringTokenizer (ip, ".");
			for (i = 0; i != 4; i++) {
				parts [i] = tokens.nextToken();
				octets[i] = Integer.valueOf(parts[i]);
			}
	        address = 0;
	        for (i = 0; i != 4; i++) {
	            address = address * 256 + octets[i];
	        }
		} catch (Exception e) {
			return -1;
		}
		for (int k = 0; k < count; k++) {
			if (startIps[k] <= address && endIps[k] >= address) {
				return k;
			}
		}
		return -1;
	}
	public int getCount () {
		return count;
	}
}
