/*
 * The chart model and canvas that BarChart draws on: values held as DataPoints indexed
 * [series][category], category and series names, series colors, the show flags set by
 * ChartFactory, string properties such as axis labels, and the legend. Setters mark the chart
 * dirty and call refreshLayout, which repaints unless layout is switched off. The legend lists
 * one colored entry per label, in a column on the right (orientation 1, the default) or in rows
 * along the bottom (orientation 0); getPlotArea leaves room for it.
 */
package charting.chart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public abstract class ChartBase extends Canvas {
	private static final Color[] PALETTE = {Color.blue, Color.red, Color.green.darker(), Color.orange,
			Color.magenta, Color.cyan.darker(), Color.pink, Color.gray, Color.yellow.darker(), new Color(128, 64, 0)};
	private static final Font FONT = new Font("Dialog", Font.PLAIN, 11);
	private static final int SWATCH = 10, GAP = 6;

	/** Set by every change and cleared by BarChart.drawChart once the chart is redrawn. */
	protected boolean dirty = true;
	/** Legend labels that override BarChart.getDisplayLabels when set. */
	String[] displayLabels;
	/** Bounds of each legend entry as last drawn, for hit testing. */
	Rectangle[] legendRects;

	private DataPoint[][] data = new DataPoint[0][0];
	private String[] categoryNames, seriesNames;
	private Color[] seriesColors = new Color[0];
	private Hashtable properties = new Hashtable();
	private boolean valuesShown, legendVisible, outlined, stacked;
	private boolean layoutEnabled = true;
	private int orientation = 1;

	protected ChartBase(int seriesCount) {
		setBackground(Color.white);
		setSeriesCount(seriesCount);
	}

	/** Draws the whole chart; paint hands every repaint to it. */
	public abstract void drawChart(Graphics g);

	public void paint(Graphics g) {
		drawChart(g);
	}

	/** Keeps the values that still fit, and gives new cells no value. */
	private void resizeData(int series, int categories) {
		DataPoint[][] resized = new DataPoint[series][categories];
		for (int s = 0; s < series; s++) {
			for (int c = 0; c < categories; c++) {
				resized[s][c] = s < data.length && c < data[s].length ? data[s][c] : new DataPoint(c);
				resized[s][c].setSeries(s);
			}
		}
		data = resized;
		changed();
	}

	private void changed() {
		dirty = true;
		refreshLayout();
	}

	public void setSeriesCount(int count) {
		resizeData(Math.max(1, count), getCategoryCount());
	}

	public int getSeriesCount() {
		return data.length;
	}

	public void setCategoryCount(int count) {
		resizeData(getSeriesCount(), Math.max(0, count));
	}

	public int getCategoryCount() {
		return data.length == 0 ? 0 : data[0].length;
	}

	/** Makes the chart a single series with one category per value. */
	public void setValues(double[] values) {
		resizeData(1, values.length);
		setValues(0, values);
	}

	public void setValues(long[] values) {
		double[] doubles = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			doubles[i] = values[i];
		}
		setValues(doubles);
	}

	/** Sets one series' values; categories beyond the category count are ignored. */
	public void setValues(int series, double[] values) {
		for (int c = 0; c < Math.min(values.length, getCategoryCount()); c++) {
			data[series][c].setValue(values[c]);
		}
		changed();
	}

	public DataPoint getDataPoint(int series, int category) {
		if (series < 0 || series >= getSeriesCount() || category < 0 || category >= getCategoryCount()) {
			return null;
		}
		return data[series][category];
	}

	/** The value at a cell, or 0 when it has none. */
	public double getValueAt(int series, int category) {
		DataPoint point = getDataPoint(series, category);
		return point == null ? 0 : point.getValue();
	}

	/** The largest positive value of one series, or of all with -1; 0 when there is none. */
	public double getPositiveMax(int series) {
		double max = 0;
		for (int s = 0; s < getSeriesCount(); s++) {
			for (int c = 0; c < getCategoryCount(); c++) {
				if (series == -1 || series == s) {
					max = Math.max(max, getValueAt(s, c));
				}
			}
		}
		return max;
	}

	/** The smallest negative value of one series, or of all with -1; 0 when there is none. */
	public double getNegativeMin(int series) {
		double min = 0;
		for (int s = 0; s < getSeriesCount(); s++) {
			for (int c = 0; c < getCategoryCount(); c++) {
				if (series == -1 || series == s) {
					min = Math.min(min, getValueAt(s, c));
				}
			}
		}
		return min;
	}

	/** The top of the data: the largest value, or for stacked bars the largest category total. */
	public double getDataMax() {
		if (!stacked) {
			return getPositiveMax(-1);
		}
		double max = 0;
		for (int c = 0; c < getCategoryCount(); c++) {
			double total = 0;
			for (int s = 0; s < getSeriesCount(); s++) {
				total += Math.max(0, getValueAt(s, c));
			}
			max = Math.max(max, total);
		}
		return max;
	}

	/** Names the categories; their count follows the names. */
	public void setCategories(String[] names) {
		categoryNames = names;
		setCategoryCount(names.length);
	}

	public String getCategoryLabel(int category) {
		return categoryNames != null && category >= 0 && category < categoryNames.length ? categoryNames[category] : null;
	}

	/** The category names, which label the bars and, for one multicolored series, the legend. */
	public String[] getDefaultLabels() {
		return categoryNames;
	}

	/** The legend entries when bars are colored by series: one name per series. */
	public String[] getCategoryNames() {
		return seriesNames;
	}

	public void setSeriesNames(String[] names) {
		seriesNames = names;
		changed();
	}

	public String getSeriesName(int series) {
		return seriesNames != null && series >= 0 && series < seriesNames.length ? seriesNames[series] : null;
	}

	public void setSeriesColors(Color[] colors) {
		seriesColors = colors;
		changed();
	}

	public void setSeriesColor(int series, Color color) {
		if (series >= seriesColors.length) {
			Color[] grown = new Color[series + 1];
			System.arraycopy(seriesColors, 0, grown, 0, seriesColors.length);
			seriesColors = grown;
		}
		seriesColors[series] = color;
		changed();
	}

	/** The color set for a series, else one from a fixed palette. */
	public Color getSeriesColor(int series) {
		if (series < seriesColors.length && seriesColors[series] != null) {
			return seriesColors[series];
		}
		return PALETTE[series % PALETTE.length];
	}

	/** No label colors are set, so labels take the foreground. */
	public Color getLabelColor(int category) {
		return null;
	}

	public Color getBorderColor() {
		return Color.black;
	}

	public Color getPlotBackground() {
		return Color.white;
	}

	public void setShowValues(boolean shown) {
		valuesShown = shown;
		changed();
	}

	public boolean isValueLabelsShown() {
		return valuesShown;
	}

	public void setShowLegend(boolean visible) {
		legendVisible = visible;
		changed();
	}

	public boolean isLegendVisible() {
		return legendVisible;
	}

	/** Draws a frame around the whole chart. */
	public void setShowOutline(boolean outlined) {
		this.outlined = outlined;
		changed();
	}

	/** Stacked charts measure getDataMax by category totals. */
	public void setStacked(boolean stacked) {
		this.stacked = stacked;
		changed();
	}

	/** Places the legend: 1 in a column on the right, 0 in rows along the bottom. */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		changed();
	}

	/** Sets an axis label, such as sampleAxisLabel or rangeAxisLabel, that BarChart draws. */
	public void setAxisLabel(String axis, String label) {
		properties.put(axis, label);
		changed();
	}

	/** A named text property, or null when it is not set. */
	public String getStringProperty(String name) {
		return (String) properties.get(name);
	}

	/** Every text of the chart uses the same font, whatever its name. */
	public Font getFont(String name) {
		return FONT;
	}

	public String formatValue(double value, int decimals) {
		return decimals <= 0 ? Long.toString(Math.round(value)) : String.format("%." + decimals + "f", value);
	}

	public int getValueDecimals() {
		return 0;
	}

	/** No custom insets: the margins are computed. */
	public Insets getCustomInsets() {
		return null;
	}

	/** Bars are drawn flat. */
	public boolean isShadowed() {
		return false;
	}

	/** Switches repainting on changes off while a chart is being set up. */
	public void setLayoutEnabled(boolean enabled) {
		layoutEnabled = enabled;
		if (enabled) {
			changed();
		}
	}

	public void refreshLayout() {
		if (layoutEnabled) {
			repaint();
		}
	}

	/** The base class has no targets of its own; BarChart hit-tests its legend and bars. */
	protected DataPoint getHitTarget(Point point) {
		return null;
	}

	/** The chart's area less a margin and the room the legend of these labels takes. */
	public Rectangle getPlotArea(String[] labels) {
		Dimension d = size();
		Rectangle area = new Rectangle(GAP, GAP, d.width - 2 * GAP, d.height - 2 * GAP);
		Rectangle[] entries = legendVisible ? layoutLegend(labels) : null;
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (orientation == 0) {
				area.height = Math.min(area.height, entries[i].y - GAP - area.y);
			} else {
				area.width = Math.min(area.width, entries[i].x - GAP - area.x);
			}
		}
		return area;
	}

	/**
	 * Entry bounds: a column at the right edge, in at most the right half, or rows that wrap
	 * upwards from the bottom.
	 */
	private Rectangle[] layoutLegend(String[] labels) {
		if (labels == null) {
			return new Rectangle[0];
		}
		FontMetrics fm = getFontMetrics(FONT);
		Dimension d = size();
		Rectangle[] entries = new Rectangle[labels.length];
		int widest = 0, height = Math.max(SWATCH, fm.getHeight());
		for (int i = 0; i < labels.length; i++) {
			widest = Math.max(widest, fm.stringWidth(text(labels[i])));
		}
		int x = GAP, y = d.height - GAP - height;
		for (int i = 0; i < labels.length; i++) {
			int width = SWATCH + 4 + fm.stringWidth(text(labels[i]));
			if (orientation != 0) {
				entries[i] = new Rectangle(Math.max(d.width / 2, d.width - GAP - SWATCH - 4 - widest), GAP + i * height, width, height);
				continue;
			}
			if (x > GAP && x + width > d.width - GAP) {
				x = GAP;
				y -= height;
			}
			entries[i] = new Rectangle(x, y, width, height);
			x += width + GAP;
		}
		return entries;
	}

	private static String text(String label) {
		return label == null ? "" : label;
	}

	/** Draws the outline around the chart when it is shown. */
	public void drawBackground(Graphics g, Dimension d) {
		if (outlined) {
			g.setColor(getBorderColor());
			g.drawRect(0, 0, d.width - 1, d.height - 1);
		}
	}

	/** Draws the legend, entry i in the color of series i, and keeps the entry bounds. */
	public void drawCategoryLabels(Graphics g, Rectangle area, String[] labels) {
		legendRects = layoutLegend(labels);
		g.setFont(FONT);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < legendRects.length; i++) {
			Rectangle r = legendRects[i];
			g.setColor(getSeriesColor(i));
			g.fillRect(r.x, r.y + (r.height - SWATCH) / 2, SWATCH, SWATCH);
			g.setColor(Color.black);
			g.drawString(text(labels[i]), r.x + SWATCH + 4, r.y + fm.getAscent());
		}
	}
}
