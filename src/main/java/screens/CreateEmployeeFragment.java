/*
 * Builds the form for creating an employee, or for editing the one passed to newInstance, and
 * submits it through createUser. Roles are fetched from the server for the position menu. Picking
 * a role sets positionCode, which decides both which brands loadData lists and which scope dialog
 * the add-brand button opens. The scope lives in permissionMap, keyed by brand entry id, then city
 * id, then store ids. The dialogs write into it, and their callbacks copy the result back before
 * the list is reloaded. On submit the map goes into the employee's access records, together with
 * the form fields and the chosen role.
 */
package screens;

import app.employee.response.EmployeeResponse;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeAccess;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeRole;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiException;
import api.ApiRequest2;

import app.base.EmployeeListFragment;
import app.rest.response.EmployeeRoleListResponse;
import app.util2.ToastUtil2;

import adapter.RolePermissionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateEmployeeFragment extends EmployeeListFragment {
    private ImageView backButton;
    private TextView headerText, addItemButton, positionText, addBrandButton;
    private RecyclerView permissionList;
    private RolePermissionAdapter permissionAdapter;
    private LinearLayout permissionLayout;
    private View rootView;
    private ArrayList<EmployeeAccess> userPermissions = new ArrayList<>();
    private EmployeeSession employeeRepository;
    private String companyUid;
    private EditText emailEdit, nameEdit, phoneEdit;
    private ArrayList<EmployeeRole> positions = new ArrayList<>();
    /**
     * Empty until a position is chosen or bound, so no role branch in loadData or the add-brand
     * button matches before then.
     */
    private String positionCode = "";
    /**
     * The scope being edited. The same instance is handed to each scope dialog and, on submit,
     * wrapped in an EmployeeAccess.
     */
    private Map<String, Map<String, ArrayList<String>>> permissionMap = new HashMap<>();
    private EmployeeRole selectedPosition;
    private Employee employee;
    /**
     * Backs permissionAdapter. loadData refills this one list in place, so every adapter built by
     * setupAdapter sees the change.
     */
    private ArrayList<EmployeeBrand> permissionItems = new ArrayList<>();
    private ArrayList<EmployeeRole> selectedPositions = new ArrayList<>();
    private boolean isEditing = false;
    private boolean isNewEmployee = false;

    public static CreateEmployeeFragment newInstance(Employee employee) {
        CreateEmployeeFragment fragment = new CreateEmployeeFragment();
        fragment.employee = employee;
        return fragment;
    }

    /**
     * Shared by the success and error paths, so both dismiss the progress hub. A null list, as the
     * error path passes, leaves positions empty.
     */
    private void onPositionsLoaded(ArrayList<EmployeeRole> list) {
        dismissProgressHub();
        positions.clear();
        if (list != null) {
            positions.addAll(list);
        } else {
            positions.clear();
        }
    }

    /**
     * Switch permission type when user picks a position from popup menu
     * @param positionName The title of the selected menu item
     */
    private void selectPosition(String positionName) {
        // Matches by display name. Every role with that name goes through the body, so the last
        // match wins, and a name with no match changes nothing.
        for (EmployeeRole role : positions) {
            if (positionName.equals(role.getRoleName())) {
                // Switching role discards the scope picked under the previous one.
                permissionMap.clear();
                selectedPosition = role;
                positionCode = role.getRoleId();
                refreshPermissions();
                loadData();
                permissionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Show popup menu for position selection
     */
    private void showPositionMenu() {
        PopupMenu popupMenu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(activity, positionText, Gravity.END);
        }
        for (EmployeeRole item : positions) {
            // Menu titles are role names, which selectPosition maps back to a role.
            popupMenu.getMenu().add(item.getRoleName());
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            positionText.setText(menuItem.getTitle());
            selectPosition((String) menuItem.getTitle());
            return false;
        });
        popupMenu.show();
    }

    private static void onRoleClick(EmployeeBrand brand) {
    }

    private void setupAdapter() {
        // Creates a fresh adapter on each call, always over permissionItems.
        permissionAdapter = new RolePermissionAdapter(activity, permissionItems, CreateEmployeeFragment::onRoleClick);
        permissionList.setAdapter(permissionAdapter);
        permissionAdapter.notifyDataSetChanged();
    }

    private void refreshPermissions() {
        permissionMap.clear();
        employeeProfile = employeeRepository.getUser();
        setupAdapter();
    }

    /**
     * Validate and submit employee form data
     */
    private void submitForm() {
        String email = emailEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        // Fields are checked in the order email, name, phone. The first empty one shows its label
        // followed by the not-empty text and stops the submit, so one tap shows at most one
        // message.
        if (TextUtils.isEmpty(email)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.email) + " " +
                    App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.full_name) + " " +
                    App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.phone_number) + " " +
                    App.getInstance().getLocalizedString(R.string.not_empty));
            return;
        }

        // employee is never null here, because initData either keeps the passed one or creates a
        // new Employee.
        employee.setEmail(email);
        employee.setFullName(name);
        employee.setPhone(phone);
        employee.setCompanyUid(companyUid);
        // A retried save sends the position chosen now, not one from an earlier attempt.
        selectedPositions.clear();
        if (selectedPosition != null) {
            selectedPositions.add(selectedPosition);
        }
        employee.setRoles(selectedPositions);

        // A new employee always ends up with exactly one access record, even after failed
        // attempts. An edited employee keeps its records and gets a new one only if it had none.
        // Example: when editing with an empty list, the first tap adds one record, and a retry
        // finds the list non-empty and adds nothing.
        if (!isEditing) {
            userPermissions.clear();
        }
        if (!isEditing || userPermissions.isEmpty()) {
            userPermissions.add(new EmployeeAccess(companyUid, permissionMap));
        }
        // The scope is sent as the employee's access records.
        employee.setUserPermissions(userPermissions);

        saveEmployee(employee);
    }

    /**
     * Edits and new employees both go through createUser. The progress hub stays up until one of
     * the two callbacks dismisses it.
     */
    private void saveEmployee(Employee employee) {
        showProgressHub(activity);
        new ApiRequest2<EmployeeResponse>().execute(
                apiService.createUser(employee),
                this::onSaveSuccess,
                this::onSaveError
        );
    }

    private void onSaveSuccess(EmployeeResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        // Leaves the screen only on success. On error the form stays filled, so the user can
        // retry.
        activity.onBackPressFinishHidenKey(rootView);
    }

    private void onSaveError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getMessage());
    }

    /**
     * isEditing is set first, so edit mode holds even when there are no access entries to bind.
     */
    private void bindEmployee() {
        isEditing = true;
        headerText.setText(App.getInstance().getLocalizedString(R.string.employees));

        // The employee's own access records, so scope edits are written back into them.
        userPermissions = employee.getUserPermissions();
        // With no access records, permissionMap keeps its current map, which submitForm then wraps
        // in a new record.
        if (!userPermissions.isEmpty()) {
            permissionMap = userPermissions.get(0).getAccessMap();
        }
        // The employee must carry at least one role, because get(0) on an empty list throws.
        selectedPosition = employee.getRoles().get(0);

        positionText.setText(selectedPosition.getRoleName());
        positionCode = selectedPosition.getRoleId();

        nameEdit.setText(employee.getFullName());
        emailEdit.setText(employee.getEmail());
        phoneEdit.setText(employee.getPhone());

        permissionLayout.setVisibility(View.VISIBLE);
        // positionCode is already set from the employee, so the brand list loads without waiting
        // for the roles request.
        loadData();
    }

    private void loadPositions() {
        showProgressHub(activity);
        new ApiRequest2<EmployeeRoleListResponse>().execute(
                apiService.getRoles(companyUid),
                this::onRolesLoaded,
                this::onRolesLoadError
        );
    }

    private void onRolesLoadError(ApiException error) {
        onPositionsLoaded(null);
    }

    private void onRolesLoaded(EmployeeRoleListResponse response) {
        onPositionsLoaded(response.getData());
    }

    /**
     * Rebuilds the shown brands for the current role. ITSUPPORT goes through applyBrandSelection,
     * and the three manager-type codes go through applyBrandFilter. Any other code goes through
     * neither, and permissionItems is then refilled from filteredBrands as it stands.
     */
    private void loadData() {
        permissionItems.clear();

        if (positionCode.equals("ITSUPPORT")) {
            applyBrandSelection(permissionMap);
        }

        if (positionCode.equals("MANAGER_OFFICE")
                || positionCode.equals("MANAGER")
                || positionCode.equals("CASHIER")) {
            applyBrandFilter(permissionMap);
        }

        permissionItems.addAll(filteredBrands);

        if (permissionAdapter != null) {
            permissionAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // Roles load in the background while the form is set up below. The menu shows whatever
        // roles have arrived when it opens.
        loadPositions();

        // With the retained instance, this can run again on the same object. isNewEmployee keeps
        // an Employee created on an earlier run from being bound as an edit.
        if (employee != null && !isNewEmployee) {
            bindEmployee();
        } else {
            headerText.setText(App.getInstance().getLocalizedString(R.string.create_employee));
            employee = new Employee();
            isNewEmployee = true;
            isEditing = false;
        }
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));

        positionText.setOnClickListener(v -> showPositionMenu());

        // Opens the scope dialog that matches the role. MANAGER_OFFICE gets AddBrandDialog,
        // ITSUPPORT gets AddBrandStoreDialog, and MANAGER and CASHIER both get BrandDialog. With
        // no code or any other code, the tap does nothing.
        addBrandButton.setOnClickListener(v -> {
            if (positionCode.equals("MANAGER_OFFICE")) {
                showAdminPermissionDialog(permissionMap);
            }
            if (positionCode.equals("ITSUPPORT")) {
                showItPermissionDialog(permissionMap);
            }
            if (positionCode.equals("MANAGER")) {
                showManagerPermissionDialog(permissionMap);
            }
            if (positionCode.equals("CASHIER")) {
                showManagerPermissionDialog(permissionMap);
            }
        });

        addItemButton.setOnClickListener(v -> submitForm());
    }

    private void showAdminPermissionDialog(Map<String, Map<String, ArrayList<String>>> permissionMap) {
        // The brand list comes from applyBrandFilter for the current map. The map itself is
        // passed, so the dialog writes into it.
        AddBrandDialog.newInstance(applyBrandFilter(permissionMap), permissionMap,
                result -> applyAdminPermissions(permissionMap, result))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * The shown dialogs hand back the very map they were given, so result and target are then one
     * instance. Copying result before target.clear() keeps its entries from being wiped, and
     * loadData then rebuilds the list from the updated map.
     */
    private void applyAdminPermissions(Map<String, Map<String, ArrayList<String>>> target,
                                       Map<String, Map<String, ArrayList<String>>> result) {
        Map<String, Map<String, ArrayList<String>>> safeResult = new HashMap<>();
        safeResult.putAll(result);
        target.clear();
        target.putAll(safeResult);
        loadData();
    }

    private void showItPermissionDialog(Map<String, Map<String, ArrayList<String>>> permissionMap) {
        // ITSUPPORT gets its brand list from applyBrandSelection, as loadData does for that role.
        AddBrandStoreDialog.newInstance(applyBrandSelection(permissionMap), permissionMap,
                result -> applyItPermissions(permissionMap, result))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Uses the same copy-then-replace as applyAdminPermissions, which also holds when result is
     * target.
     */
    private void applyManagerPermissions(Map<String, Map<String, ArrayList<String>>> target,
                                         Map<String, Map<String, ArrayList<String>>> result) {
        Map<String, Map<String, ArrayList<String>>> safeResult = new HashMap<>();
        safeResult.putAll(result);
        target.clear();
        target.putAll(safeResult);
        loadData();
    }

    /**
     * Uses the same copy-then-replace, since AddBrandStoreDialog returns the map it was given.
     */
    private void applyItPermissions(Map<String, Map<String, ArrayList<String>>> target,
                                    Map<String, Map<String, ArrayList<String>>> result) {
        Map<String, Map<String, ArrayList<String>>> safeResult = new HashMap<>();
        safeResult.putAll(result);
        target.clear();
        target.putAll(safeResult);
        loadData();
    }

    private void showManagerPermissionDialog(Map<String, Map<String, ArrayList<String>>> permissionMap) {
        BrandDialog.newInstance(applyBrandFilter(permissionMap), permissionMap,
                result -> applyManagerPermissions(permissionMap, result))
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_create_employee;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps the instance across configuration changes, so employee and isNewEmployee survive
        // even though newInstance sets them as plain fields.
        setRetainInstance(true);
        employeeRepository = App.getInstance().getEmployee();
        // Reads the company from the session once. loadPositions and submitForm both use this uid.
        companyUid = employeeRepository.getCompany().getUid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view, and every lookup below expects these ids in it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        addItemButton = rootView.findViewById(R.id.add_item);
        positionText = rootView.findViewById(R.id.position);
        addBrandButton = rootView.findViewById(R.id.add_brand);
        permissionList = rootView.findViewById(R.id.list_permission);
        permissionList.setLayoutManager(new LinearLayoutManager(activity));
        permissionLayout = rootView.findViewById(R.id.layout_permission);
        emailEdit = rootView.findViewById(R.id.edt_email);
        nameEdit = rootView.findViewById(R.id.edt_name);
        phoneEdit = rootView.findViewById(R.id.edt_phone_number);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before initData, so the list that bindEmployee fills through
        // loadData is already wired to permissionList.
        setupAdapter();
        initData();
        initClick();
    }
}
