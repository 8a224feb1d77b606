/*
 * Opens the purchase order list before each test. It then checks three things: that cancelling
 * PN0003 reverses its stock and supplier debt; that a second cancel, and a cancel of an order
 * someone else entered, are refused; and that a paid order and an order in a locked month keep
 * status done. The helpers read ktv_goods and ktv_stock back from the server, so each check sees
 * what the cancel stored.
 */
package inventory;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import host.AppTest;
import server.DataStore;
import server.Json;

/** The purchase order list, one order, and cancelling it. */
public class PurchaseOrderTest extends AppTest {
    private Ktv ktv;

    /**
     * Runs before each test, so each test starts on this month's order list.
     */
    @Before
    public void openOrders() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("list_sale");
        assertEquals("Danh sách đơn mua hàng", ktv.text("header_text"));
    }

    private JsonObject receipt(String number) {
        return ktv.records("ktv_goods", d -> number.equals(Json.str(d, "gr_id"))).get(0);
    }

    /**
     * Reads the first matching row's quantity; a store and item pair with no row makes get(0)
     * throw.
     */
    private double stock(String store, String item) {
        List<JsonObject> rows = ktv.records("ktv_stock", r -> store.equals(Json.str(r, "store_uid")) && item.equals(Json.str(r, "item_uid")));
        return Double.parseDouble(Json.str(rows.get(0), "quantity"));
    }

    @Test
    public void cancellingAnOrderTakesBackItsStockAndDebt() {
        // This month's orders: one day with PN0002 and PN0003.
        host.text("2,288,000 ₫");
        // The list total is 188,000 + 2,100,000 = 2,288,000 ₫. The Đắk Xanh row opens PN0003,
        // which has two item lines totalling 2,100,000 ₫.
        ktv.tapRow("Cà phê Đắk Xanh");
        assertEquals("Cà phê Đắk Xanh", ktv.text("supplier"));
        assertEquals("owner@fabi.test", ktv.text("created_by"));
        assertEquals(2, ktv.rows("list_sub"));
        host.text("2,100,000 ₫");

        host.tapId("delete");
        host.type("note", "Nhập nhầm");
        host.tapId("btn_ok");
        assertEquals("cancelled", Json.str(receipt("PN0003"), "status"));
        assertEquals("Nhập nhầm", Json.str(receipt("PN0003"), "extra_reason"));
        // PN0003 brought 5 coffee and 24 condensed milk into store-cafe-q1, so cancelling it
        // leaves 6 - 5 = 1 and 30 - 24 = 6.
        assertEquals(6 - 5, stock("store-cafe-q1", "mat-caphe"), 0.001);
        assertEquals(30 - 24, stock("store-cafe-q1", "mat-suadac"), 0.001);

        // Back on the list, only PN0002's 188,000 ₫ remains, and the dashboard debt falls to
        // 3,388,000 - 2,100,000 = 1,288,000 ₫.
        host.back();
        host.text("188,000 ₫");
        host.back();
        assertEquals("1,288,000 ₫", ktv.text("amount_debt"));
    }

    @Test
    public void anOrderIsCancelledOnceAndOnlyTheCreatorSeesCancel() {
        ktv.tapRow("Cà phê Đắk Xanh");
        host.tapId("delete");
        host.tapId("btn_ok");
        // The second cancel runs on an order the first cancel already stored as cancelled, so it
        // is refused with a toast.
        host.tapId("delete");
        host.tapId("btn_ok");
        assertEquals("Phiếu PN0003 đã bị hủy trước đó", Ktv.toast());
        host.back();
        // PN0002 was entered by the manager: the owner may look but not cancel it.
        ktv.tapRow("Rau sạch An Bình");
        assertEquals("manager@fabi.test", ktv.text("created_by"));
        org.junit.Assert.assertFalse(ktv.shown("delete"));
    }

    @Test
    public void aPaidOrderOrOneOfALockedMonthCannotBeCancelled() {
        // Leaves the order list for the dashboard, then opens Tân Phát's order for Phở Norr Quận
        // 1, which the seeded 2,000,000 ₫ payment has paid against.
        host.back();
        host.tapId("supplier_debt");
        ktv.tapRow("Thực phẩm Tân Phát");
        host.tapId("order_history");
        ktv.tapRow("Phở Norr Quận 1");
        host.tapId("delete");
        host.tapId("btn_ok");
        assertEquals("Đơn đã được thanh toán, hãy hủy phiếu chi trước", Ktv.toast());

        // Locks the current month for store-cafe-q1 with a record whose month is local midnight on
        // this month's first day, in epoch milliseconds. The add runs while holding the store's
        // monitor, so it cannot interleave with code that synchronizes on the same store.
        DataStore store = host.server.store();
        synchronized (store) {
            store.list("ktv_closed_months").add(Json.obj("store_uid", "store-cafe-q1",
                    "month", java.time.LocalDate.now().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault())
                            .toInstant().toEpochMilli()));
        }
        host.back();
        host.back();
        host.back();
        host.tapId("list_sale");
        ktv.tapRow("Cà phê Đắk Xanh");
        host.tapId("delete");
        host.tapId("btn_ok");
        assertEquals("Tháng " + java.time.LocalDate.now().getMonthValue() + "/" + java.time.LocalDate.now().getYear()
                + " đã khóa sổ, không thể thay đổi", Ktv.toast());
        // Neither refused cancel changed anything: both orders keep status done.
        assertEquals("done", Json.str(receipt("PN0003"), "status"));
        assertEquals("done", Json.str(receipt("PN0001"), "status"));
    }
}
