/*
 * Opens the customer debt screens from the report menu and checks both the screen and what the
 * test server holds in debt_customers and debt_transactions. Most tests work on one customer whose
 * debt starts at 220,000 ₫, so each expected figure is that balance moved by the payment the test
 * adds, edits or deletes. The private helpers tap plain list rows, read the last toast and query
 * the store under its lock.
 */
package debt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppTest;
import server.Json;

/** Customer debts, from the report menu's D01 entry: the list, new debts, one customer, payments. */
public class CustomerDebtTest extends AppTest {

    /** Taps a row of a plain list (the report menu, a popup menu), as a finger on it would. */
    private void tapListRow(String text) {
        // Climbs to the view that is a direct child of an AdapterView, because getPositionForView
        // and performItemClick need that row. A text outside any AdapterView ends in an exception
        // from the cast or a null parent, not an assertion.
        View v = host.text(text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Home → "more reports" → D. → D01 → (store picker, when the brand has several) the store. */
    private void openDebts(String email, String password, String storeName) {
        signIn(email, password);
        host.tapId("add_item");
        tapListRow("D. Công nợ và thu chi");
        tapListRow("D01 - Quản lý công nợ");
        // A null storeName skips the store picker, as for the manager, who then sees several
        // stores' debts together.
        if (storeName != null) {
            host.tapText(storeName);
        }
    }

    /** The text of the last toast (ToastUtil2 puts it in its own view). */
    private static String toast() {
        // Returns null, not "", when no toast was shown.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.norrevik.fabimanager.R.id.text)).getText().toString();
    }

    private void assertShown(String text) {
        // Matches whole texts only, so a label and an amount on two lines of one view are given
        // with \n between them.
        assertTrue(text + " not in " + host.texts(), host.texts().contains(text));
    }

    private void assertNotShown(String text) {
        assertFalse(text + " in " + host.texts(), host.texts().contains(text));
    }

    /** Long-presses the row that holds the text. */
    private void longPressRow(String text) {
        View v = host.text(text);
        // Stops at the first long-clickable view, either the text view itself or its nearest such
        // ancestor, which then takes the long press.
        while (!v.isLongClickable()) {
            v = (View) v.getParent();
        }
        host.longPress(v);
    }

    private void openLan() {
        openDebts("owner@fabi.test", "owner123", "Phở Norr Quận 1");
        host.tapText("Nguyễn Thị Lan");
    }

    private JsonObject customerByPhone(String phone) {
        // Returns null when no customer has that phone; the tests use this to show that nothing
        // was saved.
        synchronized (host.server.store()) {
            return host.server.store().find("debt_customers", "phone", phone);
        }
    }

    private List<JsonObject> entriesOf(String customerUid) {
        synchronized (host.server.store()) {
            return host.server.store().where("debt_transactions", t -> customerUid.equals(Json.str(t, "customer_uid")));
        }
    }

    @Test
    public void listShowsWhoOwesSearchFindsAnyoneAndEntriesComeByDay() {
        openDebts("owner@fabi.test", "owner123", "Phở Norr Quận 1");
        assertShown("Nguyễn Thị Lan");
        assertShown("220,000 ₫");
        assertShown("Lê Thị Hoa");
        assertShown("Tổng nợ\n310,000 ₫");
        // The total starts at 310,000 ₫. A customer missing from the first list appears once a
        // search for part of their phone runs, with a 0 ₫ amount on screen.
        assertNotShown("Trần Văn Minh");

        host.type("search", "0902");
        assertShown("Trần Văn Minh");
        assertShown("0 ₫");
        assertNotShown("Nguyễn Thị Lan");

        host.type("search", "");
        host.tapId("transaction");
        host.tapId("date");
        tapListRow("7 ngày qua");
        assertShown("Nguyễn Thị Lan - 0901111222\nGhi nợ: 120,000 ₫");
        host.type("search", "Hoa");
        assertShown("Ghi chú: Mang về");
        assertNotShown("Ghi chú: Ăn trưa");
        host.type("search", "Tuấn");
        assertNotShown("Ghi chú: Tiệc công ty");
    }

    @Test
    public void aDebtsSaleDetailAndAPaymentsDetailStayOpenAfterARotation() {
        openDebts("owner@fabi.test", "owner123", "Phở Norr Quận 1");
        host.tapId("transaction");
        host.tapId("date");
        tapListRow("7 ngày qua");
        host.tapText("Nguyễn Thị Lan - 0901111222\nGhi nợ: 120,000 ₫");
        // The rotation recreates the activity; host.view fails the test unless the sale detail's
        // line_item_info_pay view is shown again.
        host.rotate();
        host.view("line_item_info_pay");
        host.back();
        assertShown("Nguyễn Thị Lan");

        // A payment opens its own detail, which also stays after a rotation.
        host.tapId("transaction");
        host.tapId("date");
        tapListRow("7 ngày qua");
        host.tapText("Nguyễn Thị Lan - 0901111222\nPhương thức thanh toán: Tiền mặt - 50,000 ₫");
        host.rotate();
        assertEquals("Nguyễn Thị Lan", ((TextView) host.view("name")).getText().toString());
        host.tapId("btn_icon1");
    }

    @Test
    public void newDebtNeedsAnAmountThenJoinsTheList() {
        openDebts("owner@fabi.test", "owner123", "Phở Norr Quận 1");
        host.tapId("add_supplier");
        host.type("name", "Võ Thành Nam");
        host.type("phone_number", "0912345678");
        host.type("note", "Tiệc tất niên");
        host.tapId("add_item");
        // Saving without an amount only shows a toast, and no customer with the typed phone
        // reaches the store.
        assertEquals("Số tiền không được để trống", toast());
        assertEquals(null, customerByPhone("0912345678"));

        host.type("price", "150000");
        host.tapId("add_item");
        assertShown("Võ Thành Nam");
        assertShown("150,000 ₫");
        // The new 150,000 debt lifts the 310,000 total to 460,000 ₫. The customer is stored under
        // the store picked on opening, and its first entry is a DEBT with the typed amount and
        // note.
        assertShown("Tổng nợ\n460,000 ₫");
        JsonObject nam = customerByPhone("0912345678");
        assertEquals("store-pho-q1", Json.str(nam, "store_uid"));
        JsonObject entry = entriesOf(Json.str(nam, "id")).get(0);
        assertEquals("DEBT", Json.str(entry, "type"));
        assertEquals(150000, Json.num(entry, "amount", 0));
        assertEquals("Tiệc tất niên", Json.str(entry, "note"));
    }

    @Test
    public void oneCustomerShowsDebtsAndPaymentsAndDeletesAPayment() {
        openLan();
        assertShown("Nợ: 220,000 ₫");
        assertShown("Phương thức thanh toán: Chuyển khoản - 100,000 ₫");
        host.tapId("order_history");
        assertShown("Ghi nợ: 250,000 ₫");
        assertShown("Ghi nợ: 120,000 ₫");

        host.tapId("payment_history");
        longPressRow("Phương thức thanh toán: Chuyển khoản - 100,000 ₫");
        host.tapId("btn_ok");
        // Deleting the 100,000 payment raises the debt from 220,000 to 320,000. The entry stays
        // listed with a Delete suffix, and its record keeps deleted set to 1.
        assertShown("Nợ: 320,000 ₫");
        assertShown("Phương thức thanh toán: Chuyển khoản - 100,000 ₫ - Delete");
        assertEquals(1, Json.num(host.server.store().byId("debt_transactions", "dt-lan-4"), "deleted", 0));
    }

    @Test
    public void paymentWithAMethodLowersTheDebt() {
        openLan();
        host.tapId("action");
        assertShown("Tiền mặt");
        assertShown("Ví MoMo");
        assertNotShown("Ghi nợ");
        host.type("price", "70000");
        host.tapText("Tiền mặt");
        host.tapId("add_item");
        assertShown("Nợ: 150,000 ₫");
        assertShown("Phương thức thanh toán: Tiền mặt - 70,000 ₫");
    }

    @Test
    public void editedPaymentChangesTheDebtByTheDifference() {
        openLan();
        host.tapText("Phương thức thanh toán: Chuyển khoản - 100,000 ₫");
        host.type("price", "80000");
        host.tapId("add_item");
        // Changing the payment from 100,000 to 80,000 gives back the 20,000 difference, so 220,000
        // becomes 240,000, and record dt-lan-4 takes the new amount.
        assertShown("Nợ: 240,000 ₫");
        assertShown("Phương thức thanh toán: Chuyển khoản - 80,000 ₫");
        assertEquals(80000, Json.num(host.server.store().byId("debt_transactions", "dt-lan-4"), "amount", 0));
    }

    @Test
    public void editedPaymentKeepsItsDateAndIsCappedAtTheDebtPlusItself() {
        openLan();
        long time = Json.num(host.server.store().byId("debt_transactions", "dt-lan-4"), "time", 0);
        host.tapText("Phương thức thanh toán: Chuyển khoản - 100,000 ₫");
        host.type("price", "999999");
        // The field clamps 999999 to the debt plus this payment, 220,000 + 100,000 = 320,000.
        // Saving clears the debt to 0, and the entry keeps its original time.
        assertEquals("320,000", ((EditText) host.view("price")).getText().toString());
        host.tapId("add_item");
        assertShown("Nợ: 0 ₫");
        JsonObject entry = host.server.store().byId("debt_transactions", "dt-lan-4");
        assertEquals(320000, Json.num(entry, "amount", 0));
        assertEquals(time, Json.num(entry, "time", 0));
    }

    @Test
    public void paymentIsCappedAtTheDebtAndNeedsAMethod() {
        openLan();
        host.tapId("action");
        host.type("price", "999999");
        // A new payment is clamped to the debt alone, 220,000. Saving before a method is chosen
        // only shows a toast.
        assertEquals("220,000", ((EditText) host.view("price")).getText().toString());
        host.tapId("add_item");
        assertEquals("Bạn phải chọn 1 phương thức thanh toán", toast());
        host.tapText("Chuyển khoản");
        host.tapId("add_item");
        assertShown("Nợ: 0 ₫");
        host.back();
        // Once the whole debt is paid, the customer is listed under the filter picked from
        // title_cus.
        host.tapId("title_cus");
        tapListRow("Khách đã trả");
        assertShown("Nguyễn Thị Lan");
    }

    @Test
    public void lockedPaymentCannotBeDeleted() {
        openLan();
        // This cash payment refuses the long press with a toast, and the debt stays at 220,000 ₫.
        longPressRow("Phương thức thanh toán: Tiền mặt - 50,000 ₫");
        assertEquals("Không thể sửa hoặc xóa giao dịch này", toast());
        assertShown("Nợ: 220,000 ₫");
    }

    @Test
    public void managerOfSeveralStoresSeesThemAllButRecordsNoDebtWithoutOneStore() {
        openDebts("manager@fabi.test", "manager123", null);
        assertShown("Phạm Anh Tuấn");
        assertShown("Nguyễn Thị Lan");
        host.tapId("add_supplier");
        host.type("name", "Khách Mới");
        host.type("phone_number", "0999000111");
        host.type("price", "50000");
        host.tapId("add_item");
        // With customers from more than one store on screen, a new debt is refused with a toast
        // and no customer is stored.
        assertEquals("Chọn một cửa hàng để ghi công nợ", toast());
        assertEquals(null, customerByPhone("0999000111"));
    }
}
