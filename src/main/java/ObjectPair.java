/**
 * Holds a pair of objects.
 */
public class ObjectPair {
	Object first;
	Object second;
	/**
	 * Both fields are package-visible and start out null, so callers assign them directly.
	 */
	ObjectPair () {}
}
