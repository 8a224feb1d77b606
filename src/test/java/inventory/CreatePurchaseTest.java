package inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import host.AppTest;
import server.Json;

/** Creating a purchase order (goods receipt) with recommended lines and a new material. */
public class CreatePurchaseTest extends AppTest {
    /**
     * Shared helper bound to this test's `host`, set anew before each test.
     */
    private Ktv ktv;

    @Before
    public void openCreatePurchase() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("add_supplier");
        assertEquals("Tạo đơn mua hàng", ktv.text("header_text"));
    }

    private double stock(String itemUid) {
        List<JsonObject> rows = ktv.records("ktv_stock", r -> "store-pho-q1".equals(Json.str(r, "store_uid"))
                && itemUid.equals(Json.str(r, "item_uid")));
        return rows.isEmpty() ? 0 : Double.parseDouble(Json.str(rows.get(0), "quantity"));
    }

    @Test
    public void receiptWithANewMaterialRaisesStockAndDebt() {
        host.tapId("supplier");
        host.tapText("Thực phẩm Tân Phát");
        host.tapId("store");
        host.tapText("Phở Norr Quận 1");
        // Recommended: the supplier's materials with the quantities of the last receipt.
        assertEquals(3, ktv.rows("list_sub"));
        host.text("NL001 - Thịt bò");

        host.tapId("add_items");
        host.tapId("materials");
        host.tapId("add_marterials");
        host.type("material", "Gân bò");
        host.type("price", "120000");
        host.tapId("unit");
        host.tapText("kg");
        host.tapId("save");
        ktv.tapRow("Gân bò");
        host.type("quantity", "4");
        host.tapId("save");
        assertEquals("Tạo đơn mua hàng", ktv.text("header_text"));
        assertEquals(4, ktv.rows("list_sub"));

        // The first save closes the quantity editor for the Xương bò line and the second saves the
        // whole order.
        ktv.tapIn("Xương bò", "edit");
        host.type("quantity", "5");
        host.tapId("save");
        host.tapId("save");

        assertEquals(View.VISIBLE, host.view("layout_success").getVisibility());
        // The new receipt is expected to get the id PN0004.
        List<JsonObject> receipts = ktv.records("ktv_goods", d -> "PN0004".equals(Json.str(d, "gr_id")));
        assertEquals(1, receipts.size());
        assertEquals(4, receipts.get(0).getAsJsonArray("list_item").size());
        assertEquals("owner@fabi.test", Json.str(receipts.get(0), "created_by"));
        // 10 x 250,000 + 30 x 20,000 + 5 x 60,000 + 4 x 120,000
        assertEquals(3_880_000, Json.num(receipts.get(0), "amount", 0));
        assertEquals(22, stock("mat-bo"), 0.001);
        assertEquals(4, stock(Json.str(ktv.records("ktv_materials", m -> "Gân bò".equals(Json.str(m, "item_name"))).get(0), "item_uid")), 0.001);
        // The dashboard's debt: 3,388,000 before, plus this receipt.
        host.tapId("later");
        assertEquals("7,268,000 ₫", ktv.text("amount_debt"));
    }

    @Test
    public void aPurchaseNeedsASupplierAStoreAndAQuantity() {
        host.tapId("add_items");
        // Adding items without a supplier is refused first, before any store is chosen.
        assertEquals("Vui lòng chọn nhà cung cấp", Ktv.toast());
        host.tapId("supplier");
        host.tapText("Rau sạch An Bình");
        host.tapId("save");
        assertEquals("Vui lòng chọn cửa hàng", Ktv.toast());
        host.tapId("store");
        host.tapText("Phở Norr Hoàn Kiếm");
        // An Bình never delivered to Hoàn Kiếm: every line is at 0.
        assertEquals(2, ktv.rows("list_sub"));
        host.tapId("save");
        assertEquals("Vui lòng nhập số lượng cho ít nhất một mặt hàng", Ktv.toast());
        // The rejected order must leave no receipt stored for the Hoàn Kiếm store.
        assertTrue(ktv.records("ktv_goods", d -> "store-pho-hk".equals(Json.str(d, "store_uid"))).isEmpty());
    }
}
