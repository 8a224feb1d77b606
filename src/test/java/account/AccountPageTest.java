/*
 * Checks the account tab through the ShellScreens helpers: the rows shown for the signed-in user,
 * the intents that its contact, deployment and feedback rows fire, and the screens that the
 * expiring-stores and version rows open.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;

import org.junit.Test;

import start.ShellScreens;

/**
 * The account page's rows (sales contact, expiring stores, version,
 * deploy and feedback links) and the device info screen (TYPE 30) behind the version row.
 */
public class AccountPageTest extends ShellScreens {

    @Test
    public void rowsShowTheContactAndLeadOn() {
        signInAs(OWNER);
        openAccountTab();
        host.text(OWNER);
        host.text("Trần Thị Bán");
        // Tapping the contact's number must fire a dial intent whose tel: URI holds exactly the
        // shown number.
        Intent dial = clickForIntent(host.text("0909123456"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0909123456", dial.getDataString());
        assertTrue(((TextView) host.view("version")).getText().toString().startsWith("Phiên bản: "));

        // The token is read from the live session, so both links are checked against whatever
        // token this sign-in produced.
        String token = App.getInstance().getEmployee().getToken();
        Intent deploy = clickForIntent(host.view("deployment_confirmation"));
        assertEquals(Intent.ACTION_VIEW, deploy.getAction());
        assertTrue(deploy.getDataString(), deploy.getDataString().contains("clientLogintoken=" + token));
        assertTrue(deploy.getDataString().contains("companyId=NRV001"));
        Intent feedback = clickForIntent(host.view("support_report_bugs"));
        assertTrue(feedback.getDataString(), feedback.getDataString().contains("&token=" + token));
        assertTrue(feedback.getDataString().contains("&email=" + OWNER));

        // The id is spelled as the layout declares it.
        host.tapId("store_expried");
        assertEquals(CateActivity.class, host.activity().getClass());
        // TYPE 45 selects the expiring-stores screen.
        assertEquals(45, host.activity().getIntent().getIntExtra("TYPE", 0));
    }

    @Test
    public void noExpiringStoreRowWhenNoneOfTheUsersStoresExpires() {
        signInAs(CASHIER);
        host.back();
        openAccountTab();
        host.text(CASHIER);
        // isShown is false when the row or any ancestor is not visible, so the row must be hidden
        // for a user none of whose stores expires.
        assertFalse(host.activity().findViewById(com.norrevik.fabimanager.R.id.store_expried).isShown());
    }

    @Test
    public void theVersionRowOpensDeviceInfo() {
        signInAs(OWNER);
        openAccountTab();
        // The version row opens the device info screen in CateActivity.
        host.tapId("version");
        assertEquals(CateActivity.class, host.activity().getClass());
        host.text("Tài khoản: " + OWNER);
        assertTrue(((TextView) host.view("deviceid")).getText().toString().startsWith("Device ID: "));
        assertTrue(((TextView) host.view("osversion")).getText().toString().startsWith("Android OS : "));
        // This tap must bring up the sign_out view.
        host.tapId("btn_icon1");
        host.view("sign_out");
    }
}
