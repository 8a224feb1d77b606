/*
 * Walks one store's month-cost screens: the category list, one category's vouchers, the create
 * form with its calculator keypad, and a voucher's detail with delete. Each test starts from the
 * category list opened in openMonthCosts. Records in ktv_vouchers are read to check what the form
 * saved or deleted. One test writes vouchers straight into the server store so that a category
 * spans many days.
 */
package costs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import host.AppTest;
import inventory.Ktv;
import server.Json;

/** One month's costs by category, one category's vouchers, adding and deleting a cost voucher. */
public class MonthCostTest extends AppTest {
    /**
     * Set before each test with the month's category list open.
     */
    private Ktv ktv;

    @Before
    public void openMonthCosts() {
        ktv = new Ktv(host).open("Quản lý lãi lỗ");
        host.tapText("Phở Norr Quận 1");
        host.tapId("view_cost_inex");
    }

    /**
     * Every voucher whose description matches exactly; empty when there are none.
     */
    private List<JsonObject> vouchers(String description) {
        return ktv.records("ktv_vouchers", v -> description.equals(Json.str(v, "description")));
    }

    /** Enters an amount on the calculator keypad of the amount field and closes it. */
    private void enterAmount(String... keys) {
        host.tapId("money");
        for (String key : keys) {
            host.tapId(key);
        }
        // Here create only closes the keypad; the same id tapped later on the form saves the
        // voucher.
        host.tapId("create");
    }

    @Test
    public void addingAVoucherRaisesTheCategoryAndDeletingItTakesItBack() {
        assertTrue(ktv.text("header_text").startsWith("Chi phí trong tháng"));
        host.text("Tiền điện nước");
        ktv.tapRow("Tiền điện nước");
        assertEquals("Phở Norr Quận 1", ktv.text("header_text"));
        host.text("Tiền nước tháng");

        host.tapId("add_cost");
        assertEquals("Tạo chi phí", ktv.text("header_text"));
        // four, five and zero enter 450, and zerozero appends two zeros, giving 450,000.
        enterAmount("four", "five", "zero", "zerozero");
        assertEquals("450,000", ktv.text("money"));
        host.type("note", "Điện tháng này");
        host.tapId("layout_fund");
        host.tapText("Quỹ tiền mặt");
        host.tapId("create");
        List<JsonObject> added = vouchers("Điện tháng này");
        assertEquals(1, added.size());
        assertEquals(450_000, Json.num(added.get(0), "amount", 0));
        assertEquals("store-pho-q1", Json.str(added.get(0), "store_uid"));
        // The category comes from the list row opened, prf-utility for this one, not from the
        // form.
        assertEquals("prf-utility", Json.str(added.get(0), "profession_uid"));
        assertEquals("fund-cash", Json.str(added.get(0), "fund_out_uid"));
        host.text("Điện tháng này");

        ktv.tapRow("Điện tháng này");
        assertEquals("Chi tiết chi phí", ktv.text("header_text"));
        host.tapId("delete");
        host.tapId("btn_ok");
        assertTrue(vouchers("Điện tháng này").isEmpty());
        host.back();
        // The category total is back to the seeded 800,000 utilities voucher; the "(" is the start
        // of the text after the amount.
        host.text("800,000 ₫ (");
    }

    @Test
    public void scrollingACategoryOfManyDaysLoadsEachDayOnce() {
        LocalDate today = LocalDate.now();
        // Starts at 1 for today's seeded voucher, and each added day counts one more row.
        int days = 1;
        // Holds the store's lock while adding, the same lock the other tests take when they edit
        // server data.
        synchronized (host.server.store()) {
            for (int d = 1; d <= 24; d++) {
                // Today is skipped because it already has a voucher; if today is after the 24th,
                // all 24 days are added and days ends at 25.
                if (d != today.getDayOfMonth()) {
                    // 9:00 local time on day d, in epoch milliseconds, used for both the voucher
                    // date and from_date.
                    long at = today.withDayOfMonth(d).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                    host.server.store().list("ktv_vouchers").add(Json.obj("id", "vc-day-" + d, "type", "OUT", "amount", 10_000,
                            "profession_uid", "prf-utility", "fund_out_uid", "fund-cash", "store_uid", "store-pho-q1",
                            "voucher_date", at, "from_date", at, "description", "Nước ngày " + d, "source", "KTV", "edit", 1));
                    days++;
                }
            }
        }
        ktv.tapRow("Tiền điện nước");
        // Scrolls to the last row's position so every day gets loaded.
        host.row("list_transaction", days - 1);
        // Each day shows exactly once, so a page loaded twice would raise this count.
        assertEquals(days, ktv.rows("list_transaction"));
    }

    @Test
    public void theKeypadEvaluatesAnExpressionAndLeavesADivisionByZeroAsTyped() {
        ktv.tapRow("Lương nhân viên");
        assertEquals("Tạo chi phí", ktv.text("header_text"));
        host.tapId("money");
        // nhan is the times key, shown as x: the field reads 12x3 until it is evaluated.
        for (String key : new String[] {"one", "two", "nhan", "three"}) {
            host.tapId(key);
        }
        assertEquals("12x3", ktv.text("money"));
        // bang evaluates the expression: 12 × 3 = 36.
        host.tapId("bang");
        assertEquals("36", ktv.text("money"));
        host.tapId("clear");
        // chia is the division key, so this enters 5 ÷ 0 and then evaluates it.
        for (String key : new String[] {"five", "chia", "zero", "bang"}) {
            host.tapId(key);
        }
        // Division by zero leaves the expression as typed, and closing the keypad keeps it.
        assertEquals("5÷0", ktv.text("money"));
        host.tapId("create");
        assertEquals("5÷0", ktv.text("money"));
    }

    @Test
    public void theKeypadClosesOnARotationAndOpensAgainOnTheAmount() {
        ktv.tapRow("Lương nhân viên");
        host.tapId("money");
        host.tapId("one");
        host.rotate();
        // One window root means the keypad popup closed with the rotation.
        assertEquals(1, host.roots().size());
        enterAmount("four", "five");
        // 45 and not 145: the 1 typed before the rotation is gone.
        assertEquals("45", ktv.text("money"));
    }

    @Test
    public void closingTheKeypadAfterATimesKeyDropsTheOperator() {
        ktv.tapRow("Lương nhân viên");
        enterAmount("one", "two", "nhan");
        // Closing the keypad after a trailing times key keeps 12 and drops the operator.
        assertEquals("12", ktv.text("money"));
    }
}
