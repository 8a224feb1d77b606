/*
 * Starts each test on the supplier list, which holds three seeded suppliers. The tests check
 * search, creation, renaming and deactivation, and the refusals for a missing name, a phone
 * already in use and a supplier with debt. Changes are verified by name in the server's
 * ktv_suppliers records, so a rename or a duplicate shows up in a count.
 */
package inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import host.AppTest;
import server.Json;

/** Suppliers: the list, creating one, its detail, editing and deactivating it. */
public class SupplierTest extends AppTest {
    private Ktv ktv;

    @Before
    public void openSuppliers() {
        ktv = new Ktv(host).open("Mua hàng và công nợ");
        host.tapId("supplier_list");
    }

    private List<JsonObject> suppliersNamed(String name) {
        return ktv.records("ktv_suppliers", s -> name.equals(Json.str(s, "supplier_name")));
    }

    @Test
    public void createEditAndDeactivateASupplier() {
        assertEquals(3, ktv.rows("list_transaction"));
        // Search ignores case: "tân phát" finds Thực phẩm Tân Phát, and "ph" matches both Phát and
        // phê.
        host.type("text_search", "tân phát");
        assertEquals(1, ktv.rows("list_transaction"));
        host.text("Thực phẩm Tân Phát");
        host.type("text_search", "ph");
        assertEquals(2, ktv.rows("list_transaction"));
        host.text("Cà phê Đắk Xanh");
        // Closing the search brings back all three rows.
        host.tapId("close");
        assertEquals(3, ktv.rows("list_transaction"));
        host.tapId("add_supplier");
        assertEquals("Thêm nhà cung cấp mới", ktv.text("title"));
        host.type("name", "Hải sản Cần Giờ");
        host.type("phone", "0977 123 456");
        host.type("adress", "5 Rừng Sác, Cần Giờ");
        host.tapId("save");
        // The new supplier joins the list, with its phone shown after a label.
        assertEquals(4, ktv.rows("list_transaction"));
        host.text("Số điện thoại: 0977 123 456");

        ktv.tapRow("Hải sản Cần Giờ");
        assertEquals("Hải sản Cần Giờ", ktv.text("name"));
        host.tapId("edit_supplier");
        host.type("name", "Hải sản Cần Giờ Xanh");
        host.tapId("save");
        assertEquals(1, suppliersNamed("Hải sản Cần Giờ Xanh").size());

        // Deactivating keeps the record but sets active to 0. The supplier then leaves the list,
        // which is back to three rows.
        host.tapId("delete_supplier");
        host.tapId("btn_ok");
        assertEquals(0, Json.num(suppliersNamed("Hải sản Cần Giờ Xanh").get(0), "active", 1));
        assertEquals("Danh sách nhà cung cấp", ktv.text("header_text"));
        assertEquals(3, ktv.rows("list_transaction"));
    }

    @Test
    public void anEditTurnedMidwaySavesTheSameSupplier() {
        // Counts every supplier record, so the test can show that the edit after rotation updates
        // the existing record instead of adding one.
        int suppliers = ktv.records("ktv_suppliers", s -> true).size();
        ktv.tapRow("Thực phẩm Tân Phát");
        host.tapId("edit_supplier");
        host.rotate();
        host.type("name", "Thực phẩm Tân Phát Mới");
        host.tapId("save");

        assertEquals(suppliers, ktv.records("ktv_suppliers", s -> true).size());
        assertEquals(1, suppliersNamed("Thực phẩm Tân Phát Mới").size());
        assertEquals("thành công", Ktv.toast());
    }

    @Test
    public void aSupplierNeedsANameAndAPhoneNoOtherSupplierHas() {
        host.tapId("add_supplier");
        host.type("phone", "0977000111");
        host.type("adress", "1 Nguyễn Trãi");
        host.tapId("save");
        // A form with no name is refused with a toast that starts with Tên nhà cung cấp.
        assertTrue(Ktv.toast(), Ktv.toast().startsWith("Tên nhà cung cấp"));

        host.type("name", "Trùng số");
        host.type("phone", "0908-111-222");
        host.tapId("save");
        // The phone 0908-111-222 already belongs to Thực phẩm Tân Phát, so nothing named Trùng số
        // is stored and the list keeps three rows.
        assertEquals("Số điện thoại đã thuộc nhà cung cấp Thực phẩm Tân Phát", Ktv.toast());
        assertEquals(0, suppliersNamed("Trùng số").size());
        assertEquals(3, ktv.rows("list_transaction"));
    }

    @Test
    public void deactivatingOneWithDebtWarnsOfTheDebt() {
        ktv.tapRow("Thực phẩm Tân Phát");
        host.tapId("delete_supplier");
        // Tân Phát owes 1,100,000 ₫, so the confirm dialog names that debt; cancelling the dialog
        // leaves the supplier active.
        assertTrue(ktv.text("lbl_dialog_text"), ktv.text("lbl_dialog_text").contains("1,100,000"));
        host.tapId("btn_cancel");
        assertEquals(1, Json.num(suppliersNamed("Thực phẩm Tân Phát").get(0), "active", 0));
    }
}
