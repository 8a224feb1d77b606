/*
 * Shows a popup with two month choices and reports the picked range to a MonthListener, labelled
 * with the item's title. Id 0 covers the current month from the 1st at 00:00:00 to today at
 * 23:59:59. Id 1 covers the whole previous month.
 */
package app.dialog;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;

import java.util.Calendar;

public class MonthRangeMenu {

    public interface MonthListener {
        void onMonthRangeSelected(String label, Calendar start, Calendar end);
    }


    private static boolean onMonthItemSelected(MonthListener listener, MenuItem item) {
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
            // Only the start moves, so this month ends today rather than on the month's last day.
            case 0: {
                start.set(Calendar.DATE, 1);
                break;
            }
            case 1: {
                // Day 1 is set before the month steps back, so a 29th to 31st cannot overflow. Day
                // 0 on end resolves to the previous month's last day. On 14 April this gives 1
                // March to 31 March; in January it gives December of the prior year.
                start.set(Calendar.DATE, 1);
                start.set(Calendar.MONTH, start.get(Calendar.MONTH) - 1);
                end.set(Calendar.DATE, 0);
                break;
            }

            default:
                return false;
        }

        listener.onMonthRangeSelected(label, start, end);
        return false;
    }


    public static void showMonthMenu(BaseActivity activity, View view, MonthListener listener) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view, Gravity.END);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, 1, activity.getResources().getString(R.string.thismonth));
        menu.add(Menu.NONE, 1, 2, activity.getResources().getString(R.string.prev_month));

        popupMenu.setOnMenuItemClickListener(item -> onMonthItemSelected(listener, item));
        popupMenu.show();
    }
}
