/*
 * Checks the notification-channel screen against the test server's channel_users record. The
 * ticked boxes must match the user's followed channel uids, and after a save the stored array and
 * the reopened screen must both show the toggled state.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.norrevik.fabimanager.activities.MainActivity;
import com.norrevik.fabimanager.R;

import java.util.List;

import org.junit.Test;

import start.ShellScreens;

/** Notification channels (TYPE 48): the followed ones ticked; toggle and save. */
public class ChannelsTest extends ShellScreens {

    /**
     * Finds a channel's checkbox by its label text. A missing channel fails the test with that
     * name rather than a null pointer.
     */
    private CheckBox box(List<View> rows, String name) {
        for (View row : rows) {
            CheckBox box = row.findViewById(R.id.notification_channel);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    /**
     * Returns the owner's followed uids as JSON text, read while holding the store's monitor, as
     * every store access in these tests does.
     */
    private String followed() {
        synchronized (host.server.store()) {
            return host.server.store().find("channel_users", "user_uid", "user-owner")
                    .get("follow_channel_uids").toString();
        }
    }

    @Test
    public void toggleChannelsAndSave() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("notification_channel");
        List<View> rows = rows("listRecyle");
        assertEquals(4, rows.size());
        assertTrue(box(rows, "Báo cáo doanh thu").isChecked());
        assertTrue(box(rows, "Bản quyền cửa hàng").isChecked());
        assertFalse(box(rows, "Tồn kho").isChecked());

        // Ticks stock and unticks the licence channel, so revenue and stock stay followed.
        host.tap(box(rows, "Tồn kho"));
        host.tap(box(rows, "Bản quyền cửa hàng"));
        host.tapId("add_item");
        // The stored array is compared as exact JSON text, so the order of the uids matters too.
        assertEquals("[\"ch-revenue\",\"ch-stock\"]", followed());
        assertEquals(MainActivity.class, host.activity().getClass());

        // Reopening the screen reloads it, so the ticks reflect what was saved.
        host.tapId("notification_channel");
        rows = rows("listRecyle");
        assertTrue(box(rows, "Tồn kho").isChecked());
        assertFalse(box(rows, "Bản quyền cửa hàng").isChecked());
    }

    @Test
    public void aUserWithoutChannelsStartsWithNoneTicked() {
        signInAs(MANAGER);
        host.back();
        openAccountTab();
        host.tapId("notification_channel");
        for (View row : rows("listRecyle")) {
            assertFalse(((CheckBox) row.findViewById(R.id.notification_channel)).isChecked());
        }
        // Saving with nothing ticked must store an empty array; the read below fails if the field
        // is absent.
        host.tapId("add_item");
        synchronized (host.server.store()) {
            assertEquals("[]", host.server.store().find("channel_users", "user_uid", "user-manager")
                    .get("follow_channel_uids").toString());
        }
    }
}
