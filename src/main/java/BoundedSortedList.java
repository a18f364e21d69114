/*
 * Keeps at most 100 ObjectPair entries in a Vector, sorted by each pair's first object using the
 * comparator given to the constructor; the second object is carried along and read through
 * currentValue. find does a binary search and moves a single shared cursor to a match. add calls
 * find and then uses the bounds that find leaves in searchLow and searchHigh to choose where to
 * insert. The seek, step and removal methods all read and move that same cursor.
 */
import java.util.Vector;

public class BoundedSortedList{

	private Vector items;
	private int scratchA;
	private int scratchB;
	/**
	 * Zero-based index into items, shared by find, the seek methods, next, previous and both
	 * removal methods; current and currentValue read it without checking it against the size.
	 */
	private int cursor;
	/**
	 * searchLow and searchHigh are left behind by find for add to use: after a miss, searchLow is
	 * searchHigh + 1, which is the index where the missing value belongs.
	 */
	private int searchLow;
	private int searchHigh;
	private ObjectComparator comparator;

	/**
	  BoundedSortedList - constructor
	  Makes a sorted list, with the object comparator specifies lookup and sort order.
	 */
	BoundedSortedList(ObjectComparator aComparator){
		comparator = aComparator;
		items = new Vector(100);
	 }

	int size(){
		return items.size();
	}

	int getCursor(){
		return cursor;
	}

	/**
	  first - returns the object that is first in the list.
	*/
	Object first(){
		ObjectPair thePair;
		if ( items.size() == 0 ){ return null; }
		thePair = (ObjectPair) items.firstElement();
		return thePair.first;
	}
	   
	/**
	  last - returns the object last in the list.
	*/
	Object last(){
		ObjectPair thePair;
		if ( items.size() == 0 ){ return null; }
		thePair = (ObjectPair) items.lastElement();
		return thePair.first;
	}
	     
	/**
	  current - returns the object at the current position in the list
	  (returning null if the list is empty)
	*/
	Object current(){
		ObjectPair thePair;
		if(items.size() == 0){ return null; }
		thePair =(ObjectPair) items.elementAt(cursor);
		return thePair.first;
	}

	/**
	  currentValue - returns the second object of the pair at the current
	  position in the list.
	*/
	Object currentValue(){
		ObjectPair thePair;
		if ( items.size() == 0 ){ return null; }
		thePair =(ObjectPair) items.elementAt(cursor);
		return thePair.second;
	}
 
	/**
	  find - finds the object equal to the argument and moves the cursor to that object.
	  Returns null if not found;
	*/

	ObjectPair find(Object targetValue){
		int middle;
		int resultOfCompare;	//Result of compare operation
		ObjectPair thePair;

		if(items == null){ return null; }
		if(items.size() == 0){ return null; }
		searchHigh = items.size() - 1;
		searchLow = 0;
		while(searchLow <= searchHigh){
			// When the bounds meet, the rounded-up midpoint below would be searchLow + 1, past the
			// only remaining candidate, so that single element is tested directly.
			if(searchLow == searchHigh){
				middle = searchLow;
			}else{
				// The midpoint is rounded up, so low 0 and high 3 give 2.
				middle = ((searchHigh + searchLow) / 2) + 1;
			}
			thePair =(ObjectPair)items.elementAt(middle);
			// Only the first object of each pair is compared, so the comparator's order on that
			// object is the list's order.
			resultOfCompare = comparator.compare(targetValue, thePair.first);
			if(resultOfCompare < 0){
				searchHigh = middle - 1;
			}else if(resultOfCompare > 0){
				searchLow = middle + 1;
			}else{
				cursor = middle;
				return thePair;   
			 }
		}
		return null;
	}
	
	/**
	  Add places a new value into the list, in the sorted order set in the 
	  constructor. Returns FULL_BLOCK if the list is full, DUPLICATE_KEY if
	  the value is already present, 0 otherwise.
	*/
	int add(ObjectPair newPair){
		// The cap of 100 matches the Vector's initial capacity.
		if ( items.size() >= 100){
			return BlockedSortedMap.FULL_BLOCK;
		}
		// On an empty list find returns before setting searchLow and searchHigh, so this case is
		// handled before add relies on them.
		if ( items.size() == 0){ 
			items.addElement(newPair); 
			return 0;
		}
		/* We check for existence, also find the point of insertion.  After find,
		   searchHigh holds the position that is "behind" where the new element
		   has to go */
		if (find(newPair.first) != null){
			return BlockedSortedMap.DUPLICATE_KEY;
		}
		// Adding 25 to [10, 20, 30]: comparing with 30 sets searchHigh to 1, comparing with 20
		// sets searchLow to 2, so the pair goes in at index 2. A value below all entries leaves
		// searchHigh at -1, and one above all leaves searchLow at size.
		if (searchHigh < 0){
			items.insertElementAt(newPair, 0);
		}else if(searchLow >= items.size()){
			items.addElement(newPair);
		}else{
			items.insertElementAt(newPair, searchHigh + 1);
		}
	    return 0;
	}

	/**
	  Go to the first element
	*/
	ObjectPair seekFirst(){
		if(items.size() == 0){ return null; }
		cursor = 0;
		return (ObjectPair) items.firstElement();
    }
	
	/**
	  Go to the last node
	*/
	ObjectPair seekLast(){
		if(items.size() == 0){ return null; }
		cursor = items.size() - 1;
		return (ObjectPair) items.lastElement();
	}

	/**
	  next - moves the cursor to the next element in the list, or null if there isn't one.
	*/
	ObjectPair next(){
		if(items.size() == 0){ return null; }
		if(cursor + 1 >= items.size()){ return null; }
		return (ObjectPair) items.elementAt(++cursor);
	}

	
	/**
	  previous - moves the cursor to the previous element in the list, or null if there isn't one.
 	*/
	ObjectPair previous() {
		if(items.size() == 0){ return null; }
		if(cursor == 0){ return null; }
		return (ObjectPair) items.elementAt(--cursor);
	}

	/**
	  removeCurrent() - removes the element at the current position. 
	  On exit, cursor is at the element after the removed value, or the 
	  new last if the last was removed.
	  Returns the element after the element that is removed, or null 
	  if the entire list is emptied.
	*/

	ObjectPair removeCurrent(){
		if ( items.size() == 0  ){
			cursor = 0;
			return null;
		}
		// Removal shifts later elements left, so the cursor already points at the following
		// element unless the last one was removed.
		items.removeElementAt(cursor);
		/* now see what's left */
		if(items.size() == 0){
			cursor = 0;
			return null;
		}
		/* things are still there, move down one */
		if ( cursor == items.size() ) {
			cursor = items.size() - 1;
		}
		return (ObjectPair) items.elementAt(cursor);
	 }

	/**
	  removeTail() - Truncates the list at the current element.
	  returns the number of elements that were removed
	 */

	int removeTail(){
		int removed;
		if ( items.size() == 0  ){ return 0; }
		// setSize(cursor) drops the current element and every one after it; with size 5 and cursor
		// 2 it keeps indices 0 and 1, returns 3 and leaves the cursor at 1, or at 0 when the list
		// is emptied.
		removed = items.size() - cursor;
		items.setSize(cursor);
		cursor = Math.max(items.size() - 1, 0);
		return removed;
	}

	/**
	  seekDefault - Go to position 49 in the list
	*/  

	ObjectPair seekDefault(){
		// Position 49 is index 48, so this needs at least 49 elements.
		return seekTo(49);
	}

	/* Move the cursor to the desired (one-based) position and return the
	   object at that location, or null if the list is empty. */
	ObjectPair seekTo(int wantedPosition){
		if ( items.size() == 0  ){ return null; }
		// The position is converted to zero-based; a position outside 1 to size makes elementAt
		// throw ArrayIndexOutOfBoundsException after the cursor has already been set.
		cursor = wantedPosition - 1;
		return (ObjectPair)items.elementAt(cursor);
	}
}
