/*
 * Offers a single-day picker: a popup with today, yesterday and a custom date, each reported to a
 * DayListener as a label plus start and end Calendars for that one day. Menu choices set the
 * bounds to 00:00:00 and 23:59:59 of the day. The custom choice opens a OneDatePickerDialog; the
 * selected date becomes both bounds and its label comes from formatCalendarRange. formatDateRange
 * and isSameDay work on strings in DateUtils.dateDashFormat.
 */
package app.dialog;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util2.DateUtils;

public class DayRangeMenu {

    /**
     * Labels a range parsed from two dateDashFormat strings. A single day, detected by equal day
     * of year, reads as yesterday with its date, as today, or as the bare date. A multi-day range
     * shows the start date only. Any exception falls back to "start - end".
     */
    public static String formatDateRange(String start, String end) {
        try {
            SimpleDateFormat sdf = DateUtils.dateDashFormat;
            java.util.Date startDate = sdf.parse(start);
            java.util.Date endDate = sdf.parse(end);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            Calendar today = Calendar.getInstance();

            int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
            int endDayOfYear = endCal.get(Calendar.DAY_OF_YEAR);
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            int startYear = startCal.get(Calendar.YEAR);
            int thisYear = today.get(Calendar.YEAR);
            if (startDayOfYear == endDayOfYear) { // Same day
                if (DateUtils.isYesterday(startCal)) {
                    return App.getInstance().getLocalizedString(R.string.yesterday) + " ("
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + ")";
                } else if (startDayOfYear == todayDayOfYear && startYear == thisYear) {
                    return App.getInstance().getLocalizedString(R.string.to_day);
                } else {
                    return DateUtils.monthDayFormat.format(startCal.getTime());
                }
            } else {
                // The end date plays no part in this label.
                return DateUtils.monthDayFormat.format(startCal.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return start + " - " + end;
    }

    /**
     * Applies the same labelling as formatDateRange to two Calendars. Their instants are copied
     * into new Calendars from Calendar.getInstance(), so the fields are read in the default time
     * zone and the arguments are left untouched.
     */
    public static String formatCalendarRange(Calendar sta, Calendar end) {
        try {
            java.util.Date startDate = sta.getTime();
            java.util.Date endDate = end.getTime();

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            Calendar today = Calendar.getInstance();

            int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
            int endDayOfYear = endCal.get(Calendar.DAY_OF_YEAR);
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            int startYear = startCal.get(Calendar.YEAR);
            int thisYear = today.get(Calendar.YEAR);
            if (startDayOfYear == endDayOfYear) { // Same day
                if (DateUtils.isYesterday(startCal)) {
                    return App.getInstance().getLocalizedString(R.string.yesterday) + " ("
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + ")";
                } else if (startDayOfYear == todayDayOfYear && startYear == thisYear) {
                    return App.getInstance().getLocalizedString(R.string.to_day);
                } else {
                    return DateUtils.monthDayFormat.format(startCal.getTime());
                }
            } else {
                return DateUtils.monthDayFormat.format(startCal.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the Calendars' own toString output is joined, not a formatted date.
        return sta + " - " + end;
    }

    /**
     * Returns true only when both strings parse to the same day of year and that day is today in
     * the current year. Different days, a start in another year, or a parse failure all give
     * false. The end's year is not compared.
     */
    public static boolean isSameDay(String start, String end) {
        try {
            SimpleDateFormat sdf = DateUtils.dateDashFormat;
            java.util.Date startDate = sdf.parse(start);
            java.util.Date endDate = sdf.parse(end);

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            Calendar today = Calendar.getInstance();

            int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
            int endDayOfYear = endCal.get(Calendar.DAY_OF_YEAR);
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            int startYear = startCal.get(Calendar.YEAR);
            int thisYear = today.get(Calendar.YEAR);
            // Different days skip this block and reach the final return false.
            if (startDayOfYear == endDayOfYear) { // Same day
                if (startDayOfYear == todayDayOfYear && startYear == thisYear) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called once per pick with a label and the bounds of the chosen day.
     */
    public interface DayListener {
        void onDayRangeSelected(String label, Calendar start, Calendar end);
    }


    /**
     * Handles only ids 0, 1 and 6, matching showDayMenu. Ids 0 and 1 break out to the single
     * listener call below, while 6 and unknown ids return before it. The label starts empty and is
     * set by each handled case.
     */
    private static boolean onDayItemSelected(DayListener listener, BaseActivity activity, MenuItem item) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.HOUR_OF_DAY, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.HOUR_OF_DAY, 23);
        String label = "";
        switch (item.getItemId()) {
            case 0: {
                label = activity.getString(R.string.to_day);
                break;
            }
            case 1: {
                // Both bounds step back a day. On the 1st, day 0 rolls into the previous month's
                // last day.
                start.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                label = activity.getString(R.string.yesterday);
                break;
            }
            case 6: { // Tuy chinh
                showCustomDayDialog(activity, listener);
                return false;
            }

            default:
                return false;
        }
        listener.onDayRangeSelected(label, start, end);
        return false;
    }


    /**
     * Parses the same string twice, so start and end are separate Calendars on the one chosen day.
     * Neither is moved to 00:00:00 or 23:59:59, so both carry the time DateUtils.parseDate gives.
     * Because the days are equal, formatCalendarRange returns the yesterday, today or single-date
     * label.
     */
    private static void onCustomDateSelected(DayListener listener, String selectedDate) {
        Calendar calFrom = Calendar.getInstance();
        Date date = DateUtils.parseDate(selectedDate);
        calFrom.setTime(date);

        Calendar calTo = Calendar.getInstance();
        Date dateTo = DateUtils.parseDate(selectedDate);
        calTo.setTime(dateTo);

        listener.onDayRangeSelected(formatCalendarRange(calFrom, calTo), calFrom, calTo); // Ngay duoc chon
    }

    /**
     * Custom keeps id 6, the same id used for custom in ComparisonRangeUtils and RangeMenu, so it
     * reaches case 6 in onDayItemSelected.
     */
    public static void showDayMenu(BaseActivity activity, View view, DayListener listener) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view, Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, 1, activity.getResources().getString(R.string.to_day));
        menu.add(Menu.NONE, 1, 2, activity.getResources().getString(R.string.yesterday));
        menu.add(Menu.NONE, 6, 7, activity.getResources().getString(R.string.tuychinh));
        popupMenu.setOnMenuItemClickListener(item -> onDayItemSelected(listener, activity, item));
        popupMenu.show();
    }

    /**
     * The picker's callback passes the chosen date string straight to onCustomDateSelected.
     */
    private static void showCustomDayDialog(BaseActivity activity, DayListener listener) {
        OneDatePickerDialog dateRangeDialog = new OneDatePickerDialog(activity, selectedDate -> {
            onCustomDateSelected(listener,selectedDate);
        });
        dateRangeDialog.show();
    }

}
