package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/**
 * The rules the report screens rest on: which stores a user reports on, and what a report does
 * when the stand-in no longer has what a list showed.
 */
public class ReportAccessTest extends AppTest {

    @Test
    public void aManagerOfThreeStoresPicksOneBeforeAShiftListLoads() {
        signIn("manager@fabi.test", "manager123");
        Reports.openReport(host, Reports.GROUP_C, "C02");
        // One brand: no brand row; three stores: nothing loads until one is picked.
        assertFalse(Reports.texts(host).contains("Cà Phê Vik"));
        assertEquals("Chọn cửa hàng", Reports.text(host, "store"));
        assertEquals(0, Reports.rows(host, "list_shift"));

        host.tapId("store");
        List<String> offered = Reports.texts(host);
        assertTrue(offered.contains("Phở Norr Quận 3"));
        assertFalse(offered.contains("Cà Phê Vik Quận 1"));
        Reports.pickStore(host, "Phở Norr Quận 3");
        Reports.pickRange(host, "Hôm qua");
        long from = Reports.dayStart(Reports.today().minusDays(1));
        int shifts = host.server.store().where("shifts", s -> "store-pho-q3".equals(Json.str(s, "store_uid"))
                && Json.num(s, "start_date", 0) >= from && Json.num(s, "start_date", 0) < from + 24 * Reports.HOUR).size();
        assertEquals(shifts, Reports.rows(host, "list_shift"));
    }

    @Test
    public void aShiftGoneFromTheStandInClosesItsReportWithTheMessage() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C02");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "Hôm qua");
        // The shifts were listed; meanwhile the newest of them is gone from the server.
        long from = Reports.dayStart(Reports.today().minusDays(1));
        List<JsonObject> shifts = host.server.store().where("shifts", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid"))
                && Json.num(s, "start_date", 0) >= from && Json.num(s, "start_date", 0) < from + 24 * Reports.HOUR);
        JsonObject newest = shifts.stream().max((a, b) -> Long.compare(Json.num(a, "start_date", 0), Json.num(b, "start_date", 0))).get();
        host.server.store().list("shifts").remove(newest);
        String list = host.activity().toString();

        host.row("list_shift", 0);
        assertEquals("No shift " + Json.str(newest, "shift_id"), Reports.lastToast());
        assertEquals(list, host.activity().toString());
    }
}
