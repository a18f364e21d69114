/*
 * Builds configured BarChart objects from the rows of a SortableGrid, with one factory method per
 * chart layout. Each method reads every row, or only the first ten in the label-width variants, as
 * a String array. It takes category labels and numbers from fixed column positions and converts
 * text with parseIntOrZero or parseDoubleOrZero, so unparsable cells become zero. Most methods
 * also compute an average that is drawn as a red target line. Cross-tab methods first collect
 * distinct series and category names into StringLists, then fill a series-by-category matrix. An
 * empty grid makes every method return a blank 400 by 400 one-category chart, and every method
 * returns a newly constructed chart rather than the one passed in.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import charting.chart.BarChart;

public class ChartFactory
{

  /**
   * Returns the parsed integer, or 0 when Integer.parseInt throws for any reason: null, empty,
   * surrounding spaces, a decimal point or a value outside int range. So "12" gives 12, while
   * "12.5" and " 12" both give 0.
   */
  public int parseIntOrZero(String txt)
  {
    try
    {
      return Integer.parseInt(txt);
    } catch (Exception exp)
    {
      return 0;
    }

  } // end of parseIntOrZero method

  /**
   * Works like parseIntOrZero, but for doubles. Any exception, including the NullPointerException
   * that Double.parseDouble throws on null, yields 0, so "3.5" gives 3.5 and "n/a" gives 0.
   */
  public double parseDoubleOrZero(String txt)
  {
    try
    {
      return Double.parseDouble(txt);
    } catch (Exception exp)
    {
      return 0;
    }

  } // end of parseDoubleOrZero method

  // /////////////////////////////////////////////////////////
//
  // this chart puts the value and the average
//
//////////////////////////////////////////////////////////
  public BarChart createAverageBarChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Takes category labels from column 0 and values from column 1 as doubles, so fractional cells
    // keep their fraction here, unlike the int-based variants further down. The mean of those
    // values becomes the red target line.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      // For an empty grid, a one-category placeholder sized 400 by 400 is returned with no values,
      // categories or target line set.
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String cats[] = new String[totalRows];
    double vals[] = new double[totalRows];

    if (totalRows > 0)
    {
      cats = new String[totalRows];
      vals = new double[totalRows];

    } else // make sure we have some data so we avoid any possible errors
    {
      cats = new String[1];
      vals = new double[1];

    }

    double divider = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      // Each row must have at least two cells here; a shorter row throws
      // ArrayIndexOutOfBoundsException before any chart is built.
      String row[] = agrid.getRow(icnt);

      cats[icnt] = row[0];

      vals[icnt] = parseDoubleOrZero(row[1]);
      // divider holds the raw sum during the loop and only becomes the mean afterwards, e.g.
      // values 2, 4 and 9 sum to 15 and then give 5.
      divider += vals[icnt];

    }

    // set default
    if (totalRows <= 0)
    {
      divider = 0.0;
      cats[0] = "";
      vals[0] = 0.0;

    } else
    {
      // The divisor is at least one here, because an empty grid has already returned above.
      divider = divider / totalRows;
    }

    barChart = new BarChart(totalRows);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // Height grows by 12 pixels per bar plus a fixed 30, e.g. 5 rows give a 300 by 90 chart; the
    // width stays at 300.
    barChart.resize(300, totalRows * 12 + 30);

    // The mean is drawn as a red target line; the label text and the trailing 3 are handed
    // straight to BarChart.
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    barChart.setAvoidOverlap(true);
    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    // The range maximum is read back from the chart's own data, so this call comes after setValues
    // has loaded the bars.
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(false);
    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // this chart displays the fourth column and the average
//
  // /////////////////////////////////////////////////////////
  public BarChart createAverageColumnBarChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Same layout as createAverageBarChart, but the plotted values come from column 3, parsed as
    // ints into a long array. A cell like "7.5" therefore plots as 0 and also lowers the average.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String cats[] = new String[totalRows];
    long vals[] = new long[totalRows];

    double divider = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      cats[icnt] = row[0];

      // Each row needs at least four cells; fewer throws ArrayIndexOutOfBoundsException.
      vals[icnt] = parseIntOrZero(row[3]);
      divider += vals[icnt];

    }

    // The integer sum is divided as a double, so 1, 2 and 2 average to 5/3, about 1.67, not 1.
    divider = divider / totalRows;

    barChart = new BarChart(totalRows);
    barChart.setAlignment(BarChart.HORIZONTAL);

    barChart.resize(300, totalRows * 12 + 30);

    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    barChart.setAvoidOverlap(true);
    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(false);
    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // this chart displays two series side by side with the average
//
  // /////////////////////////////////////////////////////////
  public BarChart createGroupedAverageChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Plots two series per category: column 2 as series 0 and column 1 as series 1. The average
    // line and the explicit axis maximum are both taken from column 3, which is not itself drawn.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String cats[] = new String[totalRows];
    double vals[][] = new double[2][totalRows];

    String seriesnames[] = new String[2];
    double divider = 0.0;

    // number of series
    int dimension = 2;

    for (int i = 0; i < dimension; i++)
    {
      for (int j = 0; j < totalRows; j++)
      {
        vals[i][j] = 0;
      }

    }

    double maxValue = 0.0;
    double totals = 0.0;

    // Series names come from the grid header in the same order as the data, column 2 first, so
    // each legend entry matches its bars. getColumnNames must return at least three names.
    String[] cols = agrid.getColumnNames();

    seriesnames[0] = cols[2];
    seriesnames[1] = cols[1];

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      cats[icnt] = row[0];

      vals[0][icnt] = (double) parseIntOrZero(row[2]);
      vals[1][icnt] = (double) parseIntOrZero(row[1]);

      // totals holds only the current row's column-3 value, not a sum of the two plotted series.
      totals = (double) parseIntOrZero(row[3]);

      divider += totals;

      // maxValue becomes the largest column-3 value, e.g. rows with 40, 75 and 60 give 75, and
      // that value sets the axis maximum.
      if (maxValue < totals)
      {
        maxValue = totals;
      }
    }

    divider = divider / totalRows;

    barChart = new BarChart(totalRows);
    barChart.setAlignment(BarChart.HORIZONTAL);

    barChart.resize(300, totalRows * 12 + 30);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    // The series and category counts are set before the per-series setValues calls that load each
    // row of vals.
    barChart.setSeriesCount(2);
    barChart.setCategoryCount(totalRows);
    barChart.setUseSingleColor(true);

    for (int i = 0; i < dimension; i++)
    {
      barChart.setValues(i, vals[i]);

    }

    barChart.setSeriesNames(seriesnames);
    barChart.setCategories(cats);
    barChart.setBarType(1);
    barChart.setValueLabelStyle(2);
    barChart.setBarLabelStyle(2);
    barChart.setShowValues(true);
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setForceValueLabels(true);
    barChart.setMultiColored(true);
    Color seriescolor[] = new Color[2];

    // The final colors are orange (255, 160, 0) for series 0, replacing the green set here, and
    // red for series 1.
    seriescolor[0] = Color.green;
    seriescolor[1] = Color.red;

    try
    {
      seriescolor[0] = new Color(255, 160, 0);
    } catch (Exception exp)
    {}

    barChart.setSeriesColors(seriescolor);

    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // this chart puts the value and the average
//
  // /////////////////////////////////////////////////////////
  public BarChart createAverageValueChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Same layout as createAverageColumnBarChart, except the values come from column 1.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String cats[] = new String[totalRows];
    long vals[] = new long[totalRows];

    double divider = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      cats[icnt] = row[0];

      vals[icnt] = parseIntOrZero(row[1]);
      divider += vals[icnt];

    }

    // With rows 10, 20 and 0 the average is 30 / 3 = 10. A row whose text failed to parse still
    // counts in the divisor as a zero.
    divider = divider / totalRows;

    barChart = new BarChart(totalRows);
    barChart.setAlignment(BarChart.HORIZONTAL);

    barChart.resize(300, totalRows * 12 + 30);

    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    barChart.setAvoidOverlap(true);
    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(false);
    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // square multicolored chart of the value and the average
//
  // /////////////////////////////////////////////////////////
  public BarChart createPlainBarChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Uses the same data as createAverageValueChart: column 0 labels, column 1 int values and
    // their mean. It is drawn as a fixed 300 by 300 square with multicolored bars.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String cats[] = new String[totalRows];
    long vals[] = new long[totalRows];

    double divider = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      cats[icnt] = row[0];

      vals[icnt] = parseIntOrZero(row[1]);

      divider += vals[icnt];

    }

    divider = divider / totalRows;

    barChart = new BarChart(totalRows);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // The size does not depend on the row count, so any number of bars shares the same 300-pixel
    // height.
    barChart.resize(300, 300);
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    barChart.setAvoidOverlap(true);
    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setShowOutline(true);

    return barChart;

  }

  // //////////////////////////////////////////////
//
  // chart with long names and different data
  //
  //// /////////////////////////////////////////////
  public BarChart createLabelWidthChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Charts at most the first ten rows, with bars labelled from column 3 and values from column 0
    // parsed as ints. There is no average line and range labels are hidden; the width stretches to
    // fit the longest label.
    int totalRows = agrid.getRowCount();

    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    int vdx = 10;
    String cats[];
    long vals[];

    // vdx becomes the smaller of totalRows and 10, e.g. 25 rows chart only rows 0 to 9, while 4
    // rows chart all 4. Both arrays are sized to match vdx.
    if (totalRows > vdx)
    {
      cats = new String[vdx];
      vals = new long[vdx];

    } else
    {
      cats = new String[totalRows];
      vals = new long[totalRows];
      vdx = totalRows;
    }

    // rowcnt advances in step with icnt, so both index the same slot in cats and vals.
    int rowcnt = 0;

    int maxvalue = 0;
    for (int icnt = 0; icnt < vdx; icnt++)
    {
      String row[] = agrid.getRow(icnt);
      cats[icnt] = row[3];

      // maxvalue tracks the longest label length in characters, not in pixels.
      if (row[3].length() > maxvalue)
      {
        maxvalue = row[3].length();
      }
      vals[rowcnt] = parseIntOrZero(row[0]);
      rowcnt++;
    }

    barChart = new BarChart(vdx);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // i need to check the fontsize
    Font f = barChart.getFont("barLabelFont");
    // The font metrics come from the newly built chart, so the estimate uses the bar label font
    // that chart will draw with.
    FontMetrics fm = barChart.getFontMetrics(f);

    // Estimated label width is the character count times the width of one "a". For example, 30
    // characters at 7 pixels gives 210, which is over 200 and widens the chart to 360 by 300.
    int calc_maxvalue = maxvalue * fm.stringWidth("a");

    // widen the chart when the longest label does not fit
    if (calc_maxvalue > 200)
    {
      barChart.resize(calc_maxvalue + 150, 300);

    } else
    {
      barChart.resize(300, 300);
    }

    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setShowOutline(true);
    barChart.setRangeLabelsVisible(false);

    return barChart;

  }

  // //////////////////////
  // third column as labels
  // /////////////////////////////
  public BarChart createSecondColumnLabelChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Same as createLabelWidthChart except the labels come from column 2. Values are still column
    // 0, and only the first ten rows are used.
    int totalRows = agrid.getRowCount();

    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    int vdx = 10;
    String cats[];
    long vals[];

    if (totalRows > vdx)
    {
      cats = new String[vdx];
      vals = new long[vdx];

    } else
    {
      cats = new String[totalRows];
      vals = new long[totalRows];
      vdx = totalRows;
    }

    int rowcnt = 0;

    int maxvalue = 0;
    for (int icnt = 0; icnt < vdx; icnt++)
    {
      String row[] = agrid.getRow(icnt);
      // Each row needs at least three cells; a null in column 2 would throw at the length check
      // below.
      cats[icnt] = row[2];

      if (row[2].length() > maxvalue)
      {
        maxvalue = row[2].length();
      }
      vals[rowcnt] = parseIntOrZero(row[0]);
      rowcnt++;
    }

    barChart = new BarChart(vdx);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // i need to check the fontsize
    Font f = barChart.getFont("barLabelFont");
    FontMetrics fm = barChart.getFontMetrics(f);

    int calc_maxvalue = maxvalue * fm.stringWidth("a");

    // widen the chart when the longest label does not fit
    if (calc_maxvalue > 200)
    {
      barChart.resize(calc_maxvalue + 150, 300);

    } else
    {
      barChart.resize(300, 300);
    }

    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setShowOutline(true);
    barChart.setRangeLabelsVisible(false);

    return barChart;

  }

  // //////////////////////////////////
//
  //
  // Labels and values
//
  //
  // /////////////////////////////
  public BarChart createNoAverageLabelChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Uses column 2 labels and column 0 int values for the first ten rows, sized like
    // createLabelWidthChart. Here overlap avoidance is turned on and range labels keep the chart's
    // default visibility.
    int totalRows = agrid.getRowCount();

    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    int vdx = 10;
    String cats[];
    long vals[];

    if (totalRows > vdx)
    {
      cats = new String[vdx];
      vals = new long[vdx];

    } else
    {
      cats = new String[totalRows];
      vals = new long[totalRows];
      vdx = totalRows;
    }

    int rowcnt = 0;

    // I have to find the maximum size first, then i use the bar size
    int maxvalue = 0;
    for (int icnt = 0; icnt < vdx; icnt++)
    {
      String row[] = agrid.getRow(icnt);
      cats[icnt] = row[2];

      if (row[2].length() > maxvalue)
      {
        maxvalue = row[2].length();

      }
      vals[rowcnt] = parseIntOrZero(row[0]);
      rowcnt++;

    }

    barChart = new BarChart(vdx);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // i need to check the fontsize
    Font f = barChart.getFont("barLabelFont");
    FontMetrics fm = barChart.getFontMetrics(f);

    // For example, a longest label of 20 characters at 8 pixels per "a" gives 160, which is under
    // 200, so the 300 by 300 size is kept.
    int calc_maxvalue = maxvalue * fm.stringWidth("a");

    // widen the chart when the longest label does not fit
    if (calc_maxvalue > 200)
    {
      barChart.resize(calc_maxvalue + 150, 300);

    } else
    {
      barChart.resize(300, 300);
    }

    barChart.setAvoidOverlap(true);

    barChart.setValues(vals);
    barChart.setCategories(cats);
    barChart.setShowValues(true);
    barChart.setMaxValue(barChart.getDataMax());
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // this chart is for download
//
  // /////////////////////////////////////////////////////////
  public BarChart createCrossTabChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Builds a stacked chart in which each distinct column-0 value is a category and each distinct
    // column-1 value is a series. Column 2 holds the int amount for that pair, and the target line
    // is the mean stacked total per category.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    // collect the distinct series and categories
    StringList seriesNames = new StringList();
    StringList categories = new StringList();

    // This first pass only discovers names; the order in which names first appear fixes the index
    // of each series and category in vals.
    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      // the second column gives the series, the first column gives the
      // categories
      if (seriesNames.indexOf(row[1]) < 0)
      {
        seriesNames.add(row[1]);
      }

      if (categories.indexOf(row[0]) < 0)
      {
        categories.add(row[0]);
      }

    }

    int ROWS = seriesNames.size();
    int COLS = categories.size();

    String seriesname[] = new String[ROWS];
    String cats[] = new String[COLS];

    for (int i = 0; i < ROWS; i++)
    {
      seriesname[i] = seriesNames.get(i);

    }

    for (int i = 0; i < COLS; i++)
    {
      cats[i] = categories.get(i);

    }

    // vals is indexed series by category; any pair that never appears in the grid stays 0.
    double vals[][] = new double[ROWS][COLS];

    for (int i = 0; i < ROWS; i++)
    {
      for (int j = 0; j < COLS; j++)
      {
        vals[i][j] = 0;
      }

    }

    int series = 0;
    int col = 0;

    double divider = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      series = seriesNames.indexOf(row[1]);
      col = categories.indexOf(row[0]);

      if ((series >= 0) && (col >= 0))
      {

        // A later row with the same series and category overwrites the earlier cell value instead
        // of adding to it.
        vals[series][col] = parseIntOrZero(row[2]);
        divider += vals[series][col];
      }
    }

    // The sum of all cells is divided by the number of categories, giving the average stacked bar
    // height. For example, category X with 3 and 4 and category Y with 5 gives 12 / 2 = 6.
    divider = divider / COLS;

    double maxValue = 0.0;
    double totals = 0.0;

    // maxValue is the tallest stacked bar, meaning the largest per-category sum across all series.
    // In the example above, X totals 7 and sets it.
    for (int j = 0; j < COLS; j++)
    {

      totals = 0;

      for (int i = 0; i < ROWS; i++)
      {
        totals += vals[i][j];
      }

      if (maxValue < totals)
      {
        maxValue = totals;
      }
    }

    barChart = new BarChart(COLS);
    barChart.setAlignment(BarChart.HORIZONTAL);

    // Height grows by 16 pixels per category plus 130, e.g. 10 categories give a 400 by 290 chart.
    barChart.resize(400, COLS * 16 + 130);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average Download =", divider,
      Color.red, 3);
    barChart.setSeriesCount(ROWS);
    barChart.setCategoryCount(COLS);
    barChart.setUseSingleColor(true);

    for (int i = 0; i < ROWS; i++)
    {
      barChart.setValues(i, vals[i]);

    }

    barChart.setSeriesNames(seriesname);
    barChart.setCategories(cats);
    barChart.setOrientation(0);
    barChart.setBarType(1);
    barChart.setValueLabelStyle(2);
    barChart.setBarLabelStyle(1);
    barChart.setStacked(true);
    barChart.setShowValues(true);
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setForceValueLabels(true);
    barChart.setMultiColored(true);

    barChart.setShowOutline(true);

    return barChart;

  }

  // /////////////////////////////////////////////////////////
//
  // this chart shows local and directed downloads per category
//
  // /////////////////////////////////////////////////////////
  public BarChart createDownloadTypeChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Plots two fixed series per category, summing column 1 and column 2 as ints over each run of
    // rows that share a column-0 value. The largest two-series sum per category sets the axis
    // maximum.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    // collect the distinct categories
    StringList categories = new StringList();

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      if (categories.indexOf(row[0]) < 0)
      {
        categories.add(row[0]);
      }

    }

    // COLS counts distinct categories, which equals the number of runs only when the rows are
    // grouped by column 0.
    int COLS = categories.size();

    double vals[][] = new double[2][COLS];
    String seriesname[] = new String[2];
    String cats[] = new String[COLS];

    for (int i = 0; i < 2; i++)
    {
      for (int j = 0; j < COLS; j++)
      {
        vals[i][j] = 0;
      }

    }

    seriesname[0] = "Local Downloads";
    seriesname[1] = "Directed Downloads";

    for (int i = 0; i < COLS; i++)
    {
      cats[i] = categories.get(i);

    }

    String lastCategory = "";
    int col = 0;

    double divider = 0.0;

    if (totalRows > 0)
    {
      // Seeding lastCategory with cell (0, 0) keeps col at 0 for the first run, instead of
      // incrementing on the very first row.
      lastCategory = agrid.getCell(0, 0);
    }

    // rows are expected to be grouped by the first column
    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      // col advances once per change in column 0, so categories A, A, B map to columns 0, 0, 1. An
      // order such as A, B, A reaches col 2 while COLS is 2 and throws
      // ArrayIndexOutOfBoundsException.
      if (!row[0].equals(lastCategory))
      {
        lastCategory = row[0];
        col++;
      }

      // Unlike the cross-tab methods, repeated rows for one category add up here rather than
      // overwrite.
      vals[0][col] += (double) parseIntOrZero(row[1]);
      vals[1][col] += (double) parseIntOrZero(row[2]);

      divider += (double) parseIntOrZero(row[1]) + parseIntOrZero(row[2]);

    }

    divider = divider / COLS;

    double maxValue = 0.0;
    double totals = 0.0;

    for (int j = 0; j < COLS; j++)
    {

      totals = 0;

      for (int i = 0; i < 2; i++)
      {
        totals += vals[i][j];
      }

      if (maxValue < totals)
      {
        maxValue = totals;
      }
    }

    barChart = new BarChart(COLS);
    barChart.setAlignment(BarChart.HORIZONTAL);

    barChart.resize(400, COLS * 12 + 100);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average Download =", divider,
      Color.red, 3);
    barChart.setSeriesCount(2);
    barChart.setCategoryCount(COLS);
    barChart.setUseSingleColor(true);

    for (int i = 0; i < 2; i++)
    {
      barChart.setValues(i, vals[i]);

    }

    barChart.setSeriesNames(seriesname);
    barChart.setCategories(cats);
    barChart.setBarType(1);
    barChart.setValueLabelStyle(2);
    barChart.setBarLabelStyle(2);
    barChart.setShowValues(true);
    barChart.setShowLegend(true);
    barChart.setRangeLinesVisible(true);
    barChart.setForceValueLabels(true);
    barChart.setMultiColored(true);
    Color seriescolor[] = new Color[2];

    // Series 0, the local one, stays red; series 1 ends up orange (255, 160, 0) after the green
    // set here is replaced.
    seriescolor[0] = Color.red;
    seriescolor[1] = Color.green;

    try
    {
      seriescolor[1] = new Color(255, 160, 0);
    } catch (Exception exp)
    {}

    barChart.setSeriesColors(seriescolor);

    barChart.setShowOutline(true);

    return barChart;

  }

  /* ******************************************* */
  // color version
  /* ******************************************* */
  public BarChart createColoredBarChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Builds a single-series chart of column 1 ints labelled by column 0, with an explicit axis
    // maximum equal to the largest value. It uses one orange series color, a bar width of .80 and
    // no border.
    int totalRows = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRows == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    String categories[] = new String[totalRows];
    double vals[] = new double[totalRows];

    for (int i = 0; i < totalRows; i++)
    {
      vals[i] = 0;

    }

    double divider = 0.0;

    double maxValue = 0.0;

    for (int icnt = 0; icnt < totalRows; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      vals[icnt] = parseIntOrZero(row[1]);
      categories[icnt] = row[0];

      divider += vals[icnt];
      // maxValue starts at 0.0, so when every value is zero or negative the axis maximum stays 0.
      if (maxValue < vals[icnt])
      {
        maxValue = vals[icnt];

      }

    }

    divider = divider / totalRows;

    barChart = new BarChart(totalRows);
    // For example, 8 rows give a 400 by 196 chart.
    barChart.resize(400, totalRows * 12 + 100);
    barChart.setAlignment(BarChart.HORIZONTAL);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);
    barChart.setValues(vals);
    barChart.setCategories(categories);

    Color seriescolor = new Color(255, 160, 0);
    barChart.setSeriesColor(0, seriescolor);

    barChart.setShowValues(true);
    barChart.setShowLegend(true);
    barChart.setForceValueLabels(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setBordered(false);
    barChart.setShowOutline(true);
    barChart.setBarWidth(.80);

    return barChart;

  }

  // ////////////////////////////////
//
  // stacked chart with series from the first column
//
  // ////////////////////////////////
  public BarChart createCrossTabRangeChart(SortableGrid agrid,
    BarChart barChart)
  {

    // A stacked cross-tab like createCrossTabChart, but with the roles swapped: column 0 names the
    // series, column 1 the categories, and column 2 holds the amount.
    int totalRowsInGrid = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRowsInGrid == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    // collect the distinct series and categories
    StringList seriesNames = new StringList();
    StringList categories = new StringList();

    for (int icnt = 0; icnt < totalRowsInGrid; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      // the first column gives the series, the second column gives the
      // categories
      if (seriesNames.indexOf(row[0]) < 0)
      {
        seriesNames.add(row[0]);
      }

      if (categories.indexOf(row[1]) < 0)
      {
        categories.add(row[1]);
      }

    }

    int ROWS = seriesNames.size();
    int COLS = categories.size();

    String seriesname[] = new String[ROWS];
    String cats[] = new String[COLS];

    for (int i = 0; i < ROWS; i++)
    {
      seriesname[i] = seriesNames.get(i);

    }

    for (int i = 0; i < COLS; i++)
    {
      cats[i] = categories.get(i);

    }

    double vals[][] = new double[ROWS][COLS];

    for (int i = 0; i < ROWS; i++)
    {
      for (int j = 0; j < COLS; j++)
      {
        vals[i][j] = 0;
      }

    }

    int series = 0;
    int col = 0;

    double divider = 0.0;

    // now we can do the calculation
    for (int icnt = 0; icnt < totalRowsInGrid; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      series = seriesNames.indexOf(row[0]);
      col = categories.indexOf(row[1]);

      // There is no index check before this write; it depends on the first pass having registered
      // every name, and a repeated pair overwrites the earlier value.
      vals[series][col] = parseIntOrZero(row[2]);

      divider += vals[series][col];

    }

    // Same meaning as in createCrossTabChart: the total of all cells divided by the category
    // count.
    divider = divider / COLS;

    double maxValue = 0.0;

    double totals = 0.0;

    for (int j = 0; j < COLS; j++)
    {

      totals = 0;

      for (int i = 0; i < ROWS; i++)
      {
        totals += vals[i][j];
      }

      if (maxValue < totals)
      {
        maxValue = totals;

      }
    }

    barChart = new BarChart(COLS);
    // For example, 10 categories give a 500 by 220 chart.
    barChart.resize(500, COLS * 12 + 100);
    barChart.setAlignment(BarChart.HORIZONTAL);
    barChart.setUseSingleColor(true);
    barChart.setSeriesCount(ROWS);
    barChart.setCategoryCount(COLS);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);

    for (int i = 0; i < ROWS; i++)
    {
      barChart.setValues(i, vals[i]);
    }

    barChart.setSeriesNames(seriesname);
    barChart.setCategories(cats);
    barChart.setOrientation(1);
    barChart.setBarType(1);
    barChart.setValueLabelStyle(2);
    barChart.setBarLabelStyle(2);
    barChart.setShowValues(true);
    barChart.setShowLegend(true);
    barChart.setForceValueLabels(true);
    barChart.setStacked(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setBordered(false);
    barChart.setShowOutline(true);
    barChart.setBarWidth(.80);

    return barChart;

  }

  // ////////////////
// wide chart
//
  // ////////////////
  public BarChart createCrossTabWideChart(SortableGrid agrid,
    BarChart barChart)
  {

    // Builds the same matrix as createCrossTabRangeChart, with column 0 as series, column 1 as
    // categories and column 2 as amounts. This chart is sized wide with a fixed 300 height and
    // carries an axis label.
    int totalRowsInGrid = agrid.getRowCount();

    // check if we have enough data to display chart
    if (totalRowsInGrid == 0)
    {
      barChart = new BarChart(1);
      barChart.setAlignment(BarChart.HORIZONTAL);
      barChart.resize(400, 400);
      return barChart;
    }

    // collect the distinct series and categories
    StringList seriesNames = new StringList();
    StringList categories = new StringList();

    for (int icnt = 0; icnt < totalRowsInGrid; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      // the first column represents the rows, the second column represents
      // columns
      if (seriesNames.indexOf(row[0]) < 0)
      {
        seriesNames.add(row[0]);

      }

      if (categories.indexOf(row[1]) < 0)
      {
        categories.add(row[1]);
      }

    }

    int ROWS = seriesNames.size();
    int COLS = categories.size();

    String seriesname[] = new String[ROWS];
    String cats[] = new String[COLS];

    for (int i = 0; i < ROWS; i++)
    {
      seriesname[i] = seriesNames.get(i);

    }

    for (int i = 0; i < COLS; i++)
    {
      cats[i] = categories.get(i);

    }

    double vals[][] = new double[ROWS][COLS];

    for (int i = 0; i < ROWS; i++)
    {
      for (int j = 0; j < COLS; j++)
      {
        vals[i][j] = 0;
      }

    }

    int series = 0;
    int col = 0;

    double divider = 0.0;

    // now we can do the calculation
    for (int icnt = 0; icnt < totalRowsInGrid; icnt++)
    {

      String row[] = agrid.getRow(icnt);

      series = seriesNames.indexOf(row[0]);
      col = categories.indexOf(row[1]);

      // As in createCrossTabRangeChart, a later row for the same series and category replaces the
      // earlier cell.
      vals[series][col] = parseIntOrZero(row[2]);

      divider += vals[series][col];

    }

    divider = divider / COLS;

    double maxValue = 0.0;

    double totals = 0.0;

    for (int j = 0; j < COLS; j++)
    {

      totals = 0;

      for (int i = 0; i < ROWS; i++)
      {
        totals += vals[i][j];
      }

      if (maxValue < totals)
      {
        maxValue = totals;
      }
    }

    barChart = new BarChart(COLS);
    // Width is 15 pixels per category plus 50, e.g. 20 categories give a 350 by 300 chart; unlike
    // the other methods, setAlignment is not called here.
    barChart.resize(COLS * 5 * 3 + 50, 300);
    barChart.setUseSingleColor(true);
    barChart.setSeriesCount(ROWS);
    barChart.setCategoryCount(COLS);
    barChart.setUseSingleColor(true);
    barChart.setMaxValue(maxValue);
    barChart.setTargetLine("Average =", divider,
      Color.red, 3);

    for (int i = 0; i < ROWS; i++)
    {
      barChart.setValues(i, vals[i]);

    }

    barChart.setSeriesNames(seriesname);
    barChart.setCategories(cats);
    barChart.setOrientation(0);
    barChart.setBarType(1);
    barChart.setShowValues(true);
    barChart.setValueLabelStyle(2);
    barChart.setBarLabelStyle(1);
    barChart.setShowLegend(true);
    barChart.setForceValueLabels(true);
    barChart.setStacked(true);
    barChart.setRangeLinesVisible(true);
    barChart.setMultiColored(true);
    barChart.setBordered(false);
    barChart.setShowOutline(true);

    barChart.setAxisLabel("sampleAxisLabel", "Countries");
    barChart.setBarWidth(.80);

    return barChart;

  }

}
