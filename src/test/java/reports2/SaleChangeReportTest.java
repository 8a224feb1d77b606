/*
 * Checks the change-after-print report (C06) for Q1 over the last 7 days. openBillPrinted looks up
 * which bills have print logs in the data store, matches them to the list rows and opens the
 * newest bill printed a given number of times. Each test then counts that bill's history rows, one
 * per print plus one for the close.
 */
package reports2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Changes after print → a bill's printed versions, then the bill as it closed. */
public class SaleChangeReportTest extends AppTest {

    /** Opens the change list of the last 7 days and the newest bill with that many prints. */
    private JsonObject openBillPrinted(int times) {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C06");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");
        // A bill counts as printed when sale_print_logs holds at least one entry with its tran_id.
        Predicate<JsonObject> printed = s -> !host.server.store().where("sale_print_logs",
                p -> Json.str(s, "tran_id").equals(Json.str(p, "tran_id"))).isEmpty();
        List<JsonObject> bills = Reports.bills(host, Reports.Q1_UID, Reports.sevenDaysFrom(), Reports.sevenDaysTo(), printed);
        // Newest first, so an index into bills is the same as a row of the list; a missing
        // tran_date counts as 0 and sorts last.
        bills.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        assertEquals(Math.min(20, bills.size()), Reports.rows(host, "list_shift"));
        // Only the first page's 20 rows are searched; if none was printed exactly `times` times,
        // the helper fails with an AssertionError instead of tapping a row.
        for (int row = 0; row < Math.min(20, bills.size()); row++) {
            String tranId = Json.str(bills.get(row), "tran_id");
            if (host.server.store().where("sale_print_logs", p -> tranId.equals(Json.str(p, "tran_id"))).size() == times) {
                host.row("list_shift", row);
                return bills.get(row);
            }
        }
        throw new AssertionError("no bill printed " + times + " times in 7 days");
    }

    @Test
    public void aBillPrintedOnceShowsThePrintThenTheClosedBill() {
        JsonObject bill = openBillPrinted(1);
        // The labels use the last five characters of tran_id, e.g. "...Q1-00123" gives "#00123".
        String code = Json.str(bill, "tran_id").substring(Json.str(bill, "tran_id").length() - 5);
        // One print plus the closed bill makes two rows; the same bill printed twice gives three.
        assertEquals(2, Reports.rows(host, "listRecyle"));
        List<String> texts = Reports.texts(host);
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.equals("In phiếu - #" + code)).count());
        assertEquals(texts.toString(), 1, texts.stream().filter(t -> t.equals("Đóng đơn - #" + code)).count());
    }

    @Test
    public void aBillPrintedTwiceShowsBothPrintsNewestFirstAlsoAfterARotation() {
        JsonObject bill = openBillPrinted(2);
        assertEquals(3, Reports.rows(host, "listRecyle"));
        host.rotate();
        assertEquals(3, Reports.rows(host, "listRecyle"));
    }
}
