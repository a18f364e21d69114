/** Counts the number of times a set of words occur */

public class WordCounter{
   public String[ ] words;  // The words being counted
   public int[ ] counts;    // counts[i] is how often words[i] occurs
   /**
    * Only the first size slots of words and counts are in use; both arrays may be longer.
    */
   private int size = 0;    // elements in use

   public WordCounter( ){
	   this(10); 
	}

   public WordCounter(int capacity){
		   words = new String[capacity];
		   counts = new int[capacity];
	}

 
   // returns index of word or -1
   public int indexOf(String word) {
      // A linear scan over the slots in use, matching with equals.
      for (int i = 0; i < size; i++)
       if (words[i].equals(word))
          return i;
      return -1;
   }

   // increments word by count
   public void increment(String word, int count) {
      // A new word is appended at index size with the given starting count, so the words keep
      // their first-seen order.
      int i = indexOf(word);
      if (i == -1) {
		  ensureCapacity(size + 1); 
          counts[size] = count;
          words[size] = word;
          size = size + 1;
      }else{
         counts[i] = counts[i] + count;
	  }
   }

   /**
    * The same as increment(word, 1): a new word starts at 1 and an existing one goes up by one.
    */
   public void increment(String word) {
      int i = indexOf(word);
      if (i == -1) {
		  ensureCapacity(size + 1); 
          counts[size] = 1;
          words[size] = word;
          size = size + 1;
      }else{
       counts[i] = counts[i] + 1;
	  }
   }

   // Return the words and their counts as space-separated "word:count" pairs
   public String serialize(){
	   String result = "";
	   StringBuffer buffer = new StringBuffer(256);
	   // Pairs come out in first-seen order, with no space after the last; "a" counted twice and
	   // "b" once give "a:2 b:1", and an empty counter gives an empty string.
	   for ( int j = 0; j < size; j++){
		   if (( j + 1 ) == size ){
			   buffer.append(words[j] + (":") + (Integer.toString(counts[j])) );
		   }else{
			   buffer.append(words[j] + (":") + (Integer.toString(counts[j])) + (" ") );
		   }
	   }
	   result = buffer.toString();
	   return result;
    }

   // If current capacity of words & counts is smaller than
   // minCapacity, then double current capacity
   private void ensureCapacity(final int minCapacity)
   {

      // Callers only ever ask for size + 1, so a single doubling is always enough: a capacity of
      // 10 grows to 20 when the eleventh word arrives.
      int oldCapacity = words.length;
      if (minCapacity > oldCapacity)
      {
         String[ ] oldData = words;
         int[ ] oldDataC = counts;
         int newCapacity = Math.max(2 * oldCapacity, minCapacity);

         counts = new int[ newCapacity ];
		    System.arraycopy(oldDataC, 0, counts, 0, size);
        words = new String[ newCapacity ];
		    System.arraycopy(oldData, 0, words, 0, size);
      }
   }

   /**
    * Resets to a capacity of 10, whatever capacity was given to the constructor.
    */
   public void clear( ){
      size = 0;
      words = new String[ 10 ];
      counts = new int[ 10 ];
   }

   public int size(){
      return size;
   }
}
