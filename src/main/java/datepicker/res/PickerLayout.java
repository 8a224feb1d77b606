/*
 * Four distinct integer constants, one each for the date dialog, the date layout and two time
 * layouts.
 */
package datepicker.res;

public final class PickerLayout {

	public static final int dialog_date                      = 0x7f0d00e7;
	public static final int layout_date                        = 0x7f0d0209;
	public static final int layout_time                        = 0x7f0d020c;
	public static final int layout_time_all						   = 0x7f0d020d;

}
