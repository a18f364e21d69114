/**
 * This is a comparator object for strings, integers and longs.
 */
public class ObjectComparator {

    /**
     * A comparator that works on strings, integers or longs
     *
     * @param object1 a <code>Object</code>
     * @param object2 a <code>Object</code>
     * @return an <code>int</code>. If string, works like normal compare
     * otherwise (long and integer) returns the sign of o1 - o2; 0 for other types.
     */
    int compare(Object object1, Object object2) {
        // Compares only when both arguments are the same one of the three types; mixed types,
        // other types or a null argument fall through to 0, meaning equal.
        if (object1 instanceof String && object2 instanceof String) {
            // Lexicographic by UTF-16 code unit, so upper-case letters sort before lower-case
            // ones, e.g. "Z" before "a".
            return ((String) object1).compareTo((String) object2);
        } else if (object1 instanceof Integer && object2 instanceof Integer) {
            // The sign gives the order: 3 and 7 give -1, so 3 sorts first.
            return Integer.compare((Integer) object1, (Integer) object2);
        } else if (object1 instanceof Long && object2 instanceof Long) {
            return Long.compare((Long) object1, (Long) object2);
        }
        return 0;
    }

    /**
     * Package-private, so only classes in the same package can create one.
     */
    ObjectComparator() {
    }
}
