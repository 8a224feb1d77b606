/*
 * Checks report A03, revenue by area or table, for one store over the last seven days. Totals on
 * screen must equal sums computed from the server's sales with the same filter, and a row opens a
 * list of up to 20 bills. The filter dialog switches between area and table grouping and can
 * narrow the report to one employee. The third test rotates the screen on each bill list and
 * expects the same count afterwards. Each test signs in, opens the report, picks the store, then
 * picks the week, in that order.
 */
package reports;

import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import app.sale.SaleByAreaFragment;
import app.sale.SaleByTableFragment;
import dashboard.SalesSteps;
import host.AppTest;
import server.Json;

/** Revenue by area or table with the filter, and their bills. */
public class AreaReportTest extends AppTest {

    @Test
    public void areasTablesAndTheirBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A03");
        host.tapText("Phở Norr Quận 1");
        Reports.lastWeek(host);
        // These are the week's sales in area PHO-Q1-F1. Their total_amount sum must appear
        // somewhere on screen.
        List<JsonObject> floor1 = Reports.phoWeek(host, s -> "PHO-Q1-F1".equals(Json.str(s, "area_id")));
        // This store has two areas listed.
        assertEquals(2, Reports.rows(host, "list_revenue"));
        assertShown(money(sum(floor1, "total_amount")) + " ₫");

        host.tapId("fillter");
        host.tapId("apply_for_table");
        host.tapText("Bàn 2");
        host.tapId("confirm");
        List<JsonObject> table = Reports.phoWeek(host, s -> "PHO-Q1-F1-02".equals(Json.str(s, "table_id")));
        assertEquals(1, Reports.rows(host, "list_revenue"));
        assertShown(money(sum(table, "total_amount")) + " ₫");

        host.row("list_revenue", 0);
        assertEquals(SaleByTableFragment.class, SalesSteps.screen(host));
        // Bills load 20 at a time, so the list holds all of the table's bills only when there are
        // 20 or fewer. For example, 35 sales show 20.
        assertEquals(Math.min(20, table.size()), Reports.rows(host, "listRecyle"));
        host.back();

        host.tapId("fillter");
        host.tapId("apply_for_area");
        host.tapId("confirm");
        // Going back to area grouping lists the two areas again. Row 0 must be the area whose
        // sales floor1 holds, since its bill count is checked against floor1.
        assertEquals(2, Reports.rows(host, "list_revenue"));
        host.row("list_revenue", 0);
        assertEquals(SaleByAreaFragment.class, SalesSteps.screen(host));
        assertEquals(Math.min(20, floor1.size()), Reports.rows(host, "listRecyle"));
    }

    @Test
    public void theEmployeeFilterKeepsOnlyThatEmployeesBills() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A03");
        host.tapText("Phở Norr Quận 1");
        Reports.lastWeek(host);
        host.tapId("fillter");
        host.tapId("employee");
        host.tapText("Nguyễn Văn Chủ");
        host.tapId("confirm");
        List<JsonObject> owners = Reports.phoWeek(host, s -> "user-owner".equals(Json.str(s, "employee_id"))
                && "store-pho-q1".equals(Json.str(s, "store_uid")));
        // The owner has no sales in this store this week, so every money text ending in " ₫" must
        // read "0 ₫". A screen with no money texts would also pass allMatch.
        assertEquals(0, owners.size());
        assertTrue(SalesSteps.screenTexts(host).stream().filter(t -> t.endsWith(" ₫")).allMatch(t -> t.equals("0 ₫")));
    }

    @Test
    public void anAreasAndATablesBillsStayAfterRotation() {
        signIn("owner@fabi.test", "owner123");
        Reports.open(host, "A. Doanh thu", "A03");
        host.tapText("Phở Norr Quận 1");
        Reports.lastWeek(host);
        host.row("list_revenue", 0);
        // The count is taken before rotation. After the screen is rebuilt, the same fragment must
        // show the same number of bills.
        int areaBills = Reports.rows(host, "listRecyle");
        host.rotate();
        assertEquals(SaleByAreaFragment.class, SalesSteps.screen(host));
        assertEquals(areaBills, Reports.rows(host, "listRecyle"));
        host.back();

        host.tapId("fillter");
        host.tapId("apply_for_table");
        host.tapText("Bàn 2");
        host.tapId("confirm");
        host.row("list_revenue", 0);
        int bills = Reports.rows(host, "listRecyle");
        host.rotate();
        assertEquals(SaleByTableFragment.class, SalesSteps.screen(host));
        assertEquals(bills, Reports.rows(host, "listRecyle"));
    }

    /**
     * On failure, the message lists every text on screen to show what was there instead.
     */
    private void assertShown(String text) {
        assertTrue(text + " in " + SalesSteps.screenTexts(host), SalesSteps.screenTexts(host).contains(text));
    }
}
