/*
 * Covers the token sign-in dialog opened from the login screen. Each case types a token, submits
 * it, and checks which activity is left, what the toast says, and whether App now holds a session
 * token.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norrevik.fabimanager.activities.LoginActivity;
import com.norrevik.fabimanager.activities.MainActivity;
import com.norrevik.fabimanager.app.App;

import org.junit.Test;

/** Signing in with a support token (LoginByTokenDialog, otp/login). */
public class TokenLoginTest extends ShellScreens {

    @Test
    public void aValidTokenSignsInItsUser() {
        host.tapId("login_token");
        host.text("Đăng nhập bằng token");
        host.type("token", "58203146");
        host.tapId("login");
        assertEquals(MainActivity.class, host.activity().getClass());
        assertEquals(MANAGER, App.getInstance().getEmployee().getUser().getEmail());
    }

    @Test
    public void anExpiredTokenIsRefused() {
        host.tapId("login_token");
        host.type("token", "77001122");
        host.tapId("login");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertEquals("Email hoặc mật khẩu không đúng", toast());
        // A refused token must leave no session token stored in App.
        assertFalse(App.getInstance().getEmployee().hasToken());
    }

    @Test
    public void anEmptyTokenKeepsTheDialogOpen() {
        host.tapId("login_token");
        host.tapId("login");
        assertEquals("Vui lòng nhập token", toast());
        // The token field can still be found, so the empty submit left the dialog open.
        host.view("token");
        host.tapId("btn_icon1");
        assertEquals(LoginActivity.class, host.activity().getClass());
    }
}
