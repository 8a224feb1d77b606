/*
 * Checks that the dashboard style setting changes the home tab from DashboardFragment2 to the
 * classic DashboardFragment. The choice takes effect only after signing out and in again. homeTab
 * finds whichever dashboard fragment is attached, and the classic one's net revenue is then
 * checked against yesterday's bills for the brand.
 */
package dashboard;

import static dashboard.SalesSteps.brand;
import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sales;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

import app.account.DashboardFragment;
import app.account.DashboardFragment2;
import host.AppTest;

/** The DASHBOARD setting picks the classic dashboard. */
public class DashboardStyleTest extends AppTest {

    @Test
    public void theClassicStyleShowsTheClassicDashboard() {
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        // Without the setting, the home tab is DashboardFragment2.
        assertEquals(DashboardFragment2.class, homeTab());

        host.tapId("tab5");
        host.tapId("setting_support");
        // dashboard_1 picks the classic style, which shows only after the next sign-in.
        host.tapId("dashboard_1");
        host.back();
        host.tapId("sign_out");
        host.tapText("Đồng ý");
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);

        assertEquals(DashboardFragment.class, homeTab());
        // Yesterday, as today has no bills before the stores open.
        host.tapId("date");
        host.tapText("Hôm qua");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        long revenue = sum(sales(host, yesterday, yesterday, 6, brand(SalesSteps.PHO)), "total_amount");
        // The classic dashboard shows the brand's net revenue line with the sum formatted by
        // money.
        assertTrue(host.texts().contains("Doanh thu thuần: " + money(revenue) + " ₫"));
    }

    /**
     * Returns the class of the first attached dashboard fragment, or null if there is none, which
     * then fails the equality check.
     */
    private Class<?> homeTab() {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.activity())
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment || f instanceof DashboardFragment2) {
                return f.getClass();
            }
        }
        return null;
    }
}
