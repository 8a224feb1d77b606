/*
 * Walks the support-token screens from the account tab: the list of a user's tokens, creating one,
 * copying it and deleting one, checked against both the screen and the otp_tokens records.
 * tokensOf counts the records whose user_uid matches, while holding the lock of host.server's
 * store object. The second test opens a seeded token that is already expired.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import server.Json;
import start.ShellScreens;

/**
 * Support tokens (TYPE 47 list, TYPE 46 one token): create one, see its countdown,
 * copy it by a long press, delete one from the list by a long press.
 */
public class UserTokenTest extends ShellScreens {

    private int tokensOf(String userId) {
        synchronized (host.server.store()) {
            return host.server.store().where("otp_tokens", t -> userId.equals(Json.str(t, "user_uid"))).size();
        }
    }

    @Test
    public void createCopyAndDeleteTokens() {
        signInAs(MANAGER);
        host.back();
        openAccountTab();
        host.tapId("generate_token");
        host.text("Token hỗ trợ");
        // Before anything is created, the list holds one seeded token, 58203146.
        assertEquals(1, rows("list_user_token").size());
        assertTrue(textsIn(rows("list_user_token").get(0)).contains("58203146"));

        host.tapId("create_user_token");
        String otp = ((TextView) host.view("user_token")).getText().toString();
        // A new token is eight digits and adds a second record for user-manager next to the seeded
        // one.
        assertTrue(otp, otp.matches("\\d{8}"));
        assertEquals(2, tokensOf("user-manager"));
        String countdown = ((TextView) host.view("count_time")).getText().toString();
        assertTrue(countdown, countdown.matches("Token hết hạn sau \\d+ s"));
        long seconds = Long.parseLong(countdown.replaceAll("\\D", ""));
        // The countdown must fall in the last minute of seven days. 7 × 86,400 = 604,800 s, so any
        // value from 604,741 to 604,800 passes, which leaves room for time spent since creation.
        assertTrue(seconds > 7 * 86_400L - 60 && seconds <= 7 * 86_400L);

        host.longPress(host.view("user_token"));
        assertEquals("Đã sao chép", toast());
        ClipboardManager clipboard = (ClipboardManager) host.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(otp, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        host.back();
        List<View> rows = rows("list_user_token");
        assertEquals(2, rows.size());
        // The new token is listed first, which pushes the seeded 58203146 to the second row, the
        // row the long press below deletes.
        assertTrue(textsIn(rows.get(0)).contains(otp));

        host.longPress(rows.get(1));
        host.text("Bạn có muốn xoá token này không?");
        host.tapId("btn_ok");
        // After confirming, one record and one row remain, and neither is the seeded token.
        assertEquals(1, tokensOf("user-manager"));
        rows = rows("list_user_token");
        assertEquals(1, rows.size());
        assertFalse(textsIn(rows.get(0)).contains("58203146"));
    }

    @Test
    public void anExpiredTokenShowsAsExpired() {
        signInAs(CASHIER);
        host.back();
        openAccountTab();
        host.tapId("generate_token");
        host.tap(rows("list_user_token").get(0));
        // The expired token's code still shows, but the expiry text replaces the countdown and the
        // token view is disabled.
        assertEquals("77001122", ((TextView) host.view("user_token")).getText().toString());
        assertEquals("Token đã hết hạn", ((TextView) host.view("count_time")).getText().toString());
        assertFalse(host.view("user_token").isEnabled());
    }
}
