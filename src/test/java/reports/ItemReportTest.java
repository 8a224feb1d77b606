/*
 * Checks the item-analysis reports B04, B05 and B06 over the last seven days against sums computed
 * from the server's sales. assertLine finds a report row by its name in the screen's texts, then
 * reads the next two texts as its quantity and net revenue. B04 also opens the detail screen and
 * filters it to one source. B05 and B06 check the row count and that the first series of the line
 * chart is above zero.
 */
package reports;

import static dashboard.SalesSteps.lineSum;
import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;
import server.Json;
import ui.report2.ItemRevenueFragment;

/** Best sellers and one source's items; item types; item classes. */
public class ItemReportTest extends AppTest {

    @Test
    public void bestSellersAndTheItemsOfOneSource() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B04");
        Reports.lastWeek(host);
        List<JsonObject> week = Reports.phoWeek(host, s -> true);
        assertEquals(money(sum(week, "total_amount")) + " ₫", SalesSteps.text(host, "total_amount"));
        // The quantity header is "Tổng x" followed by all line quantities summed and formatted
        // like money, for example "Tổng x1,234".
        assertEquals("Tổng x" + money(lineSum(week, d -> true, "quantity")), SalesSteps.text(host, "total_quantity"));
        assertItem(week, "PHO-TAI", "Phở bò tái");

        host.tapId("detail");
        assertEquals(ItemRevenueFragment.class, SalesSteps.screen(host));
        host.tapId("fillter");
        host.tapText("Theo nguồn");
        host.tapText("GrabFood");
        List<JsonObject> grab = Reports.phoWeek(host, s -> "PHO-GRAB".equals(Json.str(s, "source_id")));
        assertItem(grab, "PHO-TAI", "Phở bò tái");
        // The detail total here is net of line discounts. A line with amount 100,000 and discount
        // 10,000 adds 90,000.
        long net = lineSum(grab, d -> true, "amount") - lineSum(grab, d -> true, "discount_amount");
        assertEquals(money(net) + " ₫", SalesSteps.text(host, "total_amount"));
    }

    @Test
    public void itemTypes() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B05");
        Reports.lastWeek(host);
        List<JsonObject> week = Reports.phoWeek(host, s -> true);
        assertLine(week, d -> "PHO".equals(Json.str(d, "item_type_id")), "Phở");
        // Three item types are listed for the week.
        assertEquals(3, Reports.rows(host, "listRecyle"));
        assertTrue(SalesSteps.chartSum(host, "linechart", 0) > 0);
    }

    @Test
    public void itemClasses() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B06");
        Reports.lastWeek(host);
        List<JsonObject> week = Reports.phoWeek(host, s -> true);
        assertLine(week, d -> "PHO-EXTRA".equals(Json.str(d, "item_class_id")), "Món phụ");
        assertEquals(3, Reports.rows(host, "listRecyle"));
        assertTrue(SalesSteps.chartSum(host, "linechart", 0) > 0);
    }

    private void assertItem(List<JsonObject> sales, String itemId, String name) {
        assertLine(sales, d -> itemId.equals(Json.str(d, "item_id")), name);
    }

    /** The row named name shows the quantity and the net revenue of the matching lines. */
    private void assertLine(List<JsonObject> sales, Predicate<JsonObject> line, String name) {
        List<String> shown = SalesSteps.screenTexts(host);
        // indexOf takes the first text equal to name. If the same text appeared earlier on screen,
        // the offsets below would read the wrong row.
        int row = shown.indexOf(name);
        assertTrue(name + " in " + shown, row >= 0);
        long net = lineSum(sales, line, "amount") - lineSum(sales, line, "discount_amount");
        // The quantity text is "x" followed by the summed quantities. For example, lines with
        // quantities 2 and 3 give "x5".
        assertEquals("x" + money(lineSum(sales, line, "quantity")), shown.get(row + 1));
        assertEquals(money(net) + " ₫", shown.get(row + 2));
    }
}
