/*
 * Stores key/value pairs in key order across a Vector of BoundedSortedList blocks, each pair
 * wrapped in an ObjectPair and ordered by one shared ObjectComparator. findEntry binary-searches
 * the blocks by their first and last keys and leaves currentBlock and blockIndex on the last block
 * it probed, and put, get, update, remove and removeCurrent all act on that position. When a block
 * reports FULL_BLOCK, splitBlock moves the block's tail into a new block inserted after it and put
 * retries. first, last, next and previous move the same cursor across block boundaries.
 */
import java.util.Enumeration;
import java.util.Vector;

////////////////////////////////////////////////////////////////////
//
//  The BlockedSortedMap class.
//  A sorted map kept in sorted and indexed blocks
//
////////////////////////////////////////////////////////////////////

public class BlockedSortedMap {

	// class variables

	final static int DUPLICATE_KEY = -1; // update not allowed
	/**
	 * FULL_BLOCK is also compared against the result of BoundedSortedList.add, so the block class
	 * and this map share this code.
	 */
	final static int FULL_BLOCK = -2; // block full
	final static int ERROR_CODE = -3; // only used on error

	// private variables

	private long count;
	private Vector blocks;
	/**
	 * With currentBlock, forms the cursor shared by lookup, iteration and removal, reset by
	 * findEntry, first, last, next, previous and removeCurrent.
	 */
	private int blockIndex;
	private BoundedSortedList currentBlock;
	/**
	 * Binary-search bounds over block indexes, used only inside findEntry.
	 */
	private int low;
	private int high;
	private ObjectComparator comparator;

	// constructors

	BlockedSortedMap() {
		blocks = new Vector();
		count = 0;
		comparator = new ObjectComparator();
	}

	BlockedSortedMap(int capacity) {
		blocks = new Vector(capacity);
		count = 0;
		comparator = new ObjectComparator();
	}

	// methods

	long getCount() {
		return count;
	}

	/**
	 * Returns 0 on success, DUPLICATE_KEY if the key is already present, FULL_BLOCK if a full
	 * block could not be split, or the add result when the very first block rejects the pair.
	 */
	int put(Object key, Object value) {
		BoundedSortedList thisBlock;
		int result;

		ObjectPair pair = new ObjectPair();
		pair.first = key;
		pair.second = value;

		if (size() == 0) {
			thisBlock = new BoundedSortedList(comparator);
			blocks.addElement(thisBlock);
			if ((result = thisBlock.add(pair)) == 0) {
				count = 1;
				currentBlock = thisBlock;
			} else {
				// A rejected first pair discards the empty block so that blocks stays empty while
				// count is 0.
				blocks.removeAllElements();
				currentBlock = null;
			}
			return result;
		}
		// Besides rejecting duplicates, this lookup leaves currentBlock on the last block the
		// binary search probed, and that is the block the pair is added to below.
		if (get(key) != null) {
			return DUPLICATE_KEY; // cannot update using put
		}
		if (currentBlock.add(pair) == FULL_BLOCK) {
			// Splitting moves entries without changing count; the recursive put repeats the
			// lookup, so the pair lands in whichever half the search now picks.
			thisBlock = splitBlock(currentBlock);
			if (thisBlock == null) {
				return FULL_BLOCK;
			}
			return put(key, value);
		}
		count++;
		return 0;
	}

	public void clear() {
		blocks.removeAllElements();
		count = 0;
		comparator = new ObjectComparator();
	}

	Object remove(Object key) {
		if (count == 0) {
			return null;
		}
		// locate exact entry
		if (get(key) == null) {
			return null;
		}
		// get has just left currentBlock and blockIndex on the block that holds the key, which
		// removeCurrent acts on.
		return removeCurrent();
	}

	Object removeCurrent() {
		if (count == 0) {
			return null;
		}
		if (currentBlock == null) {
			return null;
		}
		// When the block's removeCurrent returns null, the whole block is dropped and count still
		// falls by one; with a single block, the map is emptied instead.
		if (currentBlock.removeCurrent() == null) {
			if (blocks.size() == 1) { // removal of last element
				count = 0;
				blocks.removeAllElements();
				return null;
			}
			blocks.removeElementAt(blockIndex);
			count--;
			// Dropping the last block leaves blockIndex past the end, so it is pulled back: with 3
			// blocks and blockIndex 2, removal leaves 2 blocks and blockIndex 1.
			if (blockIndex >= blocks.size()) {
				blockIndex = blocks.size() - 1;
			}
			currentBlock = (BoundedSortedList) blocks.elementAt(blockIndex);
		} else {
			count--;
		}
		return currentBlock.currentValue();
	}

	/**
	 * Changes only the value, so key order is unaffected; an absent key returns DUPLICATE_KEY.
	 */
	int update(Object key, Object value) {
		ObjectPair pair;
		if ((pair = findEntry(key)) == null) {
			return DUPLICATE_KEY;
		}
		pair.second = value;
		return 0;
	}

	Object get(Object key) {
		ObjectPair result;
		if ((result = findEntry(key)) == null) {
			return null;
		}
		return result.second;
	}

	ObjectPair findEntry(Object key) {
		BoundedSortedList block;
		int mid;
		if (size() == 0) {
			return null;
		}
		low = 0;
		high = blocks.size() - 1;
		while (low <= high) {
			mid = low;
			if (low != high) {
				// Upper midpoint: low 0 and high 3 give mid 2, low 0 and high 1 give mid 1; since
				// low < high here, mid stays within the bounds.
				mid = ((high + low) / 2) + 1;
			}
			block = (BoundedSortedList) blocks.elementAt(mid);
			currentBlock = block;
			blockIndex = mid;
			// A key below the block's first key can only lie in an earlier block, one up to its
			// last key is searched here, and one above it in a later block; a key falling between
			// two blocks ends with null.
			if (comparator.compare(key, block.first()) < 0) {
				high = mid - 1;
				continue;
			}
			if (comparator.compare(key, block.last()) <= 0) {
				return block.find(key);
			}
			low = mid + 1;
		}
		return null;
	}

	/**
	 * Returns null if the block gives no default position or the new block refuses a pair; blocks
	 * is left unchanged in those cases.
	 */
	BoundedSortedList splitBlock(BoundedSortedList block) {
		ObjectPair pair;
		BoundedSortedList otherBlock = new BoundedSortedList(comparator);
		if ((pair = block.seekDefault()) == null) {
			return null;
		}
		// copy second half to new block
		do {
			if (otherBlock.add(pair) != 0) {
				return null;
			}
		} while ((pair = block.next()) != null);
		// The copy loop walked the block's cursor to the end, so it is reset to the same default
		// position before the tail from there is cut off.
		if ((pair = block.seekDefault()) == null) {
			return null;
		}
		block.removeTail();
		// The new block holds the later entries, so it is placed directly after the block at
		// blockIndex.
		blocks.insertElementAt(otherBlock, blockIndex + 1);
		currentBlock = otherBlock;
		return otherBlock;
	}

	Object first() {
		ObjectPair pair;
		if (count == 0) {
			return null;
		}
		blockIndex = 0;
		currentBlock = (BoundedSortedList) blocks.firstElement();
		if ((pair = currentBlock.seekFirst()) == null) {
			return null;
		}
		return pair.second;
	}

	Object next() {
		ObjectPair pair;
		if ((pair = currentBlock.next()) == null) {
			blockIndex++;
			// At the end, blockIndex is stepped back so the cursor still names the last block and
			// previous can continue from there.
			if (blocks.size() == blockIndex) {
				blockIndex--;
				return null;
			}
			currentBlock = (BoundedSortedList) blocks.elementAt(blockIndex);
			if ((pair = currentBlock.seekFirst()) == null) {
				return null;
			}
		}
		return pair.second;
	}

	Object last() {
		ObjectPair pair;
		if (count == 0) {
			return null;
		}
		blockIndex = blocks.size() - 1;
		currentBlock = (BoundedSortedList) blocks.lastElement();
		if ((pair = currentBlock.seekLast()) == null) {
			return null;
		}
		return pair.second;
	}

	Object previous() {
		ObjectPair pair;
		if ((pair = currentBlock.previous()) == null) {
			// At the first block, blockIndex stays 0 and null marks the start.
			if (blockIndex == 0) {
				return null;
			}
			blockIndex--;
			currentBlock = (BoundedSortedList) blocks.elementAt(blockIndex);
			if ((pair = currentBlock.seekLast()) == null) {
				return null;
			}
		}
		return pair.second;
	}

	/**
	 * Adds block sizes until the running total reaches index, then seeks inside that block: with
	 * block sizes 4 and 3 and index 6, the first fails (4 < 6), size becomes 4, the second passes
	 * (7 >= 6) and seekTo(2) is called. It walks a local block, so the map's cursor fields are not
	 * changed.
	 */
	Object getAt(long index) {
		long size = 0;
		BoundedSortedList block;
		if (index > count) {
			return null;
		}
		Enumeration e = blocks.elements();
		while (e.hasMoreElements()) {
			block = (BoundedSortedList) e.nextElement();
			if (size + block.size() >= index) {
				ObjectPair pair;
				if ((pair = block.seekTo((int) (index - size))) == null) {
					return null;
				}
				return pair.second;
			}
			size += block.size();
		}
		return null;
	}

	Object peek() {
		if (currentBlock == null) {
			return null;
		}
		return currentBlock.current();
	}

	Object currentValue() {
		if (currentBlock == null) {
			return null;
		}
		return currentBlock.currentValue();
	}

	long size() {
		return count;
	}

}
