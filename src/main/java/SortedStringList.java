/*
 * Collects strings in a SortableVector and sorts them case-insensitively, but only when get or
 * enumerate is called after an add. The sorted flag marks whether the vector is in order, so a run
 * of reads sorts only once.
 */
import java.util.Enumeration;

public class SortedStringList {
	private SortableVector sortedList;
	private boolean sorted;
	
	public SortedStringList () {
		// case-insensitive ordering
		sortedList = new SortableVector (new ObjectPairMatcher () {
				public boolean precedes (Object o1, Object o2) {
					return ((String)o1).toLowerCase().compareTo(
					  ((String)o2).toLowerCase()) < 0;
				}

				// Unlike precedes, this also holds for strings that differ only in case.
				public boolean isCompatible (Object o1, Object o2) {
					return ((String)o1).toLowerCase().compareTo(
					  ((String)o2).toLowerCase()) <= 0;
				}
			}
		);
		sorted = false;
	}
	public boolean contains (String name) {
		return sortedList.contains (name);
	}
	public void add (String name) {
		sortedList.addElement (name);
		sorted = false;
	}
	public String get (int index) {
		if (!sorted) {
			sortedList.sort ();
			sorted = true;
		}
		return (String)sortedList.elementAt (index);
	}
	public Enumeration enumerate () {
		if (!sorted) { 
			sortedList.sort ();
			sorted = true;
		}
		return sortedList.elements();
	}
	public int count () {
		return sortedList.size ();
	}
}
