package accounting;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.activities.CateKTVActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/**
 * The way into the accounting tab's screens and what the top screen shows, shared by the
 * accounting tests.
 */
final class Screens {
    private Screens() {
    }

    /** The home screen's ACCOUNTING tab, with its menu once connected. */
    static void accountingTab(AppHost host) {
        host.tapId("tab2");
    }

    /** Menu "Quản lý thu chi": the fund management dashboard (TYPE 32). */
    static void fundManagement(AppHost host) {
        accountingTab(host);
        host.tapText("Quản lý thu chi");
    }

    /** Fund management, then its current-finance link: the funds overview (TYPE 1). */
    static void fundsOverview(AppHost host) {
        fundManagement(host);
        host.tapId("current_finance");
    }

    /** The texts of the top activity and the dialogs above it, in layout order. */
    static List<String> texts(AppHost host) {
        List<View> roots = host.roots();
        View top = host.activity().getWindow().getDecorView();
        int from = Math.max(0, roots.indexOf(top));
        List<String> out = new ArrayList<>();
        for (View root : roots.subList(from, roots.size())) {
            AppHost.collect(root, out);
        }
        return out;
    }

    /** The screen's texts joined by " | ", for messages and contains checks. */
    static String screen(AppHost host) {
        return String.join(" | ", texts(host));
    }

    /** The text of the shown view with that id. */
    static String text(AppHost host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** A tap on bar `index` of the bar chart with that id. */
    static void tapBar(AppHost host, String chartId, int index) {
        host.bar(chartId, index);
    }

    /** Whether the top activity's view with that id is on screen. */
    static boolean shown(AppHost host, String id) {
        View v = host.activity().findViewById(id(id));
        return v != null && v.isShown();
    }

    /** The TYPE the top CateKTVActivity was opened with. */
    static int type(AppHost host) {
        return ((CateKTVActivity) host.activity()).requestType;
    }

    /** Taps the view with childId inside row `position` of the list with that id. */
    static void tapInRow(AppHost host, String listId, int position, String childId) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + listId);
        }
        host.tap(holder.itemView.findViewById(id(childId)));
    }

    /** Picks the item with that title in the popup menu (a list in its own window) that is showing. */
    static void menu(AppHost host, String title) {
        List<View> roots = host.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            AbsListView list = findList(roots.get(i));
            if (list == null) {
                continue;
            }
            for (int p = 0; p < list.getChildCount(); p++) {
                View row = list.getChildAt(p);
                if (hasText(row, title)) {
                    int position = list.getFirstVisiblePosition() + p;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title + " in " + screen(host));
    }

    private static AbsListView findList(View v) {
        if (v instanceof AbsListView && v.isShown()) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of the last toast shown, or "" when none was. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return "";
        }
        return ((TextView) toast.getView().findViewById(id("text"))).getText().toString();
    }

    /** A record of the stand-in's collection by id, read under the store's lock. */
    static JsonObject record(AppHost host, String collection, String id) {
        synchronized (host.server.store()) {
            JsonObject o = host.server.store().byId(collection, id);
            return o == null ? null : o.deepCopy();
        }
    }

    /** The records of a collection whose field has that value. */
    static List<JsonObject> records(AppHost host, String collection, String field, String value) {
        synchronized (host.server.store()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : host.server.store().where(collection,
                    r -> r.has(field) && !r.get(field).isJsonNull() && value.equals(r.get(field).getAsString()))) {
                out.add(o.deepCopy());
            }
            return out;
        }
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
