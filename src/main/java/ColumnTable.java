/**
 * Stores integer columns of equal length in a row-major array, data[row][column], whose column
 * capacity starts at ten and doubles when full. Columns are added whole and read back as copies.
 * sortByRow reorders the columns with a quicksort on the values of one row, swapping every row's
 * entries so each column stays intact.
 */
public class ColumnTable 
{

    /**
     * Public, so callers can read or write it directly; only the first columnCount entries of each
     * row hold data.
     */
    public int[][] data;
  
    private int rowCount = 0;
    private int columnCount = 0;

    /**
     * Creates an empty table, rows = 10, columns = 0.
     * 
     * 
     */
    public ColumnTable() {
	this(10);
    }
  
    /**
     * Creates a column table where each column will have numRows 
     * elements.
     * @param numRows the number of rows the columns 
     *                should be long.
     * 
     */
    public ColumnTable(int numRows) {
	rowCount = numRows;
	// Ten column slots per row are reserved up front; ensureCapacity grows them.
	data = new int[rowCount][10];      
    }
  
    /**
     * Add a column into the table making sure all of the
     * columns are the same length.
     * @param column The data for the column.
     * @return Whether the operation was a succeses.
     * 
     */
    public boolean addColumn(int[] column) {
	// Null or wrong-length columns are refused with false and leave the table unchanged.
	if(column == null)
	    return false;
	if(column.length != rowCount)
	    return false;
	ensureCapacity(columnCount+1);
	for(int i = 0 ; i < rowCount ; i++)
	    data[i][columnCount] = column[i];
	columnCount++;
	return true;
    }

    /**
     * Doubling once is enough because addColumn asks for one more slot at a time, e.g. the
     * eleventh column grows capacity from 10 to 20; only the filled columns are copied.
     */
    private void ensureCapacity(int capacity) {
	// Rows of no length hold no column data, so there is nothing to grow.
	if(rowCount == 0)
	    return;
	int oldCapacity = data[0].length;
	if(capacity > oldCapacity) {
	    int[][] oldData = data;
	    int newCapacity = oldCapacity * 2;
	    data = new int[rowCount][newCapacity];
	    for(int i = 0 ; i < rowCount ; i++)
		System.arraycopy(oldData[i], 0, data[i], 0, columnCount);
	}
    }

    public void clear() {
	data = null;
	columnCount = 0;
	// Capacity returns to ten columns; rowCount is kept, so later columns must still have that
	// length.
	data = new int[rowCount][10];
    }
  
    /**
     * Get a column given the column number. Columns are numbered
     * from 0 to getColumnCount()-1.
     * @param columnNum The column number, from 0 to columns-1.
     * @return The column numbered column.
     * 
     */
    public final int[] getColumn(int columnNum) {
	// Out-of-range numbers return null; otherwise a new array is filled, so editing it does not
	// change the table.
	if(columnNum < 0)
	    return null;
	if(columnNum >= columnCount)
	    return null;
	int[] column = new int[rowCount];
	for(int i = 0 ; i < rowCount ; i++)
	    column[i] = data[i][columnNum];
	return column;
    }

    /**
     * Get the number of columns in the table.
     * 
     */
    public int getColumnCount() {
	return columnCount;
    }  

    /**
     * Get the number of rows in the columns.
     * 
     */
    public int getRowCount() {
	return rowCount;
    }

    /**
     * Get one value from the table.
     * @param rowNum Row number (y).
     * @param colNum Column number (x).
     * 
     */
    public int get(int rowNum, int colNum) {
	// Indexes the backing array directly; unlike getColumn it does not check against columnCount.
	return data[rowNum][colNum];
    }

    /**
     * Set one value in the table.
     * @param rowNum Row number (y).
     * @param colNum Column number (x).
     * @param newValue New value to put in table.
     * 
     */
    public void set(int rowNum, int colNum, int newValue) {
	data[rowNum][colNum] = newValue;
    }
  
    //----------------------
    //These are sorting functions
    //----------------------
  
    /**
     * Sort the table depending on the values in the given row.
     * @param rowNum Row number (y).
     * 
     */
    public void sortByRow(int rowNum) {
	// An empty table gives hi0 = -1, so quickSort does nothing.
	quickSort(0, columnCount-1, rowNum);
    }
  
    void quickSort(int lo0, int hi0, int rowNum) {
	int lo = lo0;
	int hi = hi0;
	int mid;
	if ( hi0 > lo0) {
	    // The pivot is the value in the middle column of the range, copied before swaps move it.
	    mid = data[rowNum][( lo0 + hi0 ) / 2];
	    while( lo <= hi ) {
		// The scans stop at the range bounds so they cannot pass lo0 or hi0; columns equal to the
		// pivot are swapped, which keeps the scans moving on repeated values.
		while( ( lo < hi0 ) && ( data[rowNum][lo] < mid )){
		    lo++;
		}
		while( ( hi > lo0 ) && ( data[rowNum][hi] > mid ))
		    hi--;
		if( lo <= hi ) {
		    swapColumns(lo, hi);
		    ++lo;
		    --hi;
		}
	    }
	    // After the partition, columns lo0..hi hold values at most mid and lo..hi0 values at least
	    // mid, and each part is sorted recursively.
	    if( lo0 < hi )
		quickSort( lo0, hi, rowNum );
	    if( lo < hi0 )
		quickSort( lo, hi0, rowNum );
	}
    }
  
    /**
     * Swaps the whole column across all rows, not only the sort row, so rows stay aligned.
     */
    private void swapColumns(int col1, int col2) {
	for(int i = 0 ; i < rowCount ; i++) {
	    int temp = data[i][col1];
	    data[i][col1] = data[i][col2];
	    data[i][col2] = temp;
	}
    }
  
}
