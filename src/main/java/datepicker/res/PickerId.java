/*
 * Fixed integer identifiers for the date and time picker views and the dialog buttons. Every value
 * is distinct, so code can tell these views apart by comparing the numbers.
 */
package datepicker.res;

public final class PickerId {
	public static final int btn_dialog_date_cancel							= 0x7f0a00db;
	public static final int btn_dialog_date_decide							= 0x7f0a00dc;
	public static final int dayPicker_dialog							= 0x7f0a01ce;
	public static final int dayPicker_layout_date						= 0x7f0a01cf;
	public static final int hourPicker_layout_time							 = 0x7f0a02ae;
	public static final int minutePicker_layout_time							= 0x7f0a04f9;
	public static final int monthPicker_layout_date							= 0x7f0a0502;
	public static final int secondPicker_layout_time							   = 0x7f0a063d;
	public static final int yearPicker_layout_date								  = 0x7f0a082b;
}
