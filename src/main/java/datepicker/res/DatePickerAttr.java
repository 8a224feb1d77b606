/*
 * Two fixed integer constants, one per named date picker attribute.
 */
package datepicker.res;

public final class DatePickerAttr {
	public static final int com_ycuwq_datepicker_divider			= 0x7f0600de;
	public static final int com_ycuwq_datepicker_selectedTextColor	= 0x7f0600df;

}
