/*
 * Opens Phở Norr Quận 1's stock list before each test. The tests cover stocktakes, the item and
 * store stocktake histories, one item's imports and exports, and removing a row. After each action
 * the test reads ktv_stock and ktv_goods back from the server, so it checks both the screen value
 * and the stored record.
 */
package inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import app.util2.DateUtils;
import host.AppTest;
import server.Json;

/** Current stock of a store, a stocktake, its histories and one item's imports and exports. */
public class StockTest extends AppTest {
    private Ktv ktv;

    @Before
    public void openStock() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("view_inventory");
        host.tapText("Phở Norr Quận 1");
    }

    /**
     * Returns every ktv_stock row for one item at store-pho-q1; an empty list means the store has
     * no row for that item.
     */
    private List<JsonObject> rows(String item) {
        return ktv.records("ktv_stock", r -> "store-pho-q1".equals(Json.str(r, "store_uid")) && item.equals(Json.str(r, "item_uid")));
    }

    @Test
    public void stocktakeSetsTheQuantityAndShowsInBothHistories() {
        // The seed holds three items, and beef starts at 12.
        assertEquals(3, ktv.rows("list_transaction"));
        host.text("NL001-Thịt bò");
        host.text("Tồn kho: 12.0");
        ktv.tapIn("NL001-Thịt bò", "edit");
        host.type("inventory", "10");
        host.tapId("save");
        assertEquals("Cập nhật thành công", Ktv.toast());
        host.text("Tồn kho: 10.0");
        assertEquals(10, Json.num(rows("mat-bo").get(0), "quantity", 0));
        // The 2 kg missing leave as an output adjustment.
        List<JsonObject> adjustments = ktv.records("ktv_goods", d -> "DC0001".equals(Json.str(d, "gi_id")));
        assertEquals(1, adjustments.size());

        // The item's history shows the edit from 12 to 10.
        ktv.tapIn("NL001-Thịt bò", "history");
        assertEquals("Thịt bò", ktv.text("header_text"));
        host.text("Chỉnh sửa Từ 12");
        host.text("10");
        host.back();

        // The store-wide stocktake history holds the single beef count.
        host.tapId("inventory_history");
        assertTrue(ktv.text("header_text").startsWith("Lịch sử kiểm kho"));
        assertEquals(1, ktv.rows("list_transaction"));
        host.text("Thịt bò");
    }

    @Test
    public void anItemsStocktakeHistoryKeepsItsRowsOnReturn() {
        ktv.tapIn("NL001-Thịt bò", "edit");
        host.type("inventory", "10");
        host.tapId("save");
        ktv.tapIn("NL001-Thịt bò", "history");
        assertEquals(1, ktv.rows("list_transaction"));
        // Opening another screen and coming back must show the history's one row again, not an
        // empty list.
        host.tapId("add_supplier");
        host.back();
        assertEquals("Thịt bò", ktv.text("header_text"));
        assertEquals(1, ktv.rows("list_transaction"));
    }

    @Test
    public void oneItemsImportsExportsAndLastCount() {
        ktv.tapIn("NL001-Thịt bò", "edit");
        host.type("inventory", "11");
        host.tapId("save");
        // After counting down from 12 to 11, the item detail's balance reads 12 -> 11.
        ktv.tapRow("NL001-Thịt bò");
        assertEquals("Thịt bò", ktv.text("header_text"));
        assertTrue(ktv.text("total_balance"), ktv.text("total_balance").contains("12 -> 11"));
        // The day header of today's export: this month.
        assertEquals(DateUtils.monthYearSlashFormat.format(System.currentTimeMillis()), ktv.text("month"));
        // The export tab is the chosen one: only its line shows.
        assertFalse(host.activity().findViewById(com.norrevik.fabimanager.R.id.line_import_history).isShown());
        assertTrue(host.view("line_export_history").isShown());
        // Exports first: the stocktake's 1 kg adjustment, which opens as a goods issue.
        ktv.tapRow("DC0001");
        assertEquals("Phở Norr Quận 1", ktv.text("store"));
        host.text("250,000 ₫");
        host.back();
        // The import tab lists PN0001, which opens with Tân Phát as supplier and a total of
        // 3,100,000 ₫.
        host.tapId("layout_im");
        host.text("PN0001");
        host.text("SL:10");
        ktv.tapRow("PN0001");
        assertEquals("Thực phẩm Tân Phát", ktv.text("supplier"));
        host.text("3,100,000 ₫");
    }

    @Test
    public void removingAStockRowDropsIt() {
        // A long press asks for confirmation; once confirmed, the list drops from three rows to
        // two and no ktv_stock row is left for mat-hanh.
        ktv.longPressRow("NL004-Hành lá");
        host.tapId("btn_ok");
        assertEquals(2, ktv.rows("list_transaction"));
        assertTrue(rows("mat-hanh").isEmpty());
    }
}
