/*
 * Checks a store's monthly profit-and-loss report and the month lock. amount parses a shown value
 * from its first line. One test computes the expected revenue from the server's bills through
 * SalesSteps and checks profit as revenue less the three costs. Another picks last month and locks
 * it, then checks the server record and the hidden editing entries. A third stops the server and
 * fires the list's refresh listener directly, so the store list and its search come out empty.
 */
package costs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

import dashboard.SalesSteps;
import host.AppTest;
import inventory.Ktv;
import server.Json;

/** A store's profit and loss by month, and locking a finished month. */
public class ProfitLossTest extends AppTest {
    /**
     * A two-digit month, a slash and a four-digit year, the form the month filter shows.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MM/yyyy");
    private Ktv ktv;

    @Before
    public void openStoreReport() {
        ktv = new Ktv(host).open("Quản lý lãi lỗ");
        assertEquals("Quản lý lãi lỗ", ktv.text("header_text"));
        host.tapText("Phở Norr Quận 1");
    }

    private static long amount(String text) {
        // Keeps only digits and minus signs from the first line, so "1,250,000 ₫\n…" gives
        // 1250000; text with no digits at all gives 0.
        return Long.parseLong(text.replaceAll("[^0-9-]", "").isEmpty() ? "0" : text.split("\n")[0].replaceAll("[^0-9-]", ""));
    }

    @Test
    public void aRefreshThatFailsLeavesNoStoresOnTheListOrInItsSearch() throws Exception {
        host.back();
        assertEquals(5, ktv.rows("list_menu_loss"));
        // Stopping the server makes the refresh below fail.
        host.server.stop();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) host.view("swipe_refesh");
        // Reads the listener the screen set on its refresh layout and calls it, as a pull to
        // refresh would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits for the failed request and the list update to finish.
        host.settle();

        assertEquals(0, ktv.rows("list_menu_loss"));
        host.type("text_search", "Phở");
        // The search filters the same empty list, so it finds nothing either.
        assertEquals(0, ktv.rows("list_menu_loss"));
    }

    @Test
    public void thisMonthsProfitIsRevenueLessCostsAndItCannotBeLockedYet() {
        assertEquals(YearMonth.now().format(MONTH), ktv.text("fillter_time"));
        long revenue = amount(ktv.text("revenue"));
        long material = amount(ktv.text("material_cost"));
        long costs = amount(ktv.text("cost_amount_inex"));
        long tools = amount(ktv.text("tool_cost"));
        // The month's completed bills of the store, as every sales report sums them.
        LocalDate today = LocalDate.now();
        // Expected revenue is the store's bills from the first of the month to today, summed on
        // total_amount.
        assertEquals(SalesSteps.sum(SalesSteps.sales(host, today.withDayOfMonth(1), today, 6,
                SalesSteps.store("store-pho-q1")), "total_amount"), revenue);
        assertTrue(revenue > 0);
        // Utilities voucher of today, and the pot allocated over 12 months.
        assertEquals(800_000, costs);
        assertEquals(1_000_000, tools);
        // Profit is revenue less material, month costs and tools: 10,000,000 − 2,000,000 − 800,000
        // − 1,000,000 = 6,200,000.
        assertEquals(revenue - material - costs - tools, amount(ktv.text("profit")));
        // The current month has no lock button, and its material-cost entry stays open.
        assertFalse(ktv.shown("lock_book"));
        assertTrue(ktv.shown("cost_of_raw"));
    }

    @Test
    public void lockingLastMonthClosesItsEditing() {
        String last = YearMonth.now().minusMonths(1).format(MONTH);
        host.tapId("fillter_time");
        ktv.pickFromList(last);
        assertEquals(last, ktv.text("fillter_time"));
        // The lock button's label ends with the chosen month.
        assertTrue(ktv.text("lock_book").endsWith(last));
        host.tapId("lock_book");
        host.tapId("btn_ok");
        assertEquals("thành công", Ktv.toast());
        // Locking writes exactly one closed-month record for the store.
        List<JsonObject> closed = ktv.records("ktv_closed_months", c -> "store-pho-q1".equals(Json.str(c, "store_uid")));
        assertEquals(1, closed.size());
        // After the lock, the lock button and each editing entry are hidden.
        assertFalse(ktv.shown("lock_book"));
        assertFalse(ktv.shown("cost_of_raw"));
        assertFalse(ktv.shown("allocation"));
        assertFalse(ktv.shown("expense_the_month"));
    }
}
