/*
 * Checks the language switch (ln_lang) on the login screen and on the account tab. Texts are read
 * from the top window only, and each test checks that the labels flip between Vietnamese and
 * English.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrevik.fabimanager.activities.LoginActivity;
import com.norrevik.fabimanager.activities.MainActivity;

import java.util.List;

import org.junit.Test;

/** Switching between Vietnamese and English on the login screen and the account tab. */
public class LanguageTest extends ShellScreens {

    /** The texts of the top activity's window only (earlier screens may still be drawn below). */
    private List<String> screenTexts() {
        // Reading from the top activity's decor view leaves out texts of activities still drawn
        // below it.
        return textsIn(host.activity().getWindow().getDecorView());
    }

    @Test
    public void loginScreenSwitchesToEnglishAndBack() {
        assertTrue(screenTexts().contains("Đăng nhập"));
        host.tapId("ln_lang");
        assertEquals(LoginActivity.class, host.activity().getClass());
        List<String> english = screenTexts();
        assertTrue(english.toString(), english.contains("Sign in"));
        // In English the switch offers "Tiếng Việt"; back in Vietnamese it offers "English".
        assertTrue(english.contains("Tiếng Việt"));
        assertTrue(!english.contains("Đăng nhập"));

        host.tapId("ln_lang");
        assertTrue(screenTexts().contains("Đăng nhập"));
        assertTrue(screenTexts().contains("English"));
    }

    @Test
    public void accountTabSwitchesTheWholeAppToEnglish() {
        signInAs(OWNER);
        openAccountTab();
        assertTrue(screenTexts().contains("Đăng xuất"));
        host.tapId("ln_lang");
        assertEquals(MainActivity.class, host.activity().getClass());
        // The account tab is opened again after the switch before its texts are read.
        openAccountTab();
        List<String> english = screenTexts();
        assertTrue(english.toString(), english.contains("Sign out"));
        assertTrue(english.contains("Change password"));
        assertTrue(english.contains("Notifications"));
        assertTrue(!english.contains("Đăng xuất"));
        // Resource strings also resolve in English, so the app-wide language changed, not only the
        // visible views.
        assertEquals("Notifications", str(com.norrevik.fabimanager.R.string.thong_bao));
    }
}
