package reports2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.util2.CurrencyFormat;
import host.AppHost;
import server.Json;

/**
 * Steps and look-ups the sales-report tests share: open a report from the report menu as the
 * owner, pick a store, a range or a day, read what the top screen shows, and read the stand-in's
 * bills to know what it should show.
 */
final class Reports {
    static final String GROUP_C = "C. Hóa đơn và ca";
    static final String GROUP_B = "B. Phân tích bán hàng";
    static final String GROUP_D = "D. Công nợ và thu chi";
    static final String Q1 = "Phở Norr Quận 1";
    static final String Q1_UID = "store-pho-q1";
    static final long HOUR = 3_600_000L;

    private Reports() {
    }

    /** HOME → "more reports" → the report menu → the group → the report with that code. */
    static void openReport(AppHost host, String group, String code) {
        host.tapId("add_item");
        tapListRow(host, group);
        tapListRow(host, code + " - ");
    }

    /** Picks a store in the store picker on screen. */
    static void pickStore(AppHost host, String name) {
        host.tap(find(host, name));
    }

    /** Opens the range menu of the screen's date label and picks an entry ("Hôm qua", "7 ngày qua"). */
    static void pickRange(AppHost host, String label) {
        host.tapId("date");
        tapListRow(host, label);
    }

    /** Opens the one-day picker of the screen's date label and sets the day. */
    static void pickDay(AppHost host, LocalDate day) {
        host.tapId("date");
        DatePicker picker = (DatePicker) host.view("datePickerFrom");
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        host.settle();
    }

    /**
     * Taps a row of a plain list (ListView, ExpandableListView, popup menu) by its text, as a finger
     * would: the list's item click, not the row view's own click.
     */
    static void tapListRow(AppHost host, String text) {
        View v;
        try {
            v = host.text(text);
        } catch (AssertionError notShown) {
            // Below the fold: scroll the lists on screen to their ends, as a finger would.
            for (View root : host.roots()) {
                scrollLists(root);
            }
            host.settle();
            v = host.text(text);
        }
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    private static void scrollLists(View v) {
        if (v instanceof AdapterView && v.isShown()) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.setSelection(list.getCount() - 1);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                scrollLists(g.getChildAt(i));
            }
        }
    }

    /** Scrolls a list (RecyclerView by id) to its end, as a finger would, and waits. */
    static void scrollToEnd(AppHost host, String listId) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        list.scrollBy(0, 1_000_000);
        host.settle();
    }

    /** Taps a view (by id) inside row `position` of a list (RecyclerView by id). */
    static void tapInRow(AppHost host, String listId, int position, String idName) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + listId);
        }
        Context app = host.activity().getApplicationContext();
        View v = holder.itemView.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
        host.tap(v);
    }

    /** The text of the latest toast (the app's toasts carry their own text view), or null. */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        collectAll(toast.getView(), out);
        return String.join(" ", out);
    }

    private static void collectAll(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectAll(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The number of rows a list (RecyclerView by id) holds. */
    static int rows(AppHost host, String listId) {
        return ((RecyclerView) host.view(listId)).getAdapter().getItemCount();
    }

    /** A shown text view of the top activity or its windows: exact text first, else containing it. */
    static View find(AppHost host, String text) {
        List<View> roots = topRoots(host);
        for (boolean exact : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = AppHost.findText(roots.get(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        throw new AssertionError("no text on screen: " + text + "\n" + String.join(" | ", texts(host)));
    }


    /** The text of a shown view by id. */
    static String text(AppHost host, String idName) {
        return ((TextView) host.view(idName)).getText().toString().trim();
    }

    /** The windows of the top activity: its own, then its dialogs and popups. */
    private static List<View> topRoots(AppHost host) {
        List<View> out = new ArrayList<>();
        View decor = host.activity().getWindow().getDecorView();
        out.add(decor);
        for (View root : host.roots()) {
            if (root != decor && AppHost.activityOf(root.getContext()) == host.activity()) {
                out.add(root);
            }
        }
        return out;
    }

    /** The texts of the top activity, then of its dialogs and popups. */
    static List<String> texts(AppHost host) {
        List<String> out = new ArrayList<>();
        for (View root : topRoots(host)) {
            AppHost.collect(root, out);
        }
        return out;
    }

    // ---- the stand-in's data -------------------------------------------------------------------

    static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Start of the "7 ngày qua" range: the seven days before today. */
    static long sevenDaysFrom() {
        return dayStart(today().minusDays(7));
    }

    /** End of the "7 ngày qua" range: yesterday 23:59:59. */
    static long sevenDaysTo() {
        return dayStart(today()) - 1000;
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The completed bills of a store whose tran_date lies in [from, to], that pass the test. */
    static List<JsonObject> bills(AppHost host, String storeUid, long from, long to, Predicate<JsonObject> test) {
        return host.server.store().where("sales", s -> storeUid.equals(Json.str(s, "store_uid"))
                && "COMPLETED".equals(Json.str(s, "status")) && Json.num(s, "tran_date", 0) >= from
                && Json.num(s, "tran_date", 0) <= to && (test == null || test.test(s)));
    }

    static long net(List<JsonObject> bills) {
        long total = 0;
        for (JsonObject b : bills) {
            total += Json.num(b, "total_amount", 0);
        }
        return total;
    }

    static String money(double amount) {
        return CurrencyFormat.formatWithCurrencySymbol(amount);
    }
}
