/**
 * Keeps a keyed tally: addEntry bumps both total and hits and counts the given word, while
 * recordHit bumps only hits; getSummary packs the key, hits, total, a percentage and the
 * serialized word counts into five strings.
 */
public class StatTracker{
	String key = "";
	int hits = 0;
	int total = 0;
	WordCounter wordCounts = new WordCounter();

	public void addEntry(String download){
		total++;
		wordCounts.increment(download);
		hits++;
	}

	public void recordHit(){
		hits++;
	}

	// Return a string that represents the percentage of count/denominator, with
	// two places after the decimal point.
	public String percentage(int count, int denominator){
			float result = (float)1.0;
			long scaled = 0;	//value scaled up two places
			if( denominator == 0 ){ return "0"; }
			// The count is scaled up by two decimal places before the integer division, so the
			// result is truncated: 1 of 3 gives 3333, then 33.33.
			scaled = 10000L * count;
			scaled = scaled / denominator;
			result = (float) scaled / 100;
			return Float.toString(result);
	}
     
	public String [] getSummary(){
		String [] summaries = new String [5];
		summaries[0] = key;
		summaries[1] = Integer.toString(hits);
		summaries[2] = Integer.toString(total);
		summaries[3] = percentage(total, hits);
		summaries[4] = wordCounts.serialize();
		return summaries;
	}
}
