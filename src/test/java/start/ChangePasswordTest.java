/*
 * Checks the change-password dialog opened from the account tab. It covers a change followed by
 * signing in with the old and new passwords, each field check that stops a submit, and a wrong
 * current password. After each attempt the stored password of MANAGER is read back from the data
 * store.
 */
package start;

import static org.junit.Assert.assertEquals;

import com.norrevik.fabimanager.activities.LoginActivity;
import com.norrevik.fabimanager.activities.MainActivity;

import org.junit.Test;

import server.Json;

/** Changing the password from the account tab, then signing in with the new one. */
public class ChangePasswordTest extends ShellScreens {

    /**
     * Each call types all three fields and submits, so every check in a test starts from a fresh
     * submit.
     */
    private void fill(String current, String next, String confirm) {
        host.type("pass", current);
        host.type("new_pass", next);
        host.type("confirm_new_pass", confirm);
        host.tapId("btn_ok");
    }

    @Test
    public void changeThenSignInWithTheNewPassword() {
        signInAs(MANAGER);
        openAccountTab();
        host.tapId("change_pass");
        fill("manager123", "newpass77", "newpass77");
        // After the success message, OK leads back to the login screen and the stored password is
        // already the new one.
        host.text("Đổi mật khẩu thành công");
        assertEquals("newpass77", Json.str(user(MANAGER), "password"));
        host.tapId("btn_ok");
        assertEquals(LoginActivity.class, host.activity().getClass());

        // The old password now fails with the login screen's wrong-credentials message.
        signIn(MANAGER, "manager123");
        assertEquals("Email hoặc mật khẩu không đúng", toast());
        signIn(MANAGER, "newpass77");
        assertEquals(MainActivity.class, host.activity().getClass());
    }

    @Test
    public void theDialogChecksItsFieldsInOrder() {
        signInAs(MANAGER);
        openAccountTab();
        host.tapId("change_pass");
        // The order of the checks: current empty, new empty, confirm empty, new under 6 characters
        // ("abc12" has 5), then mismatch. "abc" with an empty confirm reports the empty confirm,
        // not the length, so the empty checks come first.
        fill("", "", "");
        assertEquals("Mật khẩu hiện tại không được để trống", toast());
        fill("manager123", "", "");
        assertEquals("Mật khẩu mới không được để trống", toast());
        fill("manager123", "abc", "");
        assertEquals("Xác nhận mật khẩu mới không được để trống", toast());
        fill("manager123", "abc12", "abc12");
        assertEquals("Mật khẩu mới phải có ít nhất 6 ký tự", toast());
        fill("manager123", "abc123", "abc124");
        assertEquals("Mật khẩu xác nhận không khớp", toast());
        // No refused attempt changes the stored password.
        assertEquals("manager123", Json.str(user(MANAGER), "password"));
    }

    @Test
    public void aWrongCurrentPasswordIsReportedAndNothingChanges() {
        signInAs(MANAGER);
        openAccountTab();
        host.tapId("change_pass");
        // The fields pass every local check, so the refusal comes from the server: the stored
        // password is unchanged and the home screen stays open.
        fill("wrong-one", "abc123", "abc123");
        assertEquals("Đổi mật khẩu không thành công. Vui lòng kiểm tra mật khẩu hiện tại.", toast());
        assertEquals("manager123", Json.str(user(MANAGER), "password"));
        assertEquals(MainActivity.class, host.activity().getClass());
    }
}
