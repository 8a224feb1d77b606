package start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;
import server.Json;

/**
 * Helpers for the start and account-tab tests: what a toast said, the seeded accounts, popup
 * menu picks, list rows, links the app opened, and the stand-in's records.
 */
public abstract class ShellScreens extends AppTest {
    protected static final String OWNER = "owner@fabi.test";
    protected static final String MANAGER = "manager@fabi.test";
    protected static final String CASHIER = "cashier@fabi.test";

    /** Signs in with the seeded password of the account ("owner123" for owner@...). */
    protected void signInAs(String email) {
        signIn(email, email.substring(0, email.indexOf('@')) + "123");
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.text);
            return text == null ? null : text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void clearToasts() {
        ShadowToast.reset();
    }

    /** A string in the app's current language. */
    protected static String str(int resId) {
        return App.getInstance().getLocalizedString(resId);
    }

    protected void openAccountTab() {
        host.tapId("tab5");
    }

    /** Picks an entry of a popup menu or list popup on screen, as a tap on that row does. */
    protected void pickMenuItem(String text) {
        View v = host.text(text);
        View child = v;
        while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        assertNotNull("not in a list: " + text, child.getParent());
        AdapterView<?> list = (AdapterView<?>) child.getParent();
        int position = list.getPositionForView(child);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Lays out the list (as row() does) and returns its row holders' item views. */
    protected List<View> rows(String listId) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.add(holder.itemView);
            }
        }
        return out;
    }

    /** The texts inside one view. */
    protected static List<String> textsIn(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Clicks without letting the host settle first and returns the intent the click started at
     * once (a link or a dial), which the host would otherwise drop as it has no screen.
     */
    protected Intent clickForIntent(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host.settle();
        return started;
    }

    /** The stand-in's user record (a copy). */
    protected JsonObject user(String email) {
        synchronized (host.server.store()) {
            for (JsonObject u : host.server.store().all("users")) {
                if (email.equalsIgnoreCase(Json.str(u, "email"))) {
                    return u.deepCopy();
                }
            }
        }
        return null;
    }

    /** Changes a stand-in record under its lock. */
    protected void edit(Runnable change) {
        synchronized (host.server.store()) {
            change.run();
        }
    }

    /** "Restarts" the app: a new launch from the launcher with the same preferences. */
    protected void restart() {
        host.stop();
        host = new host.AppHost().launch();
    }
}
