/*
 * Opens the edited and deleted bills report (C05) for Q1 over seven days and checks it against the
 * sale_edits records. openEdits returns the records newest updated_at first, which is the order
 * the rows are expected in, so a record's index doubles as its row index for host.row. firstEdit
 * picks the first EDIT record. The tests then open that row and compare header texts, built from
 * the last five characters of transaction ids, with the current bill in sales and the original in
 * sale_originals.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Edited and deleted bills → an edited bill next to its original. */
public class BillReportTest extends AppTest {

    /** The list of the last 7 days at Q1, newest first; the row of its newest edited bill. */
    private List<JsonObject> openEdits() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C05");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");

        List<JsonObject> records = host.server.store().where("sale_edits", e -> Reports.Q1_UID.equals(Json.str(e, "store_uid"))
                && Json.num(e, "tran_date", 0) >= Reports.sevenDaysFrom() && Json.num(e, "tran_date", 0) <= Reports.sevenDaysTo());
        // The list is sorted descending because the index from firstEdit is used as the row to
        // tap; in any other order the tapped row would show a different record.
        records.sort(Comparator.comparingLong((JsonObject e) -> Json.num(e, "updated_at", 0)).reversed());
        // The list shows at most 20 rows a page, so 35 records give 20 rows.
        assertEquals(Math.min(20, records.size()), Reports.rows(host, "list_shift"));
        return records;
    }

    /**
     * At least one EDIT record is needed; with none, the loop walks past the end and get throws
     * IndexOutOfBoundsException.
     */
    private static int firstEdit(List<JsonObject> records) {
        int row = 0;
        while (!"EDIT".equals(Json.str(records.get(row), "status"))) {
            row++;
        }
        return row;
    }

    @Test
    public void anEditedBillOpensNextToItsOriginalAlsoAfterARotation() {
        List<JsonObject> records = openEdits();
        // The newest record is labelled "Sửa" when its status is EDIT and "Xóa" otherwise.
        assertTrue(Reports.texts(host).contains("EDIT".equals(Json.str(records.get(0), "status")) ? "Sửa" : "Xóa"));

        int row = firstEdit(records);
        JsonObject edit = records.get(row);
        host.row("list_shift", row);
        JsonObject current = host.server.store().find("sales", "tran_id", Json.str(edit, "tran_id"));
        // The header is built once before the rotation so the same expected text is checked after
        // it. trim removes the trailing space left when table_name is empty.
        String originHeader = ("Mã hóa đơn: #" + last5(Json.str(edit, "origin_tran_id")) + " - " + Json.str(current, "table_name")).trim();
        assertEquals(("Mã hóa đơn: #" + last5(Json.str(current, "tran_id")) + " - " + Json.str(current, "table_name")).trim(),
                Reports.text(host, "tran_id"));
        assertEquals(originHeader, Reports.text(host, "origin_tran_id"));
        // The original held one more of the first item than the bill kept.
        JsonObject first = current.getAsJsonArray("sale_detail").get(0).getAsJsonObject();
        List<String> texts = Reports.texts(host);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(Json.str(first, "item_name"))));
        assertTrue(Json.num(edit, "total_amount_origin", 0) > Json.num(edit, "total_amount", 0));

        host.rotate();
        assertEquals(originHeader, Reports.text(host, "origin_tran_id"));
    }

    @Test
    public void anEditedBillAndItsOriginalWithNoPaymentsOpenWithAnEmptyPaymentRow() {
        List<JsonObject> records = openEdits();
        JsonObject edit = records.get(firstEdit(records));
        // The current bill and its original both get an empty sale_payment_method before the row
        // opens. The screen must still show the "Phương thức thanh toán" heading twice, once per
        // bill.
        host.server.store().find("sales", "tran_id", Json.str(edit, "tran_id")).add("sale_payment_method", new JsonArray());
        host.server.store().find("sale_originals", "tran_id", Json.str(edit, "origin_tran_id")).add("sale_payment_method", new JsonArray());
        host.row("list_shift", firstEdit(records));

        // Only the text before the first " - " is compared, so the table name plays no part here.
        assertEquals(("Mã hóa đơn: #" + last5(Json.str(edit, "origin_tran_id"))), Reports.text(host, "origin_tran_id").split(" - ")[0]);
        assertEquals(2, Reports.texts(host).stream().filter("Phương thức thanh toán"::equals).count());
    }

    /**
     * Returns the last five characters; a string shorter than five throws
     * StringIndexOutOfBoundsException.
     */
    private static String last5(String s) {
        return s.substring(s.length() - 5);
    }
}
