/*
 * Checks the dashboard's totals as the range, brand and store change. Each expected value comes
 * from SalesSteps: the bills in a date range for a brand or store, summed on a field. The money
 * formatting is then compared with the shown text. The store picker test checks that a store
 * ticked during a search stays ticked once the search is cleared.
 */
package dashboard;

import static dashboard.SalesSteps.brand;
import static dashboard.SalesSteps.lineSum;
import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sales;
import static dashboard.SalesSteps.store;
import static dashboard.SalesSteps.sum;
import static dashboard.SalesSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Today's and a chosen range's totals for a brand and a store. */
public class DashboardTest extends AppTest {

    @Test
    public void totalsFollowTheRangeTheBrandAndTheStore() {
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        LocalDate today = LocalDate.now();

        // Today's bills for the Phở Norr brand.
        List<JsonObject> todays = sales(host, today, today, 6, brand(SalesSteps.PHO));
        assertEquals("Phở Norr", text(host, "brand"));
        assertEquals(money(sum(todays, "total_amount")), text(host, "revenue"));

        host.tapId("title_time");
        host.tapText("7 ngày qua");
        // The seven-day range is the seven days before today, with today left out; before is the
        // seven days ahead of that.
        List<JsonObject> week = sales(host, today.minusDays(7), today.minusDays(1), 6, brand(SalesSteps.PHO));
        List<JsonObject> before = sales(host, today.minusDays(14), today.minusDays(8), 6, brand(SalesSteps.PHO));
        assertEquals(money(sum(week, "total_amount")), text(host, "revenue"));
        // The discount is discount_amount summed over every line of every bill in the week.
        assertEquals(money(lineSum(week, d -> true, "discount_amount")), text(host, "discount"));
        // The bill count comes first, followed by a parenthesis.
        assertTrue(text(host, "bill_number").startsWith(week.size() + " ("));
        // Percent change on the previous week: 1,100,000 against 1,000,000 gives 10.00%, matched
        // as a magnitude with two decimals.
        double change = (sum(week, "total_amount") - sum(before, "total_amount")) * 100.0 / sum(before, "total_amount");
        assertTrue(text(host, "so_sanh") + " / " + change, text(host, "so_sanh").contains(String.format(java.util.Locale.US, "%.2f%%", Math.abs(change))));
        // The revenue chart's first data set sums to the week's revenue.
        SalesSteps.assertChartSum(sum(week, "total_amount"), SalesSteps.chartSum(host, "chart_revenue_7_day", 0));

        // Called once so that the check after the brand switch sees only the toasts raised from
        // here on.
        host.toasts();
        host.tapId("brand");
        host.tapText("Cà Phê Vik");
        // A brand without Food Book links is a normal state: no error toast.
        assertEquals(List.of(), host.toasts());
        List<JsonObject> cafe = sales(host, today.minusDays(7), today.minusDays(1), 7, brand(SalesSteps.CAFE));
        assertEquals("Cà Phê Vik", text(host, "brand"));
        assertEquals(money(sum(cafe, "total_amount")), text(host, "revenue"));

        host.tapId("store");
        // The select-all option clears the ticks so that only Ba Đình is picked before confirming.
        host.tapText("Chọn tất cả");
        host.tapText("Cà Phê Vik Ba Đình");
        host.tapText("Xác nhận");
        List<JsonObject> one = sales(host, today.minusDays(7), today.minusDays(1), 7, store("store-cafe-bd"));
        assertEquals("Cà Phê Vik Ba Đình", text(host, "store"));
        assertEquals(money(sum(one, "total_amount")), text(host, "revenue"));
    }

    @Test
    public void aStorePickedWhileSearchingStaysPickedOnceTheSearchIsCleared() {
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        host.tapId("store");
        host.type("text_search", "Quận 3");
        host.tapText("Phở Norr Quận 3");
        // Clearing the search must not drop the store ticked while the search was on.
        host.type("text_search", "");
        host.tapText("Xác nhận");
        assertEquals("Phở Norr Quận 3", text(host, "store"));
    }
}
