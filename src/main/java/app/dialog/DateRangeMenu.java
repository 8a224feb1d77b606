/*
 * Offers a popup of preset date ranges plus a custom-range dialog, and turns each choice into a
 * pair of Calendars and two display strings handed to a RangeListener. showRangeMenu builds seven
 * items whose ids 0 to 6 are the cases handleMenuItem switches on. The presets compute their
 * bounds from the current time. Item 6 opens a DateRangeDialog whose submit path parses its two
 * strings and labels them with getDateRangeLabel. That method can also be called on its own to
 * turn two dash-format date strings into a short label.
 */
package app.dialog;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;

import java.util.Calendar;
import java.util.Date;

import app.util2.DateUtils;

import androidx.appcompat.widget.PopupMenu;

public class DateRangeMenu {
    /**
     * label is the menu item title with the formatted dates appended, or the result of
     * getDateRangeLabel; title is a comparison caption taken from string resources.
     */
    public interface RangeListener {
        void onRangeSelected(String label, String title, Calendar fromDate, Calendar toDate);
    }

    /**
     * Parses both strings with DateUtils.dateDashFormat and returns, in the order checked: the
     * yesterday label with its date, the today label, the month label, or a From/To pair. Any
     * exception during parsing or string lookup falls through to the raw beginDate + " - " +
     * endDate.
     */
    public static String getDateRangeLabel(String beginDate, String endDate) {
        try {
            Date calBeginDate = DateUtils.dateDashFormat.parse(beginDate);
            Date calEndDate = DateUtils.dateDashFormat.parse(endDate);
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTime(calBeginDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(calEndDate);
            Calendar calurrent = Calendar.getInstance();
            int dayBegin = beginCal.get(Calendar.DAY_OF_YEAR);
            int dayEnd = endCal.get(Calendar.DAY_OF_YEAR);
            int dayCurrent = calurrent.get(Calendar.DAY_OF_YEAR);
            int yearBegin = beginCal.get(Calendar.YEAR);
            int yearCurrent = calurrent.get(Calendar.YEAR);

            int YYYYBegin = beginCal.get(Calendar.DAY_OF_MONTH);
            int YYYYEnd = endCal.get(Calendar.DAY_OF_MONTH);
            int YYYYCurrent = calurrent.get(Calendar.DAY_OF_MONTH);
            int MMBegin = beginCal.get(Calendar.MONTH);
            int MMEnd = endCal.get(Calendar.MONTH);
            int MMCurrent = calurrent.get(Calendar.MONTH);
            int DDEnd = endCal.get(Calendar.DAY_OF_MONTH);
            int DDBegin = beginCal.get(Calendar.DAY_OF_MONTH);
            int DDCurrent = calurrent.get(Calendar.DAY_OF_MONTH);

            String t = MMBegin + "/ " + MMEnd + "/ " + MMCurrent + "/ " + YYYYBegin;
            // Only day of year is compared, so equal day-of-year values take the single-day
            // branch; yesterday is tested before today.
            if (dayBegin == dayEnd) {
                if (DateUtils.isYesterday(beginCal))
                    return App.getInstance().getLocalizedString(R.string.yesterday)
                            + " " + "(" + DateUtils.dateDashFormat.format(beginCal.getTime()) + ")";
                else if (dayBegin == dayCurrent && yearBegin == yearCurrent)
                    return App.getInstance().getLocalizedString(R.string.to_day);

                else {
                    // A single-day range that is neither yesterday nor today still gets the
                    // From/To form, with spaces around the separators.
                    String beginFormat = App.getInstance().getLocalizedString(R.string.from) + ": " + DateUtils.dateDashFormat.format(beginCal.getTime());
                    String endFormat = " - " + App.getInstance().getLocalizedString(R.string.to) + ": " + DateUtils.dateDashFormat.format(endCal.getTime());
                    return beginFormat + endFormat;
                }
            } else {
                // Matches a range that starts on the 1st and ends on today's day of month, all
                // within the current month and year. For example, 1 to 15 when today is the 15th
                // returns the R.string.thang_nay label.
                if (DDBegin == 1 && MMCurrent == MMBegin && MMCurrent == MMEnd && YYYYEnd == YYYYCurrent
                        && yearBegin == yearCurrent && endCal.get(Calendar.YEAR) == yearCurrent) {
                    return App.getInstance().getLocalizedString(R.string.thang_nay);
                }
                // This multi-day form has no spaces around the colons and dash, unlike the
                // single-day form above.
                String beginFormat = App.getInstance().getLocalizedString(R.string.from) + ":" + DateUtils.dateDashFormat.format(beginCal.getTime());
                String endFormat = "-" + App.getInstance().getLocalizedString(R.string.to) + ":" + DateUtils.dateDashFormat.format(endCal.getTime());
                return beginFormat + endFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beginDate + " - " + endDate;
    }

    /**
     * Both calendars start at the current moment. Begin is moved to 00:00:00 and end to 23:59:59
     * of today, with milliseconds left as they are, before each case shifts the day, the month or
     * both. The header starts as the clicked item's title, and every case returns false.
     */
    private static boolean handleMenuItem(RangeListener rangeListener, BaseActivity mainActivity, MenuItem item) {
        Calendar calendarBegin = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        String header = String.valueOf(item.getTitle());
        calendarBegin.set(Calendar.MINUTE, 0);
        calendarBegin.set(Calendar.SECOND, 0);
        calendarBegin.set(Calendar.HOUR_OF_DAY, 0);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.HOUR_OF_DAY, 23);

        switch (item.getItemId()) {
            case 0: {
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + ")";
                String title = App.getInstance().getLocalizedString(R.string.compare_to_yesterday);
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 1: {
                // Calendar is lenient, so setting DAY_OF_MONTH to the day minus one rolls back
                // across month ends: on 1 March both bounds become the last day of February.
                calendarBegin.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH) - 1);
                calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH) - 1);
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + ")";
                String title = App.getInstance().getLocalizedString(R.string.compare_to_the_day_before_yesterday);
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 2: {
                // Yields the seven days before today, excluding today: on the 10th, begin is the
                // 3rd at 00:00:00 and end is the 9th at 23:59:59.
                calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH) - 1);
                calendarBegin.set(Calendar.DAY_OF_MONTH, calendarBegin.get(Calendar.DAY_OF_MONTH) - 7);
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + " - " + DateUtils.dayMonthFormat.format(calendarEnd.getTime()) + ")";
                String title = App.getInstance().getLocalizedString(R.string.compare_to_period);
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 3: {
                calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.get(Calendar.DAY_OF_MONTH) - 1);
                // Same pattern with thirty days: on 31 March, begin is 1 March and end is 30
                // March.
                calendarBegin.set(Calendar.DAY_OF_MONTH, calendarBegin.get(Calendar.DAY_OF_MONTH) - 30);
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + " - " + DateUtils.dayMonthFormat.format(calendarEnd.getTime()) + ")";
                String title = App.getInstance().getLocalizedString(R.string.compare_to_period);
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 4: {
                calendarBegin.set(Calendar.DAY_OF_MONTH, 1);
                // Moving to the next month and then setting day 0 lands on the last day of the
                // current month. The range is therefore the whole month, including days still to
                // come: on 15 January it is 1 to 31 January.
                calendarEnd.set(Calendar.MONTH, calendarEnd.get(Calendar.MONTH) + 1);
                calendarEnd.set(Calendar.DAY_OF_MONTH, 0);
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + " - " + DateUtils.dayMonthFormat.format(calendarEnd.getTime()) + ")";
                String title = App.getInstance().getLocalizedString(R.string.compared_to_previous_month);
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 5: {
                // Begin goes to the 1st before its month is decremented, and day 0 on end gives
                // the last day of the previous month. On 15 March the range is 1 February to 28 or
                // 29 February; in January both bounds roll back to December of the previous year.
                calendarBegin.set(Calendar.DAY_OF_MONTH, 1);
                calendarBegin.set(Calendar.MONTH, calendarBegin.get(Calendar.MONTH) - 1);
                calendarEnd.set(Calendar.DAY_OF_MONTH, 0);
                String title = App.getInstance().getLocalizedString(R.string.compare_to_period);
                header += " " + "(" + DateUtils.dayMonthFormat.format(calendarBegin.getTime()) + " - " + DateUtils.dayMonthFormat.format(calendarEnd.getTime()) + ")";
                rangeListener.onRangeSelected(header, title,calendarBegin, calendarEnd);
                return false;
            }
            case 6: {
                // The custom range reports through the same listener later, when the dialog is
                // submitted.
                showCustomRangeDialog(mainActivity, rangeListener);
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Item ids 0 to 6 must stay in step with the cases in handleMenuItem; the third argument of
     * add only sets display order.
     */
    public static void showRangeMenu(BaseActivity mainActivity, View anchor,RangeListener rangeListener) {
        PopupMenu popupMenu = new PopupMenu(mainActivity, anchor, Gravity.END);
        popupMenu.getMenu().add(0, 0, 1, mainActivity.getResources().getString(R.string.to_day));
        popupMenu.getMenu().add(0, 1, 2, mainActivity.getResources().getString(R.string.yesterday));
        popupMenu.getMenu().add(0, 2, 3, mainActivity.getResources().getString(R.string.day_7));
        popupMenu.getMenu().add(0, 3, 4, mainActivity.getResources().getString(R.string.day_30));
        popupMenu.getMenu().add(0, 4, 5, mainActivity.getResources().getString(R.string.thismonth));
        popupMenu.getMenu().add(0, 5, 6, mainActivity.getResources().getString(R.string.prev_month));
        popupMenu.getMenu().add(0, 6, 7, mainActivity.getResources().getString(R.string.tuychinh));
        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(rangeListener, mainActivity, item));
        popupMenu.show();

    }
    private  static void showCustomRangeDialog(BaseActivity mainActivity,RangeListener rangeListener) {
        // An anonymous DateRangeDialog subclass supplies the close and submit behaviour.
        new DateRangeDialog(mainActivity) {
            @Override
            public void onIconClick() {
                dismiss();
            }

            @Override
            public void onSubmit(String fromDate, String toDate) {
                Calendar beginCal = Calendar.getInstance();
                Date beginDate = DateUtils.parseDate(fromDate);
                beginCal.setTime(beginDate);
                String compareLabel = App.getInstance().getLocalizedString(R.string.compare_to_period);
                Calendar endCal = Calendar.getInstance();
                Date endDate = DateUtils.parseDate(toDate);
                endCal.setTime(endDate);
                // The calendars come from DateUtils.parseDate, while the header comes from
                // getDateRangeLabel, which parses the same strings with dateDashFormat. If that
                // parse throws, the header is just the two raw strings joined by a dash.
                String header = getDateRangeLabel(fromDate,toDate);
                rangeListener.onRangeSelected(header,compareLabel,beginCal,endCal);
                dismiss();
            }
        }.show();
    }
}
