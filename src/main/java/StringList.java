////////////////////////////////////////////////////////////////////
//
//  The StringList class.
//  A class to maintain a list of strings
//
////////////////////////////////////////////////////////////////////

public class StringList {
	private String[] items;
	private int count;

	public StringList() {
		this(10);
	}

	public StringList(int capacity) {
		items = new String[capacity];
	}

	/**
	 * Null strings are ignored, so every slot below count holds a non-null string, which indexOf
	 * and remove rely on when calling equals.
	 */
	public void add(String s) {
		if (s == null)
			return;
		ensureCapacity(count + 1); // increment the array if necessary
		items[count] = s;
		count++;
	}

	/**
	 * Doubles the array when full, so capacity 10 grows to 20 on the eleventh add; only the first
	 * count slots are copied.
	 */
	private void ensureCapacity(int minCapacity) {
		int oldCapacity = items.length;
		if (minCapacity > oldCapacity) {
			String oldItems[] = items;
			int newCapacity = Math.max(oldCapacity * 2, minCapacity);
			items = new String[newCapacity];
			System.arraycopy(oldItems, 0, items, 0, count);
		}
	}

	public void remove(String s) {
		if (s == null)
			return;
		for (int i = 0; i < count; i++) {
			if (items[i].equals(s)) {
				// remove from the array:
				System.arraycopy(items, i + 1, items, i, count - i - 1);
				items[--count] = null;
				return;
			}
		}
	}

	public final String get(int index) {
		if (index < 0)
			return (null); // safety

		if (index >= count)
			return (null); // index out of bounds

		return items[index];
	}

	public int size() {
		return count;
	}

	public void clear() {
		count = 0;
	}

	public int indexOf(String s) {
		for (int i = 0; i < count; i++)
			if (items[i].equals(s))
				return i;
		return -1;
	}

	public int indexOfIgnoreCase(String s) {
		for (int i = 0; i < count; i++)
			if (items[i].equalsIgnoreCase(s))
				return i;
		return -1;
	}

	/**
	 * Matches when s ends with a stored item, so s "report.txt" matches item ".txt".
	 */
	public int indexOfSuffixOf(String s) {
		for (int i = 0; i < count; i++)
			if (s.endsWith(items[i]))
				return i;
		return -1;
	}

}
