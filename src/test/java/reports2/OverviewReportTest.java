/*
 * Checks the overview report (C01) for Q1 over yesterday. The expected values come from the
 * completed bills in the store's business day: the net total (the sum of total_amount), the number
 * of bills, and the best-selling item by line amount minus discount.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** The overview of one store, its totals and its top sections. */
public class OverviewReportTest extends AppTest {

    @Test
    public void overviewOfOneStoreShowsYesterdaysTotalsAndTopSections() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C01");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "Hôm qua");

        // Phở Norr Quận 1 opens at 6: yesterday's business day runs 06:00 to 05:59:59.
        LocalDate yesterday = Reports.today().minusDays(1);
        // The business day starts at the day's start plus 6 hours. The window ends 1000 ms before
        // the next 06:00, so it runs 06:00:00 to 05:59:59.
        long from = Reports.dayStart(yesterday) + 6 * Reports.HOUR;
        List<JsonObject> bills = Reports.bills(host, Reports.Q1_UID, from, from + 24 * Reports.HOUR - 1000, null);
        assertTrue(bills.size() > 5);
        assertEquals(Reports.money(Reports.net(bills)), Reports.text(host, "doanh_thu_net"));
        assertEquals(String.valueOf(bills.size()), Reports.text(host, "so_hoa_don"));

        Map<String, Long> byItem = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        for (JsonObject b : bills) {
            for (var d : b.getAsJsonArray("sale_detail")) {
                JsonObject line = d.getAsJsonObject();
                // merge adds each line's amount minus discount to its item's total; lines of 50000
                // − 5000 and 30000 give 75000.
                byItem.merge(Json.str(line, "item_id"), Json.num(line, "amount", 0) - Json.num(line, "discount_amount", 0), Long::sum);
                names.put(Json.str(line, "item_id"), Json.str(line, "item_name"));
            }
        }
        // The best item is the one with the largest net sum.
        String best = byItem.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        List<String> texts = Reports.texts(host);
        int items = texts.indexOf("Mặt hàng bán chạy");
        // The layout is expected to put the item's name one text after the "Mặt hàng bán chạy"
        // heading and its amount three texts after it.
        assertEquals(names.get(best), texts.get(items + 1));
        assertEquals(Reports.money(byItem.get(best)), texts.get(items + 3));
        assertTrue(texts.contains("Phương thức thanh toán"));
        assertTrue(texts.contains("Nguồn"));
    }
}
