/**
 * Keeps a growable list of int triples in three parallel public arrays, where the entry at index i
 * is firsts[i], seconds[i], thirds[i] and only the first count slots are live. It works as a
 * counter keyed by the first two values. increment finds the pair with a linear indexOf scan and
 * either bumps its third value or appends the pair with a count of 1. add grows all three arrays
 * together by doubling, and get returns a fresh copy of one entry.
 */
public class IntTripleList {

    public int[] thirds;
    public int[] firsts;
    public int[] seconds;
    /**
     * Number of live entries and the index of the next free slot; slots at or beyond it hold
     * leftover data.
     */
    private int count = 0;

    public IntTripleList() {
        this(10);
    }

    public IntTripleList(int initialCapacity) {
        thirds = new int[initialCapacity];
        firsts = new int[initialCapacity];
        seconds = new int[initialCapacity];
    }

    /**
     * Gets the position of the two values in the List. If first and second
     * match. If the two values do not appear, -1 is returned.
     *
     * @param first The first int to find.
     * @param second The second int to find.
     * @return the position in the list, or -1 if not in the list.
     */
    public int indexOf(int first, int second) {
        // Scans only the live entries and returns the earliest match, so if add has stored the
        // same pair twice, indexOf never reaches the later copy.
        for (int i = 0; i < count; i++) {
            if ((firsts[i] == first) && (seconds[i] == second)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Increments the counter for the given two values. If the values do not
     * appear in the list, they are added with a count of 1.
     *
     * @param first The first int to increment.
     * @param second The second int to increment.
     */
    public void increment(int first, int second) {
        int position = indexOf(first, second);
        if (position == -1) {
            // A new pair starts at 1, so the first increment of (4, 9) appends (4, 9, 1) and the
            // next one turns it into (4, 9, 2).
            add(first, second, 1);
        } else {
            thirds[position]++;
        }
    }

    /**
     * Adds two ints and a count to the list. This method does no checking.
     *
     * @param first The first int to add.
     * @param second The second int to add.
     * @param third The third int to add.
     */
    public void add(int first, int second, int third) {
        ensureCapacity(count + 1);

        firsts[count] = first;
        seconds[count] = second;
        // The post-increment writes the third value into the same slot as the other two before
        // count moves on.
        thirds[count++] = third;
    }

    private void ensureCapacity(int minCapacity) {
        // The three arrays always share one length, so checking seconds alone is enough.
        int oldCapacity = seconds.length;
        if (minCapacity > oldCapacity) {
            int oldData[] = thirds;
            int oldFirst[] = firsts;
            int oldSecond[] = seconds;

            // Doubling from 10 gives 20, then 40; only the count live entries are copied.
            int newCapacity = Math.max(oldCapacity * 2, minCapacity);

            // The public arrays are replaced, so array references taken outside before the growth
            // no longer see new entries.
            firsts = new int[newCapacity];
            System.arraycopy(oldFirst, 0, firsts, 0, count);

            seconds = new int[newCapacity];
            System.arraycopy(oldSecond, 0, seconds, 0, count);

            thirds = new int[newCapacity];
            System.arraycopy(oldData, 0, thirds, 0, count);
        }
    }

    /**
     * Resets the list to an empty one with the initial size of 10 elements.
     */
    public void reset() {

        thirds = null;
        firsts = null;
        seconds = null;

        count = 0;

        // Fresh arrays of 10 slots, whatever capacity was passed to the constructor.
        thirds = new int[10];
        firsts = new int[10];
        seconds = new int[10];

    }

    /**
     * This method returns the three ints.
     *
     * @param offset The index of the three ints to be returned
     * @return A int array consisting of the first, secons and third values.
     * Will be null if the index is outside the List.
     */
    public final int[] get(int offset) {
        if (offset < 0) {
            return null;
        }
        if (offset >= count) {
            return null;
        }

        // Returns a new array, so changing it does not alter the list.
        int triple[] = new int[3];

        triple[0] = firsts[offset];
        triple[1] = seconds[offset];
        triple[2] = thirds[offset];

        return triple;
    }

    /**
     * Determines the size of List. Result is never less than zero.
     *
     * @return size of List
     */
    public int size() {
        return (count);
    }
   
}
