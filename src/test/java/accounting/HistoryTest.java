/*
 * Checks three history screens, each narrowed with the time menu: one fund's history, the income
 * and expense history, and the recorded history. The layout_collect tap filters to income, and
 * clear_fillter_in_out removes that filter. The profession picker filters by category. Two tests
 * stop host.server and expect the failed reload to empty the list.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.AppTest;

/** One fund's history and the income/expense history, with their type filters. */
public class HistoryTest extends AppTest {

    @Test
    public void aFundsHistoryShowsItsMoneyInAndOutAndFiltersToIncome() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.row("list_funds", 0);
        assertEquals(28, Screens.type(host));
        host.tapId("time");
        Screens.menu(host, "Hôm nay");
        // These are today's figures for the first fund alone. Its 3,000,000 in is part of the
        // 5,500,000 that the income and expense history shows below for all funds.
        assertEquals("23,000,000 ₫", Screens.text(host, "current_balance"));
        assertEquals("3,000,000 ₫", Screens.text(host, "total_collect"));
        assertEquals("800,000 ₫", Screens.text(host, "total_spend"));
        assertTrue(Screens.screen(host).contains("Tiền nước tháng"));

        host.tapId("layout_collect");
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Doanh thu sáng"));
        assertFalse(screen, screen.contains("Tiền nước tháng"));
        // With the income filter on, the spending summary is hidden. Clearing the filter brings
        // back the expense row and its 800,000 total.
        assertFalse(Screens.shown(host, "layout_spend"));

        host.tapId("clear_fillter_in_out");
        assertTrue(Screens.screen(host).contains("Tiền nước tháng"));
        assertEquals("800,000 ₫", Screens.text(host, "total_spend"));
    }

    @Test
    public void aFundsHistoryThatFailsToReloadLeavesNoRowsOnScreen() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.row("list_funds", 0);
        assertTrue(Screens.screen(host).contains("Tiền nước tháng"));
        // The connection is lost; the filter reloads the history, which fails.
        host.server.stop();
        // The filter tap reloads while host.server is stopped, so the expense row shown earlier
        // must be gone rather than left over from the last load.
        host.tapId("layout_collect");

        String screen = Screens.screen(host);
        assertFalse(screen, screen.contains("Tiền nước tháng"));
    }

    @Test
    public void theIncomeExpenseHistoryFiltersByTypeAndCategory() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("history_income_expense");
        assertEquals(25, Screens.type(host));
        host.tapId("time");
        Screens.menu(host, "Hôm nay");
        assertEquals("5,500,000 ₫", Screens.text(host, "total_collect"));
        assertEquals("800,000 ₫", Screens.text(host, "total_spend"));

        host.tapId("layout_collect");
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Doanh thu sáng"));
        assertFalse(screen, screen.contains("Tiền nước tháng"));
        host.tapId("clear_fillter_in_out");

        host.tapId("profession");
        host.tapText("Tiền điện nước");
        screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Tiền nước tháng"));
        assertFalse(screen, screen.contains("Doanh thu sáng"));
        // With only the picked category's expense listed, income for the selection is 0.
        assertEquals("0 ₫", Screens.text(host, "total_collect"));
    }

    @Test
    public void theRecordedHistoryAlsoListsTransfersAndLoans() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("recorded_history");
        assertEquals(19, Screens.type(host));
        host.tapId("time");
        // Over the last 30 days, the recorded history lists a cash deposit into a bank and a loan
        // entry.
        Screens.menu(host, "30 ngày qua");
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Nộp tiền mặt vào ngân hàng"));
        assertTrue(screen, screen.contains("Anh Hùng vay tiền"));
    }
}
