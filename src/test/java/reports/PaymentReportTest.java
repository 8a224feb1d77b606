/*
 * Checks report B07, takings by payment method, over the last seven days. A sale counts for a
 * method when any of its sale_payment_method entries carries that method. The method's amount is
 * the sum of those entries only, as paid computes it. The first test reads one method's row and
 * its first page of bills. The second scrolls the bill list to its end and checks that exactly one
 * more page of 20 arrives.
 */
package reports;

import static dashboard.SalesSteps.money;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import app.sale.SaleByPaymentMethodFragment;
import dashboard.SalesSteps;
import host.AppTest;
import server.Json;

/** The payment methods report and the bills of one method. */
public class PaymentReportTest extends AppTest {

    @Test
    public void eachMethodShowsItsAmountAndItsBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B07");
        Reports.lastWeek(host);
        // A bill split between methods counts once in this method's transaction count but adds
        // only its own part to the amount.
        List<JsonObject> momo = Reports.phoWeek(host, s -> paid(s, "MOMO") > 0);
        long amount = 0;
        for (JsonObject s : momo) {
            amount += paid(s, "MOMO");
        }
        List<String> shown = SalesSteps.screenTexts(host);
        int row = shown.indexOf("Ví MoMo");
        // The two texts after the method's name are its transaction count and its amount.
        assertEquals("Giao dịch: " + momo.size(), shown.get(row + 1));
        assertEquals(money(amount) + " ₫", shown.get(row + 2));

        host.tapText("Ví MoMo");
        assertEquals(SaleByPaymentMethodFragment.class, SalesSteps.screen(host));
        assertEquals(Math.min(20, momo.size()), Reports.rows(host, "listRecyle"));
    }

    @Test
    public void aMethodsBillsComeOnePageAtATimeAsTheListScrolls() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B07");
        Reports.lastWeek(host);
        List<JsonObject> cash = Reports.phoWeek(host, s -> paid(s, "CASH") > 0);
        // With more than 40 cash bills, a third page could exist. A final count of 40 therefore
        // proves only one extra page was fetched.
        assertTrue(cash.size() > 40);

        host.tapText("Tiền mặt");
        assertEquals(20, Reports.rows(host, "listRecyle"));
        // The end of the list is reached and the finger moves a little more before the next page
        // arrives: one page is asked for, not one per move.
        RecyclerView list = (RecyclerView) host.view("listRecyle");
        // Only after measuring and layout does the list have real children, and only then does
        // scrollBy move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        // The first scroll overshoots to the end. The -1/+1 pair then signals the end again while
        // the page request is still pending.
        list.scrollBy(0, 1_000_000);
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        // Lets the pending load finish before counting.
        host.settle();
        assertEquals(40, Reports.rows(host, "listRecyle"));
    }

    /**
     * Sums amount over the entries whose payment_method_id equals method. A missing amount counts
     * as 0, and a sale with no matching entry gives 0.
     */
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
