/*
 * Checks signing out from the account tab, both on the device and on the server, and cancelling
 * the confirm dialog. After a restart the app must still open the login screen with no token.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrevik.fabimanager.activities.LoginActivity;
import com.norrevik.fabimanager.activities.MainActivity;
import com.norrevik.fabimanager.app.App;

import org.junit.Test;

/** Logging out from the account tab; the session does not survive a restart. */
public class LogoutTest extends ShellScreens {

    @Test
    public void signOutReturnsToLoginAndStaysSignedOutAfterRestart() {
        signInAs(OWNER);
        // The token is kept before signing out so the server session can still be looked up after
        // it is cleared locally.
        String token = App.getInstance().getEmployee().getToken();
        openAccountTab();
        host.tapId("sign_out");
        host.text("Bạn có chắc muốn đăng xuất?");
        host.tapId("btn_ok");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertFalse(App.getInstance().getEmployee().hasToken());
        // The server ended the session too.
        assertTrue(host.server.sessions().find(token) == null);

        // After a restart the app still has no token and opens on the login screen.
        restart();
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertFalse(App.getInstance().getEmployee().hasToken());
    }

    @Test
    public void cancellingKeepsTheSession() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("sign_out");
        // Cancelling keeps both the local token and the server's session for it.
        host.tapId("btn_cancel");
        assertEquals(MainActivity.class, host.activity().getClass());
        assertTrue(App.getInstance().getEmployee().hasToken());
        assertTrue(host.server.sessions().find(App.getInstance().getEmployee().getToken()) != null);
    }
}
