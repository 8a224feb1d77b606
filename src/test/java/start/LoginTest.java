/*
 * Checks the login screen: a successful sign-in opens home as that user, and each refusal keeps
 * the login screen with its message. Refusals cover a wrong password, empty fields and an account
 * made inactive in the data store.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrevik.fabimanager.activities.LoginActivity;
import com.norrevik.fabimanager.activities.MainActivity;
import com.norrevik.fabimanager.app.App;

import org.junit.Test;

/** Signing in with email and password, and what the login screen refuses. */
public class LoginTest extends ShellScreens {

    @Test
    public void signInOpensHomeAsThatUser() {
        signInAs(MANAGER);
        assertEquals(MainActivity.class, host.activity().getClass());
        // The signed-in user's email is held by the App instance's employee.
        assertEquals(MANAGER, App.getInstance().getEmployee().getUser().getEmail());
        openAccountTab();
        host.text(MANAGER);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheLoginMessage() {
        signIn(OWNER, "owner124");
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertEquals("Email hoặc mật khẩu không đúng", toast());
        // A refused sign-in leaves no token stored.
        assertTrue(!App.getInstance().getEmployee().hasToken());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        host.tapId("submit_button");
        assertEquals("Email không được để trống", toast());
        host.type("login_phonenumber", OWNER);
        host.tapId("submit_button");
        assertEquals("Mật khẩu không được để trống", toast());
        // A password of only spaces is refused as empty, the same as no password.
        host.type("login_password", "   ");
        host.tapId("submit_button");
        assertEquals("Mật khẩu không được để trống", toast());
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void lockedAccountGetsTheForbiddenMessage() {
        // Setting active to false on the cashier user, inside edit, is enough for the sign-in to
        // be refused with the no-permission message.
        edit(() -> host.server.store().find("users", "email", CASHIER).addProperty("active", false));
        signInAs(CASHIER);
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertEquals("Tài khoản không có quyền đăng nhập ứng dụng", toast());
    }
}
