/*
 * Package-private renderer whose render method receives a ChartBase model.
 */
package charting.chart;

class ChartRenderer {

	void render( ChartBase model) {
	}
}
