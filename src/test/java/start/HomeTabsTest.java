/*
 * Checks which home tabs each role sees, the page each tab opens and the two badges. The expected
 * badge texts are counted from the notifications and stores lists in the data store, under the
 * store's lock. A badge that is not shown reads as "", so an empty expected value means the badge
 * is hidden.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import app.account.AccountFragment;
import app.account.AccountingIntroFragment;
import app.account.DashboardFragment2;
import app.account.NotificationFragment;

import org.junit.Test;

import server.DataStore;
import server.Json;

/**
 * The home tabs shown by the role's permissions, each opening its screen, and the
 * notification and expiring-store badges filled from the stand-in's data.
 */
public class HomeTabsTest extends ShellScreens {

    /** The fragment of the page the home pager shows. */
    private Object currentPage() {
        ViewPager pager = (ViewPager) host.view("pager");
        PagerAdapter adapter = pager.getAdapter();
        // Asks the pager's adapter for the item at the current index, which is the page the pager
        // shows.
        return adapter.instantiateItem(pager, pager.getCurrentItem());
    }

    private String badge(String id) {
        View v = host.activity().findViewById(getId(id));
        // isShown needs the view and all its ancestors visible, so a badge inside a hidden tab
        // also reads as "".
        return v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    private int getId(String name) {
        // The view id is looked up by resource name in the app's package.
        return host.activity().getResources().getIdentifier(name, "id", host.activity().getPackageName());
    }

    /**
     * Unread means readed is 0; a notification with no readed field also counts as unread.
     */
    private long unreadOf(String email) {
        synchronized (host.server.store()) {
            return host.server.store().where("notifications", n -> email.equals(Json.str(n, "email"))
                    && Json.num(n, "readed", 0) == 0).size();
        }
    }

    /** Active stores whose licence has ended or ends within 31 days. */
    private long expiringStores() {
        // Expiry dates are in seconds: now plus 31 × 86,400 = 2,678,400 seconds. Using <= also
        // counts stores already expired, and a missing expiry_date (0) counts too.
        long limit = DataStore.nowSeconds() + 31 * 86_400L;
        synchronized (host.server.store()) {
            return host.server.store().where("stores", (JsonObject s) -> Json.num(s, "active", 0) == 1
                    && Json.num(s, "expiry_date", 0) <= limit).size();
        }
    }

    @Test
    public void theOwnerGetsEveryTabAndBothBadges() {
        signInAs(OWNER);
        assertEquals(String.valueOf(unreadOf(OWNER)), badge("number_noti"));
        assertEquals(String.valueOf(expiringStores()), badge("number_tab_acount"));
        // At least one expiring store is needed, so the account badge is really shown with a
        // number.
        assertTrue(expiringStores() > 0);

        assertTrue(currentPage() instanceof DashboardFragment2);
        host.tapId("tab2");
        assertTrue(currentPage() instanceof AccountingIntroFragment);
        host.tapId("tab4");
        assertTrue(currentPage() instanceof NotificationFragment);
        host.tapId("tab5");
        assertTrue(currentPage() instanceof AccountFragment);
        host.tapId("tab1");
        assertTrue(currentPage() instanceof DashboardFragment2);
        host.view("tab3");
    }

    @Test
    public void aCashierGetsOnlyNotificationsAndAccount() {
        signInAs(CASHIER);
        host.back();
        host.tapId("tab5");
        // For a cashier, tabs 1 to 3 are GONE, leaving only notifications and account.
        assertEquals(View.GONE, host.activity().findViewById(getId("tab1")).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(getId("tab2")).getVisibility());
        assertEquals(View.GONE, host.activity().findViewById(getId("tab3")).getVisibility());
        assertTrue(currentPage() instanceof AccountFragment);
        host.tapId("tab4");
        assertTrue(currentPage() instanceof NotificationFragment);
        // Nothing unread and no store of hers expires soon: no badges.
        assertEquals("", badge("number_noti"));
        assertEquals("", badge("number_tab_acount"));
    }
}
