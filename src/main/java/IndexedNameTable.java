/**
 * Keeps a growable list of names, each paired with an integer value, in insertion order, and looks
 * names up by position, ignoring case. add fills the next slot after ensureCapacity has doubled
 * the arrays when needed.
 */
public class IndexedNameTable {
    String[] names;
    int[] values;		// to associate a value with a index
    private int count = 0;
    public IndexedNameTable() {
	this(10);
    }
    public IndexedNameTable(int capacity) {
	names = new String[capacity];
	values = new int[capacity];
    }
    public int add(String name, int value) {
	ensureCapacity(count + 1);
	names[count] = name;
	values[count] = value;
	count = count + 1;
	// Returns the new count, which is the added entry's index plus one.
	return count;
    }
    private void ensureCapacity(int minCapacity) {
	int oldCapacity = names.length;
	if (minCapacity > oldCapacity) {
	    String oldNames[] = names;
	    int oldValues[] = values;
	    // Doubles capacity, so the default 10 grows to 20 on the eleventh add.
	    int newCapacity = Math.max(oldCapacity * 2, minCapacity);
	    names = new String[newCapacity];
	    System.arraycopy(oldNames, 0, names, 0, count);
	    values = new int[newCapacity];
	    System.arraycopy(oldValues, 0, values, 0, count);
	}
    }
    /**
     * Keeps the arrays and their contents, but only count bounds what indexOf sees.
     */
    public void clear() {
	count = 0;
    }
    public void reset() {
	names = null;
	values = null;
	count = 0;
	names = new String[10];
	values = new int[10];
    }
    public int indexOf(String value) {
	for (int i = 0; i < count; i++) {
	    // Case-insensitive match, returning the first matching index or -1.
	    if (names[i].equalsIgnoreCase(value)) {
		return i;
	    }
	}
	return -1;
    }
    public int getCount() {
	return count;
    }
};
