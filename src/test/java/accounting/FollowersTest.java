/*
 * Covers the follower screen of the accounting tab: showing one's own invite code, following
 * another account by its code, going back to one's own account, refusing an unknown code and
 * removing a follower. Each step is checked on screen and in the ktv_follows and ktv_users
 * records. In ktv_users, accu-owner's viewing field holds the account being followed.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.AppTest;

/** Invite followers by code, follow an account by its code, list and remove followers. */
public class FollowersTest extends AppTest {

    @Test
    public void theInviteShowsOwnCodeAndACodeEnteredFollowsThatAccount() {
        signIn("owner@fabi.test", "owner123");
        Screens.accountingTab(host);
        host.tapText("Mời người theo dõi");
        // Row 5's add button shows the user's own code, while row 1's add button opens code entry.
        Screens.tapInRow(host, "list_user_follower", 5, "add");
        assertEquals("KTV100001", Screens.text(host, "code"));
        host.tapId("btn_dismiss");

        Screens.tapInRow(host, "list_user_follower", 1, "add");
        host.type("code", "KTV300003");
        host.tapId("confirm");
        assertTrue(Screens.text(host, "mess_success").contains("binh.chuoi@fabi.test"));
        assertEquals(1, Screens.records(host, "ktv_follows", "owner", "accu-binh").size());
        // Following KTV300003 sets accu-owner's viewing to accu-binh. The accounting screens then
        // show that account until back_account_me removes the field.
        assertEquals("accu-binh", Screens.record(host, "ktv_users", "accu-owner").get("viewing").getAsString());

        host.tapId("tieptuc");
        assertTrue(host.texts().contains("Đang theo dõi: Trần Văn Bình"));
        host.tapText("Quản lý thu chi");
        host.tapId("add_supplier");
        // Even while following another account, the supplier button leads to the same screen that
        // the main menu item opens.
        assertEquals(32, Screens.type(host));
        host.back();

        host.tapText("Mời người theo dõi");
        host.tapId("back_account_me");
        assertTrue(host.texts().contains("Đang theo dõi: Nguyễn Văn Chủ"));
        assertTrue(!Screens.record(host, "ktv_users", "accu-owner").has("viewing"));
    }

    @Test
    public void anUnknownCodeIsRefusedAndTheDialogStays() {
        signIn("owner@fabi.test", "owner123");
        Screens.accountingTab(host);
        host.tapText("Mời người theo dõi");
        Screens.tapInRow(host, "list_user_follower", 1, "add");
        host.type("code", "KTV999999");
        host.tapId("confirm");
        assertEquals("No account has the code KTV999999", Screens.toast());
        // The confirm button is still shown, which means the dialog stayed open after the refusal
        // so another code can be typed.
        assertTrue(host.view("confirm").isShown());
    }

    @Test
    public void aFollowerIsListedAndRemoved() {
        signIn("owner@fabi.test", "owner123");
        Screens.accountingTab(host);
        host.tapText("Mời người theo dõi");
        assertEquals("owner@fabi.test", Screens.text(host, "user_me"));
        assertTrue(Screens.screen(host).contains("lan.ketoan@fabi.test"));
        Screens.tapInRow(host, "list_user_follower", 4, "action");
        // Row 4's action asks for confirmation, and btn_ok removes the follower from both
        // ktv_follows and the list.
        host.tapId("btn_ok");

        assertTrue(Screens.records(host, "ktv_follows", "follower", "accu-lan").isEmpty());
        assertFalse(Screens.screen(host).contains("lan.ketoan@fabi.test"));
    }
}
