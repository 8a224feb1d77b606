/*
 * Signs the seeded owner in with its password and expects MainActivity to open with one of its
 * known labels on screen.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrevik.fabimanager.activities.MainActivity;

import org.junit.Test;

import host.AppTest;

public class SignInTest extends AppTest {

    @Test
    public void signInOpensHome() {
        signIn("owner@fabi.test", "owner123");
        assertEquals(MainActivity.class, host.activity().getClass());
        assertTrue(host.texts().contains("Thông báo"));
    }
}
