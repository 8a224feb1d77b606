/*
 * Covers debts through the fund-entry form: lending or borrowing chosen under the debt category, a
 * contact's page reached from the funds overview, and repayments against it. Results are read from
 * the server's store (contacts and debts) and from screen texts joined by " | ". The totals shown
 * before and after each step differ by exactly the amounts entered. chooseLending is the shared
 * start for the lending tests.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Lend and borrow, the borrowers and lenders lists, one contact's entries, a repayment. */
public class LendBorrowTest extends AppTest {

    /**
     * A new contact is created from the contact picker's add_item and is selected into the user
     * field once saved.
     */
    @Test
    public void lendingToANewContactAndBorrowingMoveTheListsAndTheFunds() {
        chooseLending();
        assertTrue(host.view("layout_debt_transaction").isShown());
        host.tapId("user");
        host.tapId("add_item");
        host.type("name", "Anh Long");
        host.type("phone", "0912000444");
        host.tapId("save");
        assertEquals("Anh Long", Screens.text(host, "user"));
        host.tapId("layout_select_debt");
        host.tapText("Quỹ tiền mặt");
        host.type("money", "1,500,000");
        host.tapId("create");

        // Saving returns to the dashboard, TYPE 32.
        assertEquals(32, Screens.type(host));
        JsonObject contact = Screens.records(host, "ktv_contacts", "name", "Anh Long").get(0);
        // A contact who is lent money is stored with type BORROWER.
        assertEquals("BORROWER", contact.get("type").getAsString());
        List<JsonObject> debts = Screens.records(host, "ktv_debts", "contact_uid", contact.get("id").getAsString());
        // Debt records point at the contact through its id in contact_uid and record the fund the
        // money came from.
        assertEquals("fund-cash", debts.get(0).get("fund_uid").getAsString());

        host.tapId("add_supplier");
        host.tapId("layout_select_category");
        // The debt tab must be opened in the category dialog before Đi vay can be tapped.
        host.tapId("debt");
        host.tapText("Đi vay");
        host.tapId("user");
        host.tapText("Chị Mai");
        host.tapId("layout_select_debt");
        host.tapText("Tài khoản Vietcombank");
        host.type("money", "2,000,000");
        host.tapId("create");

        // Lending rises from 4,000,000 to 5,500,000 by the 1,500,000 lent. Debt rises from
        // 10,000,000 to 12,000,000 by the 2,000,000 borrowed.
        assertTrue(Screens.screen(host).contains("Cho vay: 5,500,000 ₫ | Nợ: 12,000,000 ₫"));
        host.tapId("need_to_collect");
        assertEquals(29, Screens.type(host));
        String screen = Screens.screen(host);
        // Passing the screen text as the message shows what was on screen when the check fails.
        assertTrue(screen, screen.contains("Cần thu: 5,500,000 ₫"));
        assertTrue(screen, screen.contains("Anh Long | 0912000444"));
        host.back();
        host.tapId("current_finance");
        screen = Screens.screen(host);
        // The cash fund falls from 23,000,000 to 21,500,000 by the loan. The bank account rises
        // from 68,000,000 to 70,000,000 by the borrowed sum.
        assertTrue(screen, screen.contains("Quỹ tiền mặt | 21,500,000 ₫"));
        assertTrue(screen, screen.contains("Tài khoản Vietcombank | 70,000,000 ₫"));
    }

    @Test
    public void choosingLendingSaysTheDebtIsTrackedUntilItsDueDate() {
        chooseLending();
        assertTrue(host.view("text_allocation").isShown());
        // Choosing lending shows this exact note in text_allocation.
        assertEquals("Khoản nợ được theo dõi đến ngày hẹn", Screens.text(host, "text_allocation"));
    }

    @Test
    public void aContactsEntriesAndARepaymentThatLowersWhatIsOwed() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.tapId("layout_borrow");
        host.tapText("Chị Mai");
        // A contact's page opens as TYPE 30 and lists both what is owed and that contact's
        // entries.
        assertEquals(30, Screens.type(host));
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Cần trả: 10,000,000 ₫"));
        assertTrue(screen, screen.contains("Vay tiền của Chị Mai"));

        // action opens the repayment form, TYPE 31, with its category already set to Trả nợ.
        host.tapId("action");
        assertEquals(31, Screens.type(host));
        assertEquals("Trả nợ", Screens.text(host, "category"));
        host.type("money", "4,000,000");
        host.tapId("layout_select_debt");
        host.tapText("Tài khoản Vietcombank");
        host.tapId("create");

        assertEquals(30, Screens.type(host));
        screen = Screens.screen(host);
        // 10,000,000 − 4,000,000 leaves 6,000,000 owed, and the repayment appears as its own
        // entry.
        assertTrue(screen, screen.contains("Cần trả: 6,000,000 ₫"));
        assertTrue(screen, screen.contains("Trả tiền Chị Mai"));
        host.back();
        // After back, the screen below shows the same 6,000,000.
        assertTrue(Screens.screen(host).contains("Cần trả: 6,000,000 ₫"));
    }

    @Test
    public void aRepaymentAboveWhatIsOwedIsRefused() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.tapId("layout_lending");
        host.tapText("Anh Hùng");
        host.tapId("action");
        assertEquals("Thu nợ", Screens.text(host, "category"));
        // The money field starts filled with the full 4,000,000 owed; startsWith allows for any
        // text after the figure.
        assertTrue(Screens.text(host, "money").startsWith("4,000,000"));
        host.type("money", "4,500,000");
        host.tapId("layout_select_debt");
        host.tapText("Quỹ tiền mặt");
        host.tapId("create");

        // 4,500,000 is more than the 4,000,000 owed, so the toast gives both raw amounts and the
        // form stays on TYPE 31.
        assertEquals("Anh Hùng owes 4000000, less than 4500000", Screens.toast());
        assertEquals(31, Screens.type(host));
        // ct-hung still has two debt records, so the refused repayment wrote none.
        assertEquals(2, Screens.records(host, "ktv_debts", "contact_uid", "ct-hung").size());
    }

    /** Signs in and opens a new fund entry of the lending kind. */
    private void chooseLending() {
        // Each lending test signs in afresh and reaches the lending kind through the same taps.
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("add_supplier");
        host.tapId("layout_select_category");
        host.tapId("debt");
        host.tapText("Cho vay");
    }
}
