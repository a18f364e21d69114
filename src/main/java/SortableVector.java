/*
 * Adds an in-place quicksort to Vector, ordered by the ObjectPairMatcher given at construction.
 * Sorting reorders the vector's own elements through swaps and uses no extra storage.
 */
import java.util.Vector;

/**
 * sortable Vector
 * 
 */
public class SortableVector extends Vector {
	private ObjectPairMatcher comparator;

	/**
	 * SortableVector constructor
	 * 
	 * @param matcher
	 *            ObjectPairMatcher
	 */
	public SortableVector(ObjectPairMatcher matcher) {
		comparator = matcher;
	}

	/**
	 * Sort the SortableVector in the order given by the matcher.
	 */
	public void sort() {
		// An empty vector gives quickSort(0, -1), which does nothing because the range check
		// fails.
		quickSort(0, size() - 1);
	}

	/**
	 * Quicksort the elements between the two indexes, inclusive.
	 * 
	 * @param leftIx
	 *            int
	 * @param rightIx
	 *            int
	 */
	private void quickSort(int leftIx, int rightIx) {
		// Test for trivial size, i.e. partition.length == 0 or 1
		if (rightIx > leftIx) {
			Object pivotItem = elementAt(rightIx);
			// Partition subrange into two subpartitions around the pivotItem,
			// which is the last item of the subrange.
			int leftAdvIx = leftIx - 1, rightAdvIx = rightIx;
			// The left index stops at the first item that does not precede the pivot; the right
			// index walks down, at most to index 0, until the matcher accepts an item.
			while (true) {
				// Advance left partition index while the current item
				// precedes the pivotItem.
				while (comparator.precedes(elementAt(++leftAdvIx), pivotItem))
					;
				// Move right partition index down until the matcher accepts
				// the item there
				while (rightAdvIx > 0
						&& !comparator
								.isCompatible(elementAt(--rightAdvIx), pivotItem))
					;
				// Once the indexes meet or cross, every item left of leftAdvIx precedes the pivot.
				if (leftAdvIx >= rightAdvIx)
					break;
				else
					// Not yet overlapping, or even reversed, so swap items
					swap(leftAdvIx, rightAdvIx);
			}

			// Moving the pivot into leftAdvIx puts it in its final slot, so both recursive calls
			// exclude that index.
			swap(leftAdvIx, rightIx);
			quickSort(leftIx, leftAdvIx - 1);
			quickSort(leftAdvIx + 1, rightIx);
		}
	}

	/**
	 * swap method comment Swap the two element at specified positions
	 * 
	 * @param firstIndex
	 *            int
	 * @param secondIndex
	 *            int
	 */
	private void swap(int firstIndex, int secondIndex) {
		Object temp = elementAt(firstIndex);
		setElementAt(elementAt(secondIndex), firstIndex);
		setElementAt(temp, secondIndex);
	}
}
