package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norrevik.fabimanager.app.App;

import java.util.List;

import org.junit.Test;

/**
 * "remember this account" on the login screen keeps the account; the account tab
 * switches to a kept account, and a long press removes one.
 */
public class SwitchAccountTest extends ShellScreens {

    private void signInRemembered(String email) {
        host.type("login_phonenumber", email);
        host.type("login_password", email.substring(0, email.indexOf('@')) + "123");
        host.tapId("check_pass");
        host.tapId("submit_button");
    }

    private void signOut() {
        openAccountTab();
        host.tapId("sign_out");
        host.tapId("btn_ok");
    }

    @Test
    public void switchToARememberedAccountAndRemoveOne() {
        signInRemembered(MANAGER);
        host.tapId("btn_cancel");
        signOut();
        signInRemembered(OWNER);
        host.back();
        assertEquals(OWNER, App.getInstance().getEmployee().getUser().getEmail());

        openAccountTab();
        host.tapId("change_account");
        List<View> rows = rows("listRecyle");
        assertEquals(2, rows.size());
        assertTrue(textsIn(rows.get(0)).contains(MANAGER));
        String ownerToken = App.getInstance().getEmployee().getToken();

        host.tap(rows.get(0));
        // The switch logs out locally (every screen closes and the login screen opens) while it
        // signs in again, then opens home for the new account in a cleared task: home is the
        // screen left.
        assertEquals(com.norrevik.fabimanager.activities.MainActivity.class, host.activity().getClass());
        assertEquals(MANAGER, App.getInstance().getEmployee().getUser().getEmail());
        assertTrue("the old session ended", host.server.sessions().find(ownerToken) == null);
        openAccountTab();
        host.text(MANAGER);

        host.tapId("change_account");
        host.longPress(rows("listRecyle").get(1));
        host.text("Bạn có muốn xoá tài khoản này khỏi danh sách đã lưu?");
        host.tapId("btn_ok");
        String saved = app.util2.ViewUtils.decode(App.getInstance().getStorage().getString("KEY_LIST_MEMBER", ""));
        assertTrue(saved, saved.contains(MANAGER));
        assertFalse(saved, saved.contains(OWNER));
    }
}
