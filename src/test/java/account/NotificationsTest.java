/*
 * Checks the notification tab against the test server's notifications records. count splits those
 * records the way the tab does: partner_notify ANALYTICS goes to the notification list and
 * anything else to the mail box, and unread means readed is 0. The other tests check the unread
 * counts, paging, marking a row read, where each kind of row leads, and that returning to the tab
 * does not repeat rows.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrevik.fabimanager.activities.CateActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;

import server.Json;
import start.ShellScreens;

/**
 * The NOTIFI tab's two lists (mail by default, notifications), paged 20 at a
 * time, with unread counts; opening a row marks it read and follows it.
 */
public class NotificationsTest extends ShellScreens {

    /**
     * For example, count(OWNER, true, true) counts the owner's unread ANALYTICS notifications. A
     * missing readed field counts as unread because it defaults to 0.
     */
    private long count(String email, boolean analytics, boolean unreadOnly) {
        synchronized (host.server.store()) {
            return host.server.store().where("notifications", n -> email.equals(Json.str(n, "email"))
                    && analytics == "ANALYTICS".equals(Json.str(n, "partner_notify"))
                    && (!unreadOnly || Json.num(n, "readed", 0) == 0)).size();
        }
    }

    private String label(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * A hidden badge counts as "0", so the value is always parseable for the before-and-after
     * check.
     */
    private String badge() {
        View v = host.activity().findViewById(com.norrevik.fabimanager.R.id.number_noti);
        return v.isShown() ? ((TextView) v).getText().toString() : "0";
    }

    /**
     * Returns the first list row with the given text anywhere under it, or fails the test.
     */
    private View rowWith(String title) {
        for (View row : rows("list_item")) {
            if (textsIn(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void bothListsArePagedAndCountUnread() {
        signInAs(OWNER);
        host.tapId("tab4");
        assertEquals("Hộp thư (" + count(OWNER, false, true) + ")", label("mail_box"));
        assertEquals("Thông báo (" + count(OWNER, true, true) + ")", label("notifi"));
        // The mail list shows every mail record for the user in one go.
        assertEquals(count(OWNER, false, false), rows("list_item").size());

        host.tapId("notifi");
        // The first page holds 20; showing its last row loads the next page, and so on.
        assertTrue(count(OWNER, true, false) > 20);
        List<View> rows = rows("list_item");
        // Each settle lets the next page load. The loop stops after 5 rounds, so a stalled loader
        // fails the assertion below rather than hanging.
        for (int round = 0; round < 5 && rows.size() < count(OWNER, true, false); round++) {
            host.settle();
            rows = rows("list_item");
        }
        assertEquals(count(OWNER, true, false), rows.size());
        assertTrue(textsIn(rows.get(0)).contains("Doanh thu hôm qua"));
    }

    @Test
    public void openingAnUnreadNotificationMarksItRead() {
        signInAs(OWNER);
        // The badge before opening is the baseline for the decrement check.
        int before = Integer.parseInt(badge());
        host.tapId("tab4");
        host.tapId("notifi");
        host.tap(rowWith("Doanh thu hôm qua"));
        synchronized (host.server.store()) {
            // Opening ntf-1 must mark it read on the server.
            assertEquals(1, Json.num(host.server.store().find("notifications", "_id", "ntf-1"), "readed", 0));
        }
        // One notification read lowers the badge by exactly one.
        assertEquals(String.valueOf(before - 1), badge());
    }

    @Test
    public void mailRowsFollowTheirLinks() {
        signInAs(OWNER);
        host.tapId("tab4");
        // A mail row opens its notify_link and is marked read as well.
        Intent link = clickForIntent(rowWith("Ưu đãi tháng này"));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://fabi.example/uu-dai", link.getDataString());
        synchronized (host.server.store()) {
            assertEquals(1, Json.num(host.server.store().find("notifications", "_id", "ntf-campaign"), "readed", 0));
        }

        // An expired-licence notice opens the expiring-stores screen (TYPE 45).
        host.tap(rowWith("Bản quyền đã hết hạn"));
        assertEquals(CateActivity.class, host.activity().getClass());
        assertEquals(45, host.activity().getIntent().getIntExtra("TYPE", 0));

        // So does a licence about to expire; a new-feature notice opens its page.
        host.back();
        // Back returns to the tab so the next row can be found.
        host.tap(rowWith("Bản quyền sắp hết hạn"));
        assertEquals(45, host.activity().getIntent().getIntExtra("TYPE", 0));
        host.back();
        assertTrue(clickForIntent(rowWith("Tính năng mới")).getDataString()
                .startsWith("https://fabi.example/tin-moi/bao-cao-khu-vuc?audience_name="));
    }

    @Test
    public void comingBackToHomeDoesNotRepeatRows() {
        signInAs(OWNER);
        host.tapId("tab4");
        // The row count before leaving is the baseline; the detour through the employee screen
        // must not append the rows again.
        int shown = rows("list_item").size();
        host.tapId("tab5");
        host.tapId("btn_employee");
        host.back();
        host.tapId("tab4");
        assertEquals(shown, rows("list_item").size());
    }

    @Test
    public void showingTheTabAgainFromAPushDoesNotRepeatRows() {
        signInAs(OWNER);
        host.tapId("tab5");
        // The expected count comes from the store, so any rows added twice would show as a
        // mismatch.
        int shown = (int) count(OWNER, false, false);
        // What a running home screen gets when a posted notification is tapped (MainActivity.onNewIntent).
        host.activity().sendBroadcast(new Intent(app.analytics.AppConstants.actionMoveTab)
                .setPackage(host.activity().getPackageName()));
        // settle lets the broadcast's tab switch and any reload finish before the rows are
        // counted.
        host.settle();
        assertEquals(shown, rows("list_item").size());
    }

    @Test
    public void anOrderStatusNotificationOpensTheOrder() {
        // The notification is stamped with the current time in the store's date format.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Added already read, so the test checks where the row leads, not the read marking.
        edit(() -> host.server.store().list("notifications").add(Json.obj("_id", "ntf-order", "email", OWNER,
                "partner_notify", "ANALYTICS", "partner_notify_id", "ORD-2398", "notify_title", "Đơn hàng đã hoàn tất",
                "notify_messages", "Đơn hàng ORD-2398 đã hoàn tất.", "notify_link", "", "type", "NEW_ORDER_ONLINE_STATUS",
                "brand_id", "", "readed", 1, "date_time", now)));
        signInAs(OWNER);
        host.tapId("tab4");
        host.tapId("notifi");
        host.tap(rowWith("Đơn hàng đã hoàn tất"));
        // The order opens in the CateActivity of the other package, not the one used for the TYPE
        // screens.
        assertEquals(com.sylario.marketplace.activity.CateActivity.class, host.activity().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("ORD-2398"));
    }
}
