package dashboard;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import host.AppHost;
import server.Json;

/**
 * Steps and expectations the sales tests share: closing the dialogs the dashboard opens on sign-in,
 * rows, drags and chart data, and the sums the stand-in's sales give.
 */
public final class SalesSteps {
    public static final String PHO = "brand-pho";
    public static final String CAFE = "brand-cafe";

    private SalesSteps() {
    }

    /** Closes what the dashboard shows on sign-in: the ad popup ("Để sau") and the assistant list. */
    public static void closeStartDialogs(AppHost host) {
        if (host.texts().contains("Để sau")) {
            host.tapText("Để sau");
        }
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing()) {
            host.back();
        }
    }

    /** The app's Vietnamese weekday name ("Thứ 2" ... "Chủ nhật"). */
    public static String weekdayName(LocalDate day) {
        int d = day.getDayOfWeek().getValue();
        return d == 7 ? "Chủ nhật" : "Thứ " + (d + 1);
    }

    /** The n-th (from 0) shown text view with exactly that text in the topmost window that has one. */
    public static View nth(AppHost host, String text, int n) {
        List<View> roots = host.roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(r), text, found);
            if (found.size() > n) {
                return found.get(n);
            }
        }
        throw new AssertionError("no " + (n + 1) + " texts \"" + text + "\" on screen");
    }

    private static void collect(View v, String text, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    /** Taps the view with that id in the same row (nearest parent holding one) as a text. */
    public static AppHost tapInRow(AppHost host, String text, String id) {
        return tapInRow(host, host.text(text), id);
    }

    /** Taps the view with that id in the same row (nearest parent holding one) as a view. */
    public static AppHost tapInRow(AppHost host, View v, String id) {
        int wanted = host.activity().getResources().getIdentifier(id, "id", host.activity().getPackageName());
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            View found = v.findViewById(wanted);
            if (found != null) {
                return host.tap(found);
            }
        }
        throw new AssertionError("no " + id + " beside " + v);
    }

    /**
     * Drags, by the handle with id handleId, the row of a RecyclerView that shows fromText onto
     * the row that shows toText: a press on the handle, moves in steps, a release.
     */
    public static AppHost drag(AppHost host, String listId, String handleId, String fromText, String toText) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.view(listId);
        int handle = host.activity().getResources().getIdentifier(handleId, "id", host.activity().getPackageName());
        View from = rowOf(list, host.text(fromText));
        View to = rowOf(list, host.text(toText));
        View grip = from.findViewById(handle);
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(origin);
        grip.getLocationOnScreen(at);
        float x = at[0] - origin[0] + grip.getWidth() / 2f;
        float y = at[1] - origin[1] + grip.getHeight() / 2f;
        // The row is moved a little past the target row's edge, as a drag onto it does.
        float endY = y + (to.getTop() - from.getTop()) + Math.signum(to.getTop() - from.getTop()) * 2;
        long t = android.os.SystemClock.uptimeMillis();
        // No settling while the finger is down: a held drag keeps asking for frames.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            float yi = y + (endY - y) * i / 10f;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, x, yi, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, endY, 0));
        return host.settle();
    }

    private static View rowOf(androidx.recyclerview.widget.RecyclerView list, View v) {
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Whether a view with that id is shown in some window. */
    public static boolean shown(AppHost host, String id) {
        try {
            return host.view(id).isShown();
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The class of the screen (last fragment) the top activity shows. */
    public static Class<?> screen(AppHost host) {
        List<androidx.fragment.app.Fragment> fragments =
                ((androidx.fragment.app.FragmentActivity) host.activity()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!(fragments.get(i) instanceof androidx.fragment.app.DialogFragment)) {
                return fragments.get(i).getClass();
            }
        }
        return null;
    }

    /** The texts shown by the top activity and its dialogs and popups, in window and layout order. */
    public static List<String> screenTexts(AppHost host) {
        List<String> out = new ArrayList<>();
        List<View> roots = host.roots();
        int first = Math.max(0, roots.indexOf(host.activity().getWindow().getDecorView()));
        for (View root : roots.subList(first, roots.size())) {
            texts(root, out);
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** The text of a shown TextView by id. */
    public static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString().trim();
    }

    /** "1,234,500" as the app formats amounts. */
    public static String money(long amount) {
        return String.format(Locale.US, "%,d", amount);
    }

    /** Epoch ms of local midnight of a day plus hours. */
    public static long at(LocalDate day, int hours) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + hours * 3_600_000L;
    }

    /** The completed sales that pass the test and fall in [from, to] (tran_date, ms). */
    public static List<JsonObject> sales(AppHost host, long from, long to, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (host.server.store()) {
            for (JsonObject s : host.server.store().all("sales")) {
                long t = Json.num(s, "tran_date", 0);
                if ("COMPLETED".equals(Json.str(s, "status")) && t >= from && t <= to && test.test(s)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** The completed sales of business days first..last (each from open-at to open-at). */
    public static List<JsonObject> sales(AppHost host, LocalDate first, LocalDate last, int openAt,
                                         Predicate<JsonObject> test) {
        return sales(host, at(first, openAt), at(last.plusDays(1), openAt) - 1001, test);
    }

    public static Predicate<JsonObject> brand(String brandUid) {
        return s -> brandUid.equals(Json.str(s, "brand_uid"));
    }

    public static Predicate<JsonObject> store(String storeUid) {
        return s -> storeUid.equals(Json.str(s, "store_uid"));
    }

    /** The sum of a number field of sales (total_amount = net revenue). */
    public static long sum(List<JsonObject> sales, String field) {
        long total = 0;
        for (JsonObject s : sales) {
            total += Json.num(s, field, 0);
        }
        return total;
    }

    /** The sum of a number field of the sales' detail lines (e.g. amount, quantity). */
    public static long lineSum(List<JsonObject> sales, Predicate<JsonObject> line, String field) {
        long total = 0;
        for (JsonObject s : sales) {
            for (JsonElement d : s.getAsJsonArray("sale_detail")) {
                if (line.test(d.getAsJsonObject())) {
                    total += Json.num(d.getAsJsonObject(), field, 0);
                }
            }
        }
        return total;
    }

    /** A chart's sum (floats) equals an amount to within a millionth. */
    public static void assertChartSum(long expected, double chartSum) {
        org.junit.Assert.assertEquals(expected, chartSum, 1 + expected * 1e-6);
    }

    /** The sum of the y values of one data set of a chart's data. */
    public static double chartSum(AppHost host, String chartId, int dataSet) {
        ChartData<?> data = ((Chart<?>) host.view(chartId)).getData();
        assertTrue("chart " + chartId + " has no data", data != null && data.getDataSetCount() > dataSet);
        IDataSet<?> set = data.getDataSets().get(dataSet);
        double sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            sum += e.getY();
        }
        return sum;
    }
}
