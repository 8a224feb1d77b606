package inventory;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import host.AppHost;
import server.DataStore;

/**
 * Steps and looks shared by the accounting tests: the way in from the start (owner signs in,
 * ACCOUNTING tab, a menu entry), the text of a view, the last toast, and the stand-in's data.
 */
public final class Ktv {
    private final AppHost host;

    public Ktv(AppHost host) {
        this.host = host;
    }

    /** Owner signs in and opens the ACCOUNTING tab's menu entry with that title. */
    public Ktv open(String menuEntry) {
        host.type("login_phonenumber", "owner@fabi.test");
        host.type("login_password", "owner123");
        host.tapId("submit_button");
        host.tapId("tab2");
        host.tapText(menuEntry);
        return this;
    }

    /** The text of the shown view with that id (topmost window first). */
    public String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The first line of the text of the shown view with that id. */
    public String line(String id) {
        return text(id).split("\n")[0].trim();
    }

    /** Whether a view with that id is on screen. */
    public boolean shown(String id) {
        try {
            host.view(id);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The text of the last toast (ToastUtil2 puts it in its own view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.norrevik.fabimanager.R.id.text)).getText().toString();
    }

    /** Taps the clickable row (or view) that holds the text. */
    public void tapRow(String text) {
        View v = host.text(text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        host.tap(v);
    }

    /** Taps the view with that id inside the nearest enclosing row of the text. */
    public void tapIn(String text, String idName) {
        host.tap(near(text, idName));
    }

    /** Types into the field with that id inside the nearest enclosing row of the text. */
    public void typeIn(String text, String idName, String value) {
        ((android.widget.EditText) near(text, idName)).setText(value);
        host.settle();
    }

    /** The text of the view with that id inside the nearest enclosing row of the text. */
    public String textIn(String text, String idName) {
        return ((TextView) near(text, idName)).getText().toString();
    }

    private View near(String text, String idName) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = host.text(text);
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            View target = v.findViewById(id);
            if (target != null) {
                return target;
            }
        }
        throw new AssertionError("no " + idName + " near " + text);
    }

    /** Picks the entry of a shown list (a popup menu's, a spinner's) that holds the text. */
    public void pickFromList(String text) {
        View v = host.text(text);
        while (!(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Long-presses the row that holds the text. */
    public void longPressRow(String text) {
        View v = host.text(text);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        host.longPress(v);
    }

    /** Lays the list out so that its rows exist, then returns how many it has. */
    public int rows(String listId) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The stand-in's records of a collection that pass the test (read under its lock). */
    public List<JsonObject> records(String collection, Predicate<JsonObject> test) {
        DataStore store = host.server.store();
        synchronized (store) {
            return store.where(collection, test);
        }
    }
}
