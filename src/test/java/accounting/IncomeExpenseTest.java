/*
 * Drives the fund-entry form as a signed-in owner and checks each outcome in two places: the
 * records written to the server's store and the texts of later screens. Each test starts from the
 * fund management dashboard. It fills category, fund, amount and note by tapping views by id or
 * text, then saves with create. pickMonth and find reach into the month dialog's NumberPickers,
 * which are set by value rather than tapped.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;

/** Record an income and an expense with category, fund, store and month; edit and delete one. */
public class IncomeExpenseTest extends AppTest {

    /**
     * Both entries land on Két Quận 3, whose balance then reads 6,600,000: 7,500,000 − 1,200,000 +
     * 300,000.
     */
    @Test
    public void anExpenseAndAnIncomeAreRecordedOnTheirFunds() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("add_supplier");
        assertEquals(15, Screens.type(host));
        host.tapId("layout_select_category");
        host.tapText("Tiền điện nước");
        // The month row must be visible for this category before month_profit_loss is tapped.
        assertTrue(host.view("layout_month").isShown());
        host.tapId("layout_select_fund");
        host.tapText("Két Quận 3");
        host.tapId("store");
        host.tapText("Phở Norr Quận 3");
        // A month other than the current one is picked, so a matching month in from_date shows
        // that the picker's value reached the record.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        host.tapId("month_profit_loss");
        // Calendar.MONTH is zero-based; pickMonth adds one for the picker.
        pickMonth(last.get(Calendar.YEAR), last.get(Calendar.MONTH));
        host.type("money", "1,200,000");
        host.type("note", "Điện tháng trước");
        host.tapId("create");

        // Saving returns to the dashboard, TYPE 32.
        assertEquals(32, Screens.type(host));
        // The voucher is found by its note, which is stored as description, and the first match is
        // taken.
        JsonObject out = Screens.records(host, "ktv_vouchers", "description", "Điện tháng trước").get(0);
        assertEquals("OUT", out.get("type").getAsString());
        assertEquals("prf-utility", out.get("profession_uid").getAsString());
        assertEquals("fund-q3", out.get("fund_out_uid").getAsString());
        assertEquals("store-pho-q3", out.get("store_uid").getAsString());
        Calendar month = Calendar.getInstance();
        // Only the month of from_date is compared, not its year or day.
        month.setTimeInMillis(out.get("from_date").getAsLong());
        assertEquals(last.get(Calendar.MONTH), month.get(Calendar.MONTH));

        // This entry sets no store or month; with Thu khác it still goes to Két Quận 3 and raises
        // that fund by 300,000.
        host.tapId("add_supplier");
        host.tapId("layout_select_category");
        host.tapText("Thu khác");
        host.tapId("layout_select_fund");
        host.tapText("Két Quận 3");
        host.type("money", "300,000");
        host.type("note", "Bán ve chai");
        host.tapId("create");

        host.tapId("current_finance");
        assertTrue(Screens.screen(host).contains("Két Quận 3 | 6,600,000 ₫"));
    }

    /**
     * Editing vc-011 to 950,000 and deleting vc-010 both feed the cash fund's balance of
     * 19,850,000 checked at the end.
     */
    @Test
    public void anEntryOpenedFromTheHistoryIsEditedThenAnotherDeleted() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundManagement(host);
        host.tapId("history_income_expense");
        assertEquals(25, Screens.type(host));
        // Tapping a history row reopens the entry form, TYPE 15, prefilled with that entry's
        // category.
        host.tapText("Tiền nước tháng");
        assertEquals(15, Screens.type(host));
        assertEquals("Tiền điện nước", Screens.text(host, "category"));
        host.type("money", "950,000");
        host.tapId("create");

        assertEquals(25, Screens.type(host));
        // The stored amount is a double, so assertEquals needs a delta, here 0.1.
        assertEquals(950000, Screens.record(host, "ktv_vouchers", "vc-011").get("amount").getAsDouble(), 0.1);
        assertTrue(Screens.screen(host).contains("950,000 ₫"));

        host.tapText("Doanh thu sáng");
        host.tapId("delete");
        host.tapId("btn_ok");
        assertEquals(25, Screens.type(host));
        // record gives null once the id is gone, which shows the delete reached the store.
        assertEquals(null, Screens.record(host, "ktv_vouchers", "vc-010"));
        // back leaves the history, TYPE 25, for the dashboard that holds current_finance.
        host.back();
        host.tapId("current_finance");
        assertTrue(Screens.screen(host).contains("Quỹ tiền mặt | 19,850,000 ₫"));
    }

    /**
     * An entry opened from a row of the funds list shows its money field disabled and no Lưu text
     * anywhere on screen, so it cannot be saved.
     */
    @Test
    public void aPosEntryOpensReadOnlyAndCanNotBeSaved() {
        signIn("owner@fabi.test", "owner123");
        Screens.fundsOverview(host);
        host.row("list_funds", 2);
        host.tapText("Tiền mặt cuối ca");
        assertEquals(15, Screens.type(host));
        assertTrue(!host.view("money").isEnabled());
        assertTrue(!Screens.screen(host).contains("Lưu"));
    }

    /** Sets the month picker dialog to the year and zero-based month and confirms it. */
    private void pickMonth(int year, int month) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // Pickers are collected in depth-first layout order; index 0 is used as the month and
        // index 1 as the year.
        find(dialog.getWindow().getDecorView(), pickers);
        pickers.get(1).setValue(year);
        // The range 1–12 is set before setValue because NumberPicker clamps a value to its current
        // min and max. For example, Calendar.MONTH 11 sets the picker to 12.
        pickers.get(0).setMinValue(1);
        pickers.get(0).setMaxValue(12);
        pickers.get(0).setValue(month + 1);
        host.tapText("Xác nhận");
    }

    /**
     * Walks the tree depth-first and adds each NumberPicker it meets, without descending into a
     * NumberPicker's own children.
     */
    private static void find(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
