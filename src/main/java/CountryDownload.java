/**
 * Keeps per-code tallies of page counts and download counts in three parallel arrays, where row i
 * holds iCode[i], iNumber[i] and iDownload[i]. addPage and addDownload look up a row with find and
 * raise its counter, or append a new row through add, which grows all three arrays together via
 * ensureCapacity. getString and getStringAt read rows back, and removeAll resets to an empty table
 * of capacity 10.
 */
public class CountryDownload {

	public int iNumber[];
	public int iDownload[];
	public int iCode[];

	/**
	 * Number of rows in use; slots at or past count are spare capacity that find and the readers
	 * never look at.
	 */
	private int count = 0;

	public CountryDownload() {

		this(10);

	}

	public CountryDownload(int initialSize) {
		
		iNumber = new int[initialSize];
		iDownload = new int[initialSize];
		iCode = new int[initialSize];

	}

	/**
	 * Linear scan over the used rows; returns the first matching index, or -1 when the code is
	 * absent.
	 */
	public int find(int icode){
		
		for (int i = 0; i < count; i++) if (iCode[i] == icode) return i;
		return -1;
	
	}

	public void addDownload(int icode, int inum) {
		
		int irow = find(icode);
		if (irow == -1) {

			add(icode, 0, inum);

		} else {

			iDownload[irow] += inum;

		}

	}

	public void addDownload(int icode) {
		
		int irow = find(icode);
		
		if (irow == -1) {

			add(icode, 0, 1);

		} else {

			iDownload[irow]++;

		}

	}

	public void addPage(int icode, int inum) {

		int irow = find(icode);
		
		if (irow == -1) {
		
			add(icode, inum, 0);

		} else {
		
			iNumber[irow] += inum;

		}

	}

	public void addPage(int icode) {
		
		int irow = find(icode);
		
		if (irow == -1) {
		
			add(icode, 1, 0);

		} else {
		
			iNumber[irow]++;

		}

	}

	public String getString() {

		String sReturn = "";
		StringBuffer buf = new StringBuffer(256);

		for (int i = 0; i < count; i++) {

			// The last row gets no trailing tab, so two rows come out as e.g. "*44:3:7\t*49:0:2"
			// (code:downloads:pages).
			if (i+1 == count)
				buf.append("*" + Integer.toString(iCode[i]) + ":" + Integer.toString(iDownload[i]) + ":" + Integer.toString(iNumber[i]));
			else 
				buf.append("*" + Integer.toString(iCode[i]) + ":" + Integer.toString(iDownload[i]) + ":" + Integer.toString(iNumber[i]) + "\t");

		}

		sReturn = buf.toString();
		return sReturn;

	}

	public void add(int icode, int inum, int idownload) {

		ensureCapacity(count + 1);
		iDownload[count] = idownload;
		iCode[count] = icode;
		iNumber[count] = inum;
		count++;
		
	}

	/**
	 * All three arrays are replaced together so their rows stay aligned; for example, a capacity
	 * of 10 doubles to 20 when the eleventh row is added.
	 */
	private void ensureCapacity(int minCapacity) {

		int oldCapacity = iCode.length;

		if (minCapacity > oldCapacity) {

			int oldNumber[] = iNumber;
			int oldDownload[] = iDownload;
			int oldCode[] = iCode;
			int newCapacity = oldCapacity * 2;

			iDownload = new int[newCapacity];
			System.arraycopy(oldDownload, 0, iDownload, 0, count);
			iCode = new int[newCapacity];
			System.arraycopy(oldCode, 0, iCode, 0, count);
			iNumber = new int[newCapacity];
			System.arraycopy(oldNumber, 0, iNumber, 0, count);

		}

	}

	public void removeAll() {
		
		iNumber = null;
		iDownload = null;
		iCode = null;
		count = 0;

		iNumber = new int[10];
		iDownload = new int[10];
		iCode = new int[10];

	}

	/**
	 * Returns a new array ordered code, pages, downloads (unlike getString's code, downloads,
	 * pages), or null for an index outside 0..count-1.
	 */
	public final int[] getStringAt(int index) {

		int[] idata;

		if (index < 0)
			return null;
		if (index >= count)
			return null;

		idata = new int[3];
		idata[0] = iCode[index];
		idata[1] = iNumber[index];
		idata[2] = iDownload[index];
		return idata;
	}

	public int getCount(){
		
		return count;
		
	}
	
}
