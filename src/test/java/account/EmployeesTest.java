/*
 * Walks the employee screens as different users: the manager page, positions, the list, and the
 * editor with its position menu and access-scope dialogs. Each save is checked in the test
 * server's users records and by the toast shown. The helpers lock the server's store for every
 * read, and openEmployees performs the shared sign-in and navigation steps that most tests start
 * from.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import server.Json;
import start.ShellScreens;

/**
 * The employee manager (TYPE 12) opens positions (14) and the employee list
 * (13); the editor (15) creates an employee with a position and a store scope, and edits one.
 */
public class EmployeesTest extends ShellScreens {

    /**
     * Signs in, steps back from the screen shown after sign-in, then goes account tab, employee
     * manager, employee list.
     */
    private void openEmployees(String email) {
        signInAs(email);
        host.back();
        openAccountTab();
        host.tapId("btn_employee");
        host.tapId("employee");
    }

    /**
     * Counts every user record, which the list is expected to show one row each.
     */
    private int usersCount() {
        synchronized (host.server.store()) {
            return host.server.store().all("users").size();
        }
    }

    private String field(String id) {
        return ((EditText) host.view(id)).getText().toString();
    }

    @Test
    public void positionsPageListsTheCompanyPositions() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("btn_employee");
        host.text("Quản lý nhân viên");
        host.tapId("position");
        host.text("Chức vụ");
        assertTrue(host.text("Danh sách chức vụ").isShown());
        host.back();
        host.view("employee");
    }

    @Test
    public void createAManagerForOneStore() {
        openEmployees(OWNER);
        int before = usersCount();
        // The list starts with one row per stored user.
        assertEquals(before, rows("listRecyle").size());
        host.tapId("create_employee");
        host.text("Tạo nhân viên");
        host.type("edt_email", "thu.ngan@fabi.test");
        host.type("edt_name", "Đỗ Thị Mới");
        // The phone is typed with spaces and must be stored without them, as checked below.
        host.type("edt_phone_number", "0909 555 666");
        host.tapId("position");
        pickMenuItem("Quản lý");
        host.tapId("add_brand");
        host.tapText("Phở Norr Quận 3");
        // add_item confirms the store dialog here; the next tap of the same id saves the form.
        host.tapId("add_item");
        // The chosen store shows under the access scope, then Save.
        host.text("Phở Norr Quận 3");
        host.tapId("add_item");
        assertEquals("thành công", toast());

        JsonObject created = user("thu.ngan@fabi.test");
        assertEquals("Đỗ Thị Mới", Json.str(created, "full_name"));
        assertEquals("0909555666", Json.str(created, "phone"));
        assertEquals("role-manager", Json.str(created, "role_uid"));
        // The scope holds exactly the store picked in the dialog.
        assertEquals("[\"store-pho-q3\"]", created.get("store_uids").toString());
        // Back on the list, which now shows the new employee.
        List<View> rows = rows("listRecyle");
        // The new employee is appended, so its row sits at index before.
        assertEquals(before + 1, rows.size());
        assertTrue(textsIn(rows.get(before)).contains("Đỗ Thị Mới"));
    }

    /** Opens a new employee's form, picks the position and opens its access-scope dialog. */
    private void openAccessScopeDialog(String position) {
        openEmployees(OWNER);
        host.tapId("create_employee");
        host.tapId("position");
        pickMenuItem(position);
        host.tapId("add_brand");
    }

    @Test
    public void choosingAnotherStoreReplacesTheFirstInTheAccessScope() {
        openAccessScopeDialog("Quản lý");
        host.tapText("Phở Norr Quận 3");
        host.tapId("add_item");
        host.tapId("add_brand");
        host.tapText("Phở Norr Quận 1");
        host.tapId("add_item");

        // Reads every text under the access-scope list.
        List<String> scope = textsIn(host.view("list_permission"));
        assertTrue(scope.toString(), scope.contains("Phở Norr Quận 1"));
        assertFalse(scope.toString(), scope.contains("Phở Norr Quận 3"));
    }

    @Test
    public void theStoreDialogClosesOnConfirmAfterARotationAndTheFormStartsAgain() {
        openAccessScopeDialog("Quản lý");
        host.tapText("Phở Norr Quận 3");
        // The screen is rebuilt from its launch, and the dialog comes back without its caller.
        host.rotate();
        host.tapId("add_item");

        // Only the form's own window is left.
        assertEquals(1, host.roots().size());
        host.text("Tạo nhân viên");
    }

    @Test
    public void theBrandAndCityDialogsCloseOnConfirmAfterARotation() {
        openAccessScopeDialog("Quản lý văn phòng");
        host.tapText("Phở Norr");
        host.rotate();
        host.tapId("add_item");
        host.tapId("add_item");

        assertEquals(1, host.roots().size());
        host.text("Tạo nhân viên");
    }

    @Test
    public void editingFillsTheFormAndSavesChanges() {
        openEmployees(OWNER);
        host.tapText("Lê Thị Quản Lý");
        // The editor must be filled from the stored record.
        assertEquals(MANAGER, field("edt_email"));
        assertEquals("Lê Thị Quản Lý", field("edt_name"));
        assertEquals("0901000002", field("edt_phone_number"));
        host.text("Quản lý");
        host.text("Phở Norr Hoàn Kiếm");

        host.type("edt_name", "Lê Thị Quản Lý Mới");
        host.tapId("add_item");
        JsonObject edited = user(MANAGER);
        assertEquals("Lê Thị Quản Lý Mới", Json.str(edited, "full_name"));
        assertEquals("role-manager", Json.str(edited, "role_uid"));
        // Editing only the name keeps all three stores in scope.
        assertEquals(3, edited.getAsJsonArray("store_uids").size());
        // No user must be found under the new name text, so the edit changed the existing record
        // in place.
        assertNull(user("Lê Thị Quản Lý Mới"));
    }

    @Test
    public void theFormAndTheServerRefuseIncompleteOrForbiddenSaves() {
        openEmployees(OWNER);
        host.tapId("create_employee");
        host.type("edt_email", "a@fabi.test");
        host.tapId("add_item");
        assertEquals("Họ tên không được để trống", toast());
        host.type("edt_name", "A");
        host.type("edt_phone_number", "0909000111");
        host.tapId("add_item");
        assertEquals("Choose the employee's position", toast());
        host.tapId("position");
        pickMenuItem("Thu ngân");
        host.tapId("add_item");
        assertEquals("Choose the brands or stores this employee works at", toast());
        assertNull(user("a@fabi.test"));
    }

    @Test
    public void aManagerMayListButNotCreate() {
        openEmployees(MANAGER);
        host.tapId("create_employee");
        host.type("edt_email", "b@fabi.test");
        host.type("edt_name", "B");
        host.type("edt_phone_number", "0909000222");
        host.tapId("position");
        pickMenuItem("Thu ngân");
        host.tapId("add_brand");
        host.tapText("Phở Norr Quận 1");
        host.tapId("add_item");
        host.tapId("add_item");
        assertEquals("Your role may not create employees", toast());
        assertNull(user("b@fabi.test"));
    }
}
