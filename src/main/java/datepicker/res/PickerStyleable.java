/*
 * For each picker kind, this holds an int array of attribute values and named index constants that
 * point into that array, so one attribute is read as ARRAY[ARRAY_name]. A name that appears in
 * several arrays has the same value in each but not the same index, so an index is valid only
 * against its own array. Every array lists its values in ascending order, and its index constants
 * follow that order from 0 upward.
 */
package datepicker.res;

public final class PickerStyleable {
	/**
	 * Fourteen values, indexed 0 to 13 by the DatePicker_ constants below. Changing the order or
	 * length here without updating those constants makes each one read the wrong slot.
	 */
	public static final int[] DatePicker = {
			0x7f040264, 0x7f0402a4, 0x7f0402be, 0x7f0402bf,
			0x7f0402c1, 0x7f040451, 0x7f040452, 0x7f04052d,
			0x7f0405c3, 0x7f0405c4, 0x7f0405c5, 0x7f0405c6,
			0x7f0405c7, 0x7f0405ea
	};
	/**
	 * For example, DatePicker[DatePicker_halfVisibleItemCount] is DatePicker[0], which is
	 * 0x7f040264. The same value sits at WheelPicker[1], so WheelPicker_halfVisibleItemCount is 1
	 * rather than 0.
	 */
	public static final int DatePicker_halfVisibleItemCount			= 0;
	public static final int DatePicker_itemHeightSpace				= 1;
	public static final int DatePicker_itemTextColor				= 2;
	public static final int DatePicker_itemTextSize					= 3;
	public static final int DatePicker_itemWidthSpace				= 4;
	public static final int DatePicker_selectedTextColor			= 5;
	public static final int DatePicker_selectedTextSize				= 6;
	public static final int DatePicker_textGradual					= 7;
	public static final int DatePicker_wheelCurtain					= 8;
	public static final int DatePicker_wheelCurtainBorder			= 9;
	public static final int DatePicker_wheelCurtainBorderColor		= 10;
	public static final int DatePicker_wheelCurtainColor			= 11;
	public static final int DatePicker_wheelCyclic					= 12;
	public static final int DatePicker_zoomInSelectedItem			= 13;
	/**
	 * Holds the same fourteen values as DatePicker in the same order, so each HourAndMinutePicker_
	 * index equals the DatePicker_ index of the same name.
	 */
	public static final int[] HourAndMinutePicker = {
			0x7f040264, 0x7f0402a4, 0x7f0402be, 0x7f0402bf,
			0x7f0402c1, 0x7f040451, 0x7f040452, 0x7f04052d,
			0x7f0405c3, 0x7f0405c4, 0x7f0405c5, 0x7f0405c6,
			0x7f0405c7, 0x7f0405ea
	};
	public static final int HourAndMinutePicker_halfVisibleItemCount		= 0;
	public static final int HourAndMinutePicker_itemHeightSpace				= 1;
	public static final int HourAndMinutePicker_itemTextColor				= 2;
	public static final int HourAndMinutePicker_itemTextSize				= 3;
	public static final int HourAndMinutePicker_itemWidthSpace				= 4;
	public static final int HourAndMinutePicker_selectedTextColor			= 5;
	public static final int HourAndMinutePicker_selectedTextSize			= 6;
	public static final int HourAndMinutePicker_textGradual					= 7;
	public static final int HourAndMinutePicker_wheelCurtain				= 8;
	public static final int HourAndMinutePicker_wheelCurtainBorder			= 9;
	public static final int HourAndMinutePicker_wheelCurtainBorderColor		= 10;
	public static final int HourAndMinutePicker_wheelCurtainColor			= 11;
	public static final int HourAndMinutePicker_wheelCyclic					= 12;
	public static final int HourAndMinutePicker_zoomInSelectedItem			= 13;
	/**
	 * Also identical to DatePicker in content and order. HourMinuteSecondPicker_wheelCyclic = 12
	 * reads 0x7f0405c7, just as DatePicker_wheelCyclic does.
	 */
	public static final int[] HourMinuteSecondPicker = {
			0x7f040264, 0x7f0402a4, 0x7f0402be, 0x7f0402bf,
			0x7f0402c1, 0x7f040451, 0x7f040452, 0x7f04052d,
			0x7f0405c3, 0x7f0405c4, 0x7f0405c5, 0x7f0405c6,
			0x7f0405c7, 0x7f0405ea
	};
	public static final int HourMinuteSecondPicker_halfVisibleItemCount			= 0;
	public static final int HourMinuteSecondPicker_itemHeightSpace				= 1;
	public static final int HourMinuteSecondPicker_itemTextColor				= 2;
	public static final int HourMinuteSecondPicker_itemTextSize					= 3;
	public static final int HourMinuteSecondPicker_itemWidthSpace				= 4;
	public static final int HourMinuteSecondPicker_selectedTextColor			= 5;
	public static final int HourMinuteSecondPicker_selectedTextSize				= 6;
	public static final int HourMinuteSecondPicker_textGradual					= 7;
	public static final int HourMinuteSecondPicker_wheelCurtain					= 8;
	public static final int HourMinuteSecondPicker_wheelCurtainBorder			= 9;
	public static final int HourMinuteSecondPicker_wheelCurtainBorderColor		= 10;
	public static final int HourMinuteSecondPicker_wheelCurtainColor			= 11;
	public static final int HourMinuteSecondPicker_wheelCyclic					= 12;
	public static final int HourMinuteSecondPicker_zoomInSelectedItem			= 13;
	/**
	 * Holds no values and no index constants point into it, so any index used on it would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] MonthPicker = {
	};
	/**
	 * Thirty-eight values, indexed 0 to 37. The array contains all fourteen DatePicker values plus
	 * extra entries, which pushes the shared names to higher positions.
	 */
	public static final int[] WheelPicker = {
			0x7f040198, 0x7f040264, 0x7f040296, 0x7f040297,
			0x7f040298, 0x7f0402a4, 0x7f0402ab, 0x7f0402be,
			0x7f0402bf, 0x7f0402c1, 0x7f040451, 0x7f040452,
			0x7f04052d, 0x7f0405c3, 0x7f0405c4, 0x7f0405c5,
			0x7f0405c6, 0x7f0405c7, 0x7f0405c9, 0x7f0405ca,
			0x7f0405cb, 0x7f0405cc, 0x7f0405cd, 0x7f0405ce,
			0x7f0405cf, 0x7f0405d0, 0x7f0405d1, 0x7f0405d2,
			0x7f0405d3, 0x7f0405d4, 0x7f0405d5, 0x7f0405d6,
			0x7f0405d7, 0x7f0405d8, 0x7f0405d9, 0x7f0405da,
			0x7f0405db, 0x7f0405ea
	};
	/**
	 * For example, WheelPicker_itemTextColor = 7 selects 0x7f0402be, the value
	 * DatePicker_itemTextColor reaches at index 2. Likewise wheelCyclic is 17 here but 12 there.
	 */
	public static final int WheelPicker_currentItemPosition			= 0;
	public static final int WheelPicker_halfVisibleItemCount		= 1;
	public static final int WheelPicker_indicatorText				= 2;
	public static final int WheelPicker_indicatorTextColor			= 3;
	public static final int WheelPicker_indicatorTextSize			= 4;
	public static final int WheelPicker_itemHeightSpace				= 5;
	public static final int WheelPicker_itemMaximumWidthText		= 6;
	public static final int WheelPicker_itemTextColor				= 7;
	public static final int WheelPicker_itemTextSize				= 8;
	public static final int WheelPicker_itemWidthSpace				= 9;
	public static final int WheelPicker_selectedTextColor			= 10;
	public static final int WheelPicker_selectedTextSize			= 11;
	public static final int WheelPicker_textGradual					= 12;
	public static final int WheelPicker_wheelCurtain				= 13;
	public static final int WheelPicker_wheelCurtainBorder			= 14;
	public static final int WheelPicker_wheelCurtainBorderColor		= 15;
	public static final int WheelPicker_wheelCurtainColor			= 16;
	public static final int WheelPicker_wheelCyclic					= 17;
	/**
	 * The wheel_-prefixed names (indexes 18 to 36) are separate entries from the camelCase ones.
	 * For example, wheel_cyclic at 22 reads 0x7f0405cd, while wheelCyclic at 17 reads 0x7f0405c7.
	 */
	public static final int WheelPicker_wheel_atmospheric			= 18;
	public static final int WheelPicker_wheel_curtain				= 19;
	public static final int WheelPicker_wheel_curtain_color			= 20;
	public static final int WheelPicker_wheel_curved				= 21;
	public static final int WheelPicker_wheel_cyclic				= 22;
	public static final int WheelPicker_wheel_data					= 23;
	public static final int WheelPicker_wheel_indicator				= 24;
	public static final int WheelPicker_wheel_indicator_color		= 25;
	public static final int WheelPicker_wheel_indicator_size		= 26;
	public static final int WheelPicker_wheel_item_align			= 27;
	public static final int WheelPicker_wheel_item_space			= 28;
	public static final int WheelPicker_wheel_item_text_color		= 29;
	public static final int WheelPicker_wheel_item_text_size		= 30;
	public static final int WheelPicker_wheel_maximum_width_text	= 31;
	public static final int WheelPicker_wheel_maximum_width_text_position	= 32;
	public static final int WheelPicker_wheel_same_width			= 33;
	public static final int WheelPicker_wheel_selected_item_position	= 34;
	public static final int WheelPicker_wheel_selected_item_text_color	= 35;
	public static final int WheelPicker_wheel_visible_item_count	= 36;
	public static final int WheelPicker_zoomInSelectedItem			= 37;
	/**
	 * Two values. YearPicker_endYear is 0 and YearPicker_startYear is 1, so the end-year slot
	 * comes first.
	 */
	public static final int[] YearPicker = {
			0x7f0401e9, 0x7f0404be
	};
	public static final int YearPicker_endYear						= 0;
	public static final int YearPicker_startYear					= 1;
}
