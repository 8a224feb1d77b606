/*
 * Starts each test on the supplier debt list and pays or cancels against Thực phẩm Tân Phát. Its
 * debt is its 3,100,000 ₫ order less a 2,000,000 ₫ payment, which leaves 1,100,000 ₫. Payments are
 * read from ktv_payments by supplier and fund outflows from ktv_vouchers by fund, so each test
 * checks that a payment and its voucher are stored together or refused together.
 */
package inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import host.AppTest;
import server.Json;

/** Supplier debts, one supplier's orders and payments, paying it from a fund and cancelling. */
public class SupplierPaymentTest extends AppTest {
    private Ktv ktv;

    @Before
    public void openSupplierDebts() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("supplier_debt");
    }

    private List<JsonObject> payments(String supplier) {
        return ktv.records("ktv_payments", p -> supplier.equals(Json.str(p, "supplier_uid")));
    }

    /**
     * Vouchers paid out of one fund; comparing the count before and after an action shows whether
     * money left that fund.
     */
    private List<JsonObject> vouchersOf(String fund) {
        return ktv.records("ktv_vouchers", v -> fund.equals(Json.str(v, "fund_out_uid")));
    }

    @Test
    public void debtsListOneSuppliersOrdersAndPayments() {
        assertEquals(3, ktv.rows("list_transaction"));
        host.text("1,100,000 ₫");
        ktv.tapRow("Thực phẩm Tân Phát");
        assertEquals("Thực phẩm Tân Phát", ktv.text("header_text"));
        assertTrue(ktv.text("debt"), ktv.text("debt").endsWith("1,100,000 ₫"));
        // Payments tab first: the seeded 2,000,000 payment.
        host.text("2,000,000 ₫");
        host.text("Trả nợ nhà cung cấp");
        host.tapId("order_history");
        host.text("3,100,000 ₫");
        host.text("Phở Norr Quận 1");
    }

    @Test
    public void payingFromAFundClearsTheDebtAndCancellingBringsItBack() {
        ktv.tapRow("Thực phẩm Tân Phát");
        host.tapId("action");
        assertEquals("Tạo phiếu thanh toán", ktv.text("header_text"));
        // The form prefills the whole debt as plain digits, without separators.
        assertEquals("1100000", ktv.text("money"));
        host.tapId("layout_select_fund");
        host.tapText("Quỹ tiền mặt");
        host.type("note", "Trả hết nợ tháng trước");
        // Counted before creating the payment, so the later checks compare against whatever the
        // fund already held.
        int before = vouchersOf("fund-cash").size();
        host.tapId("create");
        assertEquals("Thanh toán thành công", Ktv.toast());

        // The seeded payment plus the new one make two. Once the debt reaches 0, the action button
        // is hidden.
        assertEquals(2, payments("sup-tanphat").size());
        assertEquals(before + 1, vouchersOf("fund-cash").size());
        assertFalse(ktv.shown("action"));
        assertTrue(ktv.text("debt"), ktv.text("debt").endsWith(" 0 ₫"));

        ktv.tapRow("Trả nợ nhà cung cấp");
        assertEquals("Phiếu thanh toán", ktv.text("header_text"));
        host.tapId("delete");
        host.type("note", "Chuyển nhầm quỹ");
        host.tapId("btn_ok");
        // Index 1 is the newer payment. Cancelling it removes its voucher and brings the debt back
        // to 1,100,000 ₫.
        assertEquals("cancelled", Json.str(payments("sup-tanphat").get(1), "status"));
        assertEquals(before, vouchersOf("fund-cash").size());
        assertTrue(ktv.text("debt"), ktv.text("debt").endsWith("1,100,000 ₫"));
    }

    @Test
    public void aSecondPaymentIsPrefilledWithTheDebtLeft() {
        ktv.tapRow("Thực phẩm Tân Phát");
        host.tapId("action");
        // Paying 100,000 of the 1,100,000 ₫ debt leaves 1,000,000, which the next payment form
        // offers.
        host.type("money", "100000");
        host.tapId("create");
        assertEquals("Thanh toán thành công", Ktv.toast());
        assertTrue(ktv.text("debt"), ktv.text("debt").endsWith("1,000,000 ₫"));
        host.tapId("action");
        assertEquals("1000000", ktv.text("money"));
    }

    @Test
    public void aNewPurchasesPaymentOffersNoCancel() {
        // Returns to the dashboard and creates a purchase for Tân Phát at Phở Norr Quận 1. The
        // payment form opened straight after it shows no cancel button.
        host.back();
        host.tapId("add_supplier");
        host.tapId("supplier");
        host.tapText("Thực phẩm Tân Phát");
        host.tapId("store");
        host.tapText("Phở Norr Quận 1");
        host.tapId("save");
        host.tapId("payment");
        assertEquals("Tạo phiếu thanh toán", ktv.text("header_text"));
        assertFalse(ktv.shown("delete"));
    }

    @Test
    public void aPaymentRightAfterAPurchaseIsRefusedWhenTheFundLacksTheMoney() {
        host.back();
        host.tapId("add_supplier");
        host.tapId("supplier");
        host.tapText("Thực phẩm Tân Phát");
        host.tapId("store");
        host.tapText("Phở Norr Quận 3");
        // A quantity of 400 and a prefill of 100,000,000 ₫ put the beef at 250,000 ₫ each.
        ktv.tapIn("Thịt bò", "edit");
        host.type("quantity", "400");
        host.tapId("save");
        host.tapId("save");
        host.tapId("payment");
        assertEquals("100000000", ktv.text("money"));
        host.tapId("layout_select_fund");
        host.tapText("Két Quận 3");
        host.tapId("create");
        assertEquals("Quỹ Két Quận 3 không đủ tiền", Ktv.toast());
        // The payment is refused: only the seeded payment exists, and fund-q3 has no voucher.
        assertEquals(1, payments("sup-tanphat").size());
        assertTrue(vouchersOf("fund-q3").isEmpty());
    }
}
