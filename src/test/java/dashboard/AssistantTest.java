/*
 * Signs in as the owner and opens a store's revenue detail from the dashboard's list, picked by
 * its position among the detail links. One test opts a store in and checks the analysis and
 * forecast that appear. The expected revenue comes from SalesSteps over yesterday's bills, and the
 * opt-in is confirmed by the analysis_credentials record. Another test checks that a store without
 * opt-in gets no forecast, and a third checks that the open detail survives a rotation.
 */
package dashboard;

import static dashboard.SalesSteps.money;
import static dashboard.SalesSteps.sales;
import static dashboard.SalesSteps.store;
import static dashboard.SalesSteps.sum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;

import app.dialog2.RevenueAssistantDialog;
import host.AppTest;
import server.Json;

/** The revenue assistant's opt-in, analysis and weekly forecast. */
public class AssistantTest extends AppTest {

    @Test
    public void optingInShowsTheAnalysisAndTheForecast() {
        signIn("owner@fabi.test", "owner123");
        host.tapText("Để sau");
        // The list: Phở Norr Quận 1 (opted in), Quận 3 (not), Hoàn Kiếm (not).
        host.tap(SalesSteps.nth(host, "Xem chi tiết", 1));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Yesterday's bills of Quận 3 summed on total_amount, the revenue the detail must show.
        long revenue = sum(sales(host, yesterday, yesterday, 6, store("store-pho-q3")), "total_amount");
        assertEquals("Phở Norr Quận 3", SalesSteps.text(host, "store"));
        assertEquals(money(revenue) + " ₫", SalesSteps.text(host, "revenue"));
        assertEquals(View.VISIBLE, host.view("layout_assistant").getVisibility());

        // Opting in writes a data_analysis_credential of 1 for the store and fills in the
        // analysis.
        host.tapId("btn_ok");
        JsonObject credential = host.server.store().find("analysis_credentials", "store_uid", "store-pho-q3");
        assertEquals(1, Json.num(credential, "data_analysis_credential", 0));
        assertEquals(4, ((ViewGroup) host.view("list_indicators")).getChildCount());
        assertTrue(SalesSteps.text(host, "suggest").startsWith("- Doanh thu hôm qua"));
        assertTrue(SalesSteps.text(host, "title_fore_cast").contains(" - "));
        // The forecast chart draws three data sets.
        assertEquals(3, ((com.github.mikephil.charting.charts.LineChart) host.view("chart_forecast"))
                .getData().getDataSetCount());
    }

    @Test
    public void aStoreThatHasNotOptedInGetsNoAnalysis() {
        signIn("owner@fabi.test", "owner123");
        host.tapText("Để sau");
        host.tap(SalesSteps.nth(host, "Xem chi tiết", 2));
        assertEquals("Phở Norr Hoàn Kiếm", SalesSteps.text(host, "store"));
        assertEquals(View.VISIBLE, host.view("layout_assistant").getVisibility());
        // The assistant layout is visible, but no forecast is shown for this store.
        assertTrue(!SalesSteps.shown(host, "fore_cast"));
    }

    @Test
    public void aStoresRevenueDetailStaysAfterARotation() {
        signIn("owner@fabi.test", "owner123");
        host.tapText("Để sau");
        host.tap(SalesSteps.nth(host, "Xem chi tiết", 2));
        host.rotate();
        // The restored dialogs' windows come before the rebuilt screen's, so look in the dialog.
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RevenueAssistantDialog) {
                assertEquals("Phở Norr Hoàn Kiếm",
                        ((TextView) f.getView().findViewById(com.norrevik.fabimanager.R.id.store)).getText().toString());
                return;
            }
        }
        throw new AssertionError("no revenue detail after the rotation");
    }
}
