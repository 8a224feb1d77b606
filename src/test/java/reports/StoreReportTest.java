/*
 * Checks that a range picked on A01 carries over to A02, revenue by store. Each of the brand's
 * three stores must show its own revenue for the week, and the bar chart must sum to their total.
 */
package reports;

import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;

/** Revenue by store; a range chosen on one report opens the next. */
public class StoreReportTest extends AppTest {

    @Test
    public void eachStoreShowsItsRevenueForTheRangeChosenBefore() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A01");
        Reports.lastWeek(host);
        // Going back returns to the menu, so A02 opens with the seven-day range still chosen.
        host.back();
        host.tapText("A02 - ");

        assertTrue(SalesSteps.text(host, "title_time").startsWith("7 ngày qua"));
        String[][] stores = {{"store-pho-q1", "Phở Norr Quận 1"}, {"store-pho-q3", "Phở Norr Quận 3"},
                {"store-pho-hk", "Phở Norr Hoàn Kiếm"}};
        long total = 0;
        for (String[] s : stores) {
            long revenue = sum(Reports.phoWeek(host, SalesSteps.store(s[0])), "total_amount");
            total += revenue;
            // The row text starts with "- doanh thu: " followed by the amount. A prefix match lets
            // more text follow.
            assertTrue(s[1], SalesSteps.screenTexts(host).stream().anyMatch(t ->
                    t.startsWith("- doanh thu: " + money(revenue) + " ₫")));
        }
        assertEquals(3, Reports.rows(host, "list_tables"));
        // The first series of the bar chart must add up to the sum over all three stores.
        SalesSteps.assertChartSum(total, SalesSteps.chartSum(host, "bar_chart", 0));
    }
}
