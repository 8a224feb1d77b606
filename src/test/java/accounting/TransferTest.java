/*
 * Moves money between funds from a fund's setting in the funds overview, then checks both balances
 * and the total. Deleting the transfer must restore the balances. A second test checks that a
 * transfer larger than the source fund holds is refused, both by its toast and by the store, which
 * gains no voucher.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import host.AppTest;

/** Move money between two funds, then undo the transfer. */
public class TransferTest extends AppTest {

    @Test
    public void bothBalancesMoveAndDeletingTheTransferMovesThemBack() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        // Row 0 is the source; its balance is later shown as Quỹ tiền mặt.
        Screens.tapInRow(host, "list_funds", 0, "setting");
        host.tapId("another_fund");
        assertEquals(27, Screens.type(host));
        host.tapId("layout_fund");
        // The target list offers the two funds other than the source.
        assertEquals(2, ((RecyclerView) host.view("list_funds")).getAdapter().getItemCount());
        host.tapText("Két Quận 3");
        host.type("money", "3,000,000");
        host.type("note", "Tiếp quỹ Quận 3");
        host.tapId("save");

        assertEquals(1, Screens.type(host));
        String screen = Screens.screen(host);
        // 23,000,000 − 3,000,000 = 20,000,000 and 7,500,000 + 3,000,000 = 10,500,000.
        assertTrue(screen, screen.contains("Quỹ tiền mặt | 20,000,000 ₫"));
        assertTrue(screen, screen.contains("Két Quận 3 | 10,500,000 ₫"));
        // The total is the same before and after, as the money only moved between funds.
        assertEquals("98,500,000 ₫", Screens.text(host, "total_avaiable"));

        host.row("list_funds", 2);
        host.tapText("Tiếp quỹ Quận 3");
        assertEquals(27, Screens.type(host));
        assertEquals("3,000", Screens.text(host, "money").substring(0, 5));
        host.tapId("delete");
        host.tapId("btn_ok");
        // Deleting goes to TYPE 28, where Két Quận 3 is back to 7,500,000.
        assertEquals(28, Screens.type(host));
        assertEquals("7,500,000 ₫", Screens.text(host, "current_balance"));
        host.back();
        assertTrue(Screens.screen(host).contains("Quỹ tiền mặt | 23,000,000 ₫"));
    }

    @Test
    public void moreThanTheFundHoldsIsRefusedAndNothingMoves() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        Screens.tapInRow(host, "list_funds", 2, "setting");
        host.tapId("another_fund");
        host.tapId("layout_fund");
        host.tapText("Quỹ tiền mặt");
        host.type("money", "9,000,000");
        host.tapId("save");

        // Két Quận 3 holds 7,500,000, less than the 9,000,000 asked, so the form stays open on
        // TYPE 27.
        assertEquals("Not enough money in Két Quận 3", Screens.toast());
        assertEquals(27, Screens.type(host));
        // No voucher leaves fund-q3, so neither balance moved.
        assertTrue(Screens.records(host, "ktv_vouchers", "fund_out_uid", "fund-q3").isEmpty());
    }
}
