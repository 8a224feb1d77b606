/*
 * Checks the deposit report (C12) for Q1 over seven days against the deposits records.
 * openQ1LastSevenDays signs in, opens the report, picks the store and range, and returns the
 * deposits whose tran_date lies in the window. The list groups deposits by their day field, so
 * every expected row count is a count of distinct day values.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Deposits by day → one deposit → the items to serve each day. */
public class DepositReportTest extends AppTest {

    @Test
    public void depositsByDayThenOneDepositThenEachDaysItems() {
        List<JsonObject> deposits = openQ1LastSevenDays();
        // Three deposits spread over two days give 2 rows.
        long days = deposits.stream().map(d -> Json.num(d, "day", 0)).distinct().count();
        assertEquals(days, Reports.rows(host, "listRecyle"));
        JsonObject first = deposits.get(0);
        host.tap(Reports.find(host, Json.str(first, "customer_name")));
        assertEquals(Reports.money(Json.num(first, "deposit_amount", 0)), Reports.text(host, "amount"));
        assertEquals(Json.str(first, "note_deposit"), Reports.text(host, "note"));
        // back returns to the day list before the other tab is opened.
        host.back();

        host.tapId("daily_sale");
        // The daily items tab leaves out CANCELLED deposits, so a day whose deposits are all
        // cancelled has no row there.
        long daysWithItems = deposits.stream().filter(d -> !"CANCELLED".equals(Json.str(d, "status_deposit")))
                .map(d -> Json.num(d, "day", 0)).distinct().count();
        assertEquals(daysWithItems, Reports.rows(host, "listRecyle"));
        // Item lines are expected to carry a quantity written with "x ".
        assertTrue(Reports.texts(host).toString(), Reports.texts(host).stream().anyMatch(t -> t.contains("x ")));
    }

    @Test
    public void aSearchFindsADepositAfterAnotherOfItsDayAndTheNextSearchStillSeesThemAll() {
        List<JsonObject> deposits = openQ1LastSevenDays();

        // Two names are searched in turn on the same screen. The second count is worked out from
        // all deposits, so a search that only filtered the first search's result would fail. The
        // name doubles as the assertion message.
        for (String name : new String[] {"Phạm Minh Dũng", "Trần Thị Bình"}) {
            host.type("text_search", name);
            long days = deposits.stream().filter(d -> name.equals(Json.str(d, "customer_name")))
                    .map(d -> Json.num(d, "day", 0)).distinct().count();
            assertEquals(name, days, Reports.rows(host, "listRecyle"));
        }
    }

    /** Opens the Quận 1 deposit report for the last seven days; returns those deposits. */
    private List<JsonObject> openQ1LastSevenDays() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C12");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");
        return host.server.store().where("deposits", d -> Reports.Q1_UID.equals(Json.str(d, "store_uid"))
                && Json.num(d, "tran_date", 0) >= Reports.sevenDaysFrom() && Json.num(d, "tran_date", 0) <= Reports.sevenDaysTo());
    }
}
