/*
 * Checks the marketplace history screen. The orders tab and the raw-material invoice tab list only
 * the company's records, newest first, and each record opens a detail screen with an image grid. A
 * second test checks that the grid holds at most six images and that tapping one hands its URL to
 * another app through a view intent. Both tests reach the history the same way:
 * openMarketplace(1), then the mHistory button.
 */
package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylario.marketplace.activity.CateActivity;
import com.sylario.marketplace.activity.marketplace.NvlHistoryDetailActivity;

import java.util.List;

import org.junit.Test;

/** The company's order history and one order's detail with its images. */
public class OrderHistoryTest extends MarketScreens {

    /**
     * Finds the image grid of whichever detail screen is current, so call it only after a detail
     * screen has opened.
     */
    private RecyclerView images() {
        return (RecyclerView) host.view("mImages");
    }

    @Test
    public void historyListsTheCompanysOrdersAndOneOpensWithItsImages() {
        openMarketplace(1);
        host.tapId("mHistory");
        assertEquals(CateActivity.class, host.activity().getClass());

        // Newest first; another company's order is not listed.
        List<String> orders = rows();
        assertEquals(2, orders.size());
        // The pattern leaves the middle of the row free with .* and fixes only the code, the
        // amount and the status. The row itself is the failure message.
        assertTrue(orders.get(0), orders.get(0).matches("ORD-2401 / .* \\| 1,250,000 ₫ / PAYING"));
        assertTrue(orders.get(1), orders.get(1).matches("ORD-2398 / .* \\| 860,000 ₫ / COMPLETED"));

        tapRow(1);
        List<String> detail = screen();
        assertTrue(detail.toString(), detail.containsAll(List.of("Chi tiết đơn hàng", "ORD-2398", "COMPLETED",
                "Phở Norr Quận 3", "Rau sạch Củ Chi", "ZALOPAY", "860,000 ₫", "Hình ảnh")));
        // Orders and invoices use the same image grid on their detail screens, and this order has
        // three images.
        assertEquals(3, images().getAdapter().getItemCount());
        // A paid order offers no payment.
        assertFalse(shown("mPayLayout"));
        pressBack();

        host.tapText("Hoá đơn NVL");
        orders = rows();
        assertEquals(2, orders.size());
        assertTrue(orders.get(0), orders.get(0).startsWith("NVL-1107"));
        tapRow(0);
        assertEquals(NvlHistoryDetailActivity.class, host.activity().getClass());
        assertTrue(screen().containsAll(List.of("Chi tiết hoá đơn NVL", "NVL-1107", "Thực phẩm Sài Gòn Food", "4,300,000 ₫")));
        assertEquals(1, images().getAdapter().getItemCount());
    }

    @Test
    public void atMostSixImagesShowAndATappedOneOpensInFull() {
        openMarketplace(1);
        host.tapId("mHistory");
        host.tapText("Hoá đơn NVL");
        // NVL-1102 has eight images.
        tapRow(1);
        RecyclerView images = images();
        assertEquals(6, images.getAdapter().getItemCount());

        // Until it is measured and laid out, the list has no child views, and
        // findViewHolderForAdapterPosition(0) would return null. The width is exactly 1080 and the
        // height is at most 4000.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        images.layout(0, 0, images.getMeasuredWidth(), images.getMeasuredHeight());
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(id("mImage")).performClick();
        // The click starts no real activity under Robolectric. The intent is recorded and read
        // back here.
        Intent view = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://img.hermes.test/NVL-1102/1.jpg", view.getDataString());
    }
}
