/*
 * Opens the purchasing dashboard before each test and checks its totals against the seeded orders.
 * It then checks the most-purchased list, first across all stores and then for one store.
 */
package inventory;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Before;
import org.junit.Test;

import host.AppTest;

/** The purchasing dashboard: this month's purchases by item, purchases by month, total debt. */
public class PurchasingDashboardTest extends AppTest {
    private Ktv ktv;

    @Before
    public void openDashboard() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
    }

    @Test
    public void showsThisMonthsPurchasesTheMonthlyTotalsAndTheDebt() {
        assertEquals("Công nợ và mua hàng", ktv.text("header_text"));
        // This month: PN0002 (188,000 with VAT) and PN0003 (2,100,000).
        assertEquals("2,288,000 ₫", ktv.text("total_amount"));
        host.text("NL006-Cà phê hạt");
        // Owed: Tân Phát 3,100,000 - 2,000,000 paid, An Bình 188,000, Đắk Xanh 2,100,000.
        assertEquals("3,388,000 ₫", ktv.text("amount_debt"));
        // The chart has six monthly bars, and the last one, index 5, carries this month's
        // 2,288,000 ₫. It is compared within 1 because the bar value is a float.
        BarData months = ((BarChart) host.view("barChart")).getData();
        assertEquals(6, months.getDataSets().get(0).getEntryCount());
        assertEquals(2_288_000f, months.getDataSets().get(0).getEntryForIndex(5).getY(), 1);
    }

    @Test
    public void mostPurchasedItemsListEveryItemThenOneStoresItems() {
        host.tapId("detail_item");
        assertEquals("Mặt hàng nhập nhiều nhất", ktv.text("header_text"));
        // The list shows four items across all stores. Choosing Cà Phê Vik Quận 1 leaves two,
        // among them coffee beans: x5 for 600,000 ₫.
        assertEquals(4, ktv.rows("list_transaction"));
        host.text("NL005-Rau thơm");
        host.tapId("store");
        host.tapText("Cà Phê Vik Quận 1");
        assertEquals(2, ktv.rows("list_transaction"));
        host.text("NL006-Cà phê hạt");
        host.text("x5");
        host.text("600,000 ₫");
    }
}
