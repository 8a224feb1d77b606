/*
 * Checks balance adjustment, opened either from a fund's settings or from its history. The counted
 * amount becomes the fund's balance, and the gap is stored as an outgoing ktv_vouchers record.
 * Screens.type reports which screen the app is on, and the tests check it after each navigation.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Adjust a fund's balance to what is really in it. */
public class AdjustBalanceTest extends AppTest {

    @Test
    public void theCountedBalanceReplacesTheRecordedOneAndTheGapIsRecordedAlsoAfterARotation() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        Screens.tapInRow(host, "list_funds", 0, "setting");
        host.tapId("adjustment_balance");
        assertEquals(26, Screens.type(host));
        // The screen is rotated before anything is typed, so the recorded 23,000,000 must still
        // show after the screen is recreated.
        host.rotate();
        assertEquals("23,000,000 ₫", Screens.text(host, "balance"));
        host.type("money", "22,400,000");
        host.type("note", "Kiểm két cuối ngày");
        host.tapId("save");

        assertEquals(1, Screens.type(host));
        assertTrue(Screens.screen(host).contains("Quỹ tiền mặt | 22,400,000 ₫"));
        // Counting 22,400,000 against a recorded 23,000,000 leaves a gap of 600,000. That gap must
        // be the last voucher out of fund-cash, under prf-adjust.
        List<JsonObject> outs = Screens.records(host, "ktv_vouchers", "fund_out_uid", "fund-cash");
        JsonObject adjust = outs.get(outs.size() - 1);
        assertEquals("prf-adjust", adjust.get("profession_uid").getAsString());
        assertEquals(600000, adjust.get("amount").getAsDouble(), 0.1);

        host.row("list_funds", 0);
        assertEquals(28, Screens.type(host));
        // The fund's history lists the adjustment with the typed note and the same 600,000 gap.
        assertTrue(Screens.screen(host).contains("Điều chỉnh số dư | Kiểm két cuối ngày | 600,000 ₫"));
    }

    @Test
    public void theFundHistoryOffersTheAdjustmentFromItsBalance() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        // Row 2 is the third fund. Here the adjustment is reached from its history through
        // relativeLayout2 and a confirmation, and saving 8,000,000 returns to that history showing
        // the new balance.
        host.row("list_funds", 2);
        host.tapId("relativeLayout2");
        host.tapId("btn_ok");
        assertEquals(26, Screens.type(host));
        host.type("money", "8,000,000");
        host.tapId("save");

        assertEquals(28, Screens.type(host));
        assertEquals("8,000,000 ₫", Screens.text(host, "current_balance"));
    }

    @Test
    public void anEmptyFundCountedAtZeroShowsTheWholeBalanceSpent() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        Screens.tapInRow(host, "list_funds", 0, "setting");
        host.tapId("adjustment_balance");
        host.type("money", "0");

        // A count of 0 makes the whole recorded 23,000,000 the result, before anything is saved.
        assertEquals("23,000,000 ₫", Screens.text(host, "result"));
    }
}
