/*
 * Offers the general range picker: a popup with today, yesterday, the last 7 and 30 days, this
 * month, last month and a custom span. The choice is reported to a RangeListener with the item
 * title as label plus start and end Calendars. onRangeItemSelected computes the bounds with the
 * same lenient Calendar arithmetic as the comparison menu. The custom item opens a DateRangeDialog
 * that reports the submitted dates later. formatRangeMultiline turns a pair of dateDashFormat
 * strings back into a label, with from and to on separate lines.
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

public class RangeMenu {
    public interface RangeListener {
        void onRangeSelected(String label, Calendar start, Calendar end);
    }

    /**
     * Unlike the other label builders, the single-day test also requires equal years, so 5 March
     * of two different years is treated as a range. A multi-day range in the current month that
     * starts on the 1st gets R.string.thang_nay, whatever its end day. Otherwise from and to are
     * joined by a line break. Exceptions fall back to "start - end".
     */
    public static String formatRangeMultiline(String start, String end) {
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
            int endYear = endCal.get(Calendar.YEAR);

            int thisYear = today.get(Calendar.YEAR);

            int startDayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);

            int startMonth = startCal.get(Calendar.MONTH);
            int endMonth = endCal.get(Calendar.MONTH);
            int thisMonth = today.get(Calendar.MONTH);

            if (startDayOfYear == endDayOfYear && startYear == endYear) { // Same day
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
                // Example with today in May of this year: 1 May to 9 May, or 1 May to 31 May,
                // gives the month label; 2 May to 9 May does not.
                if (startDayOfMonth == 1 && startMonth == thisMonth && startYear == thisYear &&
                        endMonth == thisMonth && endYear == thisYear) {
                    return App.getInstance().getLocalizedString(R.string.thang_nay);
                } else {
                    return App.getInstance().getLocalizedString(R.string.from) + ": "
                            + DateUtils.monthDayFormat.format(startCal.getTime()) + "\n"
                            + App.getInstance().getLocalizedString(R.string.to) + ": "
                            + DateUtils.monthDayFormat.format(endCal.getTime());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return start + " - " + end;
    }

    /**
     * Each case only shifts the bounds, which start as today at 00:00:00 and 23:59:59. The label
     * stays the menu title, and the listener is called once after the switch. Custom and unknown
     * ids return before that call.
     */
    private static boolean onRangeItemSelected(RangeListener listener, BaseActivity activity, MenuItem item) {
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
            case 0: {
                break;
            }
            case 1: {
                start.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                break;
            }
            case 2: { // 7 ngay
                // Seven whole days ending yesterday: on the 10th, the 3rd to the 9th.
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                start.set(Calendar.DATE, start.get(Calendar.DATE) - 7);
                break;
            }
            case 3: { // 30 ngay
                // Thirty whole days ending yesterday: on the 31st, the 1st to the 30th.
                end.set(Calendar.DATE, end.get(Calendar.DATE) - 1);
                start.set(Calendar.DATE, start.get(Calendar.DATE) - 30);
                break;
            }
            case 4: { // Thang nay
                // The end takes start's month plus one with day 0, which resolves to the last day
                // of the current month; on 14 April that is 30 April. The two set calls on end
                // must not be separated by a read, or a 31st could first resolve into a later
                // month.
                start.set(Calendar.DATE, 1);
                end.set(Calendar.MONTH, start.get(Calendar.MONTH) + 1);
                end.set(Calendar.DATE, 0);
                break;
            }
            case 5: { // Thang truoc
                // Day 1 is set before stepping the month back, so a 29th to 31st cannot overflow;
                // January wraps to December of the previous year. End day 0 is the last day of the
                // previous month.
                start.set(Calendar.DATE, 1);
                start.set(Calendar.MONTH, start.get(Calendar.MONTH) - 1);
                end.set(Calendar.DATE, 0);
                break;
            }
            case 6: { // Tuy chinh
                showCustomRangeDialog(activity, listener);
                return false;
            }

            default:
                return false;
        }

        listener.onRangeSelected(label, start, end);
        return false;
    }


    /**
     * Item ids 0 to 6 are the cases of onRangeItemSelected and use the same ids and titles as
     * showComparisonMenu.
     */
    public static void showRangeMenu(BaseActivity activity, View view, RangeListener listener) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view, Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, 1, activity.getResources().getString(R.string.to_day));
        menu.add(Menu.NONE, 1, 2, activity.getResources().getString(R.string.yesterday));
        menu.add(Menu.NONE, 2, 3, activity.getResources().getString(R.string.day_7));
        menu.add(Menu.NONE, 3, 4, activity.getResources().getString(R.string.day_30));
        menu.add(Menu.NONE, 4, 5, activity.getResources().getString(R.string.thismonth));
        menu.add(Menu.NONE, 5, 6, activity.getResources().getString(R.string.prev_month));
        menu.add(Menu.NONE, 6, 7, activity.getResources().getString(R.string.tuychinh));

        popupMenu.setOnMenuItemClickListener(item -> onRangeItemSelected(listener, activity, item));
        popupMenu.show();
    }

    private static void showCustomRangeDialog(BaseActivity activity, RangeListener listener) {
        DateRangeDialog dateRangeDialog = new DateRangeDialog(activity) {
            @Override
            public void onIconClick() {
                dismiss();
            }

            @Override
            public void onSubmit(String start, String end) {
                // Unlike the comparison dialog, the label is always the fixed custom title rather
                // than the dates. The Calendars keep whatever time DateUtils.parseDate gives.
                Calendar calFrom = Calendar.getInstance();
                Date date = DateUtils.parseDate(start);
                calFrom.setTime(date);

                Calendar calTo = Calendar.getInstance();
                Date dateTo = DateUtils.parseDate(end);
                calTo.setTime(dateTo);
                listener.onRangeSelected(activity.getResources().getString(R.string.tuychinh), calFrom, calTo);

                dismiss();
            }
        };
        dateRangeDialog.show();
    }
}
