package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.norrevik.fabimanager.activities.CateActivity;

import org.junit.Test;

import host.AppTest;

/** The year in review pages of a brand, from the home banner. */
public class YearInReviewTest extends AppTest {

    @Test
    public void theYearEndBannerOpensTheBrandsReviewPages() {
        // The company runs its year-end campaign (the seed's): its banner is the one on.
        signIn("owner@fabi.test", "owner123");
        host.tapId("banner");
        assertEquals(CateActivity.class, host.activity().getClass());

        host.tapId("start");
        assertEquals("Tổng kết thành tích 2023", Reports.text(host, "header"));
        String revenue = Reports.text(host, "revenue_year");
        assertTrue(revenue, revenue.endsWith("₫"));
        // The record day of the reviewed year, and the next page's best sellers.
        assertTrue(Reports.texts(host).stream().anyMatch(t -> t.endsWith("/2023 đạt doanh thu kỷ lục")));
        host.tapId("next");
        assertTrue(Reports.texts(host).toString(), Reports.texts(host).contains("Phở bò tái"));
        host.tapId("next");
        // The payment methods, readable on the page's dark blue.
        assertEquals(Color.WHITE, ((TextView) host.text("Tiền mặt")).getCurrentTextColor());
    }

    @Test
    public void theReviewPagesSurviveARotation() {
        signIn("owner@fabi.test", "owner123");
        host.tapId("banner");
        host.tapId("start");
        host.tapId("next");
        host.tapId("next");
        host.rotate();

        host.tapId("start");
        assertEquals("Tổng kết thành tích 2023", Reports.text(host, "header"));
    }
}
