/**
 * Keeps a doubly linked sequence of values with head and tail links, a size count and a cursor,
 * current, which every insert, removal, move and index lookup repositions. Positions count from 1
 * at the head up to size at the tail. Index lookups walk the cursor from the head or the tail,
 * chosen by comparing the index with half the size, so a lookup also leaves the cursor on the node
 * it found. prevNode and nextNode are scratch links shared by insertion and removal.
 */
public class DoublyLinkedList {
	/**
	 * Node count, raised by addLast and insertAt and lowered by removeCurrent; reset and removing
	 * the last remaining node set it back to zero.
	 */
	int size;
	ListNode head;
	/**
	 * Cursor that the move, get and remove methods act on; it is null only while the list is
	 * empty.
	 */
	ListNode current;
	ListNode tail;
	/**
	 * Scratch links filled during insertAt and removeCurrent; they carry no meaning between calls.
	 */
	ListNode prevNode;
	ListNode nextNode;
	
	DoublyLinkedList() {
		// Starts with every link null and size zero, the same state reset produces.
		reset();
	}
	
	// empty the list
	void reset() {
		size = 0;
		head = null;
		current = null;
		tail = null;
		prevNode = null;
		nextNode = null;
	}
	
	// get the size()
	long getSize() {
		// The int size is widened to long so it can be compared with the long positions used by
		// the index methods.
		return size;
	}
	
	// insert a node at the end
	int addLast(Object value) {
		ListNode t = new ListNode();
		t.value = value;
		
		// In an empty list the new node is both head and tail, with no neighbours.
		if (size == 0) {
			// list is empty
			t.next = null;
			t.previous = null;
			tail = t;
			head = t;
		} else {
			// hook new node to the tail
			tail.next = t;
			// adjust the new node 
			t.previous = tail;
			t.next = null;
			// assign the node to tail, too 
			tail = t;
		}
		
		// the new node become the current node 
		current = t;
		
		// The cursor has already moved to the new node before the count goes up.
		size++;
		// Always returns 0; addLast has no failing case.
		return 0;
	}

	// insert a node in the middle or specify a node behind position 0 to be the head
	int insertAt(Object value, long prevPos, long nextPos) {
		// if the list is empty 
		if (size == 0) {
			// An empty list takes the value through addLast, which sets head, tail and current.
			return addLast(value);
		} else {
			// if positions are wrong 
			if (prevPos > nextPos) {
				// Returns -1 without changing the list; for example (3, 4), (0, 1) and (0, 0)
				// pass, while (2, 4) and (4, 3) are rejected.
				return -1;
			} else if (nextPos - prevPos != 1 && !(prevPos == 0 && nextPos == 0)) {
				// positions must be adjacent, or both zero
				return -1;
			}
		}

		ListNode t = new ListNode();
		t.value = value;
		
		// if the prevPos has a zero value  
		if (prevPos == 0) {
			// we insert the value as the new head
			head.previous = t;
			// A prevPos of 0 places the node before the current head, and nextPos is not
			// consulted.
			t.next = head;
			t.previous = null;
			head = t;
		} else {
			// get the previous node and next node
			prevNode = getNodeAt(prevPos);
			// Each getNodeAt call moves the cursor, which is later set to the new node anyway.
			nextNode = getNodeAt(nextPos);
			
			// set the new node linked to the nodes on two sides
			t.next = prevNode.next;
			// The new node's next link is copied from prevNode rather than taken from nextNode, so
			// when prevNode is the tail it becomes null.
			prevNode.next = t;
			t.previous = prevNode;
			
			// After the tail no node needs a back link, so the new node takes over as tail
			// instead.
			if (prevNode == tail) {
				tail = t;
			} else {
				nextNode.previous = t;
			}
		}
		
		// the new node become the current node 
		current = t;
		size++;
		
		return 0;
	}

	// delete the current node
	Object removeCurrent() {
		// An empty list returns null and leaves all fields as they are.
		if (size == 0) {
			return null;
		}
		
		prevNode = current.previous;
		nextNode = current.next;
		
		if (prevNode == null) {
			// if current node has no previous then move the head pointer  
			if (nextNode == null) {
				// if current node also has no next
				size = 0;
				tail = null;
				head = null;
				nextNode = null;
				prevNode = null;
				current = null;
				
				// Removing the only node empties the list and returns null, the same result as
				// calling it on an empty list.
				return null;
			}
			// assume current node has next 
			size--;
			nextNode.previous = null;
			// Removing the head moves the cursor forward onto the new head.
			head = current = nextNode;
		} else if (nextNode == null) {
			size--;
			prevNode.next = null;
			// Removing the tail moves the cursor back onto the new tail.
			tail = current = prevNode;
		} else {
			// assume current node has previous and a next
			size--;
			prevNode.next = nextNode;
			nextNode.previous = prevNode;
			// Removing a middle node moves the cursor forward; for A, B, C with the cursor on B,
			// the result is C.
			current = nextNode;
		}
		
		return current.value;
	}

	// getCurrent return the value of current node 
	Object getCurrent() {
		// Requires a non-null cursor, so the list must not be empty.
		return current.value;
	}

	// getCurrentNode return the current node 
	ListNode getCurrentNode() {
		return current;
	}

	// move current node to next by one position 
	Object moveNext() {
		// check if the current node has next / or it is end of the list
		if (current.next == null) {
			// At the end of the list it returns null and the cursor stays where it is.
			return null;
		}
		// assume current node is not the end of the list
		current = current.next;
		return current.value;
	}
	
	// move current node to next by one position, returns the node (not node's value)
	ListNode moveNextNode() {
		if (current.next == null) {
			return null;
		}
		
		current = current.next;
		return current;
	}
	
	// move current node to previous by one position 
	Object movePrev() {
		// check if the current node has previous / or it is start of the list
		if (current.previous == null) {
			return null;
		}
		// assume current node is not the start of the list
		current = current.previous;
		return current.value;
	}
	
	// move current node to previous by one position, returns the node (not node's value)
	ListNode movePrevNode() {
		if (current.previous == null) {
			return null;
		}
	
		current = current.previous;
		return current;
	}

	// move current node to head  
	Object moveToHead() {
		if (head == null) {
			// Only an empty list has a null head, so null here means there is nothing to move to.
			return null;
		}
		current = head;
		return current.value;
	}
	
	// move current node to head return the node (not node's value)
	ListNode moveToHeadNode() {
		if (head == null) {
			return null;
		}
		
		current = head;
		return current;
	}
	
	// move current node to tail
	Object moveToTail() {
		if (tail == null) {
			return null;
		}
		current = tail;
		return current.value;
	}
	
	// move current node to tail return the node (not node's value)
	ListNode moveToTailNode() {
		if (tail == null) {
			return null;
		}
		
		current = tail;
		return current;
	}

	// get value at index position
	Object getAt(long index) { 
		// Positions run from 1 to size, and any index above size returns null.
		if (head == null) {
			// list is empty
			return null;
		} else {
			// move cursor to the index position
			long listSize = getSize();
			Object value;
			
			if (index > listSize) {
				return null;
			}
			// the last position is the tail
			if (index == listSize) {
				// The last position is served straight from the tail without a walk.
				return moveToTail(); 
			}
			// check if the index is ahead or the half pos
			if (index < listSize / 2) {
				// start from head 
				long position = 1;
				// With size 10, index 3 is below 5 and walks forward from position 1 in two steps,
				// while index 7 walks back from position 10 in three steps.
				value = moveToHead();
				// loop until we find the position
				do {
					// check if we find the index position 
					if (position == index) {
						return value;
					}
					position++;
				} while ((value = moveNext()) != null);
			} else {
				// start from tail 
				long position = listSize;
				value = moveToTail();
				do {
					// check if we find the index position 
					if (position == index) {
						return value;
					}
					position--;
				} while ((value = movePrev()) != null);
			}
		}
		
		// Reached when a walk runs past an end without a match, for example with index 0; the
		// cursor is then left at the end where the walk stopped.
		return null;
	}

	// get the node at index position 
	ListNode getNodeAt(long index) {
		// Matches getAt but returns the node itself, and position size is found on the first step
		// of the walk back from the tail.
		if (head == null) {
			// list is empty
			return null;
		} else {
			// move pointer to node at specified index position 
			long listSize = getSize();
			ListNode node;
			
			if (index > listSize) {
				return null;
			}
			
			// check if the index is ahead or the half pos
			if (index < listSize / 2) {
				// start from head 
				long position = 1;
				node = moveToHeadNode();
				// loop until we find the position
				do {
					// check if we find the index position 
					if (position == index) {
						return node;
					}
					position++;
				} while ((node = moveNextNode()) != null);
			} else {
				// start from tail 
				long position = listSize;
				node = moveToTailNode();
				do {
					// check if we find the index position 
					if (position == index) {
						return node;
					}
					position--;
				} while ((node = movePrevNode()) != null);
			}
		}
		
		return null;
	}
}
