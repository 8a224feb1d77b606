/*
 * Shows a store's monthly profit-and-loss screen. It has a three-line chart of revenue, cost and
 * profit per month, plus a breakdown card for one selected month. onResume starts three
 * independent asynchronous requests through ApiRequest2: the chart series, the month report and
 * the close warning. Each success or error callback passes its result to a bind method, which
 * fills the views and hides the matching loading indicator. The month being acted on lives in
 * selectedMonth; the picker, the lock dialog and the detail launchers read it, and bindReport
 * overwrites it with the month the server returned. Nothing loads unless storeInfo was set through
 * newInstance, and the view lookups in onCreateView must run before any request or click handler
 * touches a view.
 */
package app.cost.material;

import api.ApiRequest2;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerView;
import com.norrevik.fabimanager.model.ErrorResponse;
import com.norrevik.fabimanager.model.accounting.CashFlowEntry;
import com.norrevik.fabimanager.model.accounting.ProfitReport;
import com.norrevik.fabimanager.model.accounting.ReportMonth;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.InvoiceResponse;
import com.norrevik.fabimanager.paser.accounting.SingleRoleResponse;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.dialog.OptionAlertDialog;
import app.rest.response.AccountingRoleListResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.GuideHelper;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RevenueChartFragment extends BaseFragment2 {
    private View emptyView;
    private AccountingApi api;
    private TextView titleText;
    private TextView headerText;
    private ImageView backButton;
    private LineChart chart;
    private View expenseMonthLayout;
    private ImageView addItemButton ;
    private TextView allocationButton ;
    private  TextView  viewPriceButton;
    private TextView warningText;
    private TextView revenueText;
    private View   allocationCostView;
    /**
     * storeInfo is the fragment's only input and is kept only in a field. onResume skips all three
     * requests while it is null.
     */
    public static RevenueChartFragment newInstance(StoreInfo storeInfo) {

        RevenueChartFragment fragment = new RevenueChartFragment();
        fragment.storeInfo = storeInfo;
        return fragment;
    }
    private TextView  materialCostText;
    private TextView  costAmountText;
    private TextView  toolCostText;
    private TextView  profitText;
    private TextView  materialCostTitle;
    private TextView  materialCostDesc;
    private  TextView  costInexTitle;
    private TextView  costInexDesc;
    private TextView  toolCostTitle;
    private TextView  toolCostDesc;
    private  View loadingView ;
    private  View loadingChartView ;
    /**
     * Rebuilt by each chart response. Index i here is the x value i of every chart series and the
     * label i in chartLabels.
     */
    private ArrayList<CashFlowEntry> reportItems = new ArrayList<>();
    private View   background;

    /**
     * Turns the per-month cash-flow list into three line series that share the same x index, so
     * point i of revenue, cost and profit all belong to reportItems[i]. Null or empty input only
     * shows emptyView and leaves whatever data the chart already had. The chart loading view is
     * hidden on every path.
     */
    private void bindReportItems(ArrayList<CashFlowEntry> items) {
        reportItems.clear();
        if (items != null) {
            reportItems.addAll(items);
            // Cleared and refilled in step with the entries because the x-axis formatter from
            // setupChart holds this same list and looks labels up by x index.
            chartLabels.clear();
            List<Entry> entry1s = new ArrayList<Entry>();
            List<Entry> entry2s = new ArrayList<Entry>();
            List<Entry> entry3s = new ArrayList<Entry>();
            if(reportItems.size() > 0) {
                emptyView.setVisibility(View.GONE);
                for (int i = 0; i < reportItems.size(); i++) {
                    // Each Entry carries its CashFlowEntry as the data object, so the full record
                    // travels with the point. Three months, for example, yield x = 0, 1 and 2 in
                    // each of the three series.
                    Entry entry = new Entry(i, (float) reportItems.get(i).getRevenue(), reportItems.get(i));
                    entry1s.add(entry);
                    Entry entry2 = new Entry(i, (float) reportItems.get(i).getCost(), reportItems.get(i));
                    entry2s.add(entry2);
                    Entry entry3 = new Entry(i, (float) reportItems.get(i).getProfit(), reportItems.get(i));
                    entry3s.add(entry3);
                    reportItems.get(i).getProfit();
                    // The label is added at the same index as the three entries, so the axis text
                    // for x = i names month i.
                    chartLabels.add(DateUtils.monthYearSlashFormat.format(reportItems.get(i).getTsTime()));
                }
                LineDataSet dataSet = new LineDataSet(entry1s, App.getInstance().getLocalizedString(R.string.revenue));
                dataSet.setDrawIcons(false);
                // A value text size of 0 keeps per-point numbers from being drawn over the lines.
                dataSet.setValueTextSize(0f);
                dataSet.setLineWidth(2f);
                dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSet.setColor(Color.parseColor("#0560A6"));
                dataSet.setCircleColor(Color.parseColor("#0560A6"));
                dataSet.setCircleHoleColor(Color.parseColor("#0560A6"));

                dataSet.setCircleRadius(3f);

                LineDataSet dataSet2 = new LineDataSet(entry2s, App.getInstance().getLocalizedString(R.string.cost));
                dataSet2.setDrawIcons(false);
                dataSet2.setValueTextSize(0f);
                dataSet2.setLineWidth(2f);
                dataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                dataSet2.setColor(Color.parseColor("#F89523"));
                dataSet2.setCircleColor(Color.parseColor("#F89523"));
                dataSet2.setCircleHoleColor(Color.parseColor("#F89523"));

                dataSet2.setCircleRadius(3f);

                LineDataSet dataSet3 = new LineDataSet(entry3s, App.getInstance().getLocalizedString(R.string.profit));
                dataSet3.setDrawIcons(false);
                dataSet3.setValueTextSize(0f);
                dataSet3.setLineWidth(2f);
                dataSet3.setCircleColor(Color.parseColor("#0E9347"));
                dataSet3.setCircleHoleColor(Color.parseColor("#0E9347"));
                dataSet3.setCircleRadius(3f);
                dataSet3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                dataSet3.setColor(Color.parseColor("#0E9347"));


                // Runs before setData so that axes, formatters and the marker are in place when
                // the data arrives. It also restarts the x animation on every chart response.
                setupChart(chart, chartLabels);
                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(dataSet);
                dataSets.add(dataSet2);
                dataSets.add(dataSet3);
                LineData data = new LineData(dataSets);
                chart.setData(data);
                chart.invalidate();
                // setupChart styled the legend, but it is switched off here after data is set, so
                // none of that styling shows.
                Legend l = chart.getLegend();
                l.setEnabled(false);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
        // Reached on every path, including the null one coming from onChartError, so the spinner
        // never stays up after a chart response.
        loadingChartView.setVisibility(View.GONE);
    }

    private ArrayList<String> chartLabels = new ArrayList<>();
    private StoreInfo storeInfo;
    private View revenueLayout;
    private  View   materialView;
    private View   costInexView;
    /**
     * Months offered by the picker, refilled from each report's date filter. The menu item id i is
     * an index into this list.
     */
    private ArrayList<Long> monthTimestamps = new ArrayList<>();
    private TextView  filterTimeText;
    private TextView lockBookText;
    private Typeface fontMedium;
    /**
     * Starts at the current time, so the first report request asks for the current month.
     * bindReport later replaces it with the report's own tsTime.
     */
    private long selectedMonth = System.currentTimeMillis();
    /**
     * Copied from the report's ivtPrice. The values 1, 2 and 3 choose fixed description and button
     * texts, and it is also passed to the raw-material screen.
     */
    private int selectedType = 0;
    private String status = "open";
    /**
     * Net revenue plus income from the last bound report. It is 0 until a report arrives and is
     * passed to the expense and raw-material screens.
     */
    private double  currentRevenue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; every request below goes through this one API
        // object.
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
        // setHtmlText applies this typeface to every HTML-formatted value.
        fontMedium = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");

    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report_chart_13_month;
    }

    private View rootView ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getItemLayout. Every lookup below assumes these
        // ids exist in that layout, and all bind methods depend on these fields being non-null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.store_name);
        backButton = rootView.findViewById(R.id.btn_icon1);
        emptyView = rootView.findViewById(R.id.error_data);
        addItemButton = rootView.findViewById(R.id.add_item);
        chart = rootView.findViewById(R.id.chart);
        headerText = rootView.findViewById(R.id.header_text);
        allocationButton = rootView.findViewById(R.id.allocation);
        expenseMonthLayout = rootView.findViewById(R.id.expense_the_month);
        viewPriceButton = rootView.findViewById(R.id.cost_of_raw);
        revenueText = rootView.findViewById(R.id.revenue);
        materialCostText = rootView.findViewById(R.id.material_cost);
        costAmountText = rootView.findViewById(R.id.cost_amount_inex);
        toolCostText = rootView.findViewById(R.id.tool_cost);
        profitText = rootView.findViewById(R.id.profit);
        materialCostTitle = rootView.findViewById(R.id.title_material_cost);
        costInexTitle = rootView.findViewById(R.id.title_cost_inex);
        toolCostTitle = rootView.findViewById(R.id.title_tool_cost);
        materialCostDesc = rootView.findViewById(R.id.desc_material_cost);
        costInexDesc = rootView.findViewById(R.id.desc_cost_inex);
        toolCostDesc = rootView.findViewById(R.id.desc_tool_cost);
        revenueLayout = rootView.findViewById(R.id.layout_revenue);
        materialView = rootView.findViewById(R.id.view_material);
        costInexView = rootView.findViewById(R.id.view_cost_inex);
        allocationCostView = rootView.findViewById(R.id.view_allocation_cost);
        filterTimeText = rootView.findViewById(R.id.fillter_time);
        lockBookText = rootView.findViewById(R.id.lock_book);
        loadingView = rootView.findViewById(R.id.loading);
        loadingChartView = rootView.findViewById(R.id.loading_chart);
        background = rootView.findViewById(R.id.include9);
        warningText = rootView.findViewById(R.id.text_warning);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests run again on each resume, so values refresh after returning from the
        // screens that initClick opens.
        if(storeInfo != null) {
            headerText.setText(storeInfo.getBrandName());
            loadChartData(storeInfo.getId());
            // Uses selectedMonth, so a resume reloads the last picked or bound month rather than
            // the current one.
            loadReport(storeInfo.getId(), selectedMonth);
            loadCloseWarning(storeInfo.getId());
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.homePage);
        // Both indicators are shown here, before onResume starts the requests. bindReport and
        // bindReportItems are what hide them again.
        loadingView.setVisibility(View.VISIBLE);
        loadingChartView.setVisibility(View.VISIBLE);
    }

    /**
     * A failure binds null, so the empty view appears and the chart spinner still hides.
     */
    private void loadChartData(String storeId){
        new ApiRequest2<AccountingRoleListResponse>().execute(
                api.getChartReport(storeId),
                res -> onChartLoaded(res),
                err -> onChartError(err)
        );
    }

    private void loadCloseWarning(String storeId){
        new ApiRequest2<InvoiceResponse>().execute(
                api.getReportMonthId(storeId),
                res -> onWarningLoaded(res),
                err -> onWarningError(err)
        );
    }

    /**
     * The month is passed in explicitly. Callers pass either selectedMonth or a timestamp picked
     * from the menu.
     */
    private void loadReport(String storeId, long month){
        new ApiRequest2<SingleRoleResponse>().execute(
                api.getMonthReports(storeId, month),
                res -> onReportLoaded(res),
                err -> onReportError(err)
        );
    }

    /**
     * Locks the books for selectedMonth, the month last shown or picked. The progress hub shown
     * here is dismissed by both callbacks.
     */
    private void lockMonth(String storeId){
        showProgressHub(activity);
        new ApiRequest2<SingleStoreResponse>().execute(
                api.getClosingEntry(storeId, selectedMonth),
                res -> onLockResult(res),
                err -> onLockError(err)
        );
    }

    /**
     * Data present means the lock succeeded. Otherwise the server's error message is shown, or a
     * generic network message when there is no error object.
     */
    private void onLockResult(SingleStoreResponse response){
        dismissProgressHub();
        if(response.getData() != null){
            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
            // Reloads the month so that bindReport picks up the new close-required flag, open
            // state and status.
            loadReport(storeInfo.getId(), selectedMonth);
        }else{
            ErrorResponse errorResponse = response.getError();
            if(errorResponse != null) {
                ToastUtil2.showToastMessage(activity, errorResponse.getMessage());
            }else{
                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.error_network));
            }
        }

    }

    private void onLockError(ApiException apiException){
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    /**
     * The list may be null, which bindReportItems treats the same as an empty list.
     */
    private void onChartLoaded(AccountingRoleListResponse response){
        bindReportItems(response.getData());
    }

    private void onChartError(ApiException apiException){
        bindReportItems(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    private void onWarningLoaded(InvoiceResponse response){
        bindCloseWarning(response.getData());
    }

    /**
     * Passing null leaves the warning text as it is, because bindCloseWarning ignores null.
     */
    private void onWarningError(ApiException apiException){
        bindCloseWarning(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    private void onReportLoaded(SingleRoleResponse response){
        bindReport(response.getData());
    }

    /**
     * Passing null skips every field update in bindReport but still hides the loading view.
     */
    private void onReportError(ApiException apiException){
        bindReport(null);
        ToastUtil2.showToastMessage(activity, apiException.getErrorMessage());
    }

    /**
     * Builds one menu item per entry of monthTimestamps, using i as the group, id and order. An
     * empty list gives an empty menu.
     */
    private void showMonthPicker(){
        PopupMenu popupMenu = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            popupMenu = new PopupMenu(activity, filterTimeText, Gravity.BOTTOM);

        }
        for(int i = 0;i < monthTimestamps.size();i++){
            long month = monthTimestamps.get(i);
            // The id i is how onMonthSelected maps the tapped item back to its timestamp.
            popupMenu.getMenu().add(i, i, i, DateUtils.monthYearSlashFormat.format(month));
        }
        popupMenu.setOnMenuItemClickListener(item -> onMonthSelected(item));
        popupMenu.show();
    }

    /**
     * Updates the filter text and shows loading at once, then requests the picked month.
     * selectedMonth is set so the lock dialog and launchers use it, and bindReport later
     * overwrites it with the server's tsTime. Returning false leaves the click marked as not
     * consumed.
     */
    private boolean onMonthSelected(@NonNull MenuItem item) {
        filterTimeText.setText(item.getTitle());
        loadingView.setVisibility(View.VISIBLE);
        loadReport(storeInfo.getId(), monthTimestamps.get(item.getItemId()));
        selectedMonth = monthTimestamps.get(item.getItemId());
        lockBookText.setText(App.getInstance().getLocalizedString(R.string.lock_book_month)+" "+ DateUtils.monthYearSlashFormat.format(monthTimestamps.get(item.getItemId())));
        return false;
    }

    /**
     * Used as the completion callback for the revenue guide, which needs no follow-up.
     */
    private static void doNothing(){

    }

    private void showTourGuide(){
        String title = App.getInstance().getLocalizedString(R.string.how_to_get_revenue);
        String message = App.getInstance().getLocalizedString(R.string.tour_guilde_revenue);
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, revenueLayout, Gravity.BOTTOM, title, message, true, true, ()-> doNothing());
    }

    /**
     * Each handler reads storeInfo, selectedMonth, selectedType and currentRevenue at click time,
     * so it sees whatever the latest bound report set.
     */
    private void initClick() {
        backButton.setOnClickListener(view -> {
            navigateBack();
        });
        costInexView.setOnClickListener(view -> {
            CateKTVActivity.launchMonthExpense(activity, storeInfo, selectedMonth, currentRevenue);
        });
        allocationCostView.setOnClickListener(view -> {
                CateKTVActivity.launchType11(activity, storeInfo, selectedMonth);
        });
        materialView.setOnClickListener(view -> {
            CateKTVActivity.launchCostOfRawMaterial(activity, storeInfo, selectedMonth, selectedType, currentRevenue);
        });
        revenueLayout.setOnClickListener(view -> {
            showTourGuide();
        });
        filterTimeText.setOnClickListener(view -> {
            showMonthPicker();
        });
        lockBookText.setOnClickListener(view -> {
            // The lock dialog opens only when the session's follow-user uid is empty; otherwise
            // the tap does nothing.
            if(TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
                showLockDialog();
            }
        });
    }
    /**
     * The confirm action starts lockMonth before dismissing the dialog, and cancel only dismisses
     * it.
     */
    private void showLockDialog(){
        OptionAlertDialog dialog = new OptionAlertDialog(activity){
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                // The "#time" placeholder becomes selectedMonth formatted as month and year, so
                // the prompt names the month that will be locked.
                return App.getInstance().getLocalizedString(R.string.mess_khoa_so).replace("#time", DateUtils.monthYearSlashFormat.format(selectedMonth));
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                lockMonth(storeInfo.getId());
                dismiss();
            }
        };
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.setCancelText(R.string.btn_huy);
        dialog.show();
    }
    /**
     * Sets the static header texts and colors once per view creation. It needs the views found in
     * onCreateView.
     */
    private  void initData() {

        AnalyticsTracker.logFirebaseEvent("KTV_DETAIL_ANDROID", App.getInstance().getBrandId());
        // Two localized strings joined by a space, with the second lowercased.
        titleText.setText(App.getInstance().getLocalizedString(R.string.profit_and_loss_report)+" "+App.getInstance().getLocalizedString(R.string.thang).toLowerCase());
        backButton.setImageResource(R.drawable.icon_back_black);
        background.setBackgroundColor(App.getInstance().getColor(R.color.white));
    }

    /**
     * Configures interaction, the axes, the marker and the legend. The x formatter holds the
     * labels list by reference, so later changes to chartLabels change the axis text.
     */
    protected void setupChart(LineChart mChart, final ArrayList<String> labels) {
        // On API levels below 18 the chart is drawn without hardware acceleration.
        if(Build.VERSION.SDK_INT < 18){
            mChart.setHardwareAccelerationEnabled(false);
        }
        mChart.setDragEnabled(true);

        mChart.setScaleEnabled(true);

        mChart.setDoubleTapToZoomEnabled(false);

        mChart.getDescription().setEnabled(false);


        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);
        // The right axis is disabled, so amounts appear only on the left axis.
        YAxis yAxis = mChart.getAxisRight();
        yAxis.setEnabled(false);

        mChart.setDrawGridBackground(false);
        // The marker view is tied to this chart and shown for highlighted points.
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);




        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to an int index. Values outside the list give an empty
                // label; with 13 labels, for example, 13 or -1 both return "".
                int index = (int) value;
                if(index < labels.size() && index >= 0) {

                    return  labels.get(index) ;
                }else {
                    return "";
                }
            }

        });
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        // A granularity of 1 keeps axis steps whole. Without it, the truncation above would map
        // 2.5 to label 2 and repeat it.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(6);



        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);

        leftAxis.setLabelCount(6, false);
        leftAxis.setTextSize(12f);
        leftAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Negative values are made positive, cut to a long (dropping the fraction),
                // formatted, and then prefixed with "-". For example, -1500.7 becomes "-" plus the
                // format of 1500.
                if(value < 0){
                    return "-" + CurrencyFormat.formatCompactStrict((long)Math.abs(value));
                }else{
                    return CurrencyFormat.formatCompactStrict((long)value);
                }
            }

        });
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(13f);

        l.setTextSize(13f);
        l.setXEntrySpace(20f);

        mChart.invalidate();
        // Runs on every chart response, so the line animation replays each time data is rebound.
        mChart.animateX(1000);
    }

    /**
     * Fills the monthly breakdown from one report. A null report changes no values and only hides
     * the loading view. Otherwise it sets the lock visibility, the descriptions, the month list,
     * the type, the amounts with percentages, the month texts and finally which actions are
     * visible.
     */
    private void bindReport(ProfitReport profitReport){
        if(profitReport != null){
            if(profitReport.isCloseRequired()){
                lockBookText.setVisibility(View.VISIBLE);
            }else{
                lockBookText.setVisibility(View.GONE);
            }
            bindCostInexDesc(profitReport);
            this.bindToolCost(profitReport);
            this.bindTimestamps(profitReport);
            // The types 1, 2 and 3 get fixed texts. Any other value falls through to
            // bindProductCostDesc, which builds the text from item counts.
            selectedType = profitReport.getIvtPrice();
            if(selectedType == 2){
                materialCostDesc.setText(App.getInstance().getLocalizedString(R.string.sub_cost_ivt_2));
            }else if(selectedType == 3){
                materialCostDesc.setText(App.getInstance().getLocalizedString(R.string.sub_cost_ivt_3));
            }else if(selectedType == 1){
                materialCostDesc.setText(App.getInstance().getLocalizedString(R.string.cost_chi_phi_ivt));
            }else{
                bindProductCostDesc(profitReport);
            }
            // For example, a net of 10,000,000 plus income of 500,000 shows 10,500,000. The same
            // sum is stored in currentRevenue for the launchers.
            double revenue = profitReport.getRevenueNet() + profitReport.getIncomeAmount();
                revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(revenue));
                currentRevenue = revenue;
            // A percentage line is added only when both revenue and the amount are positive;
            // otherwise only the plain amount is shown. The plain branch does not reset the
            // typeface, so a font set earlier by setHtmlText stays on the view.
            if(revenue > 0 && profitReport.getMaterialCost() > 0){
                // HTML with the amount, a line break and the server-provided percentage in a font
                // color. setHtmlText renders it.
                String costText = CurrencyFormat.formatWithCurrencySymbol(profitReport.getMaterialCost())+"<br><font color=\"#FB242D\">"+ CurrencyFormat.formatFourDigits(profitReport.getPercentageMaterial())+"%</font>";
                this.setHtmlText(materialCostText, costText);

            }else{
                materialCostText.setText(CurrencyFormat.formatWithCurrencySymbol(profitReport.getMaterialCost()));
            }

            materialCostTitle.setText(App.getInstance().getLocalizedString(R.string.material_cost));
            if(revenue > 0 && profitReport.getCostAmountInex() > 0){
                String costText = CurrencyFormat.formatWithCurrencySymbol(profitReport.getCostAmountInex())+"<br><font color=\"#FB242D\">"+ CurrencyFormat.formatFourDigits(profitReport.getPercentageInex())+"%</font>";
                this.setHtmlText(costAmountText, costText);
            }else{
                costAmountText.setText(CurrencyFormat.formatWithCurrencySymbol(profitReport.getCostAmountInex()));
            }
            costInexTitle.setText(App.getInstance().getLocalizedString(R.string.cost_amount_inex));
            if(revenue > 0 && profitReport.getToolCost() > 0){
                String costText = CurrencyFormat.formatWithCurrencySymbol(profitReport.getToolCost())+"<br><font color=\"#FB242D\">"+ CurrencyFormat.formatFourDigits(profitReport.getPercentageTool())+"%</font>";
                this.setHtmlText(toolCostText, costText);
            }else{
                toolCostText.setText(CurrencyFormat.formatWithCurrencySymbol(profitReport.getToolCost()));
            }
            toolCostTitle.setText(App.getInstance().getLocalizedString(R.string.monthly_allocation_cost));
            // Three-way color choice: one color for positive profit, one for exactly zero and one
            // for a loss.
            if(profitReport.getProfit() > 0) {
                profitText.setTextColor(App.getInstance().getColor(R.color.color_0E9347));
            }else if(profitReport.getProfit() == 0){
                profitText.setTextColor(App.getInstance().getColor(R.color.text_36));
            }else{
                profitText.setTextColor(App.getInstance().getColor(R.color.fb242d));
            }
            // The profit percentage appears only for a positive profit, so a loss shows the amount
            // alone in the loss color.
            if(revenue > 0 && profitReport.getProfit() > 0){

                String costText = CurrencyFormat.formatWithCurrencySymbol(profitReport.getProfit()) +"<br><font color=\"#FB242D\">"+ CurrencyFormat.formatFourDigits(profitReport.getPercentageProfit())+"%</font>";

                this.setHtmlText(profitText, costText);

            }else{
                profitText.setText(CurrencyFormat.formatWithCurrencySymbol(profitReport.getProfit()));
            }
            String monthYear = DateUtils.monthYearSlashFormat.format(profitReport.getTsTime());
            filterTimeText.setText(monthYear);
            String lockText = App.getInstance().getLocalizedString(R.string.lock_book_month)+" "+DateUtils.monthYearSlashFormat.format(profitReport.getTsTime());
            lockBookText.setText(lockText);
            // Replaced with the report's own month, so later lock and detail actions target the
            // month shown on screen.
            selectedMonth = profitReport.getTsTime();
            status = profitReport.getStatusReport();
            // Type 1 and type 2 have their own button texts; every other type, 3 included, shows
            // the update-price text.
            if(selectedType == 1){
                viewPriceButton.setText(App.getInstance().getLocalizedString(R.string.view_price));
            }else if(selectedType == 2){
                viewPriceButton.setText(App.getInstance().getLocalizedString(R.string.view_cost));
            }else{
                viewPriceButton.setText(App.getInstance().getLocalizedString(R.string.update_price));
            }
            // Only an open report shows the price button, the expense section and the allocation
            // button.
            if (profitReport.isOpen()){
                viewPriceButton.setVisibility(View.VISIBLE);
                expenseMonthLayout.setVisibility(View.VISIBLE);
                allocationButton.setVisibility(View.VISIBLE);
            }else{
                viewPriceButton.setVisibility(View.GONE);
                expenseMonthLayout.setVisibility(View.GONE);
                allocationButton.setVisibility(View.GONE);
            }

        }
        // Runs for a null report too, so the spinner never sticks after an error.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing for null. Only the Calendar.MONTH fields of the report month and today are
     * compared. For example, a March report viewed in May gives 2 < 4, so the text is filled from
     * the template with "#month" replaced by the month.
     */
    private void bindCloseWarning(ReportMonth reportMonth){
        if(reportMonth != null){
            long month = reportMonth.getMonth();
            Calendar today = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(month);
            int monthToday = today.get(Calendar.MONTH);
            int monthInput = cal.get(Calendar.MONTH);
            // The warning text is prepared but stays hidden in both cases.
            if(monthInput < monthToday) {
                warningText.setVisibility(View.GONE);
                String warningString = App.getInstance().getLocalizedString(R.string.mess_warning_close_report)
                        .replace("#month", DateUtils.monthFormat.format(month));

                warningText.setText(warningString);
            }else{
                warningText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a single count when every cost entry is counted, otherwise the pair "out/all"; for
     * example, 3 of 5 gives "3/5".
     */
    private void bindCostInexDesc(ProfitReport profitReport){
        String sString = App.getInstance().getLocalizedString(R.string.mess_cost_inex);
        if(profitReport.getCountCostOut() == profitReport.getCountCostOutAll()){
            sString = sString.replace("#number", ""+profitReport.getCountCostOut());
        }else {
            sString = sString.replace("#number", "" + profitReport.getCountCostOut() + "/" + profitReport.getCountCostOutAll());
        }
        setHtmlText(costInexDesc, sString);

    }

    /**
     * With equal counts and zero priced items, it shows a plain no-product message and returns
     * without HTML. Equal non-zero counts show the priced count. Otherwise it shows
     * not-priced/total; for example, 4 of 20 items without a price gives "4/20".
     */
    private void bindProductCostDesc(ProfitReport profitReport){
        String sString;
        if(profitReport.getCountItem() == profitReport.getCountItemPrice()){
            if(profitReport.getCountItemPrice() == 0){
                materialCostDesc.setText(App.getInstance().getLocalizedString(R.string.mess_no_product_code));
                return;
            }
            sString = App.getInstance().getLocalizedString(R.string.mess_product_cost);
            sString = sString.replace("#number", ""+ CurrencyFormat.formatPlain(profitReport.getCountItemPrice()));
        }else {
            sString = App.getInstance().getLocalizedString(R.string.mess_withouy_product_cost);
            sString = sString.replace("#number", ""+ CurrencyFormat.formatPlain(profitReport.getCountItemNotPrice()) + "/" + CurrencyFormat.formatPlain(profitReport.getCountItem()));
        }
        setHtmlText(materialCostDesc, sString);
    }

    /**
     * No tools switches the button to the declare text with a plain description. Otherwise the
     * button shows the detail text and the description shows the tool count in HTML.
     */
    private void bindToolCost(ProfitReport profitReport){
        if(profitReport.getCountTool() == 0){
            allocationButton.setText(App.getInstance().getLocalizedString(R.string.declar_now));
            String desc = App.getInstance().getLocalizedString(R.string.mess_no_tool_cost);
            toolCostDesc.setText(desc);
        }else{
            allocationButton.setText(App.getInstance().getLocalizedString(R.string.xem_chi_tiet));
            String desc = App.getInstance().getLocalizedString(R.string.data_allocation).replace("#number", ""+profitReport.getCountTool());
            setHtmlText(toolCostDesc, desc);
        }
    }

    /**
     * Cleared on every report. A null or empty filter leaves the month picker with no items.
     */
    private void bindTimestamps(ProfitReport profitReport){
        ArrayList<Long> timeStamps = profitReport.getDateTimeFilter();
        monthTimestamps.clear();
        if(timeStamps != null && timeStamps.size() > 0){
            monthTimestamps.addAll(profitReport.getDateTimeFilter());
        }
    }

    /**
     * From API 24 on, Html.fromHtml is called with the CSS-colors flag; older versions use the
     * one-argument form. fontMedium is always applied, and it stays on the view for later plain
     * setText calls.
     */
    private void setHtmlText(TextView textView, String source){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        }else{
            textView.setText(Html.fromHtml(source));
        }
        textView.setTypeface(fontMedium);
    }

}
