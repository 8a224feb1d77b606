/*
 * Checks the order history (C04). Expected counts add sales whose status is not SERVING to
 * sale_print_logs entries from the start of the day, capped at 20 rows a page. The tests cover
 * today's default view, switching store, filtering by the waiter PDA on the last day with prints,
 * and a bill's voucher and extra discount surviving a rotation.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** The order history of a POS device. */
public class OrderHistoryTest extends AppTest {

    @Test
    public void todaysHistoryOpensOnTodayNotOnItsLastMinute() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C04");
        Reports.pickStore(host, Reports.Q1);
        // The window starts at today's midnight in the system zone and has no upper bound, so
        // records later today count too.
        long from = Reports.dayStart(Reports.today());
        int closed = host.server.store().where("sales", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid"))
                && !"SERVING".equals(Json.str(s, "status")) && Json.num(s, "tran_date", 0) >= from).size();
        int printed = host.server.store().where("sale_print_logs", p -> Reports.Q1_UID.equals(Json.str(p, "store_uid"))
                && Json.num(p, "edited_at", 0) >= from).size();
        // For example, 12 closed bills and 15 prints give 20 rows on the first page.
        assertEquals(Math.min(20, closed + printed), Reports.rows(host, "listRecyle"));
    }

    @Test
    public void anotherStoreReplacesTheFirstStoresOrders() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C04");
        Reports.pickStore(host, Reports.Q1);
        host.tapId("store");
        Reports.pickStore(host, "Phở Norr Quận 3");
        long from = Reports.dayStart(Reports.today());
        // Only Q3 records are counted, so the rows of the first store must be replaced rather than
        // added to.
        int closed = host.server.store().where("sales", s -> "store-pho-q3".equals(Json.str(s, "store_uid"))
                && !"SERVING".equals(Json.str(s, "status")) && Json.num(s, "tran_date", 0) >= from).size();
        int printed = host.server.store().where("sale_print_logs", p -> "store-pho-q3".equals(Json.str(p, "store_uid"))
                && Json.num(p, "edited_at", 0) >= from).size();
        assertEquals(Math.min(20, closed + printed), Reports.rows(host, "listRecyle"));
    }

    @Test
    public void theWaiterPdaShowsItsPrintsAndOnePrintsBill() {
        // The latest day on which a bill of Phở Norr Quận 1 was printed on its PDA.
        List<JsonObject> prints = host.server.store().where("sale_print_logs",
                p -> Reports.Q1_UID.equals(Json.str(p, "store_uid")));
        // getAsLong throws if there is no print log for Q1.
        long last = prints.stream().mapToLong(p -> Json.num(p, "edited_at", 0)).max().getAsLong();
        LocalDate day = Instant.ofEpochMilli(last).atZone(ZoneId.systemDefault()).toLocalDate();
        long from = Reports.dayStart(day);
        // The day window is half-open: from midnight up to, but not including, midnight plus 24
        // hours.
        List<JsonObject> thatDay = host.server.store().where("sale_print_logs", p -> Reports.Q1_UID.equals(Json.str(p, "store_uid"))
                && Json.num(p, "edited_at", 0) >= from && Json.num(p, "edited_at", 0) < from + 24 * Reports.HOUR);

        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C04");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickDay(host, day);
        // With every device shown, the day's list must hold more than the prints alone; the PDA
        // filter then narrows it to exactly the prints.
        assertTrue(Reports.rows(host, "listRecyle") > thatDay.size());
        host.tapId("device");
        Reports.tapListRow(host, "Máy PDA phục vụ");
        assertEquals(thatDay.size(), Reports.rows(host, "listRecyle"));

        // Prints are sorted newest first, so the expected detail header is taken from the newest
        // print's bill.
        thatDay.sort((a, b) -> Long.compare(Json.num(b, "edited_at", 0), Json.num(a, "edited_at", 0)));
        JsonObject printedBill = thatDay.get(0).getAsJsonObject("data");
        host.tap(Reports.find(host, "Xem chi tiết"));
        String tranId = Json.str(printedBill, "tran_id");
        // The expected header is "#" plus the last five characters of tran_id, then the table name
        // and "TN: " followed by the employee name.
        String header = "#" + tranId.substring(tranId.length() - 5) + " - " + Json.str(printedBill, "table_name")
                + " - TN: " + Json.str(printedBill, "employee_name");
        assertTrue(Reports.texts(host).toString(), Reports.texts(host).contains(header));
    }

    @Test
    public void aBillShowsItsVoucherOnceAndItsExtraDiscountAlsoAfterARotation() {
        // Holds the store's monitor while the bill objects are changed in place. Every Q1 sale and
        // every print-log bill then carries voucher_amount 20000 and discount_extra_amount 10000
        // before the report opens.
        synchronized (host.server.store()) {
            List<JsonObject> bills = host.server.store().where("sales", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid")));
            // Print-log bills from every store are changed as well, because the history also lists
            // prints.
            host.server.store().all("sale_print_logs").forEach(p -> bills.add(p.getAsJsonObject("data")));
            for (JsonObject bill : bills) {
                bill.addProperty("voucher_amount", 20000);
                bill.addProperty("discount_extra_amount", 10000);
            }
        }
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C04");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickDay(host, Reports.today().minusDays(1));
        host.tap(host.reachText("Xem chi tiết"));
        List<String> texts = Reports.texts(host);
        // frequency counts exact matches, so "-20,000 ₫" must appear exactly once, before the
        // rotation and after it.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "-20,000 ₫"));
        assertTrue(texts.toString(), texts.contains("-10,000 ₫"));
        host.rotate();
        assertEquals(1, Collections.frequency(Reports.texts(host), "-20,000 ₫"));
        assertTrue(Reports.texts(host).contains("-10,000 ₫"));
    }
}
