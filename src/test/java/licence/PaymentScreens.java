package licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import host.AppTest;
import vn.momo.momo_partner.AppMoMoLib;

/**
 * The licence screens as a user reaches them (account tab, the expiring-stores row, a store's
 * packages, the renewal of one package), what the top screen shows, and the MoMo wallet's answer,
 * which only a test can give. The marketplace tests build on it.
 */
public abstract class PaymentScreens extends AppTest {

    /** Signs in as the owner and opens the stores whose licence ends soon (CateActivity 45). */
    protected void openExpiringStores() {
        signIn("owner@fabi.test", "owner123");
        host.tapId("tab5");
        host.tapId("store_expried");
    }

    /** ... then the licence packages of that store (53). */
    protected void openPackages(String storeName) {
        openExpiringStores();
        host.tapText(storeName);
    }

    /** ... then the renewal with the package in that row (54). */
    protected void openRenewal(String storeName, int packageRow) {
        openPackages(storeName);
        tapInRow("listRecyle", packageRow, "select_product");
    }

    /** Back as the user presses it on the top screen: closes its dialog if one shows, else goes back. */
    protected void pressBack() {
        host.back();
    }

    /** The texts of the top activity's window, in layout order. */
    protected List<String> screen() {
        List<String> out = new ArrayList<>();
        collect(host.activity().getWindow().getDecorView(), out);
        return out;
    }

    protected String text(String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }

    protected boolean shown(String idName) {
        int id = host.activity().getResources().getIdentifier(idName, "id", host.activity().getPackageName());
        View v = host.activity().findViewById(id);
        return v != null && v.isShown();
    }

    /** The text of the last toast (the app's toasts are custom views), or null. */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        collect(toast.getView(), out);
        return String.join(" ", out);
    }

    /** Taps the view with that id inside row `position` of the list. */
    protected void tapInRow(String listId, int position, String childId) {
        RecyclerView list = (RecyclerView) host.view(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        int id = host.activity().getResources().getIdentifier(childId, "id", host.activity().getPackageName());
        host.tap(row.itemView.findViewById(id));
    }

    /**
     * Answers the app's last MoMo token request as the wallet app would once the user confirms:
     * RESULT_OK, status 0 and a token. A token pays nothing by itself.
     */
    protected void answerAsMoMoWallet(String token) {
        Activity activity = host.activity();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull("no MoMo request", request);
        assertEquals(AppMoMoLib.MOMO_PACKAGE, request.intent.getPackage());
        assertEquals(AppMoMoLib.getInstance().REQUEST_CODE_MOMO, request.requestCode);
        shadow.receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("status", 0).putExtra("data", token).putExtra("phonenumber", "0901000001"));
        host.settle();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
