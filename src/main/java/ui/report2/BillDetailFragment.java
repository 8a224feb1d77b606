/*
 * Shows how one bill changed after printing: it loads the change log for the bill's transaction,
 * turns each logged sale into a snapshot, and marks the item differences between neighbouring
 * snapshots. A second request then fetches the bill as it stands now and appends it as the last
 * row. Every result lands in the shared bills list, which the adapter renders after each
 * notifyDataSetChanged. The lifecycle order matters: onCreateView binds the views, then
 * onActivityCreated creates the API service and adapter before initData starts loading.
 */
package ui.report2;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;
import app.adapters2.ElementListAdapter;
import app.base.ReportChartFragment;
import app.model.sale.Sale;
import app.model.sale.SaleChangeLog;
import app.model.sale.SaleDetail;
import app.rest.response.SaleChangeAfterPrintListResponse;
import app.util2.EventTracker;

import sales.BillResponse;

import java.util.ArrayList;
import java.util.Collections;

public class BillDetailFragment extends ReportChartFragment {

    private ImageView backButton;
    private TextView headerText;
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter in initAdapter, so the adapter shows any change here once
     * notifyDataSetChanged is called.
     */
    private ArrayList<Sale> bills = new ArrayList<>();
    private Sale bill;

    private PosManagerApi reportService;
    private ElementListAdapter adapter;

    /**
     * The progress indicator shown here is dismissed in onBillDetailError or in addBill, which
     * ends the whole two-request chain.
     */
    private void loadBillDetail() {
        showProgressHub(activity);
        new ApiRequest2<SaleChangeAfterPrintListResponse>().execute(reportService.getSaleChangeAfterPrintCheckListByTran(dataSource
                , brandKey
                , storeId
                , bill.getTranId()), this::onBillDetailResponse, this::onBillDetailError);
    }

    /**
     * Queries by the company, brand and store uids of bill rather than the inherited dataSource,
     * brandKey and storeId. The result is always appended last by addBill.
     */
    private void loadChangeBills() {
        new ApiRequest2<BillResponse>().execute(reportService.getSaleByTranId(bill.getCompanyUid()
                , bill.getBrandUid()
                , bill.getStoreUid()
                , bill.getTranId())
                , this::onChangeResponse, this::onChangeError);
    }

    /**
     * Builds a new list, so rows added to the result later do not touch the sale's own detail
     * list. The SaleDetail objects are still shared, so flags set on them stick to the sale.
     */
    private ArrayList<SaleDetail> filterVisibleItems(ArrayList<SaleDetail> list) {
        ArrayList<SaleDetail> returnList = new ArrayList<>();
        for (SaleDetail item : list) {
            if (!item.isRemoveItem()) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    private void onBillDetailResponse(SaleChangeAfterPrintListResponse resp) {
        EventTracker.trackEvent(simpleName, "Response " + resp);
        buildBillList(resp.getData());
    }

    /**
     * buildBillList(null) returns at once, so no second request is made; that is why the progress
     * indicator is dismissed here.
     */
    private void onBillDetailError(ApiException err) {
        dismissProgressHub();
        EventTracker.trackEvent(simpleName, "err " + err.getMessage());
        buildBillList(null);
        err.logoutOnUnauthorized(activity);
    }

    private void onChangeResponse(BillResponse resp) {
        EventTracker.trackEvent(simpleName, "Response " + resp);
        addBill(resp.getData());
    }


    private void onChangeError(ApiException err) {
        EventTracker.trackEvent(simpleName, "err " + err.getMessage());
        addBill(null);
        err.logoutOnUnauthorized(activity);
    }

    /**
     * Also ends the chain that loadBillDetail starts. A failed lookup still adds a row: a
     * placeholder sale with the bill's tranId and type "NOT_PRINT".
     */
    private void addBill(Sale sale) {
        dismissProgressHub();
        if (sale == null) {
            sale = new Sale();
            sale.setTranId(bill.getTranId());
            sale.setType("NOT_PRINT");
        }
        bills.add(sale);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders the logged sales newest first and compares each sale with the next, older one. For
     * edit times 300, 200 and 100 the rows become s300, s200 (diffed against s300) and s100
     * (diffed against s200), followed by the current bill from loadChangeBills. A null list stops
     * everything, without dismissing progress.
     */
    private void buildBillList(ArrayList<SaleChangeLog> rspData) {
        if (rspData == null) return;

        bills.clear();

        ArrayList<Sale> lstSorted = new ArrayList<>();
        for (SaleChangeLog item : rspData) {
            // The change type lives on the log entry, so it is copied onto the sale the adapter
            // renders.
            item.getSale().setType(item.getType());
            lstSorted.add(item.getSale());
            Collections.sort(lstSorted, (Sale o1, Sale o2) -> compareByTimeDesc(o1, o2));
        }
        // With no entries, bills stays empty until addBill appends the current sale.
        if (lstSorted.size() <= 0) {
            loadChangeBills();
            return;
        }
        // The newest snapshot has nothing newer to compare with, so it is added unmarked.
        bills.add(lstSorted.get(0));
        if (lstSorted.size() < 2) {
            loadChangeBills();
            return;
        }
        //so sanh item giua xong du lieu
        for (int i = 0; i < lstSorted.size() - 1; i++) {
            // Index i is the newer snapshot and i + 1 the older one, and only the older one is
            // marked. Removed rows added in an earlier pass are filtered out here, so they are not
            // diffed again.
            ArrayList<SaleDetail> firstListItem = filterVisibleItems(lstSorted.get(i).getSaleDetails());
            if ((i + 1) < lstSorted.size()) {
                ArrayList<SaleDetail> secondListItem = filterVisibleItems(lstSorted.get(i + 1).getSaleDetails());

                for (SaleDetail sDItem : secondListItem) {
                    boolean itemInOldList = false;
                    for (SaleDetail cDItem : firstListItem) {
                        if (sDItem.getIdSaleDetail().equals(cDItem.getIdSaleDetail())) {
                            // Codes are relative to the newer snapshot: 1 when the older quantity
                            // is larger, 2 when it is smaller, 0 when equal. Example: older 3
                            // against newer 1 gives 1.
                            if (sDItem.getQuantity() > cDItem.getQuantity()) {
                                //tăng
                                sDItem.setChangeQuantity(1);
                            } else if (sDItem.getQuantity() < cDItem.getQuantity()) {
                                //giảm
                                sDItem.setChangeQuantity(2);
                            } else {
                                sDItem.setChangeQuantity(0);
                            }
                            itemInOldList = true;
                        }
                    }
                    // An older item whose id is absent from the newer snapshot is flagged as a
                    // change.
                    if (!itemInOldList) {
                        //item mới
                        sDItem.setSaleChange(true);
                    }
                }


                //nếu có item nào tồn tại ở list cũ mà không tồn tại ở list mới thì xem nó là xóa
                for (SaleDetail cDItem : firstListItem) {
                    // Matched items get the same codes as in the first pass. This pass exists to
                    // find newer items that are missing from the older snapshot.
                    boolean itemInNewList = false;
                    for (SaleDetail sDItem : secondListItem) {
                        if (sDItem.getIdSaleDetail().equals(cDItem.getIdSaleDetail())) {
                            if (sDItem.getQuantity() > cDItem.getQuantity()) {
                                //tăng
                                sDItem.setChangeQuantity(1);
                            } else if (sDItem.getQuantity() < cDItem.getQuantity()) {
                                //giảm
                                sDItem.setChangeQuantity(2);
                            } else {
                                sDItem.setChangeQuantity(0);
                            }
                            itemInNewList = true;
                        }
                    }
                    // The item is missing from the older snapshot, so a copy flagged as changed
                    // and removed is added to it. Adding to the filtered list leaves firstListItem
                    // untouched.
                    if (!itemInNewList) {
                        SaleDetail rmItem = new SaleDetail(cDItem);
                        rmItem.setSaleChange(true);
                        rmItem.setRemoveItem(true);
                        secondListItem.add(rmItem);
                    }
                }

                // Replaces the sale's details with the filtered, marked list, including the
                // removed copies.
                lstSorted.get(i + 1).setSaleDetails(secondListItem);
                bills.add(lstSorted.get(i + 1));
            }
        }
        // Runs only after every snapshot has been added, so the current bill always ends up last.
        loadChangeBills();
    }

    /**
     * Arguments are swapped so later edits sort first: 200 comes before 100.
     */
    private static int compareByTimeDesc(final Sale o1, final Sale o2) {

        return Long.compare(o2.getEditedAt(), o1.getEditedAt());
    }

    /**
     * The sale is kept in a field and in the arguments. loadBillDetail and addBill read its ids,
     * so it must not be null.
     */
    public static BillDetailFragment newInstance(Sale sale) {
        BillDetailFragment billDetailFragment = new BillDetailFragment();
        billDetailFragment.bill = sale;
        Bundle args = new Bundle();
        args.putSerializable("bill", sale);
        billDetailFragment.setArguments(args);
        return billDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its sale back from the arguments.
        if (getArguments() != null) {
            bill = (Sale) getArguments().getSerializable("bill");
        }
    }

    /**
     * Progress is dismissed in addBill or in the error callbacks.
     */
    private void initAdapter() {
        adapter = new ElementListAdapter(activity, bills, NoOpListener.instance);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.bill_detail));
        loadBillDetail();

    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_detail_sale_change_after_print;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service must exist before initData, because initData starts the request straight
        // away.
        reportService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        initAdapter();
        initData();
        initClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        backButton = result.findViewById(R.id.btn_icon1);
        headerText = result.findViewById(R.id.header_text);
        recyclerView = result.findViewById(R.id.listRecyle);
        // Items are stacked vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        return result;
    }
}
