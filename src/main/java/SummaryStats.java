/**
 * Holds summary statistics for a whole selected log: a table of display labels plus numeric totals
 * and averages, all starting at zero. The labels array has 19 entries and there are 11 numeric
 * fields, so a label's index does not identify a field. totalDataTransferred is a long, while the
 * other counters are ints.
 */
public class SummaryStats {


   public String[] labels = {
                        "Total Hits",
                        "Hits cached by Client",
                        "Average Hits Per Day",
                        "Average Data Transferred per Hit",
                        "Total Unique IP Addresses",
                        "Average Hits Per Visitor",
                        "Average PageViews Per Visitor",
                        "Average Downloads Per Visitor",
                        "Average Data Transferred Per Visitor",
                        "Total Hits on Pages",
                        "Total Hits on Files",
                        "Total Hits on Images",
                        "Total failed requests",
                        "Incomplete downloads/file requests",
                        "Number of visitors bookmarked your web site",
                        "Total Data Transferred",
                        "Average Data Transferred per Day",
			"Time Period",
			"Log spans a period of"

 };

   // Stats for the entire Selected Log
   int totalHits = 0;
   int cachedHits = 0;
   int avgHitsPerDay = 0;
   int avgDataPerHit = 0;
   int uniqueIps = 0;
   int avgHitsPerVisitor = 0;
   int avgPageViewsPerVisitor = 0;
   int avgDownloadsPerVisitor = 0;
   int avgDataPerVisitor = 0;
   long totalDataTransferred = 0;
   int logSpanDays = 0;
}
