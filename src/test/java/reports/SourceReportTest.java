/*
 * Checks report B03, revenue by sale source, over the last seven days for the first brand. A
 * source row shows its bill count, revenue, commission, discounts and total cost, each read at a
 * fixed offset after its name. Tapping the row lists that source's bills a page of 20 at a time. A
 * rotation must reload them without an error toast, and three backs return to the dashboard with
 * the brand unchanged.
 */
package reports;

import static dashboard.SalesSteps.lineSum;
import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sale.SaleBySourceFragment;
import dashboard.SalesSteps;
import host.AppTest;
import server.Json;

/** The sources report and the bills of one source. */
public class SourceReportTest extends AppTest {

    @Test
    public void eachSourceShowsItsRevenueCostsAndBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "B. Phân tích bán hàng", "B03");
        Reports.lastWeek(host);
        assertEquals("Phở Norr", SalesSteps.text(host, "brand"));
        List<JsonObject> grab = Reports.phoWeek(host, s -> "PHO-GRAB".equals(Json.str(s, "source_id")));
        List<String> shown = SalesSteps.screenTexts(host);
        int row = shown.indexOf("GrabFood");
        // The checked values sit at odd offsets after the name, and the texts between them are not
        // checked.
        assertEquals(String.valueOf(grab.size()), shown.get(row + 1));
        assertEquals(money(sum(grab, "total_amount")) + " ₫", shown.get(row + 3));
        assertEquals(money(sum(grab, "commission_amount")) + " ₫", shown.get(row + 5));
        assertEquals(money(lineSum(grab, d -> true, "discount_amount")) + " ₫", shown.get(row + 7));
        // The total cost is commission plus line discounts plus partner marketing.
        assertEquals(money(sum(grab, "commission_amount") + lineSum(grab, d -> true, "discount_amount")
                + sum(grab, "partner_marketing_amount")) + " ₫", shown.get(row + 11));
        assertEquals(5, Reports.rows(host, "listRecyle"));

        host.tapText("GrabFood");
        assertEquals(SaleBySourceFragment.class, SalesSteps.screen(host));
        assertEquals(Math.min(20, grab.size()), Reports.rows(host, "listRecyle"));
        // Turned, the screen asks again for the same source, with no error shown.
        int toasts = ShadowToast.shownToastCount();
        host.rotate();
        // A new toast during rotation would mean the reload showed an error, so the count must
        // stay the same.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Math.min(20, grab.size()), Reports.rows(host, "listRecyle"));
        host.back();
        host.back();
        host.back();
        assertEquals("the dashboard keeps the brand", "Phở Norr", SalesSteps.text(host, "brand"));
    }
}
