package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norrevik.fabimanager.activities.MainActivity;

import java.util.Calendar;

import org.junit.Test;

import server.Json;

/**
 * The daily phone check on the home screen. No phone: VerifyPhoneDialog asks for
 * one; an unverified phone: ReVerifyPhoneDialog offers it; then VerifyCodeDialog takes the code the
 * stand-in "sent". Once a day only.
 */
public class PhoneCheckTest extends ShellScreens {

    @Test
    public void aUserWithoutPhoneVerifiesANewNumber() {
        signInAs(CASHIER);
        // An empty phone field shows that the cashier account has no phone on record, so the
        // dialog that asks for a new number is the one open.
        assertEquals("", ((EditText) host.view("phone")).getText().toString());
        host.view("logout");
        host.tapId("btn_continue");
        // Continuing with the field still empty is refused with a toast and goes no further.
        assertEquals("Số điện thoại không hợp lệ", toast());

        host.type("phone", "0912 345 678");
        host.tapId("btn_continue");
        host.enterPhoneCode("0912345678");
        host.settle();
        assertTrue(Json.bool(user(CASHIER), "phone_verified", false));
        // The number was typed with spaces but is stored as ten bare digits, so the app strips the
        // spaces before sending it.
        assertEquals("0912345678", Json.str(user(CASHIER), "phone"));
        assertFalse("the dialogs closed", host.texts().contains("Xác nhận"));
        assertEquals(MainActivity.class, host.activity().getClass());
    }

    @Test
    public void anUnverifiedPhoneIsOfferedAndAWrongCodeRefused() {
        signInAs(MANAGER);
        host.text("Cập nhật số điện thoại Đến 0901000002");
        host.tapId("btn_continue");
        // The known number is copied into the field, so the manager only confirms it rather than
        // typing it.
        assertEquals("0901000002", ((EditText) host.view("phone")).getText().toString());
        assertFalse("no logout once a phone is known",
                host.view("phone").getRootView().findViewById(com.norrevik.fabimanager.R.id.logout).isShown());
        host.tapId("btn_continue");
        String code = host.server.lastOtp("0901000002");
        // The wrong code is picked so it can never match the real one: if the code sent is "0000"
        // the test enters "1111", and otherwise it enters "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        host.enterCode(wrong);
        assertEquals("The code is not correct", toast());
        // After the refused code the record must still read unverified, so nothing is saved until
        // a correct code arrives.
        assertFalse(Json.bool(user(MANAGER), "phone_verified", false));

        host.enterPhoneCode("0901000002");
        host.settle();
        assertTrue(Json.bool(user(MANAGER), "phone_verified", false));
    }

    @Test
    public void theCheckRunsOncePerDayAndNotForAVerifiedPhone() {
        signInAs(MANAGER);
        host.text("Cập nhật số điện thoại Đến 0901000002");
        // The check stores the day of the year it ran on under KEY_VERIFY_PHONE, and a stored
        // value equal to today is what stops a second prompt.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                host.activity().getSharedPreferences("SharePref", 0).getInt("KEY_VERIFY_PHONE", 0));
        host.tapId("btn_cancel");
        // Reloading the home screen (a language change) the same day asks no more.
        openAccountTab();
        host.tapId("ln_lang");
        assertEquals(MainActivity.class, host.activity().getClass());
        // The last root is the topmost window, so if the number is absent there, no phone dialog
        // opened over the reloaded home screen.
        assertFalse(textsIn(host.roots().get(host.roots().size() - 1)).toString().contains("0901000002"));

        openAccountTab();
        host.tapId("sign_out");
        host.tapId("btn_ok");
        signInAs(OWNER);
        assertEquals(MainActivity.class, host.activity().getClass());
        assertFalse(textsIn(host.roots().get(host.roots().size() - 1)).toString().contains("0901000001"));
    }
}
