/**
 * Contract for testing two objects for a match and for compatibility.
 */
interface ObjectPairMatcher {
	public boolean precedes(Object object1, Object object2);
	public boolean isCompatible(Object object1, Object object2);
}
