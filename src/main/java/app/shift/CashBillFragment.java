/*
 * Shows a paged list of cash-in or cash-out transactions for one date and type, fetched from the
 * server 20 at a time. newInstance sets the date and type, onCreate builds the API service,
 * onCreateView binds the list, and onActivityCreated wires the back button, the adapter and the
 * scroll-driven paging before loading page 1. Every loaded page is appended to one shared list
 * that the adapter displays. isLoading keeps scrolling from starting a second request while one is
 * pending.
 */
package app.shift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.base.ReportChartFragment;
import app.report.adapter.ReportAdapter;

import cashflow.CashInOutResponse;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.report.ShiftTransaction;

import java.util.ArrayList;

public class CashBillFragment extends ReportChartFragment {
    private ImageView backButton;
    private TextView headerText;
    private RecyclerView billList;
    private TextView errorText;
    private LinearLayoutManager layoutManager;
    private ReportAdapter adapter;
    private PosManagerApi apiService;

    /**
     * The adapter is given this exact list, so it is changed in place with addAll and clear rather
     * than replaced, which keeps the adapter showing current data.
     */
    private ArrayList<ShiftTransaction> bills = new ArrayList<>();

    /**
     * Set only through newInstance. The type "IN" selects the cash-in header, and any other value,
     * including the empty default, selects cash-out.
     */
    private String date = "";
    private String type = "";
    /**
     * page is 1-based and is sent with each request. pageCount is overwritten by every successful
     * response.
     */
    private int page = 1;
    private int pageCount = 1;
    private boolean isLoading = false;

    public static CashBillFragment newInstance(String date, String type) {
        CashBillFragment fragment = new CashBillFragment();
        fragment.date = date;
        fragment.type = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        billList = rootView.findViewById(R.id.list_shift);
        layoutManager = new LinearLayoutManager(activity);
        billList.setLayoutManager(layoutManager);
        errorText = rootView.findViewById(R.id.error);
        return rootView;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_bill;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();
        initAdapter();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getDefaultClient()
                .create(PosManagerApi.class);
    }

    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressed());
    }

    private void initAdapter() {
        adapter = new ReportAdapter(activity, bills, item -> onBillSelected(item));
        billList.setAdapter(adapter);
        billList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Request the next page once the end of a full page is reached
                if (layoutManager.findLastVisibleItemPosition()
                        == bills.size() - 1 && bills.size() >= 20 && !isLoading) {
                    // For example, with 20 bills loaded and the last row visible, page goes from 1
                    // to 2, and the request is sent only if 2 <= pageCount. A first page shorter
                    // than 20 never triggers paging.
                    page = page + 1;
                    if (page <= pageCount) {
                        loadBills();
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // Calling equals on the constant keeps a null type from throwing.
        if ("IN".equals(type)) {
            headerText.setText(getResources().getString(R.string.list_cash_in));
        } else {
            headerText.setText(getResources().getString(R.string.list_cash_out));
        }
        // Restarting at page 1 with an empty list keeps a recreated view from appending onto bills
        // from an earlier load.
        resetPaging();
        loadBills();
    }

    private void loadBills() {
        // Set before the request starts. showBills clears it on both the success and the error
        // path.
        isLoading = true;
        showProgressHub(activity);
        // The page size of 20 matches the threshold the scroll listener checks before asking for
        // more.
        new ApiRequest2<CashInOutResponse>().execute(
                apiService.getTormeTorByShiftId(date, type, page, 20),
                res -> onBillsLoaded(res),
                ex -> onBillsError(ex)
        );
    }

    private void onBillsLoaded(CashInOutResponse response) {
        pageCount = response.getPageCount();
        showBills(response.getItems());
    }

    private void onBillsError(ApiException ex) {
        // Undoes the increment made by the scroll listener, so the next scroll asks for the same
        // page again. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        // Passing null leaves the list untouched but still dismisses the progress hub and clears
        // isLoading.
        showBills(null);
        ex.logoutOnUnauthorized(activity);
    }

    private static void onBillSelected(ShiftTransaction item) {
        // Selecting a bill does nothing
    }

    private void showBills(ArrayList<ShiftTransaction> bills) {
        dismissProgressHub();
        isLoading = false;
        if (bills != null) {
            this.bills.addAll(bills);
            adapter.notifyDataSetChanged();
        }
    }

    private void resetPaging() {
        bills.clear();
        // The guard covers a call made before initAdapter has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1;
    }
}
