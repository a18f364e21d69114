/*
 * Single chart value with an optional label, attached object, colour, series and index position,
 * and a selection flag. The value is a boxed Double so that null means no value: hasValue tests
 * it, clearValue sets it, and getValue and getLongValue then fall back to 0.
 */
package charting.chart;

import java.awt.Color;

public class DataPoint  {

	protected Double value;
	protected String label;
	Color color;
	final private static Color DEFAULT_COLOR = Color.black;
	private int series;
	private int index;
	Object data;
	private boolean selected;


	public void setAll( double v, String lb, Object obj) {
		value = new Double( v);
		label = lb;
		data = obj;
	}


	public void setValue(double val)
	{
		value = new Double(val);
	}


	/**
	 * Truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
	 */
	public long getLongValue(){
		if( value != null) {
			return value.longValue();
		}
		return 0;
	}


/**
 * Format is series:index label value, so series 1, index 2, label a and value 3.5 give 1:2 a 3.5;
 * a missing label prints as null, and with no value the tail is just the label, or null 0 when
 * there is no label either.
 */
public String toString() {
		if( label != null && value != null)
			return new String( series + ":" + index + " " + label + " " + value.doubleValue());
		else if( value != null)
			return new String( series + ":" + index + " " + "null " + value.doubleValue());
		else if( label != null)
			return new String( series + ":" + index + " " + label);
		else 
			return new String( series + ":" + index + " " + "null 0");
	}


	public DataPoint( int i) {
		index = i;
	}


	public DataPoint( int ind, double val) {
		this( ind);
		value = new Double( val);
	}


	public DataPoint( int ind, double val, String lb, Object obj) {
		this( ind, val);
		label = lb;
		data = obj;
	}


	public boolean isSelected()
	{
		return selected;
	}


	public boolean hasValue() { return value != null;}


	public double getValue() { 
		if( value != null) return value.doubleValue();
		else return 0;
	}


	public void setColor( Color c) {
		color = c;
	}


	void setIndex( int i)
	{
		index = i;
	}


	public int getIndex()
	{
		return index;
	}


	/**
	 * Returns the flag just set.
	 */
	public boolean setSelected( boolean sel)
	{
		return selected = sel;
	}


	public Object getData()
	{
		return data;
	}


	public boolean toggleSelected()
	{
		selected = !selected;
		return selected;
	}


	void setSeries( int i)
	{
		series = i;
	}


	public int getSeries()
	{
		return series;
	}


	public void clearValue() { value = null;}


	public void setLabel( String lab) 
	{
		label = lab;
	}


	public String getLabel()
	{
		return label;
	}
}
