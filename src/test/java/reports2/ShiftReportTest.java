/*
 * Checks the shift report (C02): the list of yesterday's shifts, the newest shift's totals and
 * cash line, its bill list and one bill's lines, and its cash in and out lists. Both tests start
 * from openYesterdaysLastShift, which leaves that shift's report open. Expected values are taken
 * from the shifts, sales and shift_cash lists in the data store.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** The shifts list → one shift's report → its bills and one bill, its cash in/out. */
public class ShiftReportTest extends AppTest {

    /**
     * Shifts of Q1 starting in [start of yesterday, start + 24 hours) are sorted newest first, so
     * list row 0 is yesterday's last shift. The list length must match before row 0 is tapped;
     * with no shift yesterday, shifts.get(0) throws.
     */
    private JsonObject openYesterdaysLastShift() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C02");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "Hôm qua");
        LocalDate yesterday = Reports.today().minusDays(1);
        long from = Reports.dayStart(yesterday);
        List<JsonObject> shifts = host.server.store().where("shifts", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid"))
                && Json.num(s, "start_date", 0) >= from && Json.num(s, "start_date", 0) < from + 24 * Reports.HOUR);
        shifts.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "start_date", 0)).reversed());
        assertEquals(shifts.size(), Reports.rows(host, "list_shift"));
        host.row("list_shift", 0);
        return shifts.get(0);
    }

    @Test
    public void shiftReportShowsItsBillsTotalsThenItsBillsAndOneBill() {
        JsonObject shift = openYesterdaysLastShift();
        String shiftId = Json.str(shift, "shift_id");
        // Only COMPLETED sales of the shift count toward the report's net revenue and bill count.
        List<JsonObject> bills = host.server.store().where("sales", s -> shiftId.equals(Json.str(s, "shift_id"))
                && "COMPLETED".equals(Json.str(s, "status")));
        assertEquals(shiftId, Reports.text(host, "ma_ca"));
        assertEquals(Reports.money(Reports.net(bills)), Reports.text(host, "doanh_thu_net"));
        assertEquals(String.valueOf(bills.size()), Reports.text(host, "so_hoa_don"));
        // The POS row: its cashier once, and the cash the shift's bills took.
        long cash = bills.stream().flatMap(b -> b.getAsJsonArray("sale_payment_method").asList().stream())
                .map(JsonElement::getAsJsonObject).filter(p -> "CASH".equals(Json.str(p, "payment_method_id")))
                .mapToLong(p -> Json.num(p, "amount", 0)).sum();
        // The cashier is shown in parentheses and is read from the shift's first bill; the cash
        // line starts with the summed CASH payments.
        List<String> report = Reports.texts(host);
        assertTrue(report.toString(), report.contains("(" + Json.str(bills.get(0), "employee_name") + ")"));
        assertTrue(report.toString(), report.stream().anyMatch(t -> t.startsWith("+Tiền mặt: " + Reports.money(cash) + " (")));

        host.tapId("xem_chi_tiet");
        // The bill list shows at most 20 rows on its first page.
        assertEquals(Math.min(20, bills.size()), Reports.rows(host, "list_shift"));
        // Newest first, matching the row order of the bill list.
        bills.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        // The newest bill with a promotion, when the shift has one: its lines show their price after it.
        int at = Math.max(0, bills.indexOf(bills.stream().filter(b -> !Json.str(b, "promotion_id").isEmpty())
                .findFirst().orElse(null)));
        // With no promoted bill, findFirst is empty, indexOf(null) gives -1 and Math.max turns it
        // into 0, the newest bill.
        JsonObject newest = bills.get(at);
        host.row("list_shift", at);
        List<String> texts = Reports.texts(host);
        // The bill's first line: its name must appear, and the text just after its last exact
        // occurrence is the line's price.
        JsonObject line = newest.getAsJsonArray("sale_detail").get(0).getAsJsonObject();
        String firstItem = Json.str(line, "item_name");
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(firstItem)));
        // The price shown is amount minus discount_amount, e.g. 120000 with a 20000 discount is
        // shown as money(100000).
        assertEquals(Reports.money(Json.num(line, "amount", 0) - Json.num(line, "discount_amount", 0)),
                texts.get(texts.lastIndexOf(firstItem) + 1));
        // The promotion is in the lines' prices: no bill discount is taken off again.
        assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.startsWith("-")));
        assertTrue(texts.stream().anyMatch(t -> t.contains(Json.str(newest, "tran_no"))));
    }

    @Test
    public void shiftCashInAndOutListTheShiftsEntries() {
        JsonObject shift = openYesterdaysLastShift();
        String shiftId = Json.str(shift, "shift_id");
        // IN and OUT entries are counted apart, and only the IN sum is compared with the cash_in
        // label.
        List<JsonObject> cash = host.server.store().where("shift_cash", c -> shiftId.equals(Json.str(c, "shift_id")));
        long in = cash.stream().filter(c -> "IN".equals(Json.str(c, "type"))).count();
        long out = cash.stream().filter(c -> "OUT".equals(Json.str(c, "type"))).count();
        long inAmount = cash.stream().filter(c -> "IN".equals(Json.str(c, "type"))).mapToLong(c -> Json.num(c, "amount", 0)).sum();
        assertEquals(Reports.money(inAmount), Reports.text(host, "cash_in"));

        host.tapId("xem_chi_tiet_in");
        assertEquals("Danh sách phiếu thu", Reports.text(host, "header_text"));
        assertEquals(in, Reports.rows(host, "list_shift"));
        // Going back returns to the shift report, where the OUT list is opened.
        host.back();
        host.tapId("xem_chi_tiet_out");
        assertEquals(out, Reports.rows(host, "list_shift"));
    }
}
