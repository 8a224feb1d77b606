/*
 * Drives two analysis reports (B08 and B09) for the Q1 store over the last seven days and checks
 * what they show against the completed bills in the server's store. openReport signs in as owner,
 * opens the report by code, picks the brand, store and range, and only then reads the bills for
 * that same window. Each test therefore compares the screen with data taken after the same
 * selections.
 */
package reports2;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Cooking time per item and the average time to complete a bill. */
public class AverageTimeReportTest extends AppTest {

    private List<JsonObject> openReport(String code) {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_B, code);
        host.tapId("brand");
        Reports.tapListRow(host, "Phở Norr");
        host.tapId("store");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");
        // A null test keeps every completed bill of the window, which runs from seven days before
        // today to yesterday 23:59:59, the same span as "7 ngày qua".
        return Reports.bills(host, Reports.Q1_UID, Reports.sevenDaysFrom(), Reports.sevenDaysTo(), null);
    }

    @Test
    public void cookingTimesPerItemAndPerLine() {
        List<JsonObject> bills = openReport("B08");
        // Counts distinct item_id values over all sale_detail lines. Two bills that each hold item
        // X give one item here, while the lines total below counts X twice.
        long items = bills.stream().flatMap(b -> b.getAsJsonArray("sale_detail").asList().stream())
                .map(d -> Json.str(d.getAsJsonObject(), "item_id")).distinct().count();
        long lines = bills.stream().mapToLong(b -> b.getAsJsonArray("sale_detail").size()).sum();
        // The screen opens on the cooked lines, 20 a page; the other tab has the items' averages.
        assertEquals(Math.min(20, lines), Reports.rows(host, "list_shift"));
        host.tapId("average_time");
        assertEquals(items, Reports.rows(host, "list_shift"));
    }

    @Test
    public void completionTimeIsChartedPerDay() {
        List<JsonObject> bills = openReport("B09");
        // Dates are taken in the system zone so they line up with Reports.dayStart. For example,
        // bills at 23:00 and at 01:00 the next morning fall on two days.
        long days = bills.stream().map(b -> Instant.ofEpochMilli(Json.num(b, "tran_date", 0))
                .atZone(ZoneId.systemDefault()).toLocalDate()).distinct().count();
        LineChart chart = (LineChart) host.view("linechart");
        assertEquals(days, chart.getData().getDataSets().get(0).getEntryCount());
        JsonObject first = bills.stream().min((a, b) -> Long.compare(Json.num(a, "tran_date", 0), Json.num(b, "tran_date", 0))).get();
        long day = Reports.dayStart(Instant.ofEpochMilli(Json.num(first, "tran_date", 0)).atZone(ZoneId.systemDefault()).toLocalDate());
        List<JsonObject> firstDay = Reports.bills(host, Reports.Q1_UID, day, day + 24 * Reports.HOUR - 1, null);
        // The completion time is tran_date minus start_date, and the sum is integer-divided by the
        // number of bills; 600000 ms and 900000 ms give 750000. The assert allows a delta of 1
        // because the chart stores the value as a float.
        long avg = firstDay.stream().mapToLong(b -> Json.num(b, "tran_date", 0) - Json.num(b, "start_date", 0)).sum() / firstDay.size();
        assertEquals(avg, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 1);
    }
}
