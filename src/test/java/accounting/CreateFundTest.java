/*
 * Each test signs in as the owner, opens fund management through Screens, fills the fund form by
 * view id and taps create. It then checks both the funds overview's texts and the records the test
 * server keeps in ktv_funds, ktv_payment_methods and ktv_vouchers. Those records are read through
 * Screens, which copies them while holding the store's lock.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Create a cash fund and a bank fund with its bank picked, then edit one. */
public class CreateFundTest extends AppTest {

    @Test
    public void createsACashFundWithItsOpeningBalance() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("create_fund");
        host.type("fund_name", "Két Quận 1");
        host.type("money", "2,500,000");
        host.tapId("create");

        // The fund is created without touching the type picker and is stored as CASH; the typed
        // "2,500,000" reappears on the overview in the same grouped form with the ₫ suffix.
        List<JsonObject> made = Screens.records(host, "ktv_funds", "account_name", "Két Quận 1");
        assertEquals(1, made.size());
        assertEquals("CASH", made.get(0).get("fund_type").getAsString());
        host.tapId("current_finance");
        assertTrue(Screens.screen(host).contains("Két Quận 1 | 2,500,000 ₫"));
    }

    @Test
    public void createsABankFundWithItsBankAndPaymentMethodsThenRenamesIt() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("create_fund");
        host.tapId("layout_fund_type");
        host.tapId("bank_fund");
        host.tapId("layout_fund_bank");
        host.tapText("Techcombank");
        host.type("fund_name", "Tài khoản Techcombank");
        host.type("money", "15000000");
        // Picking this payment method links it to the new fund: the check below expects record
        // pm-q1-momo to carry the fund's id as fund_uid.
        host.tapText("Ví MoMo");
        host.tapId("create");

        JsonObject fund = Screens.records(host, "ktv_funds", "account_name", "Tài khoản Techcombank").get(0);
        assertEquals("BANK", fund.get("fund_type").getAsString());
        assertEquals("Techcombank", fund.get("bank_id").getAsString());
        String fundId = fund.get("id").getAsString();
        assertEquals(fundId, Screens.record(host, "ktv_payment_methods", "pm-q1-momo").get("fund_uid").getAsString());

        host.tapId("current_finance");
        // Opens the settings of the row at adapter position 3 of the funds list; the edit form it
        // leads to must show the stored bank.
        Screens.tapInRow(host, "list_funds", 3, "setting");
        host.tapId("edit_fund");
        assertEquals("Sửa quỹ", Screens.text(host, "header_text"));
        assertEquals("Techcombank", Screens.text(host, "fund_bank"));
        host.type("fund_name", "Techcombank chi nhánh 1");
        host.tapId("create");

        // Renaming keeps first_balance at the typed 15000000 and writes no voucher whose
        // fund_in_uid is this fund, so the overview shows the amount grouped as 15,000,000 ₫.
        assertEquals("Techcombank chi nhánh 1", Screens.record(host, "ktv_funds", fundId).get("account_name").getAsString());
        assertEquals(15000000, Screens.record(host, "ktv_funds", fundId).get("first_balance").getAsDouble(), 0.1);
        assertTrue(Screens.records(host, "ktv_vouchers", "fund_in_uid", fundId).isEmpty());
        assertTrue(Screens.screen(host).contains("Techcombank chi nhánh 1 | 15,000,000 ₫"));
    }

    @Test
    public void aSecondFundWithTheSameNameIsRefusedAndANamelessOneNeverSent() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("create_fund");
        host.type("money", "100000");
        // With no name the form only shows a toast. The second try uses a name that already exists
        // and is refused with a message naming it; the screen keeps requestType 24, and the store
        // holds three ACTIVE funds.
        host.tapId("create");
        assertEquals("Tên quỹ không được để trống", Screens.toast());

        host.type("fund_name", "quỹ tiền mặt");
        host.tapId("create");
        assertEquals("A fund named quỹ tiền mặt already exists", Screens.toast());
        assertEquals(24, Screens.type(host));
        assertEquals(3, Screens.records(host, "ktv_funds", "status", "ACTIVE").size());
    }
}
