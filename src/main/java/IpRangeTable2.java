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
	public boolean addRange (String s1, String s2) {
		int i;
		int [] ia = new int [4];
		int [] sa2 = new int [4];
		long startIp = 0;
		long endIp = 0;
		String [] sR = new String [4];
		try {
			StringTokenizer lett = new StringTokenizer (s1, ".");
			for (i = 0; i != 4; i++) {
				sR [i] = lett.nextToken();
				ia[i] = Integer.valueOf(sR[i]);
				sa2[i] = ia[i];
			}
	        startIp = 0;
	        for (i = 0; i != 4; i++) {
	            startIp = startIp * 256 + sa2[i];
	        }
		} catch (Exception pd) {
			return false;
		}
		try {
			StringTokenizer lett = new StringTokenizer (s2, ".");
			for (i = 0; i != 4; i++) {
				sR [i] = lett.nextToken();
				ia[i] = Integer.valueOf(sR[i]);
				sa2[i] = ia[i];
			}
	        endIp = 0;
	        for (i = 0; i != 4; i++) {
	            endIp = endIp * 256 + sa2[i];
	        }
		} catch (Exception pd) {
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
	private void ensureCapacity (int capacity) {
		int inc = startIps.length;
		if (capacity > inc) {
			long [] jt = startIps;
			long [] et = endIps;
			inc *= 2;
			startIps = new long [inc];
			System.arraycopy (jt, 0, startIps, 0, count);
			endIps = new long [inc];
			System.arraycopy (et, 0, endIps, 0, count);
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
		int [] ia = new int [4];
		int [] sa2 = new int [4];
		long lip = 0;
		String [] sR = new String [4];
		try {
			StringTokenizer lett = new StringTokenizer (ip, ".");
			for (i = 0; i != 4; i++) {
				sR [i] = lett.nextToken();
				ia[i] = Integer.valueOf(sR[i]);
				sa2[i] = ia[i];
			}
	        lip = 0;
	        for (i = 0; i != 4; i++) {
	            lip = lip * 256 + sa2[i];
	        }
		} catch (Exception pd) {
			return -1;
		}
        int maxSize = count ;
		for (int k = 0; k < maxSize; k++) {
			if (startIps[k] <= lip && endIps[k] >= lip) {
				return k;
			}
		}
		return -1;
	}
	public int getCount () {
		return count;
	}
}
