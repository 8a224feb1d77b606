/*
 * Drives the marketplace's own-articles screen through its status tabs and checks each tab's rows
 * against the server data. It then opens the single sold article to check its detail text. Row
 * reading and taps come from MarketScreens. openMarketplace(1) runs first because the own-articles
 * button is on the marketplace screen.
 */
package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylario.marketplace.activity.marketplace.ArticleDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The company's own articles, one tab per status. */
public class MyArticlesTest extends MarketScreens {

    @Test
    public void myArticlesAreShownByStatus() {
        openMarketplace(1);
        host.tapId("mMyArticles");
        assertTrue(screen().containsAll(List.of("Tin của tôi", "Chờ duyệt", "Đã duyệt", "Hết hạn", "Đã huỷ", "Đã bán")));

        // Waiting for approval, newest first; other companies' articles are never listed.
        assertEquals(Arrays.asList("Sang nhượng tủ đông 2 cánh | 6,500,000 ₫", "Nồi nấu phở 100 lít | 2,800,000 ₫/cái"), rows());
        host.tapText("Đã duyệt");
        assertEquals(Arrays.asList("Bếp gas công nghiệp | 3,200,000 ₫/cái"), rows());
        host.tapText("Hết hạn");
        // The expired tab has no rows, so the empty-list view must be visible instead of a blank
        // list.
        assertEquals(0, rows().size());
        assertTrue(shownListEmpty());
        host.tapText("Đã bán");
        assertEquals(Arrays.asList("Máy xay thịt cũ | 1,500,000 ₫/cái"), rows());

        // Row 0 is the sold tab's only article. The detail's mContent joins the name, the price
        // and the raw status code with newlines.
        tapRow(0);
        assertEquals(ArticleDetailActivity.class, host.activity().getClass());
        assertEquals("Máy xay thịt cũ\n1,500,000 ₫/cái\nTrạng thái: SOLD", text("mContent"));
    }
}
