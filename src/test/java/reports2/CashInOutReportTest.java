/*
 * Opens the cash in/out report (D03) for Q1 over seven days and compares it with the shift_cash
 * records whose time lies in that window. It expects one row per record and a total label with the
 * IN and OUT amounts summed separately.
 */
package reports2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** The cash in/out report of a store over 7 days. */
public class CashInOutReportTest extends AppTest {

    @Test
    public void sevenDaysOfCashInAndOutWithTheirTotals() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_D, "D03");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");

        List<JsonObject> cash = host.server.store().where("shift_cash", c -> Reports.Q1_UID.equals(Json.str(c, "store_uid"))
                && Json.num(c, "time", 0) >= Reports.sevenDaysFrom() && Json.num(c, "time", 0) <= Reports.sevenDaysTo());
        // A record of any type other than IN or OUT still counts as a row but goes into neither
        // total.
        long in = cash.stream().filter(c -> "IN".equals(Json.str(c, "type"))).mapToLong(c -> Json.num(c, "amount", 0)).sum();
        long out = cash.stream().filter(c -> "OUT".equals(Json.str(c, "type"))).mapToLong(c -> Json.num(c, "amount", 0)).sum();
        assertEquals(cash.size(), Reports.rows(host, "listRecyle"));
        assertEquals("Tổng thu chi\nThu: " + Reports.money(in) + "\nChi: " + Reports.money(out), Reports.text(host, "total"));
    }
}
