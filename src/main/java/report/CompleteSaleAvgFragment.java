/*
 * Shows a line chart of the average time to complete a sale per day, for a date range, brand and
 * store chosen in the header. Each choice (date menu, brand popup, store dialog) updates the
 * filter fields and calls loadItems, which builds an epoch-second range and fetches records
 * through ReportApi. Both success and failure end in showChart. showChart sorts the records by
 * date and plots one point per record, or shows a no-data or network-error message. The store
 * picker waits for a brand, since pickedBrandId is set only by a brand choice.
 */
package report;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.averagetime.AverageTimeRecord;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import app.dialog.ComparisonRangeUtils;

import api.ReportApi;
import api.ApiClient;
import api.ApiRequest2;
import api.ApiException;

import app.base.ReportChartFragment;

import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;

import app.analytics.AnalyticsTracker;
import app.analytics.AnalyticsEvents;

import app.dialog2.StorePickerDialog;

import app.net.response.DmRoleAverageTimeResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class CompleteSaleAvgFragment extends ReportChartFragment {

    private ImageView backButton;
    private TextView headerText;
    private LineChart lineChart;
    /**
     * Day-month labels, one per chart point and in the same order, so x index i maps to
     * xLabels[i]; rebuilt on each successful load and passed to setupLineChart.
     */
    private ArrayList<String> xLabels = new ArrayList<>();
    private TextView dateText, storeText, errorText, brandText, titleText;
    /**
     * Ids sent with every fetch; both stay empty until a brand or store is picked.
     */
    private String pickedStoreId = "", pickedBrandId = "";
    private PrefsStore prefsStore;
    private ReportApi reportApi;

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_complete_sale_avg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        backButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        lineChart = view.findViewById(R.id.linechart);
        dateText = view.findViewById(R.id.date);
        errorText = view.findViewById(R.id.error);
        storeText = view.findViewById(R.id.store);
        brandText = view.findViewById(R.id.brand);
        titleText = view.findViewById(R.id.title_time);

        return view;
    }

    public static CompleteSaleAvgFragment newInstance() {
        return new CompleteSaleAvgFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reportApi must exist before any listener can reach loadItems, so it is created before
        // initClick wires the clicks.
        reportApi = ApiClient.getDefaultClient().create(ReportApi.class);
        prefsStore = new PrefsStore(activity);
        initData();
        initClick();

        AnalyticsTracker.recordReportEvent(AnalyticsEvents.reportCompleteSaleAverageTime);
    }

    /**
     * A null list means the request failed, while an empty list means it succeeded with nothing in
     * range. Sorting by tranDate before indexing keeps x positions in date order: records for day
     * 5 then day 3 become x=0 for day 3 and x=1 for day 5.
     */
    private void showChart(ArrayList<AverageTimeRecord> record) {
        dismissProgressHub();
        if (record != null) {
            xLabels.clear();
            Collections.sort(record, CompleteSaleAvgFragment::compareByTime);
            List<Entry> yLabels1 = new ArrayList<>();
            if (record.size() > 0) {
                errorText.setVisibility(View.GONE);
                for (int i = 0; i < record.size(); i++) {
                    // x is the list index, not a date, and the record is attached as the entry's
                    // data so chart callbacks can reach it.
                    yLabels1.add(new Entry(i, (float) record.get(i).getAvgTime(),record.get(i)));
                    // tranDate is in seconds, so it is scaled to milliseconds before formatting;
                    // 86,400 becomes 86,400,000.
                    String label = DateUtils.dayMonthFormat.format(record.get(i).getTranDate() * 1000L);
                    xLabels.add(label);
                }

                EventTracker.trackAction(simpleName, "Time: " + App.getInstance().getGson().toJson(xLabels));
                LineDataSet lineDataSet1 = new LineDataSet(yLabels1, getResources().getString(R.string.complete_sale_avg));
                styleCubicDataSet(lineDataSet1, colors[0]);
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(lineDataSet1);

                LineData data = new LineData(dataSets);
                lineChart.setData(data);
                lineChart.invalidate();
                setupLineChart(lineChart, xLabels);
            } else {
                lineChart.clear();
                showNoData(errorText);
            }

        } else {
            lineChart.clear();
            showNetworkError(errorText);
            // The error text doubles as a retry button that reruns loadItems with the current
            // filters.
            errorText.setOnClickListener(this::onRetryClick);
        }
    }

    private void showDatePicker() {
            ComparisonRangeUtils.showComparisonMenu(activity, dateText,
                    (rangeLabel, fromCal, toCal) -> onDateRangeChosen(rangeLabel, fromCal, toCal));
    }
    /**
     * The labels are refreshed from the shared toDate and fromDate first. toDate holds the start
     * day and fromDate the end day, as onDateRangeChosen sets them; the start comes from its
     * parsed time and the end from its end-of-day value, both cut from milliseconds to seconds.
     */
    private void loadItems() {
        showProgressHub(activity);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
        titleText.setText(dateLabel);

        String cID = App.getInstance().getEmployee().getCompany().getCompanyUid();
        ApiRequest2<DmRoleAverageTimeResponse> request = new ApiRequest2<>();

        long fromDateTime = DateUtils.parseDateTime(toDate).getTime() / 1000;
        long endDateTime = DateUtils.parseEndOfDayMillis(fromDate) / 1000;


        // Success goes to onItemsLoaded and errors to onItemsFailed; both paths reach showChart,
        // which hides the progress hub.
        request.execute(reportApi.fetchCompleteSaleAvgTime(cID,pickedBrandId,pickedStoreId,fromDateTime,endDateTime),
                this::onItemsLoaded,this::onItemsFailed);
    }

    @SuppressWarnings("unused")
    private void onItemsLoaded(DmRoleAverageTimeResponse result) {
        showChart(result.getData());

    }


    /**
     * Shows the network error with retry first; logoutOnUnauthorized then handles an unauthorized
     * reply.
     */
    private void onItemsFailed(ApiException error) {
        showChart(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Orders by ascending tranDate; equal dates compare as 0 and keep their relative order, since
     * Collections.sort is stable.
     */
    private static int compareByTime(AverageTimeRecord record1, AverageTimeRecord record2) {
        return Long.compare(record1.getTranDate(), record2.getTranDate());
    }

    @SuppressWarnings("unused")
    private void onRetryClick(View v) {
        loadItems();
    }

    /**
     * fromCal is stored in toDate and toCal in fromDate; loadItems reads them back in the same
     * crossed order, so the request still runs from fromCal to toCal.
     */
    @SuppressWarnings("unused")
    private void onDateRangeChosen(String rangeLabel, Calendar fromCal, Calendar toCal) {
        toDate = DateUtils.dateTimeDashFormat.format(fromCal.getTime());
        fromDate = DateUtils.dateTimeDashFormat.format(toCal.getTime());

        dateLabel = rangeLabel;

        loadItems();
    }

    /**
     * Matches by display name and the first match wins; if no store has that name, pickedStoreId
     * and storeId keep their earlier values and the reload uses them.
     */
    private void filterByStore(String value) {
        for (StoreInfo info : stores) {
            if (value.equals(info.getStoreName())) {
                pickedStoreId = info.getStoreId();
                storeId = info.getId();
                break;
            }
        }

        loadItems();
    }

    private void filterByBrand(String value) {
        for (EmployeeBrand brand : brands) {
            if (value.equals(brand.getBrandName())) {
                brandKey = brand.getEntryId();
                pickedBrandId = brand.getBrandId();
                break;
            }
        }

        // The old store belongs to the previous brand, so the label falls back to all stores.
        // pickedStoreId keeps its earlier value until a store is picked again.
        storeText.setText(App.getInstance().getLocalizedString(R.string.all_store));
        // The store list is refreshed for the new brand's entry id before the chart reloads.
        loadStore(brandKey);
        loadItems();

    }

    @SuppressWarnings("unused")
    private void onStoreSelected(StoreInfo info) {
        // The label is set before filterByStore so it shows the pick while the reload runs.
        storeName = info.getStoreName();
        storeText.setText(storeName);

        filterByStore(info.getStoreName());
    }
    private void initClick() {
        backButton.setOnClickListener(v -> activity.onBackPressFinishHidenKey(v));
        dateText.setOnClickListener(view -> showDatePicker());
        storeText.setOnClickListener(view -> showDialogStores());
        brandText.setOnClickListener(view -> showDialogBrand());
    }

    /**
     * Sets only placeholder labels and the current range text; it starts no request itself.
     */
    private void initData() {
        headerText.setText(getResources().getString(R.string.complete_sale_avg));

        storeText.setText(App.getInstance().getLocalizedString(R.string.pick_store));
        brandText.setText(App.getInstance().getLocalizedString(R.string.pick_brand));
        titleText.setText(dateLabel);
        dateText.setText(ComparisonRangeUtils.formatRangeLabel(toDate,fromDate));
    }


    private void showDialogStores() {

        // pickedBrandId is set only in filterByBrand, so the store picker needs a brand to have been
        // chosen first.
        if (TextUtils.isEmpty(pickedBrandId))
            return;
        loadStore(brandKey);
        // storeId from the last pick is handed to the dialog with the stores list; the choice
        // comes back through onStoreSelected.
        StorePickerDialog.newInstance(storeId, stores, this::onStoreSelected)
                .show(activity.getSupportFragmentManager(), simpleName);
    }

    /**
     * Lists every brand by name; a pick sets brandName and the label, then filterByBrand resolves
     * the ids by that name and reloads.
     */
    private void showDialogBrand() {
        PopupMenu popupMenu = null;

        if (Build.VERSION.SDK_INT >= 19) {
            popupMenu = new PopupMenu(activity, brandText, android.view.Gravity.END);
        }

        for (EmployeeBrand info : brands) {
            popupMenu.getMenu().add(info.getBrandName());
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            brandName = String.valueOf(menuItem.getTitle());
            brandText.setText(brandName);
            filterByBrand(brandName);
            return false;
        });

        popupMenu.show();
    }
}
