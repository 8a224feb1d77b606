package licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.activities.CateActivity;

import java.util.List;

import org.junit.Test;

/** The stores whose licence ends within 31 days, from the account tab. */
public class ExpiringStoresTest extends PaymentScreens {

    @Test
    public void accountTabListsStoresEndingWithin31DaysExpiredOnesMarked() {
        openExpiringStores();

        assertEquals(CateActivity.class, host.activity().getClass());
        assertEquals(45, ((CateActivity) host.activity()).type);
        List<String> screen = screen();
        // Soonest first: Hoàn Kiếm ended 5 days ago, Quận 3 ends in 20 days. Quận 1 (200 days),
        // the cafés (90 and 400 days) and the closed store are not listed.
        assertEquals("Phở Norr Hoàn Kiếm", screen.get(1));
        assertEquals("Hết hạn", screen.get(3));
        assertEquals("Phở Norr Quận 3", screen.get(4));
        assertTrue(screen.get(6), screen.get(6).matches("(19|20) ngày"));
        assertEquals(7, screen.size());
        assertFalse(shown("error"));
        // Expired in red, still running in blue.
        RecyclerView list = (RecyclerView) host.view("listRecyle");
        assertEquals(0xffdc3545, countDay(list, 0).getCurrentTextColor());
        assertEquals(0xff005ea5, countDay(list, 1).getCurrentTextColor());
    }

    @Test
    public void userWhoseStoresAllRunLongHasNoExpiringStoresEntry() {
        // The cashier's one store runs 400 more days.
        signIn("cashier@fabi.test", "cashier123");
        host.tapId("tab5");

        assertFalse(shown("store_expried"));
    }

    private TextView countDay(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(
                host.activity().getResources().getIdentifier("count_day", "id", host.activity().getPackageName()));
    }
}
