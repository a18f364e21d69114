/**
 * Manages rows of records backed by a 2-D String array.
 */
public class RecordTable2 {

    /**
     * Stored column-major as data[field][record], so a record is the same index across every inner
     * array. Capacity is the inner length, not recordCount, and slots at or past recordCount are
     * unused.
     */
    public String[][] data;
    /**
     * Fixed at construction; every added record must supply exactly this many values.
     */
    private int fieldCount = 0;
    /**
     * Rows 0 to recordCount-1 are the live ones, and this never exceeds data[0].length.
     */
    private int recordCount = 0;

    public RecordTable2() {
        // Defaults to ten fields.
        this(10);
    }

    public RecordTable2(int numFields) {
        fieldCount = numFields;
        // Starts with room for ten records per field, which ensureCapacity grows. With numFields 0
        // there is no data[0], so the first add would fail when capacity is read.
        data = new String[fieldCount][10];
    }

    /**
     * Appends after the last live row, returning false and changing nothing when the array is null
     * or its length differs from fieldCount.
     */
    public boolean addRecord(String[] record) {
        if (record == null) {
            return false;
        }

        if (record.length != fieldCount) {
            return false;
        }

        // Grows before writing so that index recordCount is in range; for example, the eleventh
        // add asks for 11 slots against a capacity of 10.
        ensureCapacity(recordCount + 1);
        for (int i = 0; i < fieldCount; i++) {
            data[i][recordCount] = record[i];
        }
        // Incremented only after every field is written, so getRecord and searches never see a
        // partly filled row.
        recordCount++;
        return true;
    }

    /**
     * Doubles capacity once when it is too small: needing 11 with capacity 10 gives 20, and only
     * the first recordCount entries of each field are copied. One doubling suffices because
     * addRecord asks for one more slot at a time.
     */
    private void ensureCapacity(int recordsNeeded) {
        int currentCapacity = data[0].length;
        if (recordsNeeded > currentCapacity) {
            String[][] temp = data;
            int newCapacity = currentCapacity * 2;
            data = new String[fieldCount][newCapacity];
            for (int i = 0; i < fieldCount; i++) {
                System.arraycopy(temp[i], 0, data[i], 0, recordCount);
            }
        }
    }

    public void clear() {
        // Discards all rows and resets capacity to ten however large it had grown; fieldCount is
        // kept.
        data = null;
        recordCount = 0;
        data = new String[fieldCount][10];
    }

    /**
     * Linear scan returning the first row whose cell in fieldIndex equals value, or -1 for an
     * out-of-range field or no match. Since equals is called on the stored cell, every live cell
     * in that field must be non-null, and a null value never matches.
     */
    public int findRecordIndex(int fieldIndex, String value) {
        if (fieldIndex < 0) {
            return -1;
        }
        if (fieldIndex >= fieldCount) {
            return -1;
        }
        for (int index = 0; index < recordCount; index++) {
            if (data[fieldIndex][index].equals(value)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Copies one row into a new array, so changing the result leaves the table untouched.
     * Out-of-range rows give null instead of throwing.
     */
    public final String[] getRecord(int rowIndex) {
        if (rowIndex < 0) {
            return null;
        }
        if (rowIndex >= recordCount) {
            return null;
        }

        String[] newRecord = new String[fieldCount];
        for (int index = 0; index < fieldCount; index++) {
            newRecord[index] = data[index][rowIndex];
        }
        return newRecord;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getFieldCount() {
        return fieldCount;
    }

    /**
     * Because records are columns of data, swapping two records touches one element in every field
     * array.
     */
    private void swapColumns(int left, int right) {
        for (int index = 0; index < fieldCount; index++) {
            String temp = data[index][left];
            data[index][left] = data[index][right];
            data[index][right] = temp;
        }
    }

    /**
     * Checks only the array bounds, not recordCount: any row within capacity is accepted, and
     * setCell never changes recordCount.
     */
    public String getCell(int col, int row) {
        return data[col][row];
    }

    public void setCell(int field, int record, String value) {
        data[field][record] = value;
    }

    /**
     * Sorts rows 0 to recordCount-1 on field col through quickSortAscCells. With zero or one
     * record, end is at most start and nothing moves.
     */
    public void sortByField(int col) {
        quickSortAscCells(0, recordCount - 1, col);
    }

    /**
     * Recursive quicksort over the inclusive range start to end. It compares sortColumn values
     * after toUpperCase and moves whole records so that fields stay together, so every live cell
     * in sortColumn must be non-null. Sub-ranges are handed to quickSortAscCells.
     */
    public void quickSortAsc(int start, int end, int sortColumn) {
        String[] partition = new String[fieldCount];
        int i = start;
        int j = end;

        if (i >= j) {
            return;
        }

        // For a two-element range, the rows are swapped when the first key compares greater,
        // leaving the larger key second.
        if (i == j - 1) {
            if ((data[sortColumn][i].toUpperCase()
                    ).compareTo(data[sortColumn][j].toUpperCase()) > 0) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = data[r][i];
                    data[r][i] = data[r][j];
                    data[r][j] = temp2;
                }
            }
            return;
        }

        // Move the middle record (pivot) to the end of the range
        String base = data[sortColumn][(i + j) / 2].toUpperCase();
        // partition keeps a copy of the pivot record; with start 0 and end 4, row 2 moves to row 4
        // and row 4 moves to row 2.
        for (int k = 0; k < fieldCount; k++) {
            partition[k] = data[k][(i + j) / 2];
            data[k][(i + j) / 2] = data[k][j];
            data[k][j] = partition[k];
        }

        // Scans from both ends: i advances past keys at or below base, j retreats past keys at or
        // above base, and each pair where both stop is swapped until they meet.
        while (i < j) {
            while (((data[sortColumn][i].toUpperCase()
                    ).compareTo(base) <= 0) && (i < j)) {
                i++;
            }
            while (((base).compareTo(data[sortColumn][j].toUpperCase()
                    ) <= 0) && (i < j)) {
                j--;
            }
            if (i < j) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = data[r][i];
                    data[r][i] = data[r][j];
                    data[r][j] = temp2;
                }
            }
        }

        // The record at the meeting index j moves to end, and the saved pivot record takes slot j.
        for (int k = 0; k < fieldCount; k++) {
            data[k][end] = data[k][j];
            data[k][j] = partition[k];
        }

        // After the loop i equals j, so these calls cover the rows on each side of the pivot's
        // slot.
        quickSortAscCells(start, i - 1, sortColumn);
        quickSortAscCells(j + 1, end, sortColumn);
    }

    /**
     * Same steps as quickSortAsc with the comparisons reversed: the scans and the two-element case
     * put the larger keys first, and the sub-ranges go to quickSortDescCells.
     */
    public void quickSortDesc(int start, int end, int sortColumn) {
        String[] partition = new String[fieldCount];
        int i = start;
        int j = end;

        if (i >= j) {
            return;
        }

        if (i == j - 1) {
            // Swaps when the first key is less than or equal to the second, so rows whose keys
            // match ignoring case also trade places.
            if ((data[sortColumn][i].toUpperCase()
                    ).compareTo(data[sortColumn][j].toUpperCase()) <= 0) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = data[r][i];
                    data[r][i] = data[r][j];
                    data[r][j] = temp2;
                }
            }
            return;
        }

        String base = data[sortColumn][(i + j) / 2].toUpperCase();
        for (int k = 0; k < fieldCount; k++) {
            partition[k] = data[k][(i + j) / 2];
            data[k][(i + j) / 2] = data[k][j];
            data[k][j] = partition[k];
        }

        while (i < j) {
            while (((data[sortColumn][i].toUpperCase()
                    ).compareTo(base) >= 0) && (i < j)) {
                i++;
            }
            while (((base).compareTo(data[sortColumn][j].toUpperCase()
                    ) >= 0) && (i < j)) {
                j--;
            }
            if (i < j) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = data[r][i];
                    data[r][i] = data[r][j];
                    data[r][j] = temp2;
                }
            }
        }

        for (int k = 0; k < fieldCount; k++) {
            data[k][end] = data[k][j];
            data[k][j] = partition[k];
        }

        quickSortDescCells(start, i - 1, sortColumn);
        quickSortDescCells(j + 1, end, sortColumn);
    }

    /**
     * Same steps as quickSortDesc, but it reaches the array only through getCell and setCell, so
     * any rows within capacity can be given.
     */
    public void quickSortDescCells(int start, int end, int sortColumn) {
        String[] partition = new String[fieldCount];
        int i = start;
        int j = end;

        if (i >= j) {
            return;
        }
        // Puts the larger key first, swapping even on equal keys.
        if (i == j - 1) {
            if ((getCell(sortColumn, i).toUpperCase()
                    ).compareTo(
                            getCell(sortColumn, j).toUpperCase()) <= 0) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = getCell(r, i);
                    setCell(r, i, getCell(r, j));
                    setCell(r, j, temp2);
                }
            }
            return;
        }

        String base = getCell(sortColumn, (i + j) / 2).toUpperCase();
        for (int k = 0; k < fieldCount; k++) {
            partition[k] = getCell(k, (i + j) / 2);
            setCell(k, (i + j) / 2, getCell(k, j));
            setCell(k, j, partition[k]);
        }

        while (i < j) {
            while (((getCell(sortColumn, i).toUpperCase()
                    ).compareTo(base) >= 0) && (i < j)) {
                i++;
            }
            while (((base).compareTo(getCell(sortColumn, j).toUpperCase()
                    ) >= 0) && (i < j)) {
                j--;
            }

            if (i < j) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = getCell(r, i);
                    setCell(r, i, getCell(r, j));
                    setCell(r, j, temp2);
                }
            }

        }

        for (int k = 0; k < fieldCount; k++) {
            setCell(k, end, getCell(k, j));
            setCell(k, j, partition[k]);
        }

        quickSortDescCells(start, i - 1, sortColumn);
        quickSortDescCells(j + 1, end, sortColumn);
    }

    /**
     * Reached from sortByField and quickSortAsc. Like quickSortAsc, and unlike the two Desc
     * methods, its scans let i advance past keys at or below base, and j retreat past keys at or
     * above it.
     */
    public void quickSortAscCells(int start, int end, int sortColumn) {
        String[] partition = new String[fieldCount];
        int i = start;
        int j = end;
        if (i >= j) {
            return;
        }

        // Leaves the smaller key first, swapping only when the first compares greater, so equal
        // keys stay in place.
        if (i == j - 1) {
            if ((getCell(sortColumn, i).toUpperCase()
                    ).compareTo(
                            getCell(sortColumn, j).toUpperCase()) > 0) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = getCell(r, i);
                    setCell(r, i, getCell(r, j));
                    setCell(r, j, temp2);
                }
            }
            return;
        }

        // Uppercasing the pivot and every compared key makes "apple" and "APPLE" equal; compareTo
        // then orders by UTF-16 code units.
        String base = getCell(sortColumn, (i + j) / 2).toUpperCase();

        for (int k = 0; k < fieldCount; k++) {
            partition[k] = getCell(k, (i + j) / 2);
            setCell(k, (i + j) / 2, getCell(k, j));
            setCell(k, j, partition[k]);
        }
        while (i < j) {
            while (((getCell(sortColumn, i).toUpperCase()
                    ).compareTo(base) <= 0) && (i < j)) {
                i++;
            }
            while (((base).compareTo(
                    getCell(sortColumn, j).toUpperCase()) <= 0) && (i < j)) {
                j--;
            }
            if (i < j) {
                for (int r = 0; r < fieldCount; r++) {
                    String temp2 = getCell(r, i);
                    setCell(r, i, getCell(r, j));
                    setCell(r, j, temp2);
                }
            }
        }

        // Puts the saved pivot record at the meeting point j and moves the record that was there
        // to end.
        for (int k = 0; k < fieldCount; k++) {
            setCell(k, end, getCell(k, j));
            setCell(k, j, partition[k]);

        }

        quickSortAscCells(start, i - 1, sortColumn);
        quickSortAscCells(j + 1, end, sortColumn);
    }

}
