/*
 * Renders a bar chart on top of ChartBase, with bars drawn vertically or horizontally and series
 * either grouped side by side or stacked, plus range ticks, target lines, value labels, 3D shadows
 * and a hover label. Most setters store a value, set the shared dirty flag and call refreshLayout.
 * drawChart then runs a fixed sequence: getPlotArea sizes the plot margins (cached while not
 * dirty), updateGeometry derives zeroPosition and shadowOffset, layoutBars fills the barRects
 * grid, and the draw methods paint into an offscreen image. barRects is shared by drawing, label
 * placement, tooltips and hit testing, so it must be laid out before any of them run. Mouse events
 * only update hoverSeries and hoverIndex, and the floating label is painted over the cached image
 * on every paint.
 */
package charting.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* A bar chart with vertical or horizontal, grouped or stacked bars.
*/
 public class BarChart extends ChartBase {
/**
 * When true, drawValueLabels keeps going even when the style is VALUE_STYLE_INSIDE; otherwise that
 * style leaves value text to the hover label only.
 */
private boolean forceValueLabels = false;
/**
* Bar chart with horizontal bars
*/
public static final int HORIZONTAL = 0;

/**
* Bar chart with vertical bars
*/
public static final int VERTICAL = 1;

/**
* Solid line
*/
public static final int STYLE_SOLID = 0;

/**
* Dashed line
*/
public static final int STYLE_DASHED = 1;

/**
* Dotted line
*/
public static final int STYLE_DOTTED = 2;

/**
* Dash-dot line
*/
public static final int STYLE_DASH_DOT = 3;

/**
* Bar labels are drawn along the category axis
*/
public static final int LABEL_STYLE_NONE = 0;

/**
* Bar labels appear only in the floating label of the bar under the mouse
* (See <code>setBarLabels</code>) 
*/
public static final int LABEL_STYLE_NAME = 1;

/**
* Value labels drawn beyond the end of each bar.
* The value labels begin with the <code>valueLabelPrefix</code> 
* resource value and end with the <code>valueLabelPostfix</code> 
* resource value
*/
public static final int VALUE_STYLE_NONE = 0;

/**
* Value labels printed inside each bar, when they fit.
* The value labels begin with the <code>valueLabelPrefix</code> 
* resource value and end with the <code>valueLabelPostfix</code> 
* resource value
*/
public static final int VALUE_STYLE_FLOATING = 1;

/**
* Value labels shown only in the floating label of the bar under the mouse.
* The value labels begin with the <code>valueLabelPrefix</code> 
* resource value and end with the <code>valueLabelPostfix</code> 
* resource value
*/
public static final int VALUE_STYLE_INSIDE = 2;

/**
* Each series is drawn as an individual bar for each category, 
* Grouping all of the series bar for a single category is the default.
*/
public static final int BAR_TYPE_GROUPED = 0;
/**
* The bar height for each category is the sum of the individual series heights.
* (see <code>setBarType</code>) 
*/
public static final int BAR_TYPE_STACKED = 1;
/**
* Bar type value 2; not accepted by <code>setBarType</code>.
*/
public static final int BAR_TYPE_OVERLAP = 2;
/**
 * Axis range. Every value-to-pixel mapping divides by maxValue - minValue, so each such mapping
 * checks for a zero range, and drawChart skips the bars entirely when the two are equal.
 */
private double maxValue, minValue;
/**
 * Decimals used for range tick labels, for the range margin measured in getPlotArea, and for
 * target line labels through formatLabel.
 */
private int labelDecimals;
private boolean multiColored;
/**
 * Caller-supplied short labels per category; when null, getBarLabels falls back to
 * getDefaultLabels.
 */
private String[] barLabels;
private boolean barLabelsEnabled;
/**
 * One of LABEL_STYLE_NONE, LABEL_STYLE_NAME or 2, where 2 both draws labels along the axis and
 * adds them to the floating label.
 */
private int barLabelStyle;
private int valueLabelStyle;
private boolean rangeLinesVisible;
/**
 * Integer.MAX_VALUE stands for no limit; getMaxRangeTicks reports that case as -1.
 */
private int maxRangeTicks;
private boolean rangeLabelsVisible;
private boolean bordered;
private int alignment;
private Color lineColor;
private boolean avoidOverlap;
/**
 * Fraction, clamped to 0..1 by setBarWidth, of each category slot that is covered by bars; the
 * rest of the slot is empty space between categories.
 */
private double barWidth;
private int barType;
private boolean useSingleColor;
/**
 * Maps each target line id to a LegendItem holding its value, color and style; drawPlotFrame draws
 * every entry and getPlotArea reserves room for their labels.
 */
private Hashtable targetLines;
/**
 * Bar bounds indexed [series][category], rebuilt by layoutBars on each drawChart and read by the
 * label, tooltip and hit-test code, which all assume it matches the current series and category
 * counts.
 */
private Rectangle[][] barRects;
/**
 * Last result of getPlotArea, returned unchanged while dirty is false so repeated paints skip the
 * margin computations.
 */
private Rectangle cachedBounds;
/**
 * zeroPosition is the pixel coordinate of value 0 (y for vertical bars, x for horizontal bars);
 * plotExtent is the pixel length of the positive part of the range, clamped to the plot area.
 */
private int zeroPosition, plotExtent;
/**
 * Depth of the 3D effect set by updateGeometry. x is positive and y negative, so adding it moves
 * up and right; bars and the plot frame are shifted the opposite way, down and left, by
 * subtracting it.
 */
private Point shadowOffset;
/**
 * -1 means nothing is hovered. hoverIndex -1 with hoverSeries 0 or more means a whole series
 * picked through its legend entry.
 */
private int hoverSeries, hoverIndex;
/**
 * Set to -1,-1 when the base class hit test finds a target, which makes drawHoverTooltip center
 * the label on the bar instead of placing it at the mouse.
 */
private Point mouseLocation;
/**
 * Double buffer for the chart; setting it to null makes drawChart create a new image at the
 * current size and repaint everything.
 */
private Image offscreenImage;
/**
 * Ratio of the shadow depth along x to the bar width; the y depth divides by the same factor.
 */
private final static float SHADOW_X_SCALE = 1.25f;
/**
 * Extra scale applied to both shadow components for horizontal bars, whose depth is drawn
 * shallower.
 */
private final static float SHADOW_Y_SCALE = 0.75f;
// Mantissas allowed for the interval between range ticks
private static double[] niceSteps;

/**
* Sets the maximum value for the x or y axis.
*@param maxValue The maximum value for the axis spectrum.
*/
public synchronized void setMaxValue(double maxValue) {
	// No check against minValue; an equal value leaves the chart showing no bars and a reversed
	// value flips the pixel mapping.
	this.maxValue = maxValue;
	dirty = true;
	refreshLayout();
}

/**
* Gets the maximum value of the axis
*@return The maximum value for the axis spectrum.
*/
public synchronized long getMaxValueLong() {
	// The cast truncates toward zero, so 99.9 gives 99 and -2.5 gives -2.
	return (long)maxValue;
}

/**
* Sets whether or not the bar labels should be drawn.
*@param barLabelsEnabled <i>true</i> to draw bar labels
*/
public void setBarLabelsEnabled(boolean barLabelsEnabled) {
	this.barLabelsEnabled = barLabelsEnabled;
	dirty = true;
	refreshLayout();
}

/**
* Gets whether or not the range lines are drawn.
*@return <i>true</i> to draw range lines
*/
public boolean isRangeLinesVisible() {
	return rangeLinesVisible;
}

/**
* Sets whether or not the range labels are drawn.
*@param rangeLabelsVisible <i>true</i> to draw range labels 
*/
public void setRangeLabelsVisible(boolean rangeLabelsVisible) {
	this.rangeLabelsVisible = rangeLabelsVisible;
	dirty = true;
	refreshLayout();
}

/**
* Adds or replaces a targeted value line. The target line should 
* have its own key identifier (<i>id</i>) so that when the
* method is called, it can be replaced or changed to a new value 
* with the same identifier (if one exists). The method uses a 
* hash table to search for a key based on the <i>id</i> string.
*<br>
* If the listed <i>id</i> already exists, the old color and value
* will be overwritten with the <i>color</i> and <i>value</i> arguments.
*
* @param id An identification key used to find the target line.
*@param value An value where the line will be drawn across the chart. The value
*should be within the minimum and maximum range.
*@param color The color of the line -- <i>null</i> will remove it as a target line
*@param style Use either BarChart.STYLE_SOLID, BarChart.STYLE_DASHED,
*BarChart.STYLE_DOTTED, or BarChart.STYLE_DASH_DOT to determine the line's style.
*<br>
*/
public void setTargetLine(String id, double value, Color color, int style) {
	// The style is checked only when a color is given, so a removal call (null color) may pass any
	// style.
	if (color != null) {// Check for valid style if color is set
		switch (style) {
			case STYLE_SOLID :
			case STYLE_DASHED :
			case STYLE_DOTTED :
			case STYLE_DASH_DOT :
				break;
			default :
				throw new IllegalArgumentException("Invalid style");
		}
	}
	// An existing entry gets the new value and color, but keeps the style it was created with.
	LegendItem li = (LegendItem)targetLines.get(id);
	if (li != null) {
		if (color != null) {// Replace this target value if it has the same id
			li.value = value;
			li.color = color;
		} else {// or remove it if this color is set to null
			targetLines.remove(id);
		}
	} else if (color != null) {// a null color for an unknown id has nothing to remove
		targetLines.put(id, new LegendItem(this, id, value, color, style));
	}
	// Target lines change both the plot frame and the margins in getPlotArea, hence the full
	// relayout.
	dirty = true;
	refreshLayout();
}

/**
* Gets the value of the target line with the given identification string.
*
* @param id The identification key that searches for the target line by name
*
* @return The value of the target line
*/
public double getTargetValue(String id) {
	LegendItem li = (LegendItem)targetLines.get(id);
	if (li != null) {
		return li.value;
	} else {
		// Unknown ids raise an exception instead of returning a sentinel value, because any double
		// could be a valid target value.
		throw new IllegalArgumentException(
			"No target value line with the id: " + id);
	}
}

/**
* Sets whether or not overlapping text on category labels to print
* should be avoided. If this method argument is <i>true</i>, some
* labels may not be drawn if they are too close to each other.
*
*@param avoidOverlap set to <i>true</i> to avoid overlapping 
*category labels
*/
public void setAvoidOverlap(boolean avoidOverlap) {
	this.avoidOverlap = avoidOverlap;
	dirty = true;
	refreshLayout();
}

/**
* Discards the offscreen image and marks the chart for a full redraw.
*/
public void invalidate() {
	// Dropping the buffer here lets drawChart allocate one that matches the new component size.
	super.invalidate();
	offscreenImage = null;
	dirty = true;
	repaint();
}

/**
* Sets the category bar labels (shorter than the category names) to display
* on the bar chart.
*@param names A String array whose length can be shorter or as long as 
*the number of bars on the chart -- i.e. its category count.
*/
public void setBarLabels(String[] names) {
	barLabels = names;
	dirty = true;
	refreshLayout();
}

/**
* Gets the category bar labels (shorter than the category names) to display
* on the bar chart.
*@return A String array whose length can be shorter or as long as 
*the number of bars on the chart -- i.e. its category count.
*/
public String[] getBarLabels() {
	if (barLabels != null) {
		return barLabels;
	}
	// Only the caller's array is returned as is; without one the labels come from the base class
	// defaults.
	return getDefaultLabels();
}

/**
* Gets the proper labels for the legend or bar label display
*@return A String array of length 1 or more that acts as the legend or the bar
*labels on the side or bottom
*/
public String[] getDisplayLabels() {
	if (displayLabels != null) {
		return displayLabels;
	}
	// A single grouped series that is not forced to a single color gets one color per category in
	// drawBar, so the legend lists the default labels; in every other case bars are colored by
	// series and it lists the series names that getCategoryNames returns.
	if ((getSeriesCount() <= 1) && (barType != BAR_TYPE_STACKED) && (!useSingleColor)) {
		return getDefaultLabels();
	} else {
		return getCategoryNames();
	}
}

/**
* Sets the minimum value for the axis [double]
*@param minValue The minimum value for the axis spectrum.
*/
public synchronized void setMinValue(double minValue) {
	this.minValue = minValue;
	dirty = true;
	refreshLayout();
}

/**
* Gets the minimum value for the axis [double]
*@return The minimum value for the axis spectrum.
*/
public synchronized long getMinValueLong() {
	return (long)minValue;
}

/**
* Sets the number of decimal places to print for the range axes.
*@param decimals The number of decimal places
*/
public void setLabelDecimals(int decimals) {
	labelDecimals = decimals;
	dirty = true;
	refreshLayout();
}

/**
* Gets the number of decimal places printed for the range axes.
*@return The number of decimal places the labels print
*/
public int getLabelDecimals() {
	return labelDecimals;
}

/**
* Sets the alignment of the bar chart.
*@param alignment Either BarChart.HORIZONTAL or BarChart.VERTICAL.
*/
public void setAlignment(int alignment) {
	if (alignment != HORIZONTAL && alignment != VERTICAL) {
		throw new IllegalArgumentException(
			"Alignment must be HORIZONTAL or VERTICAL");
	}
	this.alignment = alignment;
	dirty = true;
	refreshLayout();
}

/**
* Gets the alignment of the bar chart.
*@return Either BarChart.HORIZONTAL  or BarChart.VERTICAL.
*/
public int getAlignment() {
	return alignment;
}

/**
* Draws all the bar labels on the current graphics object.
*@param g the Graphics object to draw on
*/
private void drawBarLabels(Graphics g, Rectangle area) {
	// With LABEL_STYLE_NAME the labels appear only in the floating label, so nothing is drawn
	// along the axis.
	if (!barLabelsEnabled || barLabelStyle == LABEL_STYLE_NAME) {
		return;
	}
	String[] labels = getBarLabels();
	if (labels == null) {
		return;
	}
	g.setFont(getFont("barLabelFont"));
	FontMetrics fm = g.getFontMetrics();
	// Find the longest bar label length
	int longest = 0;
	for (int i = 0; i < labels.length; i++) {
		if (labels[i] != null) {
			int len = fm.stringWidth(labels[i]);
			longest = Math.max(longest, len);
		}
	}
	int labelBottom = 0;
	// The value decimals, prefix and postfix are needed to measure the value labels of negative
	// horizontal bars, so the category label can be moved clear of them.
	int decimals = getValueDecimals();
	String prefix = getStringProperty("valueLabelPrefix");
	String postfix = getStringProperty("valueLabelPostfix");
	// Labels beyond the category count are ignored, and categories beyond the array get no label.
	int numCats = Math.min(labels.length, getCategoryCount());
	for (int i = 0; i < numCats; i++) {
		if (labels[i] != null) {
			// fall back to the foreground color if no label color is set
			Color c = getLabelColor(i);
			if (c != null) {
				g.setColor(c);
			} else {
				g.setColor(getForeground());
			}
			// Width of this category label
			int labelLeft = fm.stringWidth(labels[i]);
			// Find the length of the whole stacked bar
			if (alignment == VERTICAL) {
				// Spans from the left edge of the first series bar to the right edge of the last,
				// so the label is centered under the whole group; stacked bars share one x, so
				// this equals one bar width.
				int length =
					barRects[barRects.length - 1][i].x
						+ barRects[barRects.length - 1][i].width
						- barRects[0][i].x;
				int left = barRects[0][i].x;
				left += (length / 2 - labelLeft / 2);
				// Baseline one pixel plus the maximum ascent below the plot area; shadowOffset.y
				// is negative, so subtracting it moves the label further down, below the shifted
				// bars.
				int bottom = area.y + area.height + fm.getMaxAscent() + 1;
				if (isShadowed()) {
					bottom -= shadowOffset.y;
				}
				// With negative values and value labels, the label drops to 10 pixels plus an
				// ascent below the lowest bar bottom, so it does not collide with the negative
				// value labels.
				if (isValueLabelsShown() && minValue < 0.0) {
					// Show category label below bars, not axis
					int posBar = area.y;
					for (int k = 0; k < barRects.length; k++) {
						int b = barRects[k][i].y + barRects[k][i].height;
						if (b > posBar) {
							posBar = b;
						}
					}
					bottom = Math.max(bottom, posBar + fm.getMaxAscent() + 10);
				}
				// Avoid overlap, when defined by the current graph object
				if (avoidOverlap) {
					// labelBottom holds the right edge of the last drawn label. A label starting
					// at 40 and 30 pixels wide sets it to 70, so a following label starting at 65
					// is skipped.
					if (left > labelBottom) {
						g.drawString(labels[i], left, bottom);
						labelBottom = left + labelLeft;
					}
				} else {
					g.drawString(labels[i], left, bottom);
				}
			} else {
				// Horizontal alignment
				int len =
					barRects[barRects.length - 1][i].y
						+ barRects[barRects.length - 1][i].height
						- barRects[0][i].y;
				// Baseline placed so the text is vertically centered on the bar group: group
				// center plus half the ascent, minus one pixel.
				int left = barRects[0][i].y + len / 2 + fm.getAscent() / 2 - 1;
				// Right-align the label left of the plot area
				int bottom = area.x - labelLeft - 3;
				if (isShadowed()) {
					bottom -= shadowOffset.x;
				}
				// Print negative labels left of plot area
				if (isValueLabelsShown() && minValue < 0.0) {
					// Starts at the right edge and moves left to the leftmost negative bar; negLen
					// keeps the width of that bar's value label so the category label can sit left
					// of both.
					int negBar = area.x + area.width;
					int negLen = 0;
					double cum = 0;
					for (int k = 0; k < barRects.length; k++) {
						if (getValueAt(k, i) < 0) {
							// Stacked bars show the running negative sum, as drawValueLabels does;
							// grouped bars show the single value.
							if (barType == BAR_TYPE_STACKED) {
								cum += getValueAt(k, i);
							} else {
								cum = getValueAt(k, i);
							}
							// far-left bar for this category
							if (barRects[k][i].x < negBar) {
								negBar = barRects[k][i].x;
								String s = formatValue(cum, decimals);
								if (prefix != null) {
									s = prefix + s;
								}
								if (postfix != null) {
									s += postfix;
								}
								negLen = fm.stringWidth(s);
							}
						}
					}
					// Move the label left of the negative bars and their value labels
					bottom =
						Math.min(
							bottom,
							negBar - negLen - labelLeft - 3);
				}
				g.drawString(labels[i], bottom, left);
			}
		} // if labels[i] != null
	}
}

/**
* Draws the floating label of the bar or series currently under the mouse
*@param g the Graphics object to draw on
*/
private void drawFloatingLabel(Graphics g, Rectangle area) {
	// when the mouse isn't over a hit target this isn't needed
	boolean graphVLS =
		(valueLabelStyle == VALUE_STYLE_INSIDE)
			|| (barLabelStyle == LABEL_STYLE_NAME)
			|| (barLabelStyle == 2);
	// Nothing to draw unless a style routes text into the floating label and something is hovered.
	if (!graphVLS || (hoverSeries < 0) || (hoverIndex < -1)) {
		return;
	}
	g.setFont(getFont("floatingLabelFont"));
	FontMetrics fm = g.getFontMetrics();
	// When hovering on a single bar, print its value at the mouse
	if (hoverIndex >= 0) {
		// A single bar: its text includes the series name when there are several series.
		String value = buildValueLabel(hoverSeries, hoverIndex, true);
		drawHoverTooltip(g, hoverSeries, hoverIndex, value, fm);
	} else {
		// Hovering a whole series: label every bar of the series
		int categoryCount = getCategoryCount();
		for (int k = 0; k < categoryCount; k++) {
			String value = buildValueLabel(hoverSeries, k, false);
			drawHoverTooltip(g, hoverSeries, k, value, fm);
		}
	}
}

/**
* Sets whether or not the bars should be colored differently (multiple colors),
* based on their category or series color.
*@param multiColored Pass <i>true</i> to color the bars with multiple colors
*/
public void setMultiColored(boolean multiColored) {
	this.multiColored = multiColored;
	dirty = true;
	refreshLayout();
}

/**
* Draws every bar on the current graphics property at its current bar size on the
* currently mapped graph (negative and positive), in drawing order.
*@param g A Graphics object that paints the bars
*/
private void drawBars(Graphics g, Rectangle area) {
	int numSeries = getSeriesCount();
	int numCats = getCategoryCount();
	// A negative size means the margins exceed the component, so there is nowhere to draw.
	if (area.width < 0 || area.height < 0) {
		return;
	}
	// draw the bars in the correct order
	if (alignment == VERTICAL) {
		// left to right
		if (barType == BAR_TYPE_GROUPED) {
			// Grouped vertical bars go left to right, so each bar's shadow is drawn before the
			// next bar paints over its edge.
			for (int i = 0; i < numCats; i++) {
				for (int j = 0; j < numSeries; j++) {
					drawBar(g, j, i);
				}
			}
		} else {
			// Stacked bars: all negative segments first, with series in reverse order, then the
			// positive segments in series order; the order decides which segment's depth faces end
			// up on top.
			for (int i = 0; i < numCats; i++) {
				for (int j = numSeries - 1; j >= 0; j--) {
					// draw negative bars first
					if (getValueAt(j, i) < 0) {
						drawBar(g, j, i);
					}
				}
			}
			for (int i = 0; i < numCats; i++) {
				for (int j = 0; j < numSeries; j++) {
					// draw positive bars second
					if (getValueAt(j, i) >= 0) {
						drawBar(g, j, i);
					}
				}
			}
		}
	} else {
		// from the last category to the first
		if (barType == BAR_TYPE_GROUPED) {
			// Horizontal bars go from the last category and series to the first, so the shadow
			// faces overlap in the right order for that layout.
			for (int i = numCats - 1; i >= 0; i--) {
				for (int j = numSeries - 1; j >= 0; j--) {
					drawBar(g, j, i);
				}
			}
		} else {
			for (int i = numCats - 1; i >= 0; i--) {
				for (int j = numSeries - 1; j >= 0; j--) {
					// draw negative bars first
					if (getValueAt(j, i) < 0) {
						drawBar(g, j, i);
					}
				}
			}
			for (int i = numCats - 1; i >= 0; i--) {
				for (int j = 0; j < numSeries; j++) {
					// draw positive bars second
					if (getValueAt(j, i) >= 0) {
						drawBar(g, j, i);
					}
				}
			}
		}
	}
	// draw the zero line unless the chart is shadowed
	if (!isShadowed()) {
		g.setColor(getBorderColor());
		if (alignment == VERTICAL) {
			// zeroPosition is not clamped by updateGeometry, so the zero line is drawn only when
			// zero lies inside the range shown.
			if ((zeroPosition >= area.y)
				&& (zeroPosition < area.y + area.height)) {
				g.drawLine(
					area.x,
					zeroPosition,
					area.x + area.width,
					zeroPosition);
			}
		} else {
			if ((zeroPosition >= area.x)
				&& (zeroPosition < area.x + area.width)) {
				g.drawLine(
					zeroPosition,
					area.y,
					zeroPosition,
					area.y + area.height);
			}
		}
	}
}

/**
* Gets whether or not the bars should be colored differently 
* (multiple colors), based on their category or series color
*@return <i>true</i> if each bar has a different color based
* on the series or category color
* (see <code>setMultiColored</code>)
*/
public boolean isMultiColored() {
	return multiColored;
}

/**
* Draws custom positive and negative range ticks and values on the axis 
* for the chart.
*
* @param g    The graphics context to draw on
* @param area The area on the chart where the ticks are drawn.
*<br>
* @param value The value the tick line represents.
*<br>
* @param tickColor The color of the value tick line.
*<br>
* @param label the label for this value tick line
*<br>
* @param labelColor The color of label for this value tick line
*<br>
* @param fm the FontMetrics to utilize for measuring distances 
* and plotting string labels for the tick lines
* @param forced whether the drawing is required (forced) or 
* optional on the chart -- false means that the range labels
* will only be drawn if they do not exceed the boundaries of
* the plot area
* @param floating true for a target line -- in horizontal alignment
* its label is drawn above the plot area
*/
private void drawRangeTick(
	Graphics g,
	Rectangle area,
	double value,
	Color tickColor,
	String label,
	Color labelColor,
	FontMetrics fm,
	boolean forced,
	boolean floating) {
	// Relative position of the value within the range
	double yBound = 0.0;
	// Fraction of the range at which the value sits; with min -50 and max 150, the value 0 gives
	// 0.25. An empty range leaves it at 0.
	if ((maxValue - minValue) != 0.0) {
		yBound = (value - minValue) / (maxValue - minValue);
	}
	boolean inside = false;
	int rowHeight = fm.getHeight();
	int descent = fm.getDescent();
	int labelWidth = (label == null) ? 0 : fm.stringWidth(label);
	// Boolean: True if should print the ticks on the shadowed edge
	boolean shadowed = isShadowed();
	Color borderColor = getBorderColor();
	if (alignment == VERTICAL) {
		// Calculate the area-defined Y position of the value-tick location
		int yPosition = (int)Math.round(area.y + area.height - yBound * area.height);
		// Forced ticks are drawn anywhere inside the area. Other ticks must sit at least a row
		// height, less the descent, away from the top and bottom edges, so they do not collide
		// with the forced max and min labels.
		if ((forced
			&& yPosition >= area.y
			&& yPosition <= area.y + area.height)
			|| (yPosition > area.y + rowHeight - descent
			&& yPosition
				< area.y + area.height - rowHeight + descent)) {
			// print the line unless it exceeds a
			// range-defined boundary
			if ((rangeLinesVisible) || (forced)) {
				// Draw the axial line of the value tick or custom
				//  range tick
				if ((yPosition == zeroPosition) && !floating) {
					g.setColor(borderColor);
				} else { // Custom user-defined value tick color
					g.setColor(tickColor);
				}
				g.drawLine(
					area.x,
					yPosition,
					area.x + area.width,
					yPosition);
				// Line color already defined
				if (shadowed) {
					// Continues the grid line diagonally onto the shadowed side wall of the plot
					// frame.
					g.drawLine(
						area.x,
						yPosition,
						area.x - shadowOffset.x,
						yPosition - shadowOffset.y);
				}
			}
			if (label != null) {
				// Draw a tick position number left of the axis
				int x = area.x - labelWidth - 4;
				int y = yPosition + rowHeight - fm.getAscent() + 1;
				g.setColor(borderColor);
				// Shadowed value label or axis
				if (shadowed) {
					x -= shadowOffset.x;
					y -= shadowOffset.y;
					g.drawLine(
						area.x - shadowOffset.x,
						yPosition - shadowOffset.y,
						area.x - 3 - shadowOffset.x,
						yPosition - shadowOffset.y);
				} else {
					g.drawLine(area.x, yPosition, area.x - 3, yPosition);
				}
				// Paints the background behind the label so that grid lines and the shadow wall do
				// not show through the text.
				g.setColor(getBackground());
				g.fillRect(
					x,
					y - rowHeight + descent * 2 - 2,
					labelWidth,
					rowHeight - descent * 2 + 3);
				g.setColor(labelColor);
				g.drawString(label, x, y);
			}
		}
	} else {
		// else HORIZONTAL
		// Calculate value-tick location relative to the area width
		int xPosition = 0;
		// The value zero snaps to zeroPosition so that its tick lines up exactly with the bar
		// bases, which use the same rounded value.
		if (value == 0.0) {
			xPosition = zeroPosition;
		} else {
			xPosition = (int)Math.round(area.x + yBound * area.width);
		}
		int decimals = getLabelDecimals();
		String minStr = formatValue(minValue, decimals);
		String maxStr = formatValue(maxValue, decimals);
		// An unforced tick is kept only when its centered label clears half of the min label width
		// at the left end and half of the max label width (plus 2) at the right end.
		inside = xPosition - labelWidth / 2 > area.x + fm.stringWidth(minStr) / 2;
		inside &= xPosition + labelWidth / 2 < area.x + area.width - fm.stringWidth(maxStr) / 2 - 2;
		if ((forced) || inside) {
			// print the line unless it exceeds a
			// plot area defined boundary
			if ((rangeLinesVisible) || (forced)) {
				// the zero line uses the border color
				if (xPosition == zeroPosition) {
					g.setColor(borderColor);
				} else {
					g.setColor(tickColor);
				}
				g.drawLine(xPosition, area.y, xPosition, area.y + area.height);
				if (shadowed) {
					g.drawLine(xPosition,
						area.y + area.height,
						xPosition - shadowOffset.x,
						area.y + area.height - shadowOffset.y);
				}
			}
			if (label != null) {
				int x = xPosition - labelWidth / 2;
				// Labels go below the plot area, but target line labels (floating) go 4 pixels
				// above it, where getPlotArea reserved a row.
				int y = area.y + area.height + rowHeight - descent + 3;
				if (floating) {
					y = area.y - 4;
				}
				g.setColor(borderColor);
				if (shadowed) {
					if (!floating) {
						// Floating labels above the area are not shifted, because the shadow
						// extends down and left.
						x -= shadowOffset.x;
						y -= shadowOffset.y;
					}
					g.drawLine(xPosition - shadowOffset.x,
						area.y + area.height - shadowOffset.y,
						xPosition - shadowOffset.x,
						area.y + area.height + 3 - shadowOffset.y);
				} else {
					if (floating) {
						g.drawLine(xPosition, area.y, xPosition, area.y - 3);
					} else {
						g.drawLine(xPosition,
							area.y + area.height,
							xPosition,
							area.y + area.height + 3);
					}
				}
				g.setColor(getBackground());
				g.fillRect(x,
					y - rowHeight + descent * 2 - 2,
					labelWidth,
					rowHeight - descent * 2 + 3);
				g.setColor(labelColor);
				g.drawString(label, x, y);
			}
		}
	}
}

/**
* Updates the zeroPosition, plotExtent, and shadow dimensions for the
* given plot area. Called before each paint.
*
*@param area on which the chart will be drawn
*/
private void updateGeometry(Rectangle area) {
	// draw from zero baseline
	if (maxValue - minValue != 0.0) {
		if (alignment == VERTICAL) {
			// Vertical: with area.y 10, height 200, max 150 and min -50, the positive part is 150
			// pixels and zero sits at y 160.
			plotExtent = (int)Math.round(area.height * (maxValue / (maxValue - minValue)));
			zeroPosition = area.y + plotExtent;
		} else {
			plotExtent = (int)Math.round(area.width * (maxValue / (maxValue - minValue)));
			// Horizontal: the positive part is measured back from the right edge; with area.x 20,
			// width 400 and the same range, zero sits at 20 + 400 - 300 = 120.
			zeroPosition = area.x + area.width - plotExtent;
		}
	}
	// plotExtent is recomputed and clamped to 0..area size, but zeroPosition keeps its raw value.
	// With min 20 and max 100 it lands at 10 + 250 = 260, below the area, which is why callers
	// check its bounds.
	if (alignment == VERTICAL) {
		plotExtent = area.height;
		if (maxValue - minValue != 0.0) {
			plotExtent = (int)Math.round(area.height * (maxValue / (maxValue - minValue)));
		}
		plotExtent = Math.min(plotExtent, area.height);
		plotExtent = Math.max(plotExtent, 0);
	} else { // alignment == HORIZONTAL
		plotExtent = area.width;
		if (maxValue - minValue != 0.0) {
			plotExtent = (int)Math.round(area.width * (maxValue / (maxValue - minValue)));
		} else {
			plotExtent = area.width;
		}
		plotExtent = Math.min(plotExtent, area.width);
		plotExtent = Math.max(plotExtent, 0);
	}
	int categoryCount = getCategoryCount();
	int seriesCount = getSeriesCount();
	// Depth is the bar thickness: slot size times barWidth, split among the series when grouped.
	// With width 400, 4 categories, 0.4 and 2 series, that gives 20, then offset x 25 and y -16.
	if (isShadowed() && (categoryCount > 0) && (seriesCount > 0)) {
		if (alignment == VERTICAL) {
			double barDepth = area.width / (double)categoryCount;
			barDepth *= barWidth;
			if (barType == BAR_TYPE_GROUPED) {
				barDepth /= seriesCount;
			}
			shadowOffset.x = (int)Math.round(barDepth * SHADOW_X_SCALE);
			shadowOffset.y = (int)Math.round(-barDepth / SHADOW_X_SCALE);
		} else { // alignment == HORIZONTAL
			double barDepth = area.height / (double)categoryCount;
			barDepth *= barWidth;
			if (barType == BAR_TYPE_GROUPED) {
				barDepth /= seriesCount;
			}
			// Horizontal depth is also scaled by 0.75: a depth of 20 gives x round(18.75) = 19 and
			// y -round(16 * 0.75) = -12.
			shadowOffset.x = (int)Math.round(barDepth * SHADOW_X_SCALE * SHADOW_Y_SCALE);
			shadowOffset.y =
				(int)Math.round(-(barDepth / SHADOW_X_SCALE * SHADOW_Y_SCALE));
		}
	}
}

/**
* Checks if bar labels are enabled.
*@return true if bar labels are enabled, false otherwise
* (see <code>setBarLabelsEnabled</code>)
*/
public boolean isBarLabelsEnabled() {
	return barLabelsEnabled;
}

/**
* Checks if range labels are visible. The range labels are those
* that describe the magnitude of ranges on the bar chart.
*@return true if range labels are visible, false otherwise
* (see <code>setRangeLabelsVisible</code>
*/
public boolean isRangeLabelsVisible() {
	return rangeLabelsVisible;
}

/**
* Checks if category labels are to be controlled to avoid
* overlap print positions.
*@return true if category labels are not allowed to overlap
*/
public boolean isAvoidOverlap() {
	return avoidOverlap;
}

/**
* Sets whether or not the bars should be colored by series even when
* there is a single series.
*@param useSingleColor Pass <i>true</i> to color the bars by series
*/
public void setUseSingleColor(boolean useSingleColor) {
	this.useSingleColor = useSingleColor;
	dirty = true;
	refreshLayout();
}

/**
* Gets the useSingleColor property
*@return <i>true</i> if the bars are colored by series
* see <code>setUseSingleColor</code>)
*/
public boolean isUseSingleColor() {
	return useSingleColor;
}

/**
* Gets the maximum value of the axis [double]
*@return The maximum value for the axis spectrum.
*/
public synchronized double getMaxValue() {
	return maxValue;
}

/**
* Expresses the maximum y axis value as a multiplier of the sum of the
* positive values in the graph
*<br>
* Set the maximum range value as a multiplier of the total
*@param maxValue A decimal value to multiply by the sum to use as the new maximum range
*/
public synchronized void setMaxValueRounded(double maxValue) {
	// For stacked bars getPositiveSum starts at 0 and only adds positives, so the sum is never
	// negative. A sum of 80 with multiplier 1.25 gives a maximum of 100, and the sign of the
	// multiplier is dropped.
	double sumPositive = getPositiveSum();
	if (sumPositive >= 0) {
		setMaxValue(sumPositive * Math.abs(maxValue));
	} else {
		setMaxValue(0.0);
	}
}

/**
* Expresses the maximum y axis value as a positive multiplier of the
* total positive value in the graph
*<br>
* Set the maximum range value as a multiplier of the sum of positive values
*@param maxValue A decimal value to multiply by the sum to use as the new maximum range
*@param step For an integer step value, the range value is rounded up 
* to the next multiple of the step. For other step values, the range value
* becomes the first multiple of the step that is not below it.
*/
public synchronized void setMaxValueRounded(double maxValue, double step) {
	double sumPositive = getPositiveSum();
	if (sumPositive >= 0) {
		step = Math.abs(step);
		double max = 0;
		max = sumPositive * Math.abs(maxValue);
		// A whole-number step uses the remainder: max 83 with step 10 gives 83 - 3 + 10 = 90,
		// while 80 stays 80.
		if (step % 1 == 0) {// integer
			if (max % step == 0) {
				setMaxValue(max);
			} else {
				setMaxValue(max - (max % step) + step);
			}
		} else {	
			// A fractional step is added up from zero until it reaches max: max 6 with step 2.5
			// passes 2.5 and 5 and stops at 7.5.
			double rounded = 0.0;
			while (rounded < max) {
				rounded += step;
			}
			setMaxValue(rounded);	
		}
	} else {
		setMaxValue(0.0);
	}
}

/**
* Draws the value labels of the bars; stacked bars get the positive and
* negative sums of each category.
*@param g The graphics element that displays the labels.
*/
private void drawValueLabels(Graphics g, Rectangle area) {
	// Forced labels skip the VALUE_STYLE_INSIDE exclusion, but still need value labels turned on
	// in the base class.
	if (forceValueLabels) {
		if (!isValueLabelsShown()) {
			return;
		}
	} else {
		if ((!isValueLabelsShown()) || (valueLabelStyle == VALUE_STYLE_INSIDE)) {
			return;
		}
	}
	int numCats = getCategoryCount();
	int numSeries = getSeriesCount();
	// Nothing to measure or place without bars; this also keeps barRects indexing safe.
	if (numCats == 0 || numSeries == 0) {
		return;
	}
	g.setFont(getFont("valueLabelFont"));
	FontMetrics fm = g.getFontMetrics();
	boolean shadowed = isShadowed();
	Color bg = getPlotBackground();
	int rowHeight = fm.getHeight();
	int descent = fm.getDescent();
	int ascent = fm.getAscent();
	int decimals = getValueDecimals();
	// when a data set with multiple series is stacked,
	// the cumulative values are drawn instead.
	if ((valueLabelStyle == VALUE_STYLE_FLOATING)
		|| (numSeries <= 1)
		|| (barType != BAR_TYPE_STACKED)) {
		// Only NONE and FLOATING draw per-bar labels here, so a forced INSIDE style draws text
		// only through the stacked totals branch.
		if ((valueLabelStyle == VALUE_STYLE_NONE)
			|| (valueLabelStyle == VALUE_STYLE_FLOATING)) {
			for (int i = 0; i < numCats; i++) {
				for (int j = 0; j < numSeries; j++) {
					DataPoint dp = getDataPoint(j, i);
					if ((dp == null) || (dp.value == null))
						continue;
					// A per-series property such as valueLabelPrefix_2 overrides the chart-wide
					// prefix for that series only; the postfix follows the same rule.
					String prefix = getStringProperty("valueLabelPrefix_" + j);
					if (prefix == null) {
						prefix = getStringProperty("valueLabelPrefix");
					}
					String postfix =
						getStringProperty("valueLabelPostfix_" + j);
					if (postfix == null) {
						postfix = getStringProperty("valueLabelPostfix");
					}
					double value = dp.getValue();
					String s = formatValue(value, decimals);
					if (prefix != null) {
						s = prefix + s;
					}
					if (postfix != null) {
						s += postfix;
					}
					int length = fm.stringWidth(s);
					Rectangle r = barRects[j][i];
					int left = 0, bottom = 0;
					boolean isInternal = true;
					if (valueLabelStyle == VALUE_STYLE_NONE) {
						if (alignment == VERTICAL) {
							// Centered on the bar: 2 pixels above the top of a positive bar, or
							// one ascent below the bottom of a negative bar.
							left = r.x + r.width / 2 - length / 2;
							if (value >= 0) {
								bottom = r.y - 2;
							} else {
								bottom = r.y + r.height + ascent;
							}
							// A single shadowed series raises the label by the shadow depth and
							// moves it half the depth right, so it sits over the top face instead
							// of inside it.
							if (shadowed && (numSeries == 1) && (value >= 0)) {
								bottom += shadowOffset.y;
								left += shadowOffset.x / 2;
							}
						} else { //alignment == HORIZONTAL
							if (value >= 0) {
								// Horizontal labels sit 3 pixels beyond the bar end: to the right
								// for positive values, to the left of the bar for negative ones.
								left = r.x + r.width + 3;
							} else {
								left = r.x - length - 3;
							}
							bottom = r.y + r.height / 2 + rowHeight / 2 - descent + 1;
							if (shadowed && (numSeries == 1)) {
								left += shadowOffset.x;
								bottom += shadowOffset.y / 2;
							}
						}
					} else { // labels inside the bar, drawn only when they fit
						if (alignment == VERTICAL) {
							left = r.x + r.width / 2 - length / 2;
							if (value >= 0) {
								bottom = r.y + rowHeight - descent;
							} else {
								bottom = r.y + r.height - 1;
							}
							// Inside labels are drawn only when the text height fits in the bar
							// height less 2 pixels; the horizontal case compares the text width
							// with the bar width.
							isInternal = rowHeight - descent * 2 < r.height - 2;
						} else {
							bottom = r.y + r.height / 2 + rowHeight / 2 - descent + 1;
							if (value >= 0) {
								left = r.x + r.width - length - 1;
							} else {
								left = r.x + 2;
							}
							isInternal = length < r.width;
						}
					}
					if (valueLabelStyle == VALUE_STYLE_NONE) {
						g.setColor(getForeground());
					} else {
						// contrast with the bar color
						Color cc = getSeriesColor(0);
						if (multiColored) {
							if ((numSeries <= 1)
								&& (barType != BAR_TYPE_STACKED)
								&& (!useSingleColor)) {
								cc = getSeriesColor(i);
							} else {
								cc = getSeriesColor(j);
							}
						}
						int avg = (cc.getRed() + cc.getGreen() + cc.getBlue()) / 3;
						if (avg > 110) {
							g.setColor(Color.black);
						} else {
							g.setColor(Color.white);
						}
					}
					// Labels outside the bars get the plot background behind them so grid lines do
					// not cross the text; labels inside a bar keep the bar color.
					if (valueLabelStyle == VALUE_STYLE_NONE) { // labels outside the bars get a background
						Color temp = g.getColor();
						g.setColor(bg);
						g.fillRect(left,
							bottom - rowHeight + descent * 2,
							length,
							rowHeight - descent * 2);
						g.setColor(temp);
					}
					// For VALUE_STYLE_NONE isInternal stays true, so those labels are always
					// drawn.
					if (isInternal) {
						g.drawString(s, left, bottom);
					}
				}
			}
		}
	} else { // stacked bars, paint the value atop each category set
		// Stacked totals use only the chart-wide prefix and postfix, since a total spans several
		// series.
		String prefix = getStringProperty("valueLabelPrefix");
		String postfix = getStringProperty("valueLabelPostfix");
		// find the plusMax and minMax values for this category
		for (int i = 0; i < numCats; i++) {
			// dval sums the positive segments and negCum the negative ones, so a category with 30,
			// 45 and -20 shows 75 above and -20 below.
			double dval = 0, negCum = 0;
			boolean hasValues = false;
			for (int j = 0; j < numSeries; j++) {
				DataPoint dp = getDataPoint(j, i);
				// mandatory value check for a null pointer exception
				if ((dp == null) || (dp.value == null))
					continue;
				hasValues = true;
				double v = dp.getValue();
				if (v >= 0) {
					dval += v;
				} else {
					negCum += v;
				}
			}
			// Only draw the values when data is plotted
			if (hasValues) {
				String plusInfo = formatValue(dval, decimals);
				if (prefix != null)
					plusInfo = prefix + plusInfo;
				if (postfix != null)
					plusInfo += postfix;
				String negInfo = formatValue(negCum, decimals);
				if (prefix != null)
					negInfo = prefix + negInfo;
				if (postfix != null)
					negInfo += postfix;
				int plusLen = fm.stringWidth(plusInfo);
				int negLen = fm.stringWidth(negInfo);
				// Outermost positive and negative bar bounds
				Rectangle plusMax = barRects[0][i], negMax = barRects[0][i];
				for (int k = 0; k < barRects.length; k++) {
					Rectangle r = barRects[k][i];
					if (r == null)
						continue;
					if (alignment == VERTICAL) {
						if (r.y < plusMax.y) {
							plusMax = r;
						}
						if (r.y + r.height > negMax.y + negMax.height) {
							negMax = r;
						}
					} else {
						if (r.x + r.width > plusMax.x + plusMax.width) {
							plusMax = r;
						}
						if (r.x < negMax.x) {
							negMax = r;
						}
					}
				}
				// Center all the positive and negative text above the bar
				int plusY = plusMax.x + plusMax.width / 2 - plusLen / 2;
				int plusX = plusMax.y - 2;
				int negY = negMax.x + negMax.width / 2 - negLen / 2;
				int negX = negMax.y + negMax.height + rowHeight - descent;
				if (alignment == HORIZONTAL) {
					// Horizontal totals sit 2 pixels right of the positive end and 1 pixel left of
					// the negative start, on the same baseline, centered on the bar.
					plusY = plusMax.x + plusMax.width + 2;
					plusX = plusMax.y + plusMax.height / 2 + rowHeight / 2 - descent + 1;
					negY = negMax.x - negLen - 1;
					negX = plusX;
				}
				// Only the positive total moves with the shadow, because the depth faces extend up
				// and right, past the positive ends.
				if (shadowed) {
					if (alignment == VERTICAL) {
						plusY += shadowOffset.x / 2;
						plusX += shadowOffset.y;
					} else {
						plusY += shadowOffset.x;
						plusX += shadowOffset.y / 2;
					}
				}
				// Only when the range shows positive values
				if ((dval >= 0) && (maxValue > 0)) {
					g.setColor(bg);
					g.fillRect(plusY,
						plusX - rowHeight + descent * 2,
						plusLen,
						rowHeight - descent * 2);
					g.setColor(getForeground());
					g.drawString(plusInfo, plusY, plusX);
				}
				// Only when the range shows negative values
				if ((negCum < 0) && (minValue < 0)) {
					g.setColor(bg);
					g.fillRect(negY,
						negX - rowHeight + descent * 2,
						negLen,
						rowHeight - descent * 2);
					g.setColor(getForeground());
					g.drawString(negInfo, negY, negX);
				}
			}
		}
	}
}

/**
* Sets the bar width scale for either vertical or horizontal bars.
* 
*@param widthScale the proportion of the maximum width or height of
* the bars in the graph to draw, between 0 and 1 -- default value 0.4
*/
public void setBarWidth(double widthScale) {
	// Values outside 0..1 are clamped, so 1.5 becomes 1 (bars fill the slot) and -0.2 becomes 0.
	widthScale = Math.max(0, widthScale);
	widthScale = Math.min(1, widthScale);
	barWidth = widthScale;
	dirty = true;
	refreshLayout();
}

/**
* Gets the bar width scale for either vertical or horizontal bars.
*@return the proportion of the maximum width or height of
* the bars in the graph to draw
*/
public double getBarWidth() {
	return barWidth;
}

/**
* Sets the nature of the bar labels.
*@param barLabelStyle BarChart.LABEL_STYLE_NONE, 
*BarChart.LABEL_STYLE_NAME, or 2 for both
*/
public void setBarLabelStyle(int barLabelStyle) {
	// The value 2 is accepted as the combined style, which draws axis labels and also adds names
	// to the floating label.
	switch (barLabelStyle) {
		case LABEL_STYLE_NONE :
		case LABEL_STYLE_NAME :
		case 2 :
			this.barLabelStyle = barLabelStyle;
			dirty = true;
			refreshLayout();
			break;
		default :
			throw new IllegalArgumentException(
				"Invalid barLabelStyle: " + barLabelStyle);
	}
}

/**
* Gets the kind of bar labels to print. See BarChart.setBarLabelStyle
*@return The bar labels style -- default BarChart.LABEL_STYLE_NONE
*/
public int getBarLabelStyle() {
	return barLabelStyle;
}

/**
* Draws the bar chart, using an offscreen image that is redrawn only
* when the chart is dirty.
*
* @param g the graphics context to draw on
*/
public void drawChart(Graphics g) {
	// The steps must run in this order: the plot area first, then updateGeometry, which sets the
	// zeroPosition and shadowOffset that layoutBars reads to fill barRects.
	Dimension d = size();
	Rectangle area = getPlotArea();
	updateGeometry(area);
	layoutBars(area);
	if (offscreenImage == null) {
		// AWT createImage returns null before the component is displayable, which is why the code
		// below falls back to painting straight onto g.
		offscreenImage =
			createImage(Math.max(1, d.width), Math.max(1, d.height));
		dirty = true;
	}
	// Everything except the floating label is repainted only when something marked the chart
	// dirty; otherwise the buffered image is reused as is.
	if (dirty || offscreenImage == null) {
		Graphics dirtyG = g;
		if (offscreenImage != null) {
			dirtyG = offscreenImage.getGraphics();
		}
		dirtyG.setColor(getBackground());
		dirtyG.fillRect(0, 0, d.width, d.height);
		drawBackground(dirtyG, d);
		if (isLegendVisible()) {
			drawCategoryLabels(dirtyG, area, getDisplayLabels());
		}
		drawPlotFrame(dirtyG, area);
		drawBarLabels(dirtyG, area);
		// An empty range would divide by zero in the bar and label math, so only the frame and
		// labels are drawn.
		if (maxValue != minValue) {
			drawBars(dirtyG, area);
			if (isShadowed()) {
				drawBaseline(dirtyG, area);
			}
			drawValueLabels(dirtyG, area);
		}
		// Only the Graphics obtained from the image is disposed; the caller's g stays usable.
		if (dirtyG != g) {
			dirtyG.dispose();
		}
		// Clearing dirty also lets getPlotArea return cachedBounds on later calls.
		dirty = false;
	}
	if (offscreenImage != null) {
		g.drawImage(offscreenImage, 0, 0, this);
	}
	// Drawn over the buffer on every paint, so a hover change needs only repaint() and not a full
	// redraw.
	drawFloatingLabel(g, area);
}

/**
* Gets the absolute pixel position corresponding to a value for this graph.
*
*@param value The numerical double/long value to locate on the graph.
*@return An integer value corresponding to the current y axis location of 
*the graph on the screen.
*<br>
*/
public int getPixelPosition(double value) {
	// Uses the plot area as of now, which is the cached bounds while the chart is not dirty.
	return getPixelPosition(value, getPlotArea());
}

// Helpful for measure positions of bars. If alignment is HORIZONTAL it returns an X
// value, and if VERTICAL, it returns a y value.
private int getPixelPosition(double yAxisValue, Rectangle area) {
	// Repeats the zero mapping of updateGeometry but truncates instead of rounding and ignores the
	// shadow shift. With area.y 10, height 200, max 150 and min -50, zero is 160 and the value 100
	// maps to 160 - 100 = 60. An empty range returns 0.
	int position = 0;
	int zeroPosition = 0;
	if (alignment == VERTICAL) {
		int height = 0;
		if (maxValue - minValue != 0.0) {
			height = (int)(area.height * (maxValue / (maxValue - minValue)));
		}
		zeroPosition = area.y + height;
	} else {
		int width = 0;
		if (maxValue - minValue != 0.0) {
			width = (int)(area.width * (maxValue / (maxValue - minValue)));
		}
		zeroPosition = area.x + area.width - width;
	}
	if (maxValue - minValue != 0.0) {
		if (alignment == VERTICAL) {
			position =
				(int)(zeroPosition
					- area.height * (yAxisValue / (maxValue - minValue)));
		} else {
			position =
				(int)(zeroPosition
					+ area.width * (yAxisValue / (maxValue - minValue)));
		}
	}
	return position;
}

/**
* Sets whether or not the bars should be bordered.
*@param bordered true to outline the bars with the border color
*/
public void setBordered(boolean bordered) {
	this.bordered = bordered;
	dirty = true;
	refreshLayout();
}

/**
* Gets the bordered property value.
*@return <i>true</i> if the bars are surrounded with a stronger border color 
* see <code>setBordered</code>
*/
public boolean isBordered() {
	return bordered;
}

/**
* Gets the rectangle defining the area of the graph contained inside the axes.
* Starts from the area of the base class and makes room for the bar labels,
* range labels, value labels, axis labels and the shadow; custom insets
* override the computed margins.
*
*@return A Rectangle area definition that bounds the plotted bar chart and its axes, 
*based on the current font/size of the axis labels, the minimum and 
*maximum data value ranges, and the data labels.
*/
public Rectangle getPlotArea() {
	// Each setter sets dirty, so the margins are recomputed only after a property changes and are
	// then reused until the next drawChart finishes.
	if (!dirty && (cachedBounds != null)) {
		// Optimize for drawing
		return cachedBounds;
	}
	// Starts from the margins the base class leaves for the legend and title, then turns the
	// rectangle into four margins that the steps below enlarge.
	Rectangle area = super.getPlotArea(getDisplayLabels());
	Dimension d = size();
	// Reduce area for the data labels above or below an axis
	int left = area.x;
	int right = d.width - area.width - area.x;
	int top = area.y;
	int bottom = d.height - area.height - area.y;
	// Axis bar labels need a text row below vertical bars, or the width of the widest category
	// label to the left of horizontal bars.
	if (barLabelsEnabled
		&& ((barLabelStyle == LABEL_STYLE_NONE)
			|| (barLabelStyle == 2))) {
		FontMetrics barMetrics = getFontMetrics(getFont("barLabelFont"));
		if (alignment == VERTICAL) {
			bottom += barMetrics.getMaxAscent();
		} else { //alignment == HORIZONTAL
			// find the maximum string length of the label
			int barLabelV = 0;
			int numCategories = getCategoryCount();
			for (int i = 0; i < numCategories; i++) {
				String name = null;
				name = getCategoryLabel(i);
				if (name != null) {
					int mlen = barMetrics.stringWidth(name);
					barLabelV = Math.max(barLabelV, mlen);
				}
			}
			left += barLabelV;
		}
	}
	// Target line labels are measured even when range labels are hidden, because their ticks are
	// always drawn.
	if (rangeLabelsVisible || (targetLines.size() > 0)) {
		int decimals = getLabelDecimals();
		FontMetrics rangeMetrics = getFontMetrics(getFont("rangeLabelFont"));
		String prefix = getStringProperty("rangeLabelPrefix");
		String postfix = getStringProperty("rangeLabelPostfix");
		if (alignment == VERTICAL) {
			// Vertical range labels sit left of the axis, so the left margin must hold the widest
			// of the target labels and the formatted max and min, plus 2 pixels.
			int maxLength = 0;
			Enumeration e = targetLines.elements();
			// Calculate the label length, required for each
			// value flag for the y axis
			while (e.hasMoreElements()) {
				LegendItem li = (LegendItem)e.nextElement();
				String label = li.formatLabel(decimals);
				if (label != null && label.length() > 0) {
					int length = rangeMetrics.stringWidth(label);
					maxLength = Math.max(maxLength, length);
				}
			}
			if (rangeLabelsVisible) {
				String maxLabel = formatValue(maxValue, decimals);
				String minLabel = formatValue(minValue, decimals);
				if (prefix != null) {
					maxLabel = prefix + maxLabel;
					minLabel = prefix + minLabel;
				}
				if (postfix != null) {
					maxLabel += postfix;
					minLabel += postfix;
				}
				// Calculate the label length
				int length = rangeMetrics.stringWidth(maxLabel);
				maxLength = Math.max(maxLength, length);
				length = rangeMetrics.stringWidth(minLabel);
				maxLength = Math.max(maxLength, length);
			}
			left += maxLength + 2; // 2 pixel pad
		} else { // HORIZONTAL == (alignment)
			if (targetLines.size() > 0) {
				// Horizontal target labels are drawn above the plot area (floating), so the top
				// margin gets one row.
				top += rangeMetrics.getMaxAscent();
			}
			if (rangeLabelsVisible) {
				// Number or label below the axis
				bottom += rangeMetrics.getMaxAscent();
				// Values can be positive or negative
				String label = formatValue(maxValue, decimals);
				if (prefix != null) {
					label = prefix + label;
				}
				if (postfix != null) {
					label += postfix;
				}
				int length = rangeMetrics.stringWidth(label);
				// Room for half of the maximum label
				right = Math.max(right, (length / 2) + 5);
				label = formatValue(minValue, decimals);
				if (prefix != null) {
					label = prefix + label;
				}
				if (postfix != null) {
					label += postfix;
				}
				length = rangeMetrics.stringWidth(label);
				// Room for half of the minimum label
				left = Math.max(left, (length / 2) + 5);
			}
		}
	}
	// Labels outside the bar ends may overflow the plot area, so the tallest positive and deepest
	// negative bars are projected into a provisional area and the margins grow by the overflow.
	if (isValueLabelsShown() && (valueLabelStyle == VALUE_STYLE_NONE)) {
		int decimals = getValueDecimals();
		FontMetrics valueMetrics =
			getFontMetrics(getFont("valueLabelFont"));
		if (alignment == VERTICAL) {
			// find the greatest positive value
			double dataValue = getPositiveSum();
			// Positive sums may also need a label if plot area must be shifted
			double yBound = 0.0;
			if ((maxValue - minValue) != 0.0) {
				yBound = (dataValue - minValue) / (maxValue - minValue);
			}
			area.y = top;
			area.height = d.height - top - bottom;
			// Calculate the positive maximum value
			int posHeight = (int)Math.round(area.y + area.height - yBound * area.height);
			posHeight -= valueMetrics.getAscent();
			if (posHeight < area.y - 4) {
				int valueLabelHeight =
					Math.min(area.y - 4 - posHeight, valueMetrics.getAscent());
				top += valueLabelHeight;
			}
			dataValue = getNegativeSum();
			yBound = 0.0;
			if ((maxValue - minValue) != 0.0) {
				yBound = (dataValue - minValue) / (maxValue - minValue);
			}
			int negHeight = (int)Math.round(area.y + area.height - yBound * area.height);
			negHeight += valueMetrics.getAscent();
			// The same check below the area for the deepest negative bar, whose label hangs one
			// ascent under the bar end.
			if (negHeight > area.y + area.height) {
				int valueLabelHeight =
					Math.min(
						negHeight - area.height - area.y,
						valueMetrics.getAscent());
				bottom += valueLabelHeight;
			}
		} else {
			//alignment == HORIZONTAL
			// find the greatest positive value
			double dataValue = getPositiveSum();
			// Positive sums may also need a label if plot area must be shifted
			double yBound = 0.0;
			if ((maxValue - minValue) != 0.0) {
				yBound = (dataValue - minValue) / (maxValue - minValue);
			}
			// Adjust area width and bounds left temporarily
			area.x = left;
			area.width = d.width - left - right;
			// Calculate the positive maximum value
			int posQuad = (int)Math.round(area.x + yBound * area.width);
			int valueLabelWidth =
				valueMetrics.stringWidth(formatValue(dataValue, decimals));
			posQuad += valueLabelWidth;
			if (posQuad > area.x + area.width) {
				int valueLabelHeight =
					Math.min(
						posQuad - area.width - area.x,
						valueLabelWidth);
				right += valueLabelHeight;
			}
			dataValue = getNegativeSum();
			yBound = 0.0;
			if ((maxValue - minValue) != 0.0) {
				yBound = (dataValue - minValue) / (maxValue - minValue);
			}
			int negQuad = (int)Math.round(area.x + yBound * area.width);
			valueLabelWidth =
				valueMetrics.stringWidth(formatValue(dataValue, decimals));
			// 3 pixel gap
			valueLabelWidth += 3;
			// Negative horizontal labels sit 3 pixels left of the bar start, so the gap is added
			// before testing against the left edge.
			negQuad -= valueLabelWidth;
			if (negQuad < area.x) {
				int valueLabelHeight =
					Math.min(area.x - negQuad, valueLabelWidth);
				left += valueLabelHeight;
			}
		}
	}
	// Room for the axis labels
	if (getStringProperty("sampleAxisLabel") != null) {
		FontMetrics sampleAxisMetrics =
			getFontMetrics(getFont("sampleAxisLabelFont"));
		if (alignment == VERTICAL) {
			// Axis label for the category below the bar labels
			bottom += sampleAxisMetrics.getAscent();
		} else { // alignment == HORIZONTAL
			top += sampleAxisMetrics.getAscent();
			// For horizontal bars the name is centered over the left edge of the plot area, so the
			// left margin must hold half of its width.
			left =
				Math.max(
					left,
					sampleAxisMetrics.stringWidth(
						getStringProperty("sampleAxisLabel"))
						/ 2
						+ 2);
		}
	}
	if (getStringProperty("rangeAxisLabel") != null) {
		FontMetrics rangeAxisMetrics =
			getFontMetrics(getFont("rangeAxisLabelFont"));
		if (alignment == VERTICAL) {
			// The range axis name is centered over the top-left corner for vertical bars, hence
			// the extra top row and half its width on the left.
			top += rangeAxisMetrics.getAscent();
			left =
				Math.max(
					left,
					rangeAxisMetrics.stringWidth(
						getStringProperty("rangeAxisLabel"))
						/ 2
						+ 2);
		} else { // alignment == HORIZONTAL
			bottom += rangeAxisMetrics.getAscent();
		}
	}
	if (isShadowed()) {
		// Bar count across the axis: categories, times series when grouped, at least 1 each, so
		// the divisions below stay finite.
		int barCount = Math.max(1, getCategoryCount());
		if (barType == BAR_TYPE_GROUPED) {
			barCount *= Math.max(1, getSeriesCount());
		}
		if (alignment == VERTICAL) {
			int currentWidth = 0;
			// The shadow depth depends on the final width, which depends on the margin being
			// added. Solving x = (W - x) * barWidth * 1.25 / n gives this formula; with W 400,
			// barWidth 0.4 and n 4, the left margin grows by 400 * 0.5 / 4.5 = 44.
			if (barCount + barWidth * SHADOW_X_SCALE > 0.0) {
				currentWidth =
					(int)(
						(area.width * barWidth * SHADOW_X_SCALE)
							/ (barCount + barWidth * SHADOW_X_SCALE));
			}
			left += currentWidth;
			area.width = d.width - left - right;
			double barDepth = 0;
			if (barCount > 0) {
				// area.width / barCount is integer division, so the per-bar width is truncated
				// before it is scaled to the depth that drops the floor below the bars.
				barDepth = ((area.width / barCount) * barWidth);
			}
			bottom += (int)Math.round(barDepth / SHADOW_X_SCALE);
		} else { // alignment == HORIZONTAL
			int currentWidth = 0;
			// The same solution for horizontal bars, where the depth is scaled by 0.75 and
			// compared against 1.25 times the bar count, as in updateGeometry.
			if (SHADOW_X_SCALE * barCount + barWidth * SHADOW_Y_SCALE > 0.0) {
				currentWidth =
					(int)(
						(area.height * barWidth * SHADOW_Y_SCALE)
							/ (SHADOW_X_SCALE * barCount + barWidth * SHADOW_Y_SCALE));
			}
			bottom += currentWidth;
			area.height = d.height - top - bottom;
			double barDepth = (area.height / barCount) * barWidth;
			left +=
				(int)Math.round(barDepth * SHADOW_X_SCALE * SHADOW_Y_SCALE);
		}
	}
	// Finalize the resulting bar graph area
	Insets insets = getCustomInsets();
	if (insets != null) {
		// A custom inset of -1 keeps the computed margin on that side; any other value replaces it
		// outright.
		top = (insets.top != -1) ? insets.top : top;
		left = (insets.left != -1) ? insets.left : left;
		bottom = (insets.bottom != -1) ? insets.bottom : bottom;
		right = (insets.right != -1) ? insets.right : right;
	}
	area.x = left;
	area.width = d.width - left - right;
	area.y = top;
	area.height = d.height - top - bottom;
	cachedBounds = area;
	return area;
}

/**
* Draws the baseline for a column chart.  This is relevant only if the 
* bars are shadowed and the zero baseline is generally hidden by some 
* of the bars.
*/
private void drawBaseline(Graphics g, Rectangle bounds) {
	g.setColor(getBorderColor());
	if (alignment == VERTICAL) {
		// The baseline is clamped to the area, so a range that excludes zero draws it along the
		// nearest edge.
		int zero = Math.max(this.zeroPosition, bounds.y);
		zero = Math.min(zero, bounds.y + bounds.height);
		// Draws the zero line on the front plane where the bars are drawn, then a diagonal from
		// its right end back to the plot frame edge, closing the floor outline that the bars
		// partly cover.
		g.drawLine(bounds.x - shadowOffset.x,
			zero - shadowOffset.y,
			bounds.x - shadowOffset.x + bounds.width,
			zero - shadowOffset.y);
		g.drawLine(bounds.x - shadowOffset.x + bounds.width,
			zero - shadowOffset.y,
			bounds.x + bounds.width,
			zero);
	} else {
		int zero = Math.max(this.zeroPosition, bounds.x);
		zero = Math.min(zero, bounds.x + bounds.width);
		g.drawLine(zero - shadowOffset.x,
			bounds.y - shadowOffset.y,
			zero - shadowOffset.x,
			bounds.y - shadowOffset.y + bounds.height);
		g.drawLine(zero - shadowOffset.x, bounds.y - shadowOffset.y, zero, bounds.y);
	}
}

/**
* Tracks the bar or legend entry under the mouse for the floating labels.
*@param evt the event to handle
*@return <i>true</i> if the event was handled
*/
public boolean handleEvent(Event evt) {
	switch (evt.id) {
		case Event.MOUSE_MOVE :
		case Event.MOUSE_DRAG : {
			// Hover tracking matters only when a style puts text into the floating label;
			// otherwise the event is consumed without any work.
			boolean tracking = isValueLabelsShown() && valueLabelStyle == VALUE_STYLE_INSIDE;
			tracking = tracking || barLabelsEnabled && (barLabelStyle == LABEL_STYLE_NAME || barLabelStyle == 2);
			if (!tracking) {
				break;
			}
			mouseLocation.x = evt.x;
			mouseLocation.y = evt.y;
			// The base class hit test is tried first; a hit there resets the stored location so
			// the tooltip is centered on the bar instead of following the mouse.
			DataPoint dp = super.getHitTarget(mouseLocation);
			if (dp != null) {
				// place the label at the bar instead of the mouse
				mouseLocation.x = -1;
				mouseLocation.y = -1;
			} else {
				dp = getHitTarget(mouseLocation);
			}
			if (dp != null) {
				// Same bar as before: no repaint. The label therefore keeps the mouse y it had
				// when the bar was first entered.
				if (dp.getIndex() == hoverIndex && dp.getSeries() == hoverSeries) {
					break;
				}
				hoverIndex = dp.getIndex();
				hoverSeries = dp.getSeries();
				repaint();
				break;
			}
			// Repaints only on the move that leaves a target, so moving over empty space costs
			// nothing.
			boolean wasHovering = hoverIndex != -1 || hoverSeries != -1;
			hoverIndex = -1;
			hoverSeries = -1;
			if (wasHovering) {
				repaint();
			}
			break;
		}
		case Event.MOUSE_EXIT :
			hoverIndex = -1;
			hoverSeries = -1;
			repaint();
			break;
		default :
			// Only the mouse cases are handled here; all other events go to the base class, whose
			// result is returned as is.
			return super.handleEvent(evt);
	}
	return true;
}

/**
* Sets the color of the range lines drawn on the graph.
*@param lineColor the line color for the inside of the chart.
*/
public void setLineColor(Color lineColor) {
	this.lineColor = lineColor;
	dirty = true;
	refreshLayout();
}

/**
* Gets the color of the range lines drawn on the graph.
*@return Color the range line color
* <br>
* (see <code>setLineColor</code>)
*/
public Color getLineColor() {
	return lineColor;
}

/**
* Draw a data label value when the mouse hovers over a bar.
*@param g    The graphics context to draw on
*@param si   The series of the bar
*@param ti   The category of the bar
*@param value The string to print in the tool-tip
*<br>
*@param fm the FontMetrics associated with the font
*size/type the graphics context is currently using.
*/
private void drawHoverTooltip(
	Graphics g,
	int si,
	int ti,
	String value,
	FontMetrics fm) {
	// Guards against stale hover indices after the data shrinks, since barRects is indexed
	// directly below.
	if ((si < 0)
		|| (si >= getSeriesCount())
		|| (ti < 0)
		|| (ti >= getCategoryCount())) {
		return;
	}
	Rectangle r = barRects[si][ti];
	if (r == null) {
		return;
	}
	int rowHeight = fm.getHeight();
	int descent = fm.getDescent();
	// x = center of the bar
	int valueLen = fm.stringWidth(value), valueX =
		r.x + r.width / 2 - valueLen / 2 + 1;
	// Print above the mouse position
	int valueY = mouseLocation.y - 2;
	// Keep the label inside the component
	valueX = Math.max(valueX, 3);
	valueX = Math.min(valueX, size().width - valueLen - 3);
	// without a mouse position, center the label on the bar
	if (mouseLocation.y < 0) {
		valueY = r.y + r.height / 2 + fm.getAscent() / 2 - 1;
	}
	g.setColor(new Color(255, 255, 231));
	g.fillRect(valueX - 2, valueY - rowHeight + descent * 2 - 2,
		valueLen + 5,
		rowHeight - descent * 2 + 4);
	// Same outer border color as the graph
	g.setColor(getBorderColor());
	// Multicolored charts outline the label with a darker version of the bar's color: by category
	// for a single series, by series otherwise.
	if ((getSeriesCount() == 1) && (multiColored)) {
		g.setColor(getSeriesColor(ti).darker());
	} else if (multiColored) {
		g.setColor(getSeriesColor(si).darker());
	}
	g.drawRect(valueX - 3, valueY - rowHeight + descent * 2 - 3,
		valueLen + 5,
		rowHeight - descent * 2 + 5);
	g.setColor(Color.black);
	g.drawString(value, valueX, valueY);
}

// Largest positive value, or largest positive category sum for stacked bars
private double getPositiveSum() {
	// Grouped charts take the largest single positive value from the base class. Stacked charts
	// take the largest per-category sum of positives: categories with 3, -2, 4 and 5, 1 give 7 and
	// 6, so 7.
	double max = 0;
	if (barType == BAR_TYPE_GROUPED) {
		max = getPositiveMax(-1);
	} else {
		int numCategories = getCategoryCount();
		int numSeries = getSeriesCount();
		for (int i = 0; i < numCategories; i++) {
			double current = 0;
			for (int j = 0; j < numSeries; j++) {
				double value = getValueAt(j, i);
				if (value > 0) {
					current += value;
				}
			}
			max = Math.max(max, current);
		}
	}
	return max;
}

// Smallest negative value, or smallest negative category sum for stacked bars
private double getNegativeSum() {
	// Mirror of getPositiveSum: stacked categories with -1, -4, 2 and -3 give -5 and -3, so -5,
	// and a chart with no negatives gives 0.
	double min = 0;
	if (barType == BAR_TYPE_GROUPED) {
		min = getNegativeMin(-1);
	} else {
		int numCategories = getCategoryCount();
		int numSeries = getSeriesCount();
		for (int i = 0; i < numCategories; i++) {
			double current = 0;
			for (int j = 0; j < numSeries; j++) {
				double value = getValueAt(j, i);
				if (value < 0) {
					current += value;
				}
			}
			min = Math.min(min, current);
		}
	}
	return min;
}

/**
* Draws a single bar of the data model based on the current data set.
*@param g the Graphics object to draw on
*
*@param si the series in the dataset that contains the value to draw as 
* a vertical or horizontal bar on the current graphics object
*
*@param ti the category in the dataset that contains the value to draw as a 
* vertical or horizontal bar on the current graphics object
*
*/
private void drawBar(Graphics g, int si, int ti) {
	DataPoint dp = getDataPoint(si, ti);
	// Missing values are skipped, and so are zero values in stacked bars, where a zero-height
	// segment would only add an outline line.
	if ((dp == null) || (dp.value == null)
		|| ((dp.getValue() == 0) && (barType == BAR_TYPE_STACKED))) {
		return;
	}
	double value = dp.getValue();
	// Skip values outside the range unless the bars are stacked
	if (barType != BAR_TYPE_STACKED) {
		// Grouped bars that lie wholly outside a range not containing zero are skipped: with a
		// minimum of 10, the value 5 would have no visible part.
		if (((value < minValue) && (minValue > 0))
			|| ((value > maxValue) && (maxValue < 0))) {
			return;
		}
	}
	// Per-bar colors follow the same rule as getDisplayLabels, so the bar colors match the legend
	// entries.
	if (multiColored) {
		if ((getSeriesCount() <= 1)
			&& (barType != BAR_TYPE_STACKED)
			&& (!useSingleColor)) {
			g.setColor(getSeriesColor(ti));
		} else {
			g.setColor(getSeriesColor(si));
		}
	} else {
		g.setColor(getSeriesColor(0));
	}
	boolean selected = (dp != null) && (dp.isSelected());
	Rectangle r = barRects[si][ti];
	Color borderColor = getBorderColor();
	if (bordered) {
		// Paint the inside of the bar with the bar color and
		// outline it with the border color
		g.fillRect(r.x, r.y, r.width + 1, r.height);
		Color temp = g.getColor();
		g.setColor(borderColor);
		g.drawRect(r.x, r.y, r.width, r.height);
		if (selected) {
			// A selected bordered bar gets a second outline, one pixel inside, in the border
			// color.
			g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
		}
		g.setColor(temp);
	} else {
		if (alignment == VERTICAL) {
			g.fillRect(r.x, r.y, r.width, r.height);
		} else {
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (selected) {
			Color temp = g.getColor();
			g.setColor(borderColor);
			if (alignment == VERTICAL) {
				g.drawRect(r.x, r.y, r.width - 1, r.height);
			} else {
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
			g.setColor(temp);
		}
	}
	if (isShadowed()) {
		// The depth faces are derived from the current fill color, so they must be drawn after the
		// fill while that color is still set.
		drawBarDepth(g, r, selected, value);
	}
}

/**
* Draw the plot area, its shadow, the range grid lines and labels,
* the target lines and the axis labels.
*<br>
* Swaps the value and category label orientations for a horizontal graph 
*<br>
*@param g the Graphics object to draw on
*
*@param area the Rectangle (x,y,width,height) that bounds the plot area 
*and its axis 
*/
private void drawPlotFrame(Graphics g, Rectangle area) {
	// Side wall of the shadowed plot area
	Polygon horizontal = new Polygon();
	// Outside corner
	horizontal.addPoint(area.x, area.y);
	// inside corner of Polygon
	horizontal.addPoint(area.x - shadowOffset.x, area.y - shadowOffset.y);
	// horizontal is the side wall left of the plot area, running from the plot corner to the
	// corner shifted by the shadow; vertical is the floor below it. Both are built even when not
	// shadowed, because drawing reads them only when shadowed.
	horizontal.addPoint(horizontal.xpoints[1], horizontal.ypoints[1] + area.height);
	horizontal.addPoint(area.x, area.y + area.height);
	horizontal.addPoint(area.x, area.y);
	// Floor of the shadowed plot area
	Polygon vertical = new Polygon();
	vertical.addPoint(area.x, area.y + area.height);
	vertical.addPoint(horizontal.xpoints[2], horizontal.ypoints[2]);
	vertical.addPoint(vertical.xpoints[1] + area.width, vertical.ypoints[1]);
	vertical.addPoint(area.x + area.width, area.y + area.height);
	vertical.addPoint(vertical.xpoints[0], vertical.ypoints[0]);
	Color bgColor = getPlotBackground();
	g.setColor(bgColor);
	g.fillRect(area.x, area.y, area.width, area.height);
	boolean shadowed = isShadowed();
	// Vertical charts darken the floor and horizontal charts darken the left wall, the face the
	// bar shadows fall toward.
	if (shadowed) {
		if (alignment != VERTICAL) {
			g.setColor(bgColor.darker());
		} else {
			g.setColor(bgColor);
		}
		g.fillPolygon(horizontal);
		if (alignment != HORIZONTAL) {
			g.setColor(bgColor.darker());
		} else {
			g.setColor(bgColor);
		}
		g.fillPolygon(vertical);
	}
	g.setFont(getFont("rangeLabelFont"));
	FontMetrics fm = g.getFontMetrics();
	// Calculate an appropriate divisor for the number of ranges to show
	int decimals = getLabelDecimals();
	if (rangeLinesVisible || (rangeLabelsVisible)) {
		String prefix = getStringProperty("rangeLabelPrefix");
		String postfix = getStringProperty("rangeLabelPostfix");
		// Number of range intervals that fit along the axis
		int divisor = 0;
		if (alignment == VERTICAL) {
			// Vertical: one interval per text row that fits the height. Horizontal: one interval
			// per max or min label width plus 4 pixels that fits the width.
			divisor = (int)Math.round((double)area.height / fm.getHeight());
		} else {
			// Do not print more range values than possible on the x axis
			String maxInfo = formatValue(maxValue, decimals);
			String minInfo = formatValue(minValue, decimals);
			if ((prefix != null) && (prefix.length() > 0)) {
				maxInfo = prefix + maxInfo;
				minInfo = prefix + minInfo;
			}
			if ((postfix != null) && (postfix.length() > 0)) {
				maxInfo += postfix;
				minInfo += postfix;
			}
			int length =
				Math.max(
					fm.stringWidth(maxInfo),
					fm.stringWidth(minInfo));
			// 4 is a small buffer for pixel area between values
			divisor = (int)Math.round(area.width / (double)(length + 4));
		}
		// maxRangeTicks then caps the count, and so does the range expressed in the smallest
		// printed unit: a range of 0..3 with 0 decimals allows at most 3 intervals.
		divisor = Math.min(maxRangeTicks, divisor);
		// Do not print more range ranges than the range of values
		divisor = Math.min(divisor, (int)(Math.round((maxValue - minValue) * (Math.pow(10, decimals)))));
		// Must print at least one range tick
		divisor = Math.max(1, divisor);
		// Actual value interval to use between major ticks
		double interval = ((maxValue - minValue) / divisor);
		// Round the interval up to a nice step
		double adjustedInterval = interval;
		boolean adjSet = false;
		// Tries 1, 2, 2.5 and 5 times each power of ten from 1e-9 upward and takes the first that
		// is not below the raw interval: 37 becomes 50 and 12 becomes 20.
		for (double multiplier = 0.000000001;
			!adjSet && multiplier < 100000000000000.0;
			multiplier *= 10) {
			for (int j = 0; j < niceSteps.length; j++) {
				// first nice step that is not below the actual interval
				if (!(niceSteps[j] * multiplier < interval)) {
					adjustedInterval = (niceSteps[j] * multiplier);
					adjSet = true;
					break;
				}
			}
		}
		Color fontColor = getForeground();
		if (maxValue > 0) {
			double y;
			// Positive ticks start at 0, or at the first step multiple at or below a positive
			// minimum, and stop before maxValue, which gets its own forced tick below.
			for (y =
				Math.max(0.0, minValue - minValue % adjustedInterval);
				y < maxValue;
				y += adjustedInterval) {
				String value = rangeLabelsVisible ? formatValue(y, decimals) : null;
				if (value != null && prefix != null)
					value = prefix + value;
				if (value != null && postfix != null)
					value += postfix;
				drawRangeTick(g, area, y, lineColor, value, fontColor, fm, false, false);
			}
		}
		if (minValue < 0) {
			double y;
			// Negative ticks walk down from 0 and stop before minValue, which also gets a forced
			// tick.
			for (y =
				Math.min(0.0, maxValue - maxValue % adjustedInterval);
				y > minValue;
				y -= adjustedInterval) {
				String value = rangeLabelsVisible ? formatValue(y, decimals) : null;
				if (value != null && prefix != null)
					value = prefix + value;
				if (value != null && postfix != null)
					value += postfix;
				drawRangeTick(g, area, y, lineColor, value, fontColor, fm, false, false);
			}
		}
		// Draw the maximum tick value marker and its number at the top of the plot area
		String maxInfo = rangeLabelsVisible ? formatValue(maxValue, decimals) : null;
		if (maxInfo != null && prefix != null)
			maxInfo = prefix + maxInfo;
		if (maxInfo != null && postfix != null)
			maxInfo += postfix;
		// The max and min ticks are forced so the axis ends are always labelled; other ticks are
		// dropped when they would crowd them.
		drawRangeTick(g, area, maxValue, lineColor, maxInfo, getForeground(), fm, true, false);
		// Draw the minimum tick value marker and its number at the bottom of the plot area
		maxInfo = rangeLabelsVisible ? formatValue(minValue, decimals) : null;
		if (maxInfo != null && prefix != null)
			maxInfo = prefix + maxInfo;
		if (maxInfo != null && postfix != null)
			maxInfo += postfix;
		drawRangeTick(g, area, minValue, lineColor, maxInfo, getForeground(), fm, true, false);
	}
	// Outline the shadow and the plot area with the border color
	g.setColor(getBorderColor());
	if (shadowed) {
		// The outlines are drawn after the ticks, so grid lines never cover the frame edges.
		g.drawPolygon(horizontal);
		g.drawPolygon(vertical);
	}
	// Draw the rectangle border around the entire plot area
	g.drawRect(area.x, area.y, area.width, area.height);
	// Target lines
	Enumeration e = targetLines.elements();
	// Target lines are forced and floating: always drawn across the area in their own color, with
	// the label in that color too.
	while (e.hasMoreElements()) {
		LegendItem li = (LegendItem)e.nextElement();
		// the line color is also used for its label
		drawRangeTick(g,
			area,
			li.value,
			li.color,
			li.formatLabel(decimals),
			li.color,
			fm,
			true,
			true);
	}
	g.setColor(getBorderColor());
	// Axis names
	if (getStringProperty("sampleAxisLabel") != null) {
		String sampleAxisLabel = getStringProperty("sampleAxisLabel");
		g.setFont(getFont("sampleAxisLabelFont"));
		FontMetrics sfg = g.getFontMetrics();
		int x = 0, y = 0;
		int len = sfg.stringWidth(sampleAxisLabel);
		// Centered under the plot area and below the bar labels when those are drawn on the axis;
		// the shadow shift moves it further down and left like the bars.
		if (alignment == VERTICAL) {
			x = area.x + area.width / 2 - len / 2;
			y = area.y + area.height + sfg.getMaxAscent();
			if (isShadowed()) {
				y -= shadowOffset.y;
				x -= shadowOffset.x;
			}
			// below the bar labels
			if (barLabelsEnabled
				&& (barLabelStyle != LABEL_STYLE_NAME)) {
				y += getFontMetrics(getFont("barLabelFont")).getHeight();
			}
		} else { // alignment == HORIZONTAL
			// For horizontal bars the category name sits over the top-left corner, next to a
			// 3-pixel tick.
			x = area.x - len / 2;
			y = area.y - 6;
			g.drawLine(area.x, area.y, area.x, area.y - 3);
		}
		g.drawString(sampleAxisLabel, x, y);
	}
	if (getStringProperty("rangeAxisLabel") != null) {
		String rangeAxisLabel = getStringProperty("rangeAxisLabel");
		g.setFont(getFont("rangeAxisLabelFont"));
		FontMetrics rfg = g.getFontMetrics();
		int cx = 0, cy = 0;
		int len = rfg.stringWidth(rangeAxisLabel);
		// For vertical bars the range name sits above the top-left corner, half a row up, with a
		// 3-pixel tick.
		if (alignment == VERTICAL) {
			cx = area.x - len / 2;
			cy = area.y - rfg.getHeight() / 2 - 1;
			g.drawLine(area.x, area.y, area.x, area.y - 3);
		} else { //alignment == HORIZONTAL
			cx = area.x + area.width / 2 - len / 2;
			cy = area.y + area.height + rfg.getMaxAscent();
			if (isShadowed()) {
				cy -= shadowOffset.y;
				cx -= shadowOffset.x;
			}
			// below the range labels
			if (rangeLabelsVisible) {
				cy += getFontMetrics(getFont("rangeLabelFont")).getHeight();
			}
		}
		g.drawString(rangeAxisLabel, cx, cy);
	}
}

/**
* Sets the bar type (stacked or grouped).
*<br>
*Changes how bars of each category are drawn in vertical or horizontal bars.
*<br>
* (see <code>getBarType</code>)
*
*@param type Either the constant BarChart.BAR_TYPE_STACKED or 
*BarChart.BAR_TYPE_GROUPED
*/
public void setBarType(int type) {
	// BAR_TYPE_OVERLAP is rejected here, so barType is always grouped or stacked.
	if (type != BAR_TYPE_GROUPED && type != BAR_TYPE_STACKED) {
		throw new IllegalArgumentException(
			"Invalid bar type: " + type);
	}
	this.barType = type;
	dirty = true;
	refreshLayout();
}

/**
* Gets the bar type (stacked or grouped).
*<br>
* (see <code>setBarType</code>)
*<br>
*@return int Either the constant BarChart.BAR_TYPE_STACKED or 
*BarChart.BAR_TYPE_GROUPED
*/
public int getBarType() {
	return barType;
}

/**
* Gets the minimum value for the y axis [double].
*@return the minimum value for the axis spectrum.
*/
public synchronized double getMinValue() {
	return minValue;
}

/**
* Expresses the minimum y axis value as a negative multiplier of the
* total negative value in the graph
*<br>
*@param minValue A decimal value to multiply by the sum to use as
*the new minimum range
*/
public synchronized void setMinValueRounded(double minValue) {
	double sumNegative = getNegativeSum();
	if (sumNegative < 0) {
		setMinValue(sumNegative * Math.abs(minValue));
	} else {
		setMinValue(0.0);
	}
}

/**
* Expresses the minimum y axis value as a multiplier of the
* total negative value in the graph
*<br>
*@param minValue A decimal value to multiply by the sum to use as
*the new minimum range
*@param step For an integer step value, the range value is rounded down to the next 
*multiple of the step. For other step values, the range value becomes the first multiple
*of the step that is not above it.
*<br>
* <code>myChart.setMinValueRounded(0.5, 1.25);</code>
*/
public synchronized void setMinValueRounded(double minValue, double step) {
	double sumNegative = getNegativeSum();
	if (sumNegative < 0) { 
		step = Math.abs(step);
		double min = sumNegative * Math.abs(minValue);
		if (step % 1 == 0) {// integer
			if (min % step == 0) {
				setMinValue(min);
			} else {
				setMinValue(min - (min % step) - step);
			}
		} else {
			double rounded = 0.0;
			while (rounded > min) {
				rounded -= step;
			}	
			setMinValue(rounded);
		}  
	} else {
		setMinValue(0.0);
	}
}
/**
* Forces value labels to be drawn on the bars even with the
* VALUE_STYLE_INSIDE style.
*
*@param forceValueLabels When true value labels are drawn whenever value labels are shown
*/
public void setForceValueLabels(boolean forceValueLabels) {
	this.forceValueLabels = forceValueLabels;
	dirty = true;
	refreshLayout();
}
/**
* Defines any default range lines to show in the background. Default value = false; <br>
*@param rangeLinesVisible If true, draws range(y) axis lines on the graph.
* This can make it easier to judge the value of each bar. Default value = false;
*/
public void setRangeLinesVisible(boolean rangeLinesVisible) {
	this.rangeLinesVisible = rangeLinesVisible;
	dirty = true;
	refreshLayout();
}
private void layoutBars(Rectangle area) {
	int numSeries = getSeriesCount();
	int numCats = getCategoryCount();
	// resize the bar rectangles, keeping the existing ones
	if ((barRects == null)
		|| (barRects.length != numSeries)
		|| (barRects[0].length != numCats)) {
		Rectangle[][] temp = new Rectangle[numSeries][numCats];
		for (int i = 0; i < numSeries; i++) {
			for (int j = 0; j < numCats; j++) {
				if (barRects != null
					&& i < barRects.length
					&& j < barRects[0].length
					&& barRects[i][j] != null) {
					temp[i][j] = barRects[i][j];
				}
			}
		}
		barRects = temp;
	}
	for (int i = 0; i < numCats; i++) {
		for (int j = 0; j < numSeries; j++) {
			if (barRects[j][i] == null) {
				barRects[j][i] = new Rectangle();
			}
		}
	}
	// Calculate the total bar space
	double totalSpace = 0.0;
	// Without series or categories, totalSpace stays 0, so emptySpace is 0 and no bar is placed.
	double barV = area.width;
	// A grouped chart must have both categories and series
	if (numSeries > 0 && numCats > 0) {
		if (alignment == VERTICAL) {
			// Each category gets an equal slot. With width 400, 4 categories, barWidth 0.4 and 2
			// grouped series, the slot is 100, each bar 20 wide, and 60 pixels of the slot are
			// empty.
			totalSpace = (double)area.width / (double)numCats;
		} else { // alignment == HORIZONTAL
			totalSpace = (double)area.height / (double)numCats;
		}
		barV = totalSpace * barWidth;
		// Grouped bar charts compress the width of the included category bars
		if (barType == BAR_TYPE_GROUPED) {
			barV /= numSeries;
		}
	}
	// Include the empty space between each graphed bar in the totalSpace value
	double emptySpace = totalSpace * (1.0 - barWidth);
	// Start half of the empty space into the plot area
	double quadSize = 0.0;
	boolean shadowed = isShadowed();
	if (alignment == VERTICAL) {
		// The first bar starts half the empty space in, so the gap is split around each group: 30
		// pixels in the example above.
		quadSize = (double)area.x + emptySpace / 2.0;
		if (shadowed) {
			quadSize -= shadowOffset.x;
		}
	} else { // alignment == HORIZONTAL
		quadSize = (double)area.y + emptySpace / 2.0;
		if (shadowed) {
			quadSize -= shadowOffset.y;
		}
	}
	// Calculate the bounds of the individual bar rectangles
	if (alignment == VERTICAL) {
		for (int i = 0; i < numCats; i++) {
			for (int j = 0; j < numSeries; j++) {
				Rectangle r = barRects[j][i];
				// Both edges are rounded from the running position and the width is their
				// difference, so adjacent bars neither overlap nor leave a pixel gap.
				r.x = (int)Math.round(quadSize);
				r.width = (int)Math.round(quadSize + barV) - r.x;
				double value = getValueAt(j,i);
				if (value >= 0) {//POSITIVE BARS
					double barHeight = 0;
					if (maxValue != 0.0) {
						// Scaled to the positive part: with zero at 160, area.y 10 and max 150,
						// the value 75 gives 75 pixels, so the top is at 85.
						barHeight =
							((value / maxValue) * (zeroPosition - area.y));
					}
					r.height = (int)(Math.round(barHeight));
					r.y = zeroPosition - r.height;
					r.height = Math.max(0, r.height);
					// Stacked bars
					if (barType == BAR_TYPE_STACKED && j > 0) {
						double cumulativeHeight = 0;
						for (int p = 0; p < j; p++) {
							// only cumulate positive numbers
							if (getValueAt(p, i) >= 0) {
								cumulativeHeight += getValueAt(p, i);
							}
						}
						// recalculate the stacked bar height
						double cumulativePixels = 0.0;
						if (maxValue != 0.0) {
							cumulativePixels =
								((cumulativeHeight / maxValue)
									* (zeroPosition - area.y));
						}
						// Start atop the cumulative bars
						double newTop = zeroPosition - cumulativePixels - barHeight;
						r.y = (int)(Math.round(newTop));
						// carry the rounding of the top into the height
						r.height =
							(int)(Math.round(barHeight + newTop - Math.round(newTop)));
					} // stacked
					// Clip the bar to the area
					int bottom = r.y + r.height;
					// Positive bars with a positive minimum start below the area, since
					// zeroPosition is not clamped, so the part below the area is cut off.
					int limit = area.y + area.height;
					if (bottom > limit) {
						r.height -= (bottom - limit);
					}
					// A value above the maximum is cut off at the top edge.
					if (r.y < area.y) {
						r.height -= (area.y - r.y);
						r.y = area.y;
					}
				} // value >= 0
				else { // draw negative bars
					double barHeight = 0.0;
					if (minValue != 0.0) {
						// Scaled to the negative part: with min -50, an area bottom at 210 and
						// zero at 160, the value -25 gives 25 pixels hanging down from zero.
						barHeight =
							(value / minValue)
								* (area.y + area.height - zeroPosition);
					}
					r.height = (int)(Math.round(barHeight));
					// y position is top
					r.y = zeroPosition;
					if (barType == BAR_TYPE_STACKED && j > 0) {
						double cumulativeHeight = 0;
						for (int p = 0; p < j; p++) {
							if (getValueAt(p, i) < 0) {
								cumulativeHeight += getValueAt(p, i);
							}
						}
						double cumulativePixels = 0.0;
						if (minValue != 0.0) {
							cumulativePixels =
								(cumulativeHeight / minValue)
									* (area.y + area.height - zeroPosition);
						}
						// Hang the bar below the cumulative bars
						double newTop = zeroPosition + cumulativePixels;
						r.y = (int)(Math.round(newTop));
						// carry the rounding of the top into the height
						r.height =
							(int)(Math.round(barHeight + newTop - Math.round(newTop)));
					}
					// Clip the bar to the area
					if (r.y < area.y) {
						// Negative bars with a negative maximum start above the area, so the top
						// is moved down to the edge and the height is shortened to match.
						r.height -= (area.y - r.y);
						r.y = area.y;
					}
					// A value below the minimum is cut off at the bottom edge.
					if (r.y + r.height > area.y + area.height) {
						r.height = area.y + area.height - r.y;
					}
				} // negative values
				if (shadowed) {
					// Moves the bar down by the shadow depth, matching the frame floor drawn in
					// drawPlotFrame.
					r.y -= shadowOffset.y;
				}
				// Stacked series share one position, so the position advances only after the last
				// series; grouped bars advance after each one.
				if ((barType != BAR_TYPE_STACKED) || (j == numSeries - 1)) {
					quadSize += barV;
				}
			}
			quadSize += emptySpace;
		}
	} else { // alignment == HORIZONTAL
		for (int i = 0; i < numCats; i++) {
			for (int j = 0; j < numSeries; j++) {
				Rectangle r = barRects[j][i];
				r.y = (int)Math.round(quadSize);
				r.height = (int)Math.round(quadSize + barV) - r.y;
				double value  = getValueAt(j,i);
				if (value >= 0) {//POSITIVE BARS first
					double barWidth = 0;
					if (maxValue != 0.0) {
						// Horizontal positive bars grow rightward from zeroPosition over the part
						// between zero and the right edge.
						barWidth =
							(value / maxValue) * (area.x + area.width - zeroPosition);
					}
					r.width = (int)(Math.round(barWidth));
					r.x = zeroPosition;
					if (barType == BAR_TYPE_STACKED && j > 0) {
						double cumulativeWidth = 0;
						for (int p = 0; p < j; p++) {
							if (getValueAt(p, i) >= 0) {
								cumulativeWidth += getValueAt(p, i);
							}
						}
						double cumulativePixel = 0.0;
						if (maxValue != 0.0) {
							cumulativePixel =
								(cumulativeWidth / maxValue)
									* ((area.x + area.width) - zeroPosition);
						}
						// Left side of the horizontal bar
						double newLeft = zeroPosition + cumulativePixel;
						r.x = (int)(Math.round(newLeft));
						// have to include the round-offset for smooth stacked bars
						r.width =
							(int)(Math.round(barWidth + newLeft - Math.round(newLeft)));
					} // stacked bars skip
					// Clip the bar to the area
					if (r.x < area.x) {
						r.width -= (area.x - r.x);
						r.x = area.x;
					}
					// A value above the maximum is cut off at the right edge.
					if (r.x + r.width > area.x + area.width) {
						r.width = area.x + area.width - r.x;
					}
				} // value >= 0
				else { // draw negative bars
					double barWidth = 0.0;
					if (minValue != 0.0) {
						barWidth =
							(value / minValue) * (zeroPosition - area.x);
					}
					r.width = (int)(Math.round(barWidth));
					// Shift the bar left by its whole width
					r.x = zeroPosition - r.width;
					if (barType == BAR_TYPE_STACKED && j > 0) {
						double cumulativeWidth = 0;
						for (int p = 0; p < j; p++) {
							if (getValueAt(p, i) < 0) {
								cumulativeWidth += getValueAt(p, i);
							}
						}
						double cumulativePixel = 0.0;
						if (minValue != 0.0) {
							cumulativePixel =
								(cumulativeWidth / minValue) * (zeroPosition - area.x);
						}
						// Left side of the horizontal bar
						double newLeft = zeroPosition - cumulativePixel - barWidth;
						r.x = (int)(Math.round(newLeft));
						r.width =
							(int)(Math.round(barWidth + newLeft - Math.round(newLeft)));
					}
					// Clip the bar to the area
					int right = r.x + r.width;
					int limit = area.x + area.width;
					// A maximum below zero puts zeroPosition right of the area, so the bar is cut
					// off at the right edge.
					if (right > limit) {
						r.width -= (right - limit);
					}
					// A value below the minimum is cut off at the left edge.
					if (r.x < area.x) {
						r.width -= (area.x - r.x);
						r.x = area.x;
					}
				} // negative values
				// Shift the bar by the shadow offset
				if (shadowed) {
					r.x -= shadowOffset.x;
				}
				if ((barType != BAR_TYPE_STACKED) || (j == numSeries - 1)) {
					quadSize += barV;
				}
			}
			quadSize += emptySpace;
		}
	}
}

/**
* Sets the nature of the value labels.
*@param valueLabelStyle VALUE_STYLE_NONE, VALUE_STYLE_FLOATING, or
* VALUE_STYLE_INSIDE
*/
public void setValueLabelStyle(int valueLabelStyle) {
	switch (valueLabelStyle) {
		case VALUE_STYLE_NONE :
		case VALUE_STYLE_FLOATING :
		case VALUE_STYLE_INSIDE :
			this.valueLabelStyle = valueLabelStyle;
			dirty = true;
			refreshLayout();
			break;
		default :
			throw new IllegalArgumentException(
				"Invalid valueLabelStyle: " + valueLabelStyle);
	}
}

/**
* Gets the kind of value labels to print. See BarChart.setValueLabelStyle
*@return The value labels style
*/
public int getValueLabelStyle() {
	return valueLabelStyle;
}

/**
* Finds the data point at a designated x and y screen-pixel location,
* checking the legend before the bars.
*
* @param point The x, y location corresponding to the current mouse position.
*
* @return  The DataPoint that was hit, or <code>null</code> if no data point was hit
*/
protected DataPoint getHitTarget(Point point) {
	DataPoint dp = null;
	int numSeries = getSeriesCount();
	// The legend is checked before the bars, so a legend entry that overlaps a bar wins.
	if (isLegendVisible() && legendRects != null) {
		for (int i = 0; i < legendRects.length; i++) {
			if (legendRects[i] != null) {
				if (legendRects[i].inside(point.x, point.y)) {
					// with a single series the legend lists the categories
					if ((numSeries <= 1)
						&& (barType != BAR_TYPE_STACKED)
						&& (!useSingleColor)) {
						dp = getDataPoint(0, i);
						break;
					} else {
						dp = new DataPoint(-1);
						dp.setSeries(i);
						break;
					}
				}
			}
		}
	}
	if (dp == null && barRects != null) {
		// Scans series-major and returns the first rectangle that contains the point.
		for (int i = 0; i < barRects.length; i++) {
			Rectangle[] col = barRects[i];
			if (col != null) {
				for (int j = 0; j < col.length; j++) {
					if (col[j] != null && col[j].inside(point.x, point.y)) {
						return getDataPoint(i, j);
					}
				}
			}
		}
	}
	return dp;
}

/**
* Sets the maximum number of range intervals to show on the graph.
* The actual number of ticks is chosen to fit the axis and may be lower.
*
* @param maxRangeTicks The number of intervals on the range
* axis that should not be exceeded. A negative value removes the limit.
*/
public void setMaxRangeTicks(int maxRangeTicks) {
	// Zero is stored as given; drawPlotFrame still draws at least one interval. Any negative value
	// means no limit.
	if (maxRangeTicks > -1) {
		this.maxRangeTicks = maxRangeTicks;
	} else { // disable maxRangeTicks
		this.maxRangeTicks = Integer.MAX_VALUE;
	}
	dirty = true;
	refreshLayout();
}

/**
* Gets the maximum number of range intervals visible on the graph.
* This can regulate the visual complexity of the plotted graph.
*
* @return int -1 if there is no limit, the limit otherwise.
*/
public int getMaxRangeTicks() {
	if (maxRangeTicks != Integer.MAX_VALUE) {
		return maxRangeTicks;
	}
	return -1;
}
/**
* Creates a bar chart.
*/
public BarChart() {
	// One series with a range of 0..100 and one category.
	this(1);
}
/**
* Creates a bar chart with <i>seriesCount</i>
* bars per category.
*
* @param seriesCount The initial [and minimum] size of each
* category on the chart. 
*/
public BarChart(int seriesCount) {
	this(seriesCount, 100.0);
}

/**
* Creates a bar chart with <i>seriesCount</i>
* bars per category.
*
* @param seriesCount The initial [and minimum] size of each
* category on the chart. 
* @param maximum The maximum range value for the bar chart. 
*/
public BarChart(int seriesCount, double maximum) {
	this(seriesCount, maximum, 0.0);
}

/**
* Creates a bar chart with <i>seriesCount</i>
* bars per category.
*
* @param seriesCount The initial [and minimum] size of each
* category on the chart. 
* @param maximum The maximum range value for the bar chart. 
* @param minimum The minimum range value for the bar chart.
*/
public BarChart(int seriesCount, double maximum, double minimum) {
	this(1, seriesCount, maximum, minimum);
}

/**
* Creates a bar chart.
*
* @param categoryCount The amount of bars to graph for each series on the chart
* @param seriesCount The initial [and minimum] size of each category on the chart. 
* Each category has the same number of sub-categories.
* @param maximum The maximum range value for the bar chart. 
* @param minimum The minimum range value for the bar chart.
*/
public BarChart(int categoryCount, int seriesCount, double maximum, double minimum) {
	super(seriesCount);
	// Layout stays off while the fields are set. setCategoryCount runs before targetLines,
	// shadowOffset and mouseLocation exist, and getPlotArea, drawPlotFrame and handleEvent
	// dereference those fields.
	setLayoutEnabled(false);
	// The table is static, so every new chart writes the same four values into a fresh array.
	niceSteps = new double[4];
	niceSteps[0] = 1.0;
	niceSteps[1] = 2.0;
	niceSteps[2] = 2.5;
	niceSteps[3] = 5.0;
	setCategoryCount(categoryCount);
	targetLines = new Hashtable();
	// Defaults: range labels on, bars bordered, light gray grid lines, no tick limit, vertical
	// bars 0.4 of the slot wide, no shadow offset and nothing hovered.
	rangeLabelsVisible = true;
	bordered = true;
	lineColor = Color.lightGray;
	maxRangeTicks = Integer.MAX_VALUE;
	maxValue = maximum;
	minValue = minimum;
	alignment = VERTICAL;
	barWidth = 0.4;
	shadowOffset = new Point(0, 0);
	hoverSeries = -1;
	hoverIndex = -1;
	mouseLocation = new Point(0, 0);
	setLayoutEnabled(true);
}
/**
* Builds the text of the floating label of a bar from the bar label
* and the value label, as enabled by their styles.
*<br>
*@param series The series index
*@param category The category index
*@param noValues <i>true</i> to include the series name when there
* are several series
*
*@return String which is the formatted Data value
*/
private String buildValueLabel(int series, int category, boolean noValues) {
	// Out-of-range indices yield an empty string, which drawHoverTooltip then draws as an empty
	// box.
	if ((series < 0)
		|| (series >= getSeriesCount())
		|| (category < 0)
		|| (category >= getCategoryCount())) {
		return "";
	}
	String data = "";
	// bar label styles that use the floating label
	if (barLabelsEnabled
		&& ((barLabelStyle == LABEL_STYLE_NAME)
			|| (barLabelStyle == 2))) {
		// With one series only the category label is used. With several, the series name comes
		// first when noValues is set, so a bar in a series named Sales, category Q1 and value 40
		// reads "Sales : Q1 : 40" with both styles on.
		if (getSeriesCount() == 1) {
			if (getCategoryLabel(category) != null) {
				data += getCategoryLabel(category);
			}
		} else {
			// When there are multiple series
			// Adjust the print name to account for multiple data series in 1 category
			if (noValues && getSeriesName(series) != null) {
				data += getSeriesName(series) + " : ";
			}
			if (getCategoryLabel(category) != null) {
				data += getCategoryLabel(category);
			}
		}
	}
	if (isValueLabelsShown()
		&& (valueLabelStyle == VALUE_STYLE_INSIDE)) {
		// The same per-series prefix and postfix lookup as in drawValueLabels, so hover text
		// matches the drawn labels.
		String prefix = getStringProperty("valueLabelPrefix_" + series);
		if (prefix == null) {
			prefix = getStringProperty("valueLabelPrefix");
		}
		String postfix = getStringProperty("valueLabelPostfix_" + series);
		if (postfix == null) {
			postfix = getStringProperty("valueLabelPostfix");
		}
		String value;
		// The value is appended after " : " when a name is already present; otherwise the value
		// alone is returned.
		if (data.length() > 0) {
			// Append the formatted value to the bar label
			value = formatValue(getValueAt(series, category), getValueDecimals());
			if (prefix != null) {
				value = prefix + value;
			}
			if (postfix != null) {
				value += postfix;
			}
			data += (" : " + value);
		} else {
			value = formatValue(getValueAt(series, category), getValueDecimals());
			if (prefix != null) {
				value = prefix + value;
			}
			if (postfix != null) {
				value += postfix;
			}
			data = value;
		}
	}
	return data;
}

/**
* Shadows the bar.
*<br>
* (see <code>setShadowed</code>)
*
*@param g the Graphics object to draw on
*
*@param bar the painted bar to shade if the shadowed property is set to on
*/
private void drawBarDepth(
	Graphics g,
	Rectangle bar,
	boolean selected,
	double value) {
	Polygon horizontal = new Polygon();
	// Top face: from the bar's top-left corner to the same corner moved by the shadow offset (up
	// and right), across the bar width, and back to the top-right corner.
	horizontal.addPoint(bar.x, bar.y);
	horizontal.addPoint(horizontal.xpoints[0] + shadowOffset.x, horizontal.ypoints[0] + shadowOffset.y);
	horizontal.addPoint(horizontal.xpoints[1] + bar.width, horizontal.ypoints[1]);
	horizontal.addPoint(bar.x + bar.width, bar.y);
	Polygon vertical = new Polygon();
	// Right face: from the top-right corner back to the far corner of the top face, then down the
	// bar height on both edges.
	vertical.addPoint(bar.x + bar.width, bar.y);
	vertical.addPoint(horizontal.xpoints[2], horizontal.ypoints[2]);
	vertical.addPoint(horizontal.xpoints[2], horizontal.ypoints[2] + bar.height);
	vertical.addPoint(bar.x + bar.width, bar.y + bar.height);
	// Each darker() call works on the current color, so the top face is one step darker than the
	// bar and the side face two steps darker.
	g.setColor(g.getColor().darker());
	g.fillPolygon(horizontal);
	g.setColor(g.getColor().darker());
	g.fillPolygon(vertical);
	// Outlines both faces with the border color only for bordered bars, as drawBar does for the
	// front face.
	if (bordered) {
		g.setColor(getBorderColor());
		g.drawPolygon(horizontal);
		g.drawPolygon(vertical);
	}
}
}
