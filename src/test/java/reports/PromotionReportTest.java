/*
 * Checks report B02, revenue by promotion, over the last seven days. A promotion's row must show
 * its bill count, its net revenue and its summed line discounts, all computed from the server's
 * sales. Tapping the row lists that promotion's bills a page of 20 at a time.
 */
package reports;

import static dashboard.SalesSteps.lineSum;
import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import app.sale.SaleByPromotionFragment;
import dashboard.SalesSteps;
import host.AppTest;
import server.Json;

/** The promotions report and the bills of one promotion. */
public class PromotionReportTest extends AppTest {

    @Test
    public void eachPromotionShowsItsRevenueAndItsBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B02");
        Reports.lastWeek(host);
        List<JsonObject> morning = Reports.phoWeek(host, s -> "PHO-MORNING".equals(Json.str(s, "promotion_id")));
        List<String> shown = SalesSteps.screenTexts(host);
        int row = shown.indexOf("Sáng sớm giảm 10%");
        // The three texts after the name are the bill count as "x<n> hd", the total_amount sum and
        // the sum of line discounts.
        assertEquals("x" + morning.size() + " hd", shown.get(row + 1));
        assertEquals("Doanh thu (net): " + money(sum(morning, "total_amount")) + " ₫", shown.get(row + 2));
        assertEquals("Giảm giá: " + money(lineSum(morning, d -> true, "discount_amount")) + " ₫", shown.get(row + 3));
        // Four promotions are listed.
        assertEquals(4, Reports.rows(host, "listRecyle"));
        assertTrue(SalesSteps.chartSum(host, "linechart", 0) > 0);

        host.tapText("Sáng sớm giảm 10%");
        assertEquals(SaleByPromotionFragment.class, SalesSteps.screen(host));
        // Only the first page loads, so 25 bills would show 20.
        assertEquals(Math.min(20, morning.size()), Reports.rows(host, "listRecyle"));
    }
}
