/*
 * Drives a licence renewal from the package screen (CateActivity type 54) through voucher checks,
 * order creation and the ZaloPay or MoMo step, then reads the orders straight from the test server
 * via LicMarketHandlers. Every test starts with openRenewal. onlyOrder also checks that exactly
 * one order exists, so a retried payment must reuse the first order rather than add another. An
 * order becomes paid only when a test calls markPaid, and after that the next MoMo check succeeds.
 */
package licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrevik.fabimanager.activities.CateActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import server.Json;
import server.LicMarketHandlers;

/**
 * Renewing a licence. A voucher is checked, the order is created, and payment goes through
 * ZaloPay or MoMo; the stand-ins never pay, so the order stays unpaid unless the test marks it
 * paid on the server.
 */
public class ExtendLicenceTest extends PaymentScreens {

    /** Quận 3, "Gói FABI 12 tháng kèm máy in": 12 months at 300,000 plus a printer at 900,000. */
    private void openRenewal() {
        openRenewal("Phở Norr Quận 3", 1);
        assertEquals(54, ((CateActivity) host.activity()).type);
        // 4,500,000 is the 3,600,000 for 12 months at 300,000 plus the 900,000 printer.
        assertEquals("4,500,000 ₫", text("total_amount"));
    }

    private JsonObject onlyOrder() {
        List<JsonObject> orders = LicMarketHandlers.licenseOrders(host.server);
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    @Test
    public void voucherThenOrderThenZaloPayLeavesTheOrderUnpaid() {
        openRenewal();
        host.type("input_voucher", "GIAM500K");
        host.tapId("check_voucher");
        assertEquals("Giảm 500.000đ khi gia hạn", text("voucher_name"));
        assertEquals("500,000 ₫", text("voucher_amount"));
        // The checked voucher lowers the total at once: 4,500,000 minus 500,000 gives 4,000,000.
        assertEquals("4,000,000 ₫", text("total_amount"));

        host.tapId("payment");

        JsonObject order = onlyOrder();
        assertEquals("UNPAID", Json.str(order, "status"));
        // The order's amount is already net of the discount stored beside it.
        assertEquals(4_000_000, Json.num(order, "amount", 0));
        assertEquals(500_000, Json.num(order, "discountAmount", 0));
        assertEquals("GIAM500K", Json.str(order.getAsJsonObject("voucher"), "voucherCode"));
        assertEquals(1002, Json.num(order, "storeId", 0));
        // ZaloPay was asked for a transaction token, and there is no ZaloPay app to pay in.
        assertEquals("ZALOPAY", Json.str(order.getAsJsonArray("payments").get(0).getAsJsonObject(), "method"));
        assertEquals("Thanh toán không thành công", lastToast());
        assertFalse(shown("layout_success"));
        // The payment button stays up, so the user can try again.
        assertTrue(shown("payment"));
    }

    @Test
    public void moMoIsCheckedUnpaidAndSucceedsOnlyOnceTheTestMarksTheOrderPaid() {
        openRenewal();
        // Tapping momo selects MoMo before payment; without it the payment goes through ZaloPay,
        // as in the first test.
        host.tapId("momo");
        host.tapId("payment");
        answerAsMoMoWallet("momo-token-1");

        JsonObject order = onlyOrder();
        // One server-side payment check for the one token returned.
        assertEquals(1, Json.num(order, "checks", 0));
        assertEquals("UNPAID", Json.str(order, "status"));
        assertFalse(shown("layout_success"));
        // The unpaid check is an error, which the app reports.
        assertEquals("Lỗi kết nối, vui lòng thử lại", lastToast());

        assertTrue(LicMarketHandlers.markPaid(host.server, Json.str(order, "orderCode")));
        // Paying again retries the same order.
        host.tapId("payment");
        answerAsMoMoWallet("momo-token-2");

        // The second token leads to a second check on the same order, which is now paid.
        assertEquals(2, Json.num(onlyOrder(), "checks", 0));
        assertTrue(shown("layout_success"));
        assertEquals("Gia hạn bản quyền thành công", text("text_success"));
        // Done closes the renewal, back to the store's packages.
        host.tapId("success");
        // Type 53 is the package list the renewal was opened from.
        assertEquals(53, ((CateActivity) host.activity()).type);
    }

    @Test
    public void walletThatGivesNoTokenLeadsToNoPaymentCheck() {
        openRenewal();
        host.tapId("momo");
        host.tapId("payment");
        // The wallet answers that no token was given (status 1).
        ShadowActivity shadow = shadowOf(host.activity());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("status", 1).putExtra("message", "Huỷ"));
        host.settle();

        // With status 1 the app asks the server for no check at all, yet the order created by
        // tapping payment still exists.
        assertEquals(0, Json.num(onlyOrder(), "checks", 0));
        assertFalse(shown("layout_success"));
    }

    @Test
    public void unknownExpiredAndTooSmallVouchersAreRefused() {
        openRenewal();
        host.type("input_voucher", "SAI123");
        host.tapId("check_voucher");
        assertEquals("Mã giảm giá SAI123 không tồn tại", text("voucher_name"));
        // TET2020 is a known code but past its end, so it gets its own refusal text.
        host.type("input_voucher", "TET2020");
        host.tapId("check_voucher");
        assertEquals("Mã giảm giá TET2020 đã hết hạn", text("voucher_name"));
        // Neither refused code changes the total.
        assertEquals("4,500,000 ₫", text("total_amount"));

        // The 6-month package (1,980,000) is below GIAM500K's 3,000,000 minimum.
        pressBack();
        assertEquals(53, ((CateActivity) host.activity()).type);
        // Row 2 holds the 6-month package, the third in the list.
        tapInRow("listRecyle", 2, "select_product");
        host.type("input_voucher", "GIAM500K");
        host.tapId("check_voucher");
        assertEquals("Đơn hàng chưa đạt giá trị tối thiểu của mã GIAM500K", text("voucher_name"));
        assertEquals("1,980,000 ₫", text("total_amount"));
    }

    @Test
    public void clearingTheCodeTakesTheDiscountOffTheTotalAndTheOrder() {
        openRenewal();
        host.type("input_voucher", "GIAM500K");
        host.tapId("check_voucher");
        assertEquals("4,000,000 ₫", text("total_amount"));

        // Emptying the field restores the full total without tapping check again.
        host.type("input_voucher", "");
        assertEquals("4,500,000 ₫", text("total_amount"));
        host.tapId("payment");

        JsonObject order = onlyOrder();
        assertEquals(4_500_000, Json.num(order, "amount", 0));
        // The default -1 makes a missing discountAmount fail here instead of passing as 0.
        assertEquals(0, Json.num(order, "discountAmount", -1));
        assertNull(order.get("voucher"));
    }

    @Test
    public void giftVoucherAddsTheGiftToTheListAndTheOrder() {
        openRenewal();
        host.type("input_voucher", "TANGMAYIN");
        host.tapId("check_voucher");
        List<String> screen = screen();
        assertTrue(screen.toString(), screen.contains("Tặng máy in khi gia hạn"));
        // A gift voucher adds a line to the screen but no discount.
        assertEquals("4,500,000 ₫", text("total_amount"));

        host.tapId("payment");

        JsonArray lines = onlyOrder().getAsJsonArray("details");
        // The gift is the last order line and changes no price: the amount stays 4,500,000.
        JsonObject gift = lines.get(lines.size() - 1).getAsJsonObject();
        assertEquals("FABI-PRINTER", Json.str(gift, "serviceCode"));
        assertEquals(1, Json.num(gift, "isGift", 0));
        assertEquals(4_500_000, Json.num(onlyOrder(), "amount", 0));
    }

    @Test
    public void invoiceNeedsTheBusinessDetailsBeforeAnyOrder() {
        openRenewal();
        host.tapId("checkbox");
        host.tapId("payment");

        assertEquals("Tên doanh nghiệp không được để trống", lastToast());
        // The missing business name stops the flow before any order reaches the server.
        assertTrue(LicMarketHandlers.licenseOrders(host.server).isEmpty());
    }
}
