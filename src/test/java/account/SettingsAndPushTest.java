/*
 * Exercises the settings screen reached from the account tab, and the path a push message takes to
 * the device. posted returns every notification Robolectric's shadow NotificationManager has
 * recorded. badge reads the unread-count view and reports 0 when that view is hidden. The tests
 * check that the dashboard choice and the seven-day filter land in App storage, that a test push
 * is posted, raises the badge and opens the notifications tab when tapped, that invoice pushes
 * broadcast a per-market action, and that a push with no type posts nothing.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.activities.MainActivity;
import com.norrevik.fabimanager.activities.NotificationActivity;

import app.account.DashboardFragment;
import app.account.NotificationFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import start.ShellScreens;

/**
 * Settings & support (TYPE 59) and its test push; a push message delivered
 * to MyFirebaseMessagingService is posted by NotificationHelper, updates the badge and, tapped,
 * opens the notifications tab.
 */
public class SettingsAndPushTest extends ShellScreens {

    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private String badge() {
        View v = host.activity().findViewById(com.norrevik.fabimanager.R.id.number_noti);
        // A hidden badge counts as 0, so a count can be parsed before and after a push even when
        // no unread notification existed yet.
        return v.isShown() ? ((TextView) v).getText().toString() : "0";
    }

    @Test
    public void dashboardChoiceAndSevenDayFilterAreKept() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("setting_support");
        host.text("Cài đặt & hỗ trợ");
        assertTrue(host.view("layout_fillter_time").isShown());
        host.tapId("switch_time_7_day");
        assertTrue(App().getStorage().getBoolean("KEY_TIME_7_DAY", false));
        host.tapId("dashboard_1");
        // Choosing dashboard_1 stores 1 under DASHBOARD and hides the time-filter layout that was
        // shown before the choice.
        assertEquals(1, App().getStorage().getInt("DASHBOARD", 0));
        assertFalse(host.activity().findViewById(com.norrevik.fabimanager.R.id.layout_fillter_time).isShown());
        host.back();

        // The home screen built next shows the classic dashboard.
        host.tapId("ln_lang");
        ViewPager pager = (ViewPager) host.view("pager");
        // instantiateItem on page 0 returns the fragment the adapter built for that page, so this
        // checks that the stored DASHBOARD value chose DashboardFragment once ln_lang rebuilt the
        // home screen.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof DashboardFragment);
    }

    private static com.norrevik.fabimanager.app.App App() {
        return com.norrevik.fabimanager.app.App.getInstance();
    }

    @Test
    public void testPushReachesTheDeviceAndOpensNotifications() {
        signInAs(OWNER);
        openAccountTab();
        // The count is taken before the push so the later check can demand exactly one more. For
        // example, 0 before must read 1 after.
        int before = Integer.parseInt(badge());
        host.tapId("setting_support");
        // The push service gave this install its token, which the test push goes to.
        host.tapId("setting_support");
        assertEquals("thành công", toast());
        // The stand-in queued the push for this install's token; it was handed over as it settled.
        assertTrue(host.server.store().all("pushes").isEmpty());
        host.back();
        // Exactly one notification must have been posted, and its title extra must match the test
        // push's title.
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Thông báo thử nghiệm", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(String.valueOf(before + 1), badge());

        // Tapping it opens NotificationActivity, which shows the home screen's notifications tab.
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The check is on the pager's current item, so landing on another tab of MainActivity
        // would fail even though the activity class matches.
        host.openNotification();
        assertEquals(MainActivity.class, host.activity().getClass());
        ViewPager pager = (ViewPager) host.view("pager");
        assertTrue(pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()) instanceof NotificationFragment);
        host.text("Thông báo thử nghiệm");
    }

    @Test
    public void anInvoicePushRefreshesTheOrdersOfItsOwnMarket() {
        signInAs(OWNER);
        // Each market's invoice type must produce a broadcast named after that market, for example
        // SCM_INVOICE gives BROAD_MARKET_ORDER_SCM. Only the last broadcast sent is examined,
        // which is why the check runs right after each push.
        for (String market : new String[] {"SCM", "HERMES"}) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Hóa đơn mới");
            data.put("message", "Có hóa đơn mới");
            data.put("type", market + "_INVOICE");
            host.push(data);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals("BROAD_MARKET_ORDER_" + market, sent.get(sent.size() - 1).getAction());
        }
    }

    @Test
    public void aMessageWithoutTypeIsDroppedQuietly() {
        signInAs(OWNER);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Không loại");
        data.put("message", "Tin không có loại");
        host.push(data);
        // With no type field, nothing is posted and MainActivity stays in front, so the message is
        // neither shown nor acted on.
        assertEquals(0, posted().size());
        assertEquals(MainActivity.class, host.activity().getClass());
    }
}
