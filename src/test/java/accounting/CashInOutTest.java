/*
 * Checks the monthly cash in/out screen, opened from a bar of the fund-management chart, and the
 * setting that counts POS cash in it. The first test reads the current month's totals by category
 * and switches to cash out. It then uses add_item's menu to jump to the month of voucher vc-007.
 * The second test switches the POS cash option off, then checks the stored config, the setting's
 * history and the smaller month total.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import host.AppTest;

/** The month's cash in and out, and the setting that counts the POS's cash in it. */
public class CashInOutTest extends AppTest {

    @Test
    public void theMonthsBarOpensItsCashInAndOutByCategory() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        // Bar index 5 opens the current month, as the header's MM/yyyy suffix check confirms.
        Screens.tapBar(host, "barChart", 5);
        assertEquals(16, Screens.type(host));
        assertTrue(Screens.text(host, "header_text").endsWith(new SimpleDateFormat("MM/yyyy").format(new Date())));
        assertEquals("Tổng tiền: 5,500,000 ₫", Screens.text(host, "total_amount"));
        assertTrue(Screens.screen(host).contains("Thu tiền bán hàng"));

        // cash_out switches the list and the total to spending only, so income categories must
        // drop out of the screen.
        host.tapId("cash_out");
        assertEquals("Tổng tiền: 800,000 ₫", Screens.text(host, "total_amount"));
        String screen = Screens.screen(host);
        assertTrue(screen, screen.contains("Tiền điện nước"));
        assertFalse(screen, screen.contains("Thu tiền bán hàng"));

        // The expected month is derived from vc-007's voucher_date, so the header check and the
        // salary row match whichever month that voucher falls in.
        String salaryMonth = new SimpleDateFormat("MM/yyyy").format(
                new Date(Screens.record(host, "ktv_vouchers", "vc-007").get("voucher_date").getAsLong()));
        host.tapId("add_item");
        Screens.menu(host, salaryMonth);
        assertTrue(Screens.text(host, "header_text").endsWith(salaryMonth));
        host.tapId("cash_out");
        assertTrue(Screens.screen(host).contains("Lương nhân viên"));
    }

    @Test
    public void turningOffPosCashLeavesItOutOfTheMonth() {
        signIn("owner@fabi.test", "owner123");
        Screens.accountingTab(host);
        host.tapText("Quản lý lãi lỗ");
        host.tapText("Phở Norr Quận 1");
        host.tapId("view_cost_inex");
        assertEquals(20, Screens.type(host));
        host.tapId("setting");
        CompoundButton toggle = (CompoundButton) host.view("switch_cost");
        assertTrue(toggle.isChecked());
        host.tap(toggle);
        // The toggle is stored immediately: config_cash_in_out in ktv_cash_config becomes 0.
        assertEquals(0, host.server.store().object("ktv_cash_config").get("config_cash_in_out").getAsInt());
        host.tapId("btn_icon1");
        host.tapId("setting");
        assertTrue(Screens.text(host, "history"), Screens.text(host, "history").endsWith("OFF"));
        host.back();

        host.back();
        host.back();
        host.back();
        host.tapText("Quản lý thu chi");
        Screens.tapBar(host, "barChart", 5);
        // With POS cash left out, the month's cash in drops from 5,500,000 to 3,000,000, so
        // 2,500,000 of it came from the POS.
        assertEquals("Tổng tiền: 3,000,000 ₫", Screens.text(host, "total_amount"));
    }
}
