/*
 * Builds bar charts from small grids and checks their series, categories, stack maxima and average
 * target lines. It then checks how BarChart places values along its axis in both alignments, and
 * that a bar past the axis top is not painted above the plot. The grid helper takes its first row
 * as column names and each later row as data.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import charting.chart.BarChart;

public class ChartsTest {
	static SortableGrid grid(String[]... rows) {
		SortableGrid grid = new SortableGrid();
		grid.setColumnNames(rows[0]);
		for (int i = 1; i < rows.length; i++) {
			grid.addRow(rows[i]);
		}
		return grid;
	}

	@Test
	public void crossTabStacksSeriesPerCategory() {
		// X has 3 and 4, Y has 5: the tallest stack is 7 and the average stack 6
		BarChart chart = new ChartFactory().createCrossTabChart(grid(new String[] {"Week", "Product", "Count"},
				new String[] {"X", "a", "3"}, new String[] {"X", "b", "4"}, new String[] {"Y", "a", "5"}), null);
		assertEquals(2, chart.getSeriesCount());
		assertEquals("Y", chart.getCategoryLabel(1));
		assertEquals(5, chart.getValueAt(0, 1), 0);
		assertEquals(0, chart.getValueAt(1, 1), 0);
		assertEquals(7, chart.getMaxValue(), 0);
		assertEquals(6, chart.getTargetValue("Average Download ="), 0);
	}

	@Test
	public void emptyGridGivesBlankChart() {
		BarChart chart = new ChartFactory().createPlainBarChart(grid(new String[] {"Month", "Hits"}), null);
		assertEquals(400, chart.size().width);
		assertEquals(400, chart.size().height);
		assertEquals(1, chart.getCategoryCount());
		assertEquals(0, chart.getDataMax(), 0);
	}

	@Test
	public void valuesMapBetweenTheAxisEnds() {
		BarChart chart = new BarChart(1, 150, -50);
		chart.resize(300, 300);
		Rectangle area = chart.getPlotArea();
		assertEquals(area.y, chart.getPixelPosition(150));
		// The axis spans -50 to 150, which is 200 units, and 0 lies 150 units below the top, so 0
		// sits 150 / 200 = 0.75 of the plot height down.
		assertEquals(area.y + (int) (area.height * 0.75), chart.getPixelPosition(0));
		chart.setAlignment(BarChart.HORIZONTAL);
		area = chart.getPlotArea();
		// Horizontal bars grow to the right, so the top value maps to the right edge and the
		// bottom value to the left edge; the delta of 1 allows for rounding.
		assertEquals(area.x + area.width, chart.getPixelPosition(150), 1);
		assertEquals(area.x, chart.getPixelPosition(-50), 1);
	}

	@Test
	public void downloadAverageCountsEachRowOnce() {
		// X has 1+2 and 3+4 over two rows, Y has 5+5: the average stack is (10 + 10) / 2
		BarChart chart = new ChartFactory().createDownloadTypeChart(grid(new String[] {"Day", "Local", "Direct"},
				new String[] {"X", "1", "2"}, new String[] {"X", "3", "4"}, new String[] {"Y", "5", "5"}), null);
		assertEquals(10, chart.getTargetValue("Average Download ="), 0);
	}

	@Test
	public void targetLinesAndBarsStayInsideThePlot() {
		BarChart chart = new BarChart(1, 100, 0);
		chart.setTargetLine("never added", 50, null, BarChart.STYLE_SOLID);
		try {
			// Calling setTargetLine does not make the label retrievable: looking it up still
			// throws IllegalArgumentException.
			chart.getTargetValue("never added");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		chart.setValues(new double[] {150});
		chart.setSeriesColor(0, Color.red);
		chart.resize(300, 300);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		chart.drawChart(image.getGraphics());
		Rectangle area = chart.getPlotArea();
		// 150 is past the axis top of 100, so no pixel of the plot's middle column above the plot
		// area may be the bar's red.
		for (int y = 0; y < area.y; y++) {
			assertNotEquals(Color.red.getRGB(), image.getRGB(area.x + area.width / 2, y));
		}
	}
}
