package reports;

import static dashboard.SalesSteps.money;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import app.sale.SaleByPaymentMethodFragment;
import dashboard.SalesSteps;
import host.AppTest;
import server.Json;

/** Job 11 of the sales reports: the payment methods report and the bills of one method. */
public class PaymentReportTest extends AppTest {

    @Test
    public void eachMethodShowsItsAmountAndItsBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B07");
        Reports.lastWeek(host);
        List<JsonObject> momo = Reports.phoWeek(host, s -> paid(s, "MOMO") > 0);
        long amount = 0;
        for (JsonObject s : momo) {
            amount += paid(s, "MOMO");
        }
        List<String> shown = SalesSteps.screenTexts(host);
        int row = shown.indexOf("Ví MoMo");
        assertEquals("Giao dịch: " + momo.size(), shown.get(row + 1));
        assertEquals(money(amount) + " ₫", shown.get(row + 2));

        host.tapText("Ví MoMo");
        assertEquals(SaleByPaymentMethodFragment.class, SalesSteps.screen(host));
        assertEquals(Math.min(20, momo.size()), Reports.rows(host, "listRecyle"));
    }

    private static long paid(JsonObject sale, String method) {
        long sum = 0;
        for (JsonElement p : sale.getAsJsonArray("sale_payment_method")) {
            if (method.equals(Json.str(p.getAsJsonObject(), "payment_method_id"))) {
                sum += Json.num(p.getAsJsonObject(), "amount", 0);
            }
        }
        return sum;
    }
}
