/*
 * Signs in as the owner, opens the notification list and taps the row with a given title, then
 * checks which screen that notification leads to: a product listing in the marketplace, an
 * article, or a raw-material invoice. openNotification finds the row by its shown texts, using
 * textsOf from MarketScreens.
 */
package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sylario.marketplace.activity.marketplace.ArticleCreateActivity;
import com.sylario.marketplace.activity.marketplace.ArticleDetailActivity;
import com.sylario.marketplace.activity.marketplace.MarketPlaceActivity;
import com.sylario.marketplace.activity.marketplace.NvlHistoryDetailActivity;
import com.sylario.marketplace.activity.marketplace.SelectStartAddressActivity;

import java.util.List;

import org.junit.Test;

/** A product, article or invoice notification opens its screen. */
public class MarketNotificationTest extends MarketScreens {

    /** Signs in as the owner and opens the notification list's row with that title. */
    private void openNotification(String title) {
        signIn("owner@fabi.test", "owner123");
        host.tapId("tab4");
        host.tapId("notifi");
        RecyclerView list = (RecyclerView) host.view("list_item");
        // Measuring and laying out the list at full height binds every row to a view holder;
        // without it, findViewHolderForAdapterPosition returns null for rows that were never laid
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (textsOf(row).contains(title)) {
                host.tap(row);
                return;
            }
        }
        // If no row has that title, the test fails here instead of tapping a wrong row.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void productNotificationOpensTheMarketplaceAtItsListing() {
        openNotification("Hàng mới ở chợ");
        // No start address saved yet: it is asked for first.
        assertEquals(SelectStartAddressActivity.class, host.activity().getClass());
        // Picking start address row 1 lets the notification go on to its listing.
        host.row("mRecycler", 1);

        // The marketplace opens on the raw-material tab, which opens the notified listing.
        assertEquals(ArticleDetailActivity.class, host.activity().getClass());
        assertEquals("Xương bò hầm nước dùng\n95,000 ₫/kg\nTrạng thái: CONFIRMED", text("mContent"));
        // Back from the listing lands in the marketplace behind it.
        pressBack();
        assertEquals(MarketPlaceActivity.class, host.activity().getClass());
        assertEquals(1, ((ViewPager2) host.view("mPager")).getCurrentItem());
        // The tab lists only the notified listing.
        assertEquals(List.of("Xương bò hầm nước dùng | 95,000 ₫/kg"), rows());
    }

    @Test
    public void articleNotificationOpensTheArticle() {
        openNotification("Tin đăng đã được duyệt");

        assertEquals(ArticleCreateActivity.class, host.activity().getClass());
        assertEquals("Bếp gas công nghiệp\n3,200,000 ₫/cái\nTrạng thái: CONFIRMED", text("mContent"));
    }

    @Test
    public void invoiceNotificationOpensTheInvoice() {
        openNotification("Hóa đơn nguyên vật liệu");

        assertEquals(NvlHistoryDetailActivity.class, host.activity().getClass());
        // The invoice screen's texts include the invoice code, its status and the other expected
        // values.
        assertTrue(screen().containsAll(List.of("NVL-1107", "COMPLETED", "Thực phẩm Sài Gòn Food", "4,300,000 ₫")));
    }
}
