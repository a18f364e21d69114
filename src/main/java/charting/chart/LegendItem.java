/*
 * Legend entry holding a name, value, colour and kind; formatLabel builds its text by kind and
 * formats values through the chart model.
 */
package charting.chart;

import java.awt.Color;

public class LegendItem
{
	static final int TYPE_NONE = 0;
	static final int TYPE_NAME = 1;
	static final int TYPE_RANGE= 2;
	static final int TYPE_NAMED_RANGE = 3;

	String name;
	double value;
	Color color;
	int type;
	private ChartBase model;


	public LegendItem( ChartBase model, String name, double value, Color color, int type) 
	{
		this.model = model;
		this.name = name;
		this.value = value;
		this.color = color;
		this.type = type;
	}


	/**
	 * The switch reads the stored kind, and the decimals only reach formatValue. Range labels
	 * wrap the formatted value in the optional rangeLabelPrefix and rangeLabelPostfix properties,
	 * so name Low, value text 10 and prefix < give Low <10 for a named range; any other kind
	 * returns null.
	 */
	public String formatLabel( int decimals)
	{
		switch( type){
		case TYPE_NAME:
			return name;
		case TYPE_RANGE:
		{
			String val = model.formatValue( value, decimals);
			String pref = model.getStringProperty( "rangeLabelPrefix");
			String postf= model.getStringProperty( "rangeLabelPostfix");
			if( pref != null) val = pref + val;
			if( postf != null) val = val + postf;
			return val;
		}
		case TYPE_NAMED_RANGE:
		{
			String v = name + " ";
			String val = model.formatValue( value, decimals);
			String pref = model.getStringProperty( "rangeLabelPrefix");
			String postf= model.getStringProperty( "rangeLabelPostfix");
			if( pref != null) val = pref + val;
			if( postf != null) val = val + postf;
			return v + val;
		}
		}
		return null;
	}
}
