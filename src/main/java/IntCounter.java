/**
 * Counts how often each int occurs, using the parallel arrays values and counts, where slot i
 * pairs a value with its count and only the first size slots hold data. increment finds a value by
 * linear search and appends it with count 1 when absent. add appends without checking for
 * duplicates. The arrays grow together, at least doubling. getEntry returns a new {value, count}
 * pair, or null out of range. clear restores an empty state with capacity 10.
 */
public class IntCounter {
	public int[] counts;
	public int[] values;
	private int size = 0;
	public IntCounter() {
		this(10);
	}

	public IntCounter(int capacity) {
		counts = new int[capacity];
		values = new int[capacity];
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	public void increment(int value) {
		int index = indexOf(value);
		if (index == -1) {
			add(value,1);	
		} else {
			counts[index] =counts[index]+1; 
		}
	}

	public void add(int key, int count) {
		ensureCapacity(size + 1);
		values[size] = key;
		counts[size] = count;
		size++;
	}

	private void ensureCapacity(int minCapacity) {
		int oldCapacity = values.length;
		if (minCapacity > oldCapacity) {
			int oldCounts[] = counts;
			int oldValues[] = values;
			int newCapacity = Math.max(oldCapacity * 2, minCapacity);
			values= new int[newCapacity];
			System.arraycopy(oldValues, 0, values, 0, size);
			counts= new int[newCapacity];
			System.arraycopy(oldCounts, 0, counts, 0, size);
		}
	}

	public void clear() {
		counts = null;
		values = null;
		size = 0;
		counts= new int[10];
		values= new int[10];
	}

	public final int[] getEntry(int index) {
		if (index < 0) {
			return null;
		}
		if (index >= size) {
			return null;
		}
		int entry[] = new int[2];
		entry[0] = values[index];
		entry[1] = counts[index];
		return entry;

	}

	public int size() {
		return size;
	}
}
