/*
 * Shows the sale items removed from one transaction, for the SaleChangeLog given to newInstance or
 * restored in onCreate. onCreateView binds the views first. onActivityCreated then creates the API
 * service, attaches the adapter and calls loadDetail, which requests the change logs for that
 * transaction in the current store, brand and company. The response passes through showItems to
 * mergeItems. mergeItems keeps only sale lines with a negative quantity, stamps each one with the
 * log date, employee and table name, and refreshes the adapter that shares the items list. A
 * warning view appears when a log is marked without a sale, and failures show the error text.
 */
package ui.report2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.model.sale.SaleDetail;
import app.response.ReportPageResponse;
import app.util2.DateUtils;
import app.util2.PrefsStore;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.SaleChangeLog;

import java.util.ArrayList;

import report.adapter.ElementListAdapter;

public class DetailRemoveFragment extends ReportChartFragment {

    private RecyclerView recyclerView;
    private ElementListAdapter adapter;
    private TextView errorText;
    private PosManagerApi reportService;
    private PrefsStore prefsStore;
    /**
     * Rows shown by the adapter. ElementListAdapter holds this same list object, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<SaleDetail> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private int pageSize = 1;
    private ImageView backButton;
    private TextView headerText;
    private View headerLayout;
    private SaleChangeLog detail;
    /**
     * Made visible once any loaded log reports isWithoutSale, and nothing in this class hides it
     * again.
     */
    private View warningView;

    private void loadDetail() {
        showProgressHub(activity);
        EmployeeSession employee = App.getInstance().getEmployee();
        ReportFilter settings = App.getInstance().getSettings();
        String store = settings.getStoreUid();
        String brand = settings.getBrandUid();
        String company = employee.getCompany().getUid();
        String tranId = detail.getTranId();
        // The window starts at the parsed toDate and ends at the end of the day in fromDate, both
        // in milliseconds.
        long from = DateUtils.parseDateTime(toDate).getTime();
        long to = DateUtils.parseEndOfDayMillis(fromDate);
        // Store and brand come from the app-wide ReportFilter and company from the logged-in
        // employee, so both must be non-null here. The result arrives in onDetailLoaded or
        // onDetailError.
        new ApiRequest2<ReportPageResponse>()
                .execute(reportService.getSaleChangeLogRemoveItemByTran(store, brand, company, tranId, from, to),
                        this::onDetailLoaded,
                        this::onDetailError);
    }

    /**
     * Rebuilds items from scratch, so a reload replaces the rows instead of appending. Example:
     * one log whose sale has lines with quantities 2, -1 and -3 yields two rows, each stamped with
     * that log's date and the sale's employee and table name.
     */
    private void mergeItems(ArrayList<SaleChangeLog> data) {
        items.clear();
        for (SaleChangeLog obj : data) {
            if (obj.isWithoutSale()) {
                this.warningView.setVisibility(View.VISIBLE);
            }
            Sale sale = obj.getChangeData();
            // Only lines with a negative quantity are removed items
            for (SaleDetail saleDetail : sale.getSaleDetails()) {
                if (saleDetail.getQuantity() < 0) {
                    saleDetail.setLogDate(obj.getLogDate());
                    saleDetail.setEmployeeName(sale.getEmployeeName());
                    saleDetail.setTableName(sale.getTableName());
                    items.add(saleDetail);
                }
            }
        }

        // The adapter is notified once, after all logs are merged.
        adapter.notifyDataSetChanged();
    }


    private void onDetailLoaded(ReportPageResponse res) {
        showItems(res.getData());
    }

    private void onDetailError(ApiException e) {
        // Null routes to the error-text branch of showItems before the unauthorized check runs.
        showItems(null);
        e.logoutOnUnauthorized(activity);
    }

    // Item clicks in this list do nothing
    private static void ignoreItem(SaleDetail detail) {

    }

    /**
     * detail is kept in a field and in the arguments Bundle. initData and loadDetail dereference
     * it, so it must be set before onActivityCreated.
     */
    public static DetailRemoveFragment newInstance(SaleChangeLog detail) {
        DetailRemoveFragment fragment = new DetailRemoveFragment();
        fragment.detail = detail;
        Bundle args = new Bundle();
        args.putSerializable("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its log back from the arguments.
        if (getArguments() != null) {
            detail = (SaleChangeLog) getArguments().getSerializable("detail");
        }
    }

    /**
     * Dismisses the progress hub started by loadDetail in every case. On null or empty data only
     * the error text is shown, and the rows shown earlier stay in place.
     */
    private void showItems(ArrayList<SaleChangeLog> data) {
        dismissProgressHub();
        if (data != null && data.size() > 0) {
            errorText.setVisibility(View.GONE);
            ArrayList<SaleChangeLog> list = new ArrayList<>();
            list.addAll(data);
            mergeItems(list);
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        // The click handler is ignoreItem, so tapping a row has no effect.
        adapter = new ElementListAdapter(activity, items, DetailRemoveFragment::ignoreItem);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
    }

    private void initData() {
        // Dereferences detail, which newInstance or onCreate must have set. The header is filled
        // before loading starts.
        headerText.setText("#" + detail.getTranIdSuffix() + " - " + App.getInstance().getLocalizedString(R.string.so_hd) + ": " + detail.getTranNo());
        loadDetail();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_remove_item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reportService must exist, and initAdapter must run before initData, because loadDetail
        // uses the service at once and its callback reaches mergeItems, which notifies the
        // adapter.
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        prefsStore = new PrefsStore(activity);
        initAdapter();
        initData();
        initClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android calls onCreateView before onActivityCreated, so initData and initClick find
        // these views already bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.listRecyle);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        headerLayout = view.findViewById(R.id.headerLayout);
        errorText = view.findViewById(R.id.error);
        warningView = view.findViewById(R.id.warning);

        return view;
    }


}
