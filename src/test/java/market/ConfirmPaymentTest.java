/*
 * Reaches the payment screen of order ORD-2401 from the marketplace's order history, picks bank
 * transfer, ZaloPay or MoMo, and reads the order back from the test server's store. payOrder2401
 * is the common path into CateActivity with TYPE 6. order2401 takes a locked copy of the stored
 * order. The bank-transfer tests also edit the stored order's status directly, to see what the app
 * shows for a cancelled or missing status.
 */
package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import com.sylario.marketplace.activity.CateActivity;

import org.junit.Test;

import server.Json;
import server.LicMarketHandlers;

/**
 * Paying an order waiting for payment. A bank transfer shows where to send the money and
 * asks the server whether it arrived; ZaloPay and MoMo never pay here. Only the test's own call
 * marks the order paid.
 */
public class ConfirmPaymentTest extends MarketScreens {

    /** ORD-2401 (1,250,000 after a 50,000 discount) from the order history, paid by that method. */
    private void payOrder2401(String button) {
        openMarketplace(1);
        host.tapId("mHistory");
        // Row 0 of the history is the order to pay, and its pay buttons show in mPayLayout.
        tapRow(0);
        assertTrue(shown("mPayLayout"));
        host.tapId(button);
        assertEquals(CateActivity.class, host.activity().getClass());
        assertEquals(6, host.activity().getIntent().getIntExtra("TYPE", 0));
        assertEquals("1,300,000 ₫", text("total_amount"));
    }

    private JsonObject order2401() {
        // Every read and edit of the store in this test locks on it. deepCopy hands back a copy,
        // so later changes in the store do not alter what the test asserts.
        synchronized (host.server.store()) {
            return host.server.store().find("market_orders", "order_code", "ORD-2401").deepCopy();
        }
    }

    @Test
    public void bankTransferShowsTheBankAndWaitsUntilThePaymentArrivesAlsoAfterARotation() {
        payOrder2401("btnBank");
        // Rotating recreates the screen, and the bank details and the confirm button must survive
        // it.
        host.rotate();
        assertEquals("0071000123456", text("bank_num"));
        assertEquals("Vietcombank - CN Sài Gòn", text("bank_name"));
        assertEquals("PMHORD-2401", text("bank_note"));

        host.tapText("Tôi đã chuyển khoản");
        assertNotNull(host.text("Chờ xác thực thanh toán"));
        host.tapId("lblOk");
        // The first confirm, before markPaid, only reports that the payment is still being
        // verified, and no success layout shows.
        assertFalse(shown("layout_success"));

        assertTrue(LicMarketHandlers.markPaid(host.server, "ORD-2401"));
        host.tapText("Tôi đã chuyển khoản");
        assertNotNull(host.text("Thanh toán thành công"));
        host.tapId("lblOk");
        assertTrue(shown("layout_success"));
    }

    @Test
    public void aCancelledTransferAndOneWithNoStatusAreNotShownAsPaid() {
        payOrder2401("btnBank");
        // The toasts are read once first, so the later equality checks compare against what each
        // tap showed.
        host.toasts();
        synchronized (host.server.store()) {
            host.server.store().find("market_orders", "order_code", "ORD-2401").addProperty("status", "CANCELLED");
        }
        host.tapText("Tôi đã chuyển khoản");
        assertEquals(List.of("Thanh toán không thành công"), host.toasts());
        // A single root window means no dialog opened over the screen for the cancelled order.
        assertEquals(1, host.roots().size());

        synchronized (host.server.store()) {
            // With the status removed entirely, the app must still not report success.
            host.server.store().find("market_orders", "order_code", "ORD-2401").remove("status");
        }
        host.tapText("Tôi đã chuyển khoản");
        assertEquals(List.of("Thanh toán không thành công"), host.toasts());
        assertFalse(shown("layout_success"));
    }

    @Test
    public void zaloPayAnswersUnpaid() {
        payOrder2401("btnZaloPay");
        host.tapId("payment");

        assertEquals("Thanh toán không thành công", lastToast());
        assertFalse(shown("layout_success"));
        JsonObject order = order2401();
        assertEquals("PAYING", Json.str(order, "status"));
        // Asking ZaloPay moves the stored order to PAYING and records a transaction token, though
        // nothing is paid.
        assertNotNull(Json.str(order, "zp_trans_token"));
    }

    @Test
    public void moMoTokenPaysNothingUntilTheTestMarksTheOrderPaid() {
        payOrder2401("btnMomo");
        host.tapId("payment");
        answerAsMoMoWallet("momo-token-1");

        assertEquals("Lỗi kết nối, vui lòng thử lại", lastToast());
        assertFalse(shown("layout_success"));
        assertEquals("PAYING", Json.str(order2401(), "status"));
        // Each MoMo token the app forwards is kept on the order, the first one at index 0.
        assertEquals("momo-token-1", order2401().getAsJsonArray("momo_tokens").get(0).getAsString());

        LicMarketHandlers.markPaid(host.server, "ORD-2401");
        host.tapId("payment");
        answerAsMoMoWallet("momo-token-2");
        assertTrue(shown("layout_success"));
    }
}
