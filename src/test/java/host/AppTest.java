package host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the tests that drive the app as a user would: a fresh backend stand-in and app for
 * each test, launched from the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTest {
    protected AppHost host;

    @Before
    public void startApp() {
        host = new AppHost().launch();
    }

    @After
    public void stopApp() {
        host.stop();
    }

    /** Signs in on the login screen with a seeded account and waits for home. */
    protected void signIn(String email, String password) {
        host.type("login_phonenumber", email);
        host.type("login_password", password);
        host.tapId("submit_button");
    }
}
