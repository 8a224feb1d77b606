/*
 * Shows a paged list of sales for one store, brand and date range, fetched 20 rows at a time from
 * PosManagerApi.getSaleChangeAfterPrintCheckList through a client built in onCreate.
 * onActivityCreated sets up clicks, then the adapter, then the first load. Brand, store and date
 * changes call resetPaging and then loadData, and scrolling to the end raises page and loads the
 * next one. Responses go through onDataLoaded or onLoadError into showItems, which appends rows
 * and refreshes the adapter. Tapping a row passes its Sale to CateActivity.startScreen38. The
 * filter fields live in ReportChartFragment, and the pickers here write them.
 */
package ui.report2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;
import com.norrevik.fabimanager.app.App;
import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.dialog.ComparisonRangeUtils;
import app.dialog2.StorePickerDialog;
import app.util2.DateUtils;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import app.model.sale.Sale;
import report.adapter.ElementItemAdapter;

import sales.OrderPage;

import java.util.ArrayList;
import java.util.Calendar;

public class SaleChangeReportFragment extends ReportChartFragment {

  private ImageView backButton;
  private TextView headerText;
  private TextView dateView;
  private TextView storeView;
  private TextView brandView;
  private RecyclerView shiftList;
  private TextView errorView;
  private TextView titleTimeView;
  private View brandLayout;
  private View storeLayout;
  /**
   * Built in onCreate from ApiClient's default client; loadData sends every request through it.
   */
  private PosManagerApi service;
  private ElementItemAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Rows shown by the adapter; resetPaging empties them, and showItems appends each page after the
   * rows already there.
   */
  private ArrayList<Sale> items = new ArrayList<>();
  /**
   * Page number sent with the next request, starting at 1 and raised by onScrolled.
   */
  private int page = 1;
  /**
   * Page count from the latest response; the first response after a reset overwrites it.
   */
  private int lastPage = 1;
  // Raised by resetPaging, so that an answer to a request sent before the reset is dropped
  // instead of being added to the new list.
  private int pagingGeneration = 0;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs before onActivityCreated, whose initData ends in loadData and so needs service to
    // exist.
    service = ApiClient.getDefaultClient().create(PosManagerApi.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    backButton = view.findViewById(R.id.btn_icon1);
    headerText = view.findViewById(R.id.header_text);
    shiftList = view.findViewById(R.id.list_shift);
    layoutManager = new LinearLayoutManager(activity);
    shiftList.setLayoutManager(layoutManager);
    dateView = view.findViewById(R.id.date);
    storeView = view.findViewById(R.id.store);
    brandView = view.findViewById(R.id.brand);
    errorView = view.findViewById(R.id.error);
    titleTimeView = view.findViewById(R.id.title_time);
    brandLayout = view.findViewById(R.id.layout_brand);
    storeLayout = view.findViewById(R.id.layout_store);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initClick();
    // The adapter must exist before initData, because the response to its load calls
    // adapter.notifyDataSetChanged.
    initAdapter();
    initData();
    AnalyticsTracker.recordReportEvent(AnalyticsEvents.saleChangeAfterPrintCheckList);
  }

  @Override
  protected int getItemLayout() {
    return R.layout.fragment_report_sale_change_after_print;
  }

  @Override
  protected void applyBrandSelection() {
    super.applyBrandSelection();
    // The old store choice is replaced by the pick prompt and loadStore is called with the new
    // brandKey; the reload runs only if storeId still holds a single value.
    storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
    loadStore(brandKey);
    resetPaging();
    loadData();
  }

  @Override
  protected void onStoreSelected() {
    super.onStoreSelected();
    // super runs first, then the list is emptied and reloaded from page 1.
    resetPaging();
    loadData();
  }

  private void initClick() {
    backButton.setOnClickListener(view -> activity.onBackPressed());
    dateView.setOnClickListener(view -> openDatePicker());
    storeView.setOnClickListener(view -> showDialogStores());
    // Only these pickers, plus the brand and store callbacks, start reloads; this screen has no
    // pull-to-refresh.
    brandView.setOnClickListener(view -> showDialogBrand());
  }

  private void initData() {
    headerText.setText(getResources().getString(R.string.sale_change_after_print));
    // init layout
    if (TextUtils.isEmpty(storeId)) {
      storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
      showDialogStores();
    } else {
      if (isSingleValue(storeId)) {
        storeView.setText(storeName);
      } else {
        // A storeId that isSingleValue rejects keeps the pick prompt, and loadData requests
        // nothing.
        storeView.setText(App.getInstance().getLocalizedString(R.string.pick_store));
      }
    }
    // brandName holds the brand name picked in the popup.
    brandView.setText(brandName);
    titleTimeView.setText(dateLabel);
    dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
    if (hasSingleStore()) {
      storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    } else {
      storeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down, 0);
    }
    brandLayout.setVisibility(hasSingleBrand() ? View.GONE : View.VISIBLE);
    resetPaging();
    loadData();
  }

  private void initAdapter() {
    adapter = new ElementItemAdapter(activity, items, element -> onItemClick(element));
    shiftList.setAdapter(adapter);
    shiftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The next page is requested only when the layout manager reports the last item and every
        // page asked for so far has come back full (20 rows each), so scrolls while a page is
        // loading ask for nothing.
        if (layoutManager.findLastVisibleItemPosition() == items.size() - 1 && items.size() >= page * 20) {
          // Worked example: with lastPage 1 and 15 rows, 15 >= 20 fails, so page stays 1 and no
          // request is made.
          page++;
          if (page <= lastPage) {
            loadData();
          }
        }
      }
    });
    adapter.notifyDataSetChanged();
  }

  private void onItemClick(Sale element) {
    // The tapped Sale is handed to CateActivity.startScreen38 with this activity.
    CateActivity.startScreen38(activity, element);
  }

  private void loadData() {
    // Nothing is requested unless isSingleValue accepts storeId.
    if (!isSingleValue(storeId)) return;
    showProgressHub(activity);
    // Captured so that an answer arriving after resetPaging fails the comparison in both callbacks
    // and is ignored.
    final int generation = pagingGeneration;
    // The current filter is saved to the App settings before every request, including
    // scroll-triggered ones.
    App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
    new ApiRequest2<OrderPage>()
        .execute(service.getSaleChangeAfterPrintCheckList(dataSource, brandKey, storeId, DateUtils.parseDateTime(toDate).getTime(), DateUtils.parseEndOfDayMillis(fromDate), page, 20), response -> {
          if (generation == pagingGeneration) onDataLoaded(response);
        }, error -> {
          if (generation == pagingGeneration) onLoadError(error);
        });
  }

  private void onDataLoaded(OrderPage data) {
    // lastPage comes from getTotalPage before the rows are added, so the next scroll check uses
    // it.
    lastPage = data.getTotalPage();
    showItems(data.getData());
  }

  private void onLoadError(ApiException error) {
    // A failure adds no rows and shows the error view; logoutOnUnauthorized then handles an
    // unauthorized answer.
    showItems(null);
    error.logoutOnUnauthorized(activity);
  }

  private void showItems(ArrayList<Sale> list) {
    dismissProgressHub();
    // A null list only shows the error view. An empty list shows it too, even over earlier pages,
    // and still notifies the adapter.
    if (list != null) {
      if (list.size() > 0) {
        errorView.setVisibility(View.GONE);
        items.addAll(list);
      } else {
        errorView.setVisibility(View.VISIBLE);
      }
      adapter.notifyDataSetChanged();
    } else {
      errorView.setVisibility(View.VISIBLE);
    }
  }

  public static SaleChangeReportFragment newInstance() {
    return new SaleChangeReportFragment();
  }

  private void resetPaging() {
    // Clearing here makes the next response replace the list. The adapter is told at once, so a
    // failed response leaves it empty rather than stale.
    items.clear();
    if (adapter != null) adapter.notifyDataSetChanged();
    page = 1;
    pagingGeneration++;
    // Requests still in flight will be ignored and never reach showItems, so the progress hub is
    // dismissed here.
    dismissProgressHub();
  }

  private void showDialogBrand() {
    PopupMenu popup = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      popup = new PopupMenu(activity, brandView, Gravity.END);
    }
    // One menu item per brand name; onBrandSelected reads the title back as the brand name.
    for (EmployeeBrand b : brands) {
      popup.getMenu().add(b.getBrandName());
    }
    popup.setOnMenuItemClickListener(this::onBrandSelected);
    popup.show();
  }

  private boolean onBrandSelected(MenuItem item) {
    brandName = String.valueOf(item.getTitle());
    brandView.setText(brandName);
    selectUIDbrand(brandName);
    // Returning false reports the click as not consumed by this listener.
    return false;
  }

  private void showDialogStores() {
    // Stores are filtered by the current brandKey before the list is read.
    filterStoresByBrand(brandKey);
    // A single store is taken directly without a dialog; this branch sets the fields but starts no
    // load itself.
    if (stores.size() == 1) {
      storeId = stores.get(0).getStoreId();
      storeName = stores.get(0).getStoreName();
      timeOffset = stores.get(0).getOpenAt();
      storeView.setText(storeName);
    } else {
      // The picker gets the current storeId and the store list and passes the chosen store to
      // onStorePicked.
      StorePickerDialog dialog = StorePickerDialog.newInstance(storeId, stores, store -> {
        onStorePicked(store);
      });
      dialog.show(activity.getSupportFragmentManager(), simpleName);
    }
  }

  private void onStorePicked(StoreInfo store) {
    storeName = store.getStoreName();
    storeView.setText(storeName);
    // selectUIdStore receives the store name, not its id.
    selectUIdStore(store.getStoreName());
  }

  private void openDatePicker() {
    ComparisonRangeUtils.showComparisonMenu(activity, dateView, (label, start, end) -> {
      onDateSelected(label, start, end);
    });
  }

  private void onDateSelected(String label, Calendar start, Calendar end) {
    // The start goes into toDate and the end into fromDate, both formatted with
    // dateTimeDashFormat; the list then reloads from page 1.
    toDate = DateUtils.dateTimeDashFormat.format(start.getTime());
    fromDate = DateUtils.dateTimeDashFormat.format(end.getTime());
    dateLabel = label;
    dateView.setText(ComparisonRangeUtils.formatRangeLabel(toDate, fromDate));
    titleTimeView.setText(dateLabel);
    resetPaging();
    loadData();
  }

}
