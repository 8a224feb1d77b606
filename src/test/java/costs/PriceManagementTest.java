/*
 * Opens price management from the accounting menu and walks its three views in one test: the
 * product prices of a store and month, the price-change list narrowed to chosen stores, and one
 * product's 13-month price chart. The chart filter changes the store and the month, the change
 * filter picks one store, and the checks after each step read the rebuilt lists.
 */
package costs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.Test;

import host.AppTest;
import inventory.Ktv;

/**
 * Price management, from the accounting menu: the products' prices of a store and month, the price
 * changes of chosen stores, and one product's prices over 13 months.
 */
public class PriceManagementTest extends AppTest {
    /**
     * Set before the test with price management open.
     */
    private Ktv ktv;

    @Before
    public void openPriceManagement() {
        ktv = new Ktv(host).open("Quản lý giá");
        assertEquals("Quản lý giá", ktv.text("header_text"));
    }

    @Test
    public void pricesOfAStoreAndMonthChangesOfChosenStoresAndAThirteenMonthChart() {
        // The first store this month, and price changes across all stores.
        assertEquals("Phở Norr Quận 1", ktv.text("store"));
        // list_product holds the store's products for the month, and list_item holds the price
        // changes.
        assertEquals(3, ktv.rows("list_product"));
        assertEquals("65,000 ₫", ktv.textIn("Phở bò tái", "money"));
        assertEquals(3, ktv.rows("list_item"));

        host.tapId("fillter_chart");
        host.tapId("store");
        ktv.pickFromList("Phở Norr Quận 3");
        host.tapId("time");
        ktv.pickFromList("Tháng trước");
        host.tapId("confirm");
        assertEquals("Phở Norr Quận 3", ktv.text("store"));
        assertEquals(2, ktv.rows("list_product"));
        // The same product is priced 68,000 in the other store last month, against 65,000 in the
        // first store this month.
        assertEquals("68,000 ₫", ktv.textIn("Phở bò tái", "money"));

        host.tapId("fillter_product_price_change");
        // Tapping the store name ticks it in the filter, which narrows the changes to that store's
        // one row.
        host.tapText("Cà Phê Vik Quận 1");
        host.tapId("confirm");
        assertEquals(1, ktv.rows("list_item"));
        // A width above zero means the text is laid out on screen, not only present in the view
        // tree.
        assertTrue(host.text("Cà phê sữa").getWidth() > 0);
        assertTrue(host.text("Cà Phê Vik Quận 1").getWidth() > 0);
        assertEquals("9%", ktv.textIn("Cà phê sữa", "increase"));
        assertEquals("35,000 ₫", ktv.textIn("Cà phê sữa", "amount"));

        ktv.tapRow("Phở bò tái");
        assertEquals("Phở bò tái", ktv.text("header_text"));
        LineData months = ((LineChart) host.view("line_chart")).getData();
        // Index 12 is the chart's last point and index 11 the one before it; the y values may
        // differ by up to 1.
        assertEquals(13, months.getDataSets().get(0).getEntryCount());
        assertEquals(68_000f, months.getDataSets().get(0).getEntryForIndex(11).getY(), 1);
        assertEquals(65_000f, months.getDataSets().get(0).getEntryForIndex(12).getY(), 1);
    }
}
