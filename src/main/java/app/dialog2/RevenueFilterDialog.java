/*
 * Lets the user choose areas or tables, plus an employee, to filter revenue, and reports the
 * choice through OnFilterConfirmedListener. newInstance seeds the previous selection, date range
 * and store. onActivityCreated wires the clicks, builds two adapters over the same areas list and
 * calls initData, which starts the area and employee requests and shows the tab that matches
 * filterType. Areas load first; tables are then fetched and attached to their areas, and only
 * after that does loadData re-check the items whose ids appear in selectedIds. Confirm rebuilds
 * the selection from the check flags, and cancel reports an empty area filter.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.AreaInfo;
import com.norrevik.fabimanager.model.TableInfo;
import com.norrevik.fabimanager.model.employee.Employee;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.adapter2.AreaRowHolder;
import app.adapter2.AreaViewHolder;
import app.adapter3.ClientListAdapter;
import app.adapter3.ProductListAdapter;
import app.employee.response.EmployeeListResponse;
import app.response.ItemPageResponse;
import app.response.UserPageResponse;

import java.util.ArrayList;

public class RevenueFilterDialog extends BaseDialogFragment {

    /**
     * Adapter shown in AREAS mode; it shares the areas list with tableAdapter.
     */
    private ClientListAdapter areaAdapter;


    // ===== Interface =====
    public interface OnFilterConfirmedListener {
        /**
         * type is the current filterType; ids holds checked ids joined by commas with no trailing
         * comma, or "" when nothing is checked; employeeId is "" when no single employee is
         * chosen.
         */
        void onFilterConfirmed(String type, String ids, String employeeId);
    }
    private String storeId;

    // ===== Data =====
    private final ArrayList<AreaInfo> areas = new ArrayList<>();
    /**
     * Holds the entries shown in the employee popup; the popup maps a picked name back to an id
     * through this list.
     */
    private final ArrayList<Employee> employees = new ArrayList<>();
    private String fromDate, toDate;
    /**
     * An empty value means all employees.
     */
    private String selectedEmployeeId = "";
    /**
     * Every branch tests only for "AREAS", so any other value is handled as tables mode.
     */
    private String filterType = "AREAS";
    /**
     * Comma-joined ids of the previous selection; loadData turns these into check flags.
     */
    private String selectedIds = "";

    private RevenueFilterDialog.OnFilterConfirmedListener listener;

    // ===== Adapter =====
    private ProductListAdapter tableAdapter;

    // ===== View =====
    private ImageView closeIcon;
    private TextView titleView, areaTab, tableTab, employeeView, confirmButton;
    private RecyclerView recyclerView;
    private View cancelButton;

    private View contentView;
    private AccountingApi service;

    // =========================
    // Data
    // =========================
    private void loadData() {

        // Marks each area or table whose id appears in selectedIds. For example, "3,7" in AREAS
        // mode checks the areas with ids "3" and "7" and ignores ids that match nothing. An empty
        // string checks nothing and skips the notify.
        if (!TextUtils.isEmpty(selectedIds)) {
            for (String s : selectedIds.split(",")) {
                for (final AreaInfo area : areas) {
                    if ("AREAS".equals(filterType)) {
                        if (s.equals(area.getAreaId())) {
                            area.setCheck(true);
                        }

                    } else {
                        // An area's tables exist only after attachTablesToAreas, which is why
                        // loadData is called from there.
                        final ArrayList<TableInfo> tables = area.getListTables();
                        for (int i = 0; i < tables.size(); i++) {
                            if (s.equals(tables.get(i).getTableId())) {
                                tables.get(i).setCheck(true);
                            }
                        }
                    }
                }
            }

            // Only the adapter for the current mode is refreshed.
            if ("AREAS".equals(filterType)) {
                areaAdapter.notifyDataSetChanged();
            } else {
                tableAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadAreas() {
        new ApiRequest2<ItemPageResponse>()
                                .execute(
                                        App.getInstance().getPosManagerApi().getAreas(fromDate, toDate, storeId, 1500),
                                        this::onAreasLoaded,
                                        this::onAreasError
                                );
    }

    private void onAreasLoaded(ItemPageResponse response) {
        applyAreas(response.getData());
    }

    private void onAreasError(ApiException e) {
        // An error is handled as an empty list, so the table request still follows.
        applyAreas(null);
    }

    private void applyAreas(ArrayList<AreaInfo> items) {
        areas.clear();
        if (items != null) {
            areas.addAll(items);
        }
        areaAdapter.notifyDataSetChanged();
        // Tables are requested only after the areas list is filled, because they are attached to
        // those areas.
        loadTables();
    }

    private void loadTables() {
        new ApiRequest2<UserPageResponse>()
                .execute(
                        App.getInstance().getPosManagerApi().getTables(fromDate, toDate, storeId, 1500),
                        this::onTablesLoaded,
                        this::onTablesError
                );
    }

    private void onTablesLoaded(UserPageResponse response) {
        attachTablesToAreas(response.getData());
    }

    private void onTablesError(ApiException e) {
        attachTablesToAreas(null);
    }

    private void attachTablesToAreas(ArrayList<TableInfo> tables) {
        // A failed table request returns here, before loadData, so the earlier selection is not
        // re-checked.
        if (tables == null) return;

        // Appends each returned table whose id is in the area's id list, in that list's order. For
        // example, an area listing "t1","t2" and a response holding t2 and t3 gains only t2.
        // Nothing is cleared first.
        for (AreaInfo area : areas) {
            for (String tableId : area.getListTableId()) {
                for (TableInfo table : tables) {
                    if (table.getTableId().equals(tableId)) {
                        area.getListTables().add(table);
                    }
                }
            }
        }
        loadData();
    }

    private void loadEmployees() {
        new ApiRequest2<EmployeeListResponse>()
                .execute(
                        App.getInstance().getPosManagerApi().getUsers(fromDate, toDate, storeId),
                        this::onEmployeesLoaded,
                        this::onEmployeesError
                );
    }

    private void onEmployeesLoaded(EmployeeListResponse response) {
        applyEmployees(response.getEmployees());
    }

    private void onEmployeesError(ApiException e) {
        applyEmployees(null);
    }

    private void applyEmployees(ArrayList<Employee> items) {
        // The list is cleared before the null check, so a failed request leaves the popup with no
        // employees.
        employees.clear();

        if (items == null) return;
        employees.addAll(items);

        // Shows the name of the employee matching the preselected id; if none matches,
        // employeeView keeps its earlier text.
        if (!TextUtils.isEmpty(selectedEmployeeId)) {
            for (Employee e : items) {
                if (selectedEmployeeId.equals(e.getEmployeeId())) {
                    employeeView.setText(e.getFullName());
                }
            }
        } else {
            // Shows the all-employees label for an empty selection.
            selectedEmployeeId = "";
            employeeView.setText(App.getInstance().getLocalizedString(R.string.all_employee));
        }
    }

    // =========================
    // Adapter
    // =========================
    private void initAdapter() {
        // Serves TABLES mode; any area click refreshes the whole list.
        tableAdapter = new ProductListAdapter(
                activity,
                areas,
                new AreaViewHolder.AreaClickListener() {
                    @Override
                    public void onAreaClick(AreaInfo area) {
                        tableAdapter.notifyDataSetChanged();
                    }
                }
        );
        recyclerView.setAdapter(tableAdapter);
        tableAdapter.notifyDataSetChanged();
    }

    private void initAreaAdapter() {
        areaAdapter = new ClientListAdapter(
                activity,
                areas,
                new AreaRowHolder.AreaListener() {
                    @Override
                    public void onAreaChanged(AreaInfo area) {
                        areaAdapter.notifyDataSetChanged();
                    }
                }
        );

        // Whichever adapter is set last here is replaced in initData by selectAreaMode or
        // selectTableMode.
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.notifyDataSetChanged();
    }

    // =========================
    // Logic
    // =========================
    private void selectAreaMode() {
        filterType = "AREAS";
        selectTab(areaAdapter, areaTab);
        deselectTab(tableTab);
    }

    private void selectTableMode() {
        filterType = "TABLES";
        selectTab(tableAdapter, tableTab);
        deselectTab(areaTab);
    }

    /**
     * Switching modes swaps the RecyclerView's adapter and restyles the chosen tab.
     */
    private void selectTab(RecyclerView.Adapter adapter, TextView tab) {
        tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_select, 0, 0, 0);
        tab.setBackgroundResource(R.drawable.border_color_conner_005ea5);
        tab.setTextColor(getResources().getColor(R.color.O05EA5));

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void deselectTab(TextView tab) {
        tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_unselect, 0, 0, 0);
        tab.setBackgroundResource(R.drawable.border_color_conner_ee);
        tab.setTextColor(getResources().getColor(R.color.text_36));
    }

    /**
     * Walks every area and collects checked ids for the current mode only; check flags from the
     * other mode are ignored.
     */
    private void confirmSelection() {
        // Rebuild the list from the checked items only
        selectedIds = "";
        for (AreaInfo area : areas) {
            if ("AREAS".equals(filterType)) {
                if (area.isCheck()) {
                    selectedIds += area.getAreaId() + ",";
                }
            } else {
                for (TableInfo tableInfo : area.getListTables()) {
                    if (tableInfo.isCheck()) {
                        selectedIds += tableInfo.getTableId() + ",";
                    }
                }

            }
        }

        // Strips the trailing comma. For example, checked areas "1" and "4" give "1,4," and then
        // "1,4".
        selectedIds = TextUtils.isEmpty(selectedIds)
                ? ""
                : selectedIds.substring(0, selectedIds.length() - 1);

        // The listener comes only from newInstance and is absent after the fragment is recreated.
        if (listener != null) {
            listener.onFilterConfirmed(
                    filterType,
                    selectedIds,
                    selectedEmployeeId
            );
        }
        dismiss();
    }

    private void showEmployeePopup() {
        // With no employees loaded, the popup is not shown at all.
        if (employees.size() == 0) {
            return;
        }
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, employeeView, Gravity.END);
        }
        // Menu items carry only titles and no ids, so the chosen entry is matched back to an
        // employee by its name. The first item is the all-employees label.
        popup.getMenu().add(App.getInstance().getLocalizedString(R.string.all_employee));

        for (Employee e : employees) {
            popup.getMenu().add(e.getFullName());
        }
        popup.setOnMenuItemClickListener(this::onEmployeeSelected);

        popup.show();
    }

    private boolean onEmployeeSelected(MenuItem item) {
        employeeView.setText(item.getTitle());
        updateSelectedEmployee(String.valueOf(item.getTitle()));
        return false;
    }

    /**
     * Clears the id on every non-matching entry and stops at the first name match. The result is
     * the first employee with that name, or "" for the all-employees label or any name that
     * matches nothing. With an empty list the previous id stays, but the popup is never shown in
     * that case.
     */
    private void updateSelectedEmployee(String name) {
        for (Employee e : employees) {
            if (name.equals(e.getFullName())) {
                selectedEmployeeId = e.getEmployeeId();
                break;
            }
            selectedEmployeeId = "";
        }
    }

    // =========================
    // Click
    // =========================
    private void initClick() {
        closeIcon.setOnClickListener(v -> dismiss());

        areaTab.setOnClickListener(v -> {
            // Switching tabs empties selectedIds, but the check flags already set on areas and
            // tables stay as they are.
            selectedIds = "";
            selectAreaMode();
        });

        tableTab.setOnClickListener(this::onTableTabClick);

        confirmButton.setOnClickListener(this::onConfirmClick);

        employeeView.setOnClickListener(this::onEmployeeClick);

        cancelButton.setOnClickListener(this::onCancelClick);
    }

    // =========================
    // Init data
    // =========================
    private void initData() {
        titleView.setText(
                App.getInstance().getLocalizedString(R.string.filter)
        );

        // Both requests are started here, and their results arrive through the callbacks above.
        loadAreas();
        loadEmployees();
        employeeView.setText(App.getInstance().getLocalizedString(R.string.pick_employee));

        // Chooses the starting tab from the filterType passed to newInstance.
        if ("AREAS".equals(filterType)) {
            selectAreaMode();
        } else {
            selectTableMode();
        }
    }

    // =========================
    // Fragment
    // =========================
    protected int getItemLayout() {
        return R.layout.fragment_fillter_revenue_by_area;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views come from onCreateView. Both adapters must exist before initData, because
        // selectTab attaches one of them and notifies it.
        initClick();
        initAdapter();
        initAreaAdapter();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.translucent_dark))
        );

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the window size is set in onStart.
        View root = inflater.inflate(getItemLayout(), null);
        contentView = root;
        titleView = root.findViewById(R.id.header_text);
        closeIcon = root.findViewById(R.id.btn_icon1);

        recyclerView = root.findViewById(R.id.list_fillter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        areaTab = root.findViewById(R.id.apply_for_area);
        tableTab = root.findViewById(R.id.apply_for_table);

        employeeView = root.findViewById(R.id.employee);
        confirmButton = root.findViewById(R.id.confirm);
        cancelButton = root.findViewById(R.id.cancel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The filter dialog fills the whole screen.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
    }

    private void onCancelClick(View v) {
        if (listener != null) {
            // Cancel reports the default filter: areas mode, no ids and no employee.
            listener.onFilterConfirmed(
                    "AREAS",
                    "",
                    ""
            );
        }

        dismiss();
    }

    private void onTableTabClick(View v) {
        selectedIds = "";
        selectTableMode();
    }

    private void onConfirmClick(View v) {
        confirmSelection();
    }

    private void onEmployeeClick(View v) {
        showEmployeePopup();
    }

    // =========================
    // Static factory
    // =========================
    public static RevenueFilterDialog newInstance(
            String ids,
            String type,
            String selectedEmployeeId,
            String fromDate,
            String toDate,
            String storeId,
            RevenueFilterDialog.OnFilterConfirmedListener listener
    ) {
        // Each value is kept in a plain field, not in the fragment arguments.
        RevenueFilterDialog dialog = new RevenueFilterDialog();
        dialog.listener = listener;
        dialog.fromDate = fromDate;
        dialog.toDate = toDate;
        dialog.storeId = storeId;
        dialog.selectedIds = ids;
        dialog.filterType = type;
        dialog.selectedEmployeeId = selectedEmployeeId;
        return dialog;
    }
}
