/*
 * Checks report A01 against the server's sales for the selected brand. On opening it checks
 * today's totals. It then checks the last seven days' revenue, bill count and customers, and that
 * each of three charts sums to that revenue. A second test switches brand and checks that the
 * dashboard keeps that brand after going back. SalesSteps.sales counts the sales with a day-start
 * hour, 6 for the first brand and 7 for the second.
 */
package reports;

import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static dashboard.SalesSteps.text;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;

/** Revenue by day, weekday and hour for a date range. */
public class RevenueReportTest extends AppTest {

    @Test
    public void todayAndTheLastWeekMatchTheSales() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A01");
        assertEquals("Phở Norr", text(host, "brand"));
        List<JsonObject> today = SalesSteps.sales(host, Reports.TODAY, Reports.TODAY, 6, SalesSteps.brand(SalesSteps.PHO));
        // The report opens on today. Today's bill count is compared as a plain number, while the
        // week's count below goes through money.
        assertEquals(money(sum(today, "total_amount")) + " ₫", text(host, "tong_doanh_thu"));
        assertEquals(String.valueOf(today.size()), text(host, "tong_hoa_don"));

        Reports.lastWeek(host);
        List<JsonObject> week = Reports.phoWeek(host, s -> true);
        long revenue = sum(week, "total_amount");
        assertEquals(money(revenue) + " ₫", text(host, "tong_doanh_thu"));
        // money groups thousands, so 1234 bills would read "1,234".
        assertEquals(money(week.size()), text(host, "tong_hoa_don"));
        assertEquals(money(sum(week, "peo_count")), text(host, "total_customer"));
        // The three charts each group the same bills a different way, so the first series of each
        // must add up to the revenue.
        SalesSteps.assertChartSum(revenue, SalesSteps.chartSum(host, "linechart", 0));
        SalesSteps.assertChartSum(revenue, SalesSteps.chartSum(host, "linechart_day_of_week", 0));
        SalesSteps.assertChartSum(revenue, SalesSteps.chartSum(host, "linechart_hour_of_day", 0));
    }

    @Test
    public void switchingTheBrandReportsItsOwnStores() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A01");
        Reports.lastWeek(host);
        host.tapId("brand");
        host.tapText("Cà Phê Vik");
        // This brand's day starts at hour 7 instead of 6.
        List<JsonObject> cafe = SalesSteps.sales(host, Reports.WEEK_START, Reports.WEEK_END, 7,
                SalesSteps.brand(SalesSteps.CAFE));
        assertEquals("Cà Phê Vik", text(host, "brand"));
        assertEquals(money(sum(cafe, "total_amount")) + " ₫", text(host, "tong_doanh_thu"));
        assertEquals(money(cafe.size()), text(host, "tong_hoa_don"));
        // Two backs leave the report, then the menu.
        host.back();
        host.back();
        assertEquals("the dashboard keeps the brand picked", "Cà Phê Vik", text(host, "brand"));
    }
}
