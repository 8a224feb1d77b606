/*
 * Sets the beef count at Phở Norr Quận 1 from 12 down to 9, then reaches the resulting output
 * adjustment DC0001 through the profit and loss screen's stock cost item and cancels it. The test
 * reads the beef stock row and the ktv_goods record from the server's data between steps, so it
 * checks the stored effect of each step and not only the screen.
 */
package inventory;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** A stocktake's output adjustment, found among the month's consumed materials, and cancelling it. */
public class OutputAdjustmentTest extends AppTest {

    /**
     * Takes the first ktv_stock row for mat-bo at store-pho-q1; if the data holds no such row,
     * get(0) throws.
     */
    private JsonObject beef(Ktv ktv) {
        return ktv.records("ktv_stock", r -> "store-pho-q1".equals(Json.str(r, "store_uid"))
                && "mat-bo".equals(Json.str(r, "item_uid"))).get(0);
    }

    @Test
    public void cancellingTheAdjustmentPutsTheStockBack() {
        Ktv ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("view_inventory");
        host.tapText("Phở Norr Quận 1");
        ktv.tapIn("NL001-Thịt bò", "edit");
        host.type("inventory", "9");
        host.tapId("save");
        assertEquals(9, Json.num(beef(ktv), "quantity", 0));
        host.back();
        host.back();

        host.tapText("Quản lý lãi lỗ");
        host.tapText("Phở Norr Quận 1");
        host.tapId("view_material");
        host.tapId("add_item");
        ktv.pickFromList("Giá vốn theo kho");
        host.tapId("btn_ok");
        host.tapId("cost_purchase");
        // The stocktake leaves 3 kg missing, and at 250,000 ₫ a kg (the price StockTest's 1 kg
        // adjustment shows) this gives 750,000 ₫.
        ktv.tapRow("Xuất điều chỉnh DC0001");
        assertEquals("Xuất điều chỉnh", ktv.text("header_text"));
        assertEquals("Xuất điều chỉnh kho PHO-Q1", ktv.text("phone"));
        host.text("750,000 ₫");
        host.tapId("delete");
        host.type("note", "Cân nhầm");
        host.tapId("btn_ok");
        assertEquals("thành công", Ktv.toast());
        JsonObject adjustment = ktv.records("ktv_goods", d -> "DC0001".equals(Json.str(d, "good_id"))).get(0);
        assertEquals("cancelled", Json.str(adjustment, "status"));
        assertEquals("Cân nhầm", Json.str(adjustment, "extra_reason"));
        // Cancelling brings the 3 kg back: 9 + 3 = 12, the count before the stocktake.
        assertEquals(12, Json.num(beef(ktv), "quantity", 0));
    }
}
