package reports2;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.norrevik.fabimanager.model.report.OrderSummary;

import host.AppTest;
import server.Json;

/** Live sale tracking: the chart's last point and the "now" panel show the tables being served, which list. */
public class SaleTrackingTest extends AppTest {

    @Test
    public void theNowPanelShowsTheTablesBeingServedAndListsThem() {
        List<JsonObject> serving = serving();
        if (serving.isEmpty()) {
            // Early in the morning nobody may be seated yet: seat a party, as the POS would.
            JsonObject last = host.server.store().where("sales", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid"))
                    && "DI".equals(Json.str(s, "sale_type")) && "COMPLETED".equals(Json.str(s, "status")))
                    .stream().max(Comparator.comparingLong(s -> Json.num(s, "tran_date", 0))).get();
            JsonObject seated = last.deepCopy();
            seated.addProperty("id", "sale-seated-now");
            seated.addProperty("tran_id", "PHO-Q1-NOW-001");
            seated.addProperty("status", "SERVING");
            seated.addProperty("start_date", System.currentTimeMillis() - 20 * 60_000L);
            seated.addProperty("tran_date", 0);
            host.server.store().list("sales").add(seated);
            serving = serving();
        }
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C07");
        Reports.pickStore(host, Reports.Q1);

        // The chart's last point is now: the tables being served, their guests and their amount.
        LineChart chart = (LineChart) host.view("linechart");
        IDataSet<?> line = chart.getData().getDataSets().get(0);
        Entry now = line.getEntryForIndex(line.getEntryCount() - 1);
        OrderSummary point = (OrderSummary) now.getData();
        assertEquals(Reports.net(serving), now.getY(), 0.5);
        assertEquals(serving.size(), point.getTableCount());
        assertEquals(serving.stream().mapToLong(s -> Json.num(s, "peo_count", 0)).sum(), point.getPeopleCount());
        assertEquals(serving.size(), point.getTablesList().size());
        assertEquals("Hôm nay", Reports.text(host, "date"));
        assertEquals(View.VISIBLE, host.view("layout_now").getVisibility());
        assertEquals(String.valueOf(serving.size()), Reports.text(host, "table"));

        host.tapId("tables_ser");
        assertEquals(serving.size(), Reports.rows(host, "listRecyle"));
    }

    /** The bills of Phở Norr Quận 1 with a table that are open now. */
    private List<JsonObject> serving() {
        return host.server.store().where("sales", s -> Reports.Q1_UID.equals(Json.str(s, "store_uid"))
                && "SERVING".equals(Json.str(s, "status")) && !Json.str(s, "table_id").isEmpty()
                && Json.num(s, "start_date", 0) <= System.currentTimeMillis());
    }
}
