/*
 * Seven integer constants for wheel sizing attributes, with consecutive values from 0x7f070000 to
 * 0x7f070006 in alphabetical order of name.
 */
package datepicker.res;

public final class WheelAttr {

	public static final int WheelIndicatorSize					= 0x7f070000;
	public static final int WheelItemHeightSpace			= 0x7f070001;
	public static final int WheelItemSpace					= 0x7f070002;
	public static final int WheelItemTextSize					= 0x7f070003;
	public static final int WheelItemWidthSpace					= 0x7f070004;
	public static final int WheelMargins						= 0x7f070005;
	public static final int WheelSelectedItemTextSize					= 0x7f070006;
}
