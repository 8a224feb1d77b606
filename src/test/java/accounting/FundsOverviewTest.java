/*
 * Checks the funds overview totals and the lending screen it leads to. It also deletes a fund from
 * its settings and reloads the overview after host.server stops.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.AppTest;

/** The funds overview with balances, lent and borrowed totals; deleting a fund. */
public class FundsOverviewTest extends AppTest {

    @Test
    public void showsEachFundsBalanceTheTotalsAndWhatIsLentAndBorrowed() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        assertEquals(1, Screens.type(host));
        // The total available is the sum of the three funds: 23,000,000 + 68,000,000 + 7,500,000 =
        // 98,500,000.
        assertEquals("98,500,000 ₫", Screens.text(host, "total_avaiable"));
        // The asserted balance fits total plus lent minus borrowed: 98,500,000 + 4,000,000 −
        // 10,000,000 = 92,500,000.
        assertEquals("92,500,000 ₫", Screens.text(host, "blance"));
        assertEquals("4,000,000 ₫", Screens.text(host, "lending"));
        assertEquals("10,000,000 ₫", Screens.text(host, "borrow"));
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Quỹ tiền mặt | 23,000,000 ₫ | Tài khoản Vietcombank | 68,000,000 ₫ | Két Quận 3 | 7,500,000 ₫"));

        host.tapId("layout_lending");
        assertEquals(29, Screens.type(host));
        assertTrue(Screens.screen(host).contains("Cần thu: 4,000,000 ₫"));
    }

    @Test
    public void deletingAFundFromItsSettingsTakesItOutOfTheListAndTheTotal() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        Screens.tapInRow(host, "list_funds", 2, "setting");
        host.tapId("delete_fund");
        host.tapId("btn_ok");

        // Deletion marks fund-q3 DELETED rather than removing the record. Its 7,500,000 leaves the
        // total: 98,500,000 − 7,500,000 = 91,000,000.
        assertEquals("DELETED", Screens.record(host, "ktv_funds", "fund-q3").get("status").getAsString());
        String screen = Screens.screen(host);
        assertFalse(screen, screen.contains("Két Quận 3"));
        assertEquals("91,000,000 ₫", Screens.text(host, "total_avaiable"));
    }

    @Test
    public void aReloadThatFailsLeavesNoFundRowsOnScreen() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.tapId("layout_lending");
        // The connection is lost; coming back reloads the overview, which fails.
        host.server.stop();
        host.back();

        // The app stays on the overview but none of the earlier rows remain, so a failed reload
        // does not leave stale rows showing.
        assertEquals(1, Screens.type(host));
        String screen = Screens.screen(host);
        assertFalse(screen, screen.contains("Quỹ tiền mặt"));
    }
}
