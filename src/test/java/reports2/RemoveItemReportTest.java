/*
 * Checks the removed items report (C08) for Q1. It finds the latest day before today that has
 * sale_removals, picks that day, and expects one row per removal record. Opening the newest row
 * must then show one row per removed line, counted over all of that day's records with the same
 * tran_id, and the count must survive a rotation.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Removed items of a day → one bill's removed items. */
public class RemoveItemReportTest extends AppTest {

    @Test
    public void aDaysRemovalsThenOneBillsRemovedItems() {
        List<JsonObject> all = host.server.store().where("sale_removals", r -> Reports.Q1_UID.equals(Json.str(r, "store_uid"))
                && Json.num(r, "log_date", 0) < Reports.dayStart(Reports.today()));
        long last = all.stream().mapToLong(r -> Json.num(r, "log_date", 0)).max().getAsLong();
        LocalDate day = Instant.ofEpochMilli(last).atZone(ZoneId.systemDefault()).toLocalDate();
        long from = Reports.dayStart(day);
        List<JsonObject> thatDay = host.server.store().where("sale_removals", r -> Reports.Q1_UID.equals(Json.str(r, "store_uid"))
                && Json.num(r, "log_date", 0) >= from && Json.num(r, "log_date", 0) < from + 24 * Reports.HOUR);
        // Newest log_date first, so the row opened at index 0 is the record named newest.
        thatDay.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "log_date", 0)).reversed());

        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C08");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickDay(host, day);
        assertEquals(thatDay.size(), Reports.rows(host, "listRecyle"));

        JsonObject newest = thatDay.get(0);
        host.row("listRecyle", 0);
        String tranId = Json.str(newest, "tran_id");
        int lines = 0;
        // A bill with two removal records of 2 and 1 lines shows 3 rows.
        for (JsonObject r : thatDay) {
            if (tranId.equals(Json.str(r, "tran_id"))) {
                lines += r.getAsJsonObject("change_data").getAsJsonArray("sale_detail").size();
            }
        }
        assertEquals(lines, Reports.rows(host, "listRecyle"));
        List<String> texts = Reports.texts(host);
        for (JsonElement d : newest.getAsJsonObject("change_data").getAsJsonArray("sale_detail")) {
            String name = Json.str(d.getAsJsonObject(), "item_name");
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(name)));
        }
        // Turning the device keeps the bill's removed items.
        host.rotate();
        assertEquals(lines, Reports.rows(host, "listRecyle"));
    }
}
