package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrevik.fabimanager.activities.CateActivity;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Job 15: the year in review pages of a brand, from the home banner. */
public class YearInReviewTest extends AppTest {

    @Test
    public void theYearEndBannerOpensTheBrandsReviewPages() {
        // The company runs its year-end campaign: its banner is the one on.
        host.server.store().byId("adcampaigns", "camp-yearend-2023").addProperty("active", 1);
        host.server.store().byId("adcampaigns", "camp-banner-1").addProperty("active", 0);
        signIn("owner@fabi.test", "owner123");
        host.tapId("banner");
        assertEquals(CateActivity.class, host.activity().getClass());

        host.tapId("start");
        String revenue = Reports.text(host, "revenue_year");
        assertTrue(revenue, revenue.endsWith("₫"));
        // The record day of the reviewed year, and the next page's best sellers.
        assertTrue(Reports.texts(host).stream().anyMatch(t -> t.endsWith("/2023 đạt doanh thu kỷ lục")));
        host.tapId("next");
        assertTrue(Reports.texts(host).toString(), Reports.texts(host).contains("Phở bò tái"));
    }
}
