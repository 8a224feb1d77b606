/*
 * Checks the company info screen's brand codes and phone verification label. For an unverified
 * user it also runs the verification from that screen and confirms the stored flag and the
 * refreshed label.
 */
package account;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.Json;
import start.ShellScreens;

/** Company info (TYPE 58) with the phone's verification state, and verifying it there. */
public class InfoManagementTest extends ShellScreens {

    @Test
    public void showsTheCompanyBrandsAndAVerifiedPhone() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("info_manager");
        host.text("Mã công ty: NRV001");
        host.text("Thương hiệu Phở Norr: BR-PHO");
        host.text("Thương hiệu Cà Phê Vik: BR-CAFE");
        host.text("Số điện thoại đã đăng ký: 0901000001(verified)");
    }

    @Test
    public void anUnverifiedPhoneIsVerifiedFromHere() {
        signInAs(MANAGER);
        host.back();
        openAccountTab();
        host.tapId("info_manager");
        host.text("Số điện thoại đã đăng ký: 0901000002(unverified)");
        host.tapId("edit");
        host.tapId("btn_continue");
        // The code is entered for the user's own number, and settle lets the verify request finish
        // before the stored flag is read.
        host.enterPhoneCode("0901000002");
        host.settle();
        assertTrue(Json.bool(user(MANAGER), "phone_verified", false));

        // Reopening the screen reloads it, so the label must now read verified.
        host.back();
        host.tapId("info_manager");
        host.text("Số điện thoại đã đăng ký: 0901000002(verified)");
    }
}
