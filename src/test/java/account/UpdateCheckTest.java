/*
 * Writes version, black-list and update-link values into FirebaseRemoteConfig as defaults, signs
 * in, and checks whether app.support.UpdateChecker's dialog appears on the home screen. config has
 * to run before the home screen whose check is under test is built. The second test changes the
 * defaults mid-test and then opens the home screen again through tab5 and ln_lang. The @After hook
 * resets the defaults to an empty map, so version values never carry over to the next test.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrevik.fabimanager.activities.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import start.ShellScreens;

/**
 * app.support.UpdateChecker on the home screen: a newer or black-listed version in Remote
 * Config shows an update dialog that cannot be dismissed; its button opens the update link.
 */
public class UpdateCheckTest extends ShellScreens {

    private void config(String version, String blackList) {
        Map<String, Object> values = new HashMap<>();
        values.put("fabi_manager_version", version);
        values.put("fabi_manager_black_list_version", blackList);
        values.put("fabi_manager_link_update", "https://fabi.example/tai-ve");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    @After
    public void clearConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    @Test
    public void aNewerVersionForcesTheUpdateDialog() {
        config("99.0", "");
        signInAs(OWNER);
        host.text("Cập nhật");
        // Back must not close the dialog: its title is found again afterwards. Clicking its button
        // yields an intent whose data is the configured link, while MainActivity stays in front.
        host.back();
        host.text("Cập nhật");
        Intent link = clickForIntent(host.text("Cập nhật"));
        assertEquals("https://fabi.example/tai-ve", link.getDataString());
        assertEquals(MainActivity.class, host.activity().getClass());
    }

    @Test
    public void theCurrentVersionShowsNoDialogUnlessBlackListed() {
        config("1.0", "");
        signInAs(OWNER);
        // With the remote version equal to the installed 1.0 and an empty black list, no update
        // title appears anywhere on screen.
        assertTrue(!host.texts().contains("Cập nhật"));
        openAccountTab();
        host.tapId("ln_lang");
        // Adding 1.0 to the comma-separated black list makes the dialog appear, even though the
        // remote version still equals the installed one, once the home screen is opened again.
        config("1.0", "0.9,1.0");
        host.tapId("tab5");
        host.tapId("ln_lang");
        host.text("Cập nhật");
    }

    @Test
    public void aBlackListedLaterVersionLeavesTheCurrentOneAlone() {
        // "1.0.1" holds the installed "1.0" as text, but it is another version.
        config("1.0", "1.0.1,2.0");
        signInAs(OWNER);
        assertTrue(!host.texts().contains("Cập nhật"));
    }
}
