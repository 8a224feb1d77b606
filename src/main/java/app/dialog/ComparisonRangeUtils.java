/*
 * Builds date strings and readable labels for date ranges, and runs a popup menu that lets the
 * user pick a comparison period. Four static helpers format today's end and the starts of
 * yesterday, six days ago and seven days ago with DateUtils.dateDashFormat. Two label builders
 * parse such strings back and choose a localized wording. showComparisonMenu fills a PopupMenu
 * whose item ids 0 to 6 are the cases handled by onComparisonItemSelected. That method sets a
 * start at 00:00:00 and an end at 23:59:59, shifts them for the chosen item, and passes them with
 * a label to the ComparisonListener. Id 6 instead opens a DateRangeDialog, whose submit handler
 * reports the range later.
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

public class ComparisonRangeUtils {

    /**
     * Returns the start of the day six days before today. The day number may drop below 1 because
     * Calendar.getInstance() is lenient. On 3 March of a non-leap year, 3 - 6 = -3 resolves to 25
     * February. The clock fields are set to 00:00:00 before formatting.
     */
    final static public String sixDaysAgoStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, currentDay - 6);
        SimpleDateFormat formatter = DateUtils.dateDashFormat;
        return formatter.format(cal.getTime());
    }

    /**
     * Uses the same arithmetic as sixDaysAgoStart with an offset of one. On the 1st of a month the
     * day becomes 0, which the lenient calendar resolves to the last day of the previous month.
     * For example, 1 March gives 28 or 29 February.
     */
    final static public String yesterdayStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, currentDay - 1);
        SimpleDateFormat formatter = DateUtils.dateDashFormat;
        return formatter.format(cal.getTime());
    }

    /**
     * Formats the current date with the clock set to 23:59:59; the date itself is not shifted.
     */
    final static public String todayEnd() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.HOUR_OF_DAY, 23);

        SimpleDateFormat formatter = DateUtils.dateDashFormat;
        return formatter.format(cal.getTime());
    }

    /**
     * Returns the start of the day seven days back, using the same lenient day arithmetic. On 5
     * January, 5 - 7 = -2 resolves to 29 December of the previous year.
     */
    final static public String sevenDaysAgoStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, currentDay - 7);
        SimpleDateFormat formatter = DateUtils.dateDashFormat;
        return formatter.format(cal.getTime());
    }

    /**
     * Builds a display label from two strings parsed with DateUtils.dateDashFormat. If either
     * fails to parse, the exception is printed and the raw "start - end" is returned.
     */
    public static String formatRangeLabel(String start, String end) {
        // Every branch inside the try returns, so the fallback after the catch is reached only
        // when something here throws, for example a string that dateDashFormat cannot parse.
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

            // A single day is detected by equal day-of-year values. The "today" and "yesterday"
            // branches also compare the year.
            if (startDayOfYear == endDayOfYear) { // Same day
                // The yesterday test runs before the today test and is delegated to
                // DateUtils.isYesterday. Its label adds the date in DateUtils.monthDayFormat in
                // brackets.
                if (DateUtils.isYesterday(startCal)) {
                    return App.getInstance().getLocalizedString(R.string.yesterday) + " ("
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + ")";
                } else if (startDayOfYear == todayDayOfYear && startYear == thisYear) {
                    return App.getInstance().getLocalizedString(R.string.to_day);
                } else {
                    // A single day that is neither yesterday nor today still gets the from/to
                    // wording, with the same date on both sides.
                    return App.getInstance().getLocalizedString(R.string.from) + ": "
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + " - "
                            + App.getInstance().getLocalizedString(R.string.to) + ": "
                            + DateUtils.monthDayFormat.format(endCal.getTime());
                }
            } else {
                // Multi-day ranges always get the from/to wording here; the this-month label is
                // produced only by formatRangeLabelWithMonth.
                return App.getInstance().getLocalizedString(R.string.from) + ": "
                        + DateUtils.monthDayFormat.format(startCal.getTime()) + " - "
                        + App.getInstance().getLocalizedString(R.string.to) + ": "
                        + DateUtils.monthDayFormat.format(endCal.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return start + " - " + end;
    }

    /**
     * Parsing, fallback and single-day wording match formatRangeLabel. The difference is that a
     * multi-day range from the 1st of the current month up to today's day of the current month is
     * labelled with R.string.thang_nay instead of from/to.
     */
    public static String formatRangeLabelWithMonth(String start, String end) {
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

            // The day-of-month and month values feed only the month-to-date test in the multi-day
            // branch.
            int startDayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);
            int endDayOfMonth = endCal.get(Calendar.DAY_OF_MONTH);
            int todayDayOfMonth = today.get(Calendar.DAY_OF_MONTH);

            int startMonth = startCal.get(Calendar.MONTH);
            int endMonth = endCal.get(Calendar.MONTH);
            int thisMonth = today.get(Calendar.MONTH);

            if (startDayOfYear == endDayOfYear) { // Same day
                if (DateUtils.isYesterday(startCal)) {
                    return App.getInstance().getLocalizedString(R.string.yesterday) + " ("
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + ")";
                } else if (startDayOfYear == todayDayOfYear && startYear == thisYear) {
                    return App.getInstance().getLocalizedString(R.string.to_day);
                } else {
                    return App.getInstance().getLocalizedString(R.string.from) + ": "
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + " - "
                            + App.getInstance().getLocalizedString(R.string.to) + ": "
                            + DateUtils.monthDayFormat.format(endCal.getTime());
                }
            } else {
                // Example with today 17 May: start 1 May and end 17 May of this year give the
                // month label, while end 16 May or start 2 May falls through to from/to. Both ends
                // are checked against the current month and year, and the end also against today's
                // day of month.
                if (startDayOfMonth == 1 && startMonth == thisMonth && startYear == thisYear &&
                        endMonth == thisMonth && endCal.get(Calendar.YEAR) == thisYear &&
                endDayOfMonth == todayDayOfMonth) {
                    return App.getInstance().getLocalizedString(R.string.thang_nay);
                } else {
                    // This from/to form has no spaces around the colon and dash separators, unlike
                    // the single-day form above.
                    return App.getInstance().getLocalizedString(R.string.from) + ":"
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + "-"
                            + App.getInstance().getLocalizedString(R.string.to) + ":"
                            + DateUtils.monthDayFormat.format(endCal.getTime());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the raw input strings are joined unchanged.
        return start + " - " + end;
    }


    /**
     * Receives the label and the two bounds; both Calendars are new instances created for each
     * selection.
     */
    public interface ComparisonListener {
        void onComparisonRangeSelected(String label, Calendar start, Calendar end);
    }

    /**
     * Handles a click from showComparisonMenu by item id. start and end both begin as today, at
     * 00:00:00 and 23:59:59, and each case shifts them before calling the listener. Every path
     * returns false, and the default case calls nothing.
     */
    private static boolean onComparisonItemSelected(ComparisonListener listener, BaseActivity activity, MenuItem item) {
        String label = String.valueOf(item.getTitle());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.HOUR_OF_DAY, 0);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.HOUR_OF_DAY, 23);
        switch (item.getItemId()) {
            // For today, the menu title gets today's date in DateUtils.dayMonthFormat appended in
            // brackets.
            case 0: {
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + ")";
                App.getInstance().getLocalizedString(R.string.compare_to_yesterday);
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 1: {
                // Both bounds move back one day. On the 1st, the day value 0 rolls into the last
                // day of the previous month.
                start.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + ")";
                App.getInstance().getLocalizedString(R.string.compare_to_the_day_before_yesterday);
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 2: { // 7 ngay
                // The end becomes yesterday and the start goes seven days back. On the 10th the
                // range is the 3rd at 00:00:00 to the 9th at 23:59:59: seven whole days, excluding
                // today.
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                start.set(Calendar.DATE, start.get(Calendar.DATE) - 7);
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + " - " + DateUtils.dayMonthFormat.format(end.getTime()) + ")";
                App.getInstance().getLocalizedString(R.string.compare_to_period);
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 3: { // 30 ngay
                // Same pattern over thirty whole days ending yesterday. On the 31st the range is
                // the 1st to the 30th.
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                start.set(Calendar.DATE, start.get(Calendar.DATE) - 30);
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + " - " + DateUtils.dayMonthFormat.format(end.getTime()) + ")";
                App.getInstance().getLocalizedString(R.string.compare_to_period);
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 4: { // Thang nay
                // The start is the 1st of this month. For the end, the month is advanced by one
                // and the day set to 0, which resolves to the last day of the current month; on 14
                // April, May with day 0 gives 30 April. The two set calls on end must stay
                // adjacent with no read between them, because Calendar resolves fields only when
                // read. Resolving after the month change alone could push a 31st into a later
                // month.
                start.set(Calendar.DATE, 1);
                end.set(Calendar.MONTH, end.get(Calendar.MONTH) + 1);
                end.set(Calendar.DATE, 0);
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + " - " + DateUtils.dayMonthFormat.format(end.getTime()) + ")";
                App.getInstance().getLocalizedString(R.string.compared_to_previous_month);
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 5: { // Thang truoc
                // Setting the day to 1 before moving the month back stops a 29th to 31st from
                // overflowing. For example, 31 March with the month set to February would resolve
                // to early March. In January the month becomes -1 and rolls to December of the
                // previous year. end.set(DATE, 0) then gives the last day of the previous month,
                // so on 14 April the range is 1 March to 31 March.
                start.set(Calendar.DATE, 1);
                start.set(Calendar.MONTH, start.get(Calendar.MONTH) - 1);
                end.set(Calendar.DATE, 0);
                App.getInstance().getLocalizedString(R.string.compare_to_period);
                label = label + " (" + DateUtils.dayMonthFormat.format(start.getTime())
                        + " - " + DateUtils.dayMonthFormat.format(end.getTime()) + ")";
                listener.onComparisonRangeSelected(label, start, end);
                return false;
            }
            case 6: { // Tuy chinh
                // The listener is not called here. It is called from the dialog's onSubmit if the
                // user confirms.
                showCustomComparisonDialog(activity, listener);
                return false;
            }

            default:
                return false;
        }
    }

    /**
     * Builds the popup anchored to view. Each item id matches a case in onComparisonItemSelected,
     * and the order argument lists the items from today to custom.
     */
    public static void showComparisonMenu(BaseActivity activity, View view, ComparisonListener listener) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view, Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, 1, activity.getResources().getString(R.string.to_day));
        menu.add(Menu.NONE, 1, 2, activity.getResources().getString(R.string.yesterday));
        menu.add(Menu.NONE, 2, 3, activity.getResources().getString(R.string.day_7));
        menu.add(Menu.NONE, 3, 4, activity.getResources().getString(R.string.day_30));
        menu.add(Menu.NONE, 4, 5, activity.getResources().getString(R.string.thismonth));
        menu.add(Menu.NONE, 5, 6, activity.getResources().getString(R.string.prev_month));
        menu.add(Menu.NONE, 6, 7, activity.getResources().getString(R.string.tuychinh));

        popupMenu.setOnMenuItemClickListener(item -> onComparisonItemSelected(listener, activity, item));
        popupMenu.show();
    }


    /**
     * On submit, the strings are parsed twice. DateUtils.parseDateValue builds the calendars, and
     * DateUtils.dateDashFormat parses them again inside formatRangeLabelWithMonth for the label.
     * If that second parse fails, the label falls back to "start - end".
     */
    private static void showCustomComparisonDialog(BaseActivity activity, ComparisonListener listener) {
        DateRangeDialog dateRangeDialog = new DateRangeDialog(activity) {
            @Override
            public void onIconClick() {
                dismiss();
            }

            @Override
            public void onSubmit(String start, String end) {
                // These Calendars keep whatever time of day DateUtils.parseDate yields; unlike the
                // menu cases, no 00:00:00 or 23:59:59 is applied.
                Calendar calFrom = Calendar.getInstance();
                Date date = DateUtils.parseDate(start);
                calFrom.setTime(date);

                Calendar calTo = Calendar.getInstance();
                Date dateTo = DateUtils.parseDate(end);
                calTo.setTime(dateTo);
                listener.onComparisonRangeSelected(formatRangeLabelWithMonth(start, end), calFrom, calTo);
                // dismiss follows the callback, so an exception thrown in the listener leaves the
                // dialog open.
                dismiss();
            }
        };
        dateRangeDialog.show();
    }

}
