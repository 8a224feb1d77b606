/*
 * Shows a full-screen dialog comparing one store's revenue for a reported day with earlier
 * comparable days, draws those days as a bar chart and a seven-day forecast as a line chart, and
 * either shows server-built analysis indicators or an opt-in prompt for them. The StoreReport is
 * passed through the arguments Bundle and read back in onCreate. onCreateView binds every view
 * field, then onViewCreated runs initData and initClick, which need those views and a non-null
 * report. initData fills the comparison texts, calls switchLayout to choose between the analysis
 * area and the prompt, draws the bars and requests the forecast. Each network call goes through
 * ApiRequest2 with a success and an error method; the error path hides the related layout and
 * calls logoutOnUnauthorized.
 */
package app.dialog2;

import api.ApiRequest2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerView;
import com.norrevik.fabimanager.model.AnalysisCredentialRequest;
import com.norrevik.fabimanager.model.FA.Analysis;
import com.norrevik.fabimanager.model.FA.ChartData;
import com.norrevik.fabimanager.model.FA.DailyRevenue;
import com.norrevik.fabimanager.model.FA.Indicator;
import com.norrevik.fabimanager.model.FA.RevenueForecast;
import com.norrevik.fabimanager.model.FA.StoreReport;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.accounting.MinMax;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiException;

import app.adapter2.BaseItemHolder;
import app.adapter2.ComparisonChartHolder;
import app.adapter2.IndicatorHolder;
import app.adapter2.InSiteSourcesHolder;
import app.analytics.AnalyticsTracker;
import app.data.response.FaItemResponse;
import app.data.response.FaSummaryResponse;
import app.data.response.ModelResponse;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class RevenueAssistantDialog extends BaseDialogFragment {
    /**
     * Used as the tag for every EventTracker.trackAction call in this dialog.
     */
    protected static final String TAG = RevenueAssistantDialog.class.getName();
    private HorizontalBarChart revenueBarChart;
    private TextView storeText, revenueText, previousDayText, previousWeeksText, timeText, comparisonText;
    private TextView previousWeeksIcon, previousDayIcon, overviewLayout, headerText, suggestText, forecastTitleText;
    /**
     * Rows behind the bar chart, rebuilt on each drawRevenueBars call: the comparison days in
     * reversed order, followed by one synthetic entry for the reported day.
     */
    private ArrayList<DailyRevenue> dailyRevenues = new ArrayList<>();
    /**
     * Bar labels kept parallel to dailyRevenues; the x-axis formatter in setupBarChart holds this
     * same list and looks labels up by bar index.
     */
    private ArrayList<String> xLabels = new ArrayList<>();
    private StoreReport reportData;
    private View dialogView, solutionView, forecastContainer, assistantLayout, okButton, noAnalysisButton, yesAnalysisButton;
    private View analysisLayout, forecastChartLayout;
    private LineChart forecastChart;
    /**
     * Day-month labels by forecast index, cleared and refilled in drawForecastChart and read by
     * the line chart's x-axis formatter.
     */
    private ArrayList<String> forecastLabels = new ArrayList<>();
    private LinearLayout indicatorsLayout;
    /**
     * Store id taken from the report in initData; it is sent as the value of the decline event.
     */
    private int assistantId;
    private LayoutInflater layoutInflater;
    private ImageView iconImage;
    /**
     * Set to true in switchLayout when the saved STORE_ID_FA preference differs from the report's
     * store uid, and reset to false when the store has no analysis credential.
     */
    private boolean storeChanged = false;
    /**
     * Preference store from App, read in switchLayout for the STORE_ID_FA key.
     */
    private PrefsStore settings;

    /**
     * The report is kept in a field and also in the arguments Bundle, so it survives recreation.
     * initData dereferences it, so it must be non-null.
     */
    public static RevenueAssistantDialog newInstance(final StoreReport data, final RevenueCallback callback) {
        final RevenueAssistantDialog frag = new RevenueAssistantDialog();
        frag.reportData = data;
        Bundle args = new Bundle();
        // This key must match the one onCreate reads back, or the report is lost when the fragment
        // is recreated.
        args.putSerializable("reportData", data);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Layout inflated by onCreateView; it must contain every view id looked up there.
     */
    protected int getItemLayout() {
        return R.layout.dialog_detail_assitant_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation only the arguments survive, so the report field is restored from the
        // Bundle here rather than relying on newInstance having set it.
        if (getArguments() != null) {
            reportData = (StoreReport) getArguments().getSerializable("reportData");
        }
        // The inflater is kept because showAnalysis needs it to build indicator holder views
        // outside onCreateView.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = App.getInstance().getStorage();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog gets its content, which is why the title is
        // removed here rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        // Touching outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not size the window; onStart
        // sizes it instead.
        dialogView = inflater.inflate(getItemLayout(), null);
        headerText = dialogView.findViewById(R.id.header_text);
        iconImage = dialogView.findViewById(R.id.btn_icon1);
        // rootView is an inherited field; hideKeyboardOnTouch uses it to hide the keyboard on
        // taps.
        rootView = dialogView.findViewById(R.id.parent);
        previousWeeksText = dialogView.findViewById(R.id.previous_weeks);
        previousDayText = dialogView.findViewById(R.id.previous_day);
        revenueText = dialogView.findViewById(R.id.revenue);
        revenueBarChart = dialogView.findViewById(R.id.bar_chart);
        storeText = dialogView.findViewById(R.id.store);
        timeText = dialogView.findViewById(R.id.time);
        comparisonText = dialogView.findViewById(R.id.des);
        previousWeeksIcon = dialogView.findViewById(R.id.icon_previous_weeks);
        previousDayIcon = dialogView.findViewById(R.id.icon_previous_day);
        overviewLayout = dialogView.findViewById(R.id.over_view);
        indicatorsLayout = dialogView.findViewById(R.id.list_indicators);
        forecastChart = dialogView.findViewById(R.id.chart_forecast);
        suggestText = dialogView.findViewById(R.id.suggest);
        solutionView = dialogView.findViewById(R.id.view_solution);
        forecastContainer = dialogView.findViewById(R.id.fore_cast);
        assistantLayout = dialogView.findViewById(R.id.layout_assistant);
        okButton = dialogView.findViewById(R.id.btn_ok);
        forecastTitleText = dialogView.findViewById(R.id.title_fore_cast);
        noAnalysisButton = dialogView.findViewById(R.id.analytic_no);
        yesAnalysisButton = dialogView.findViewById(R.id.analytic_yes);
        analysisLayout = dialogView.findViewById(R.id.layout_analysis);
        forecastChartLayout = dialogView.findViewById(R.id.layout_chart_forecast);

        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Hides any keyboard left open by the dialog's views when the dialog goes away.
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        // The dialog window exists by onStart, so its size is set here: match parent in both
        // directions makes the dialog fill the screen.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run after onCreateView has bound the view fields; it also reads
        // reportData, so a null report fails here.
        initData();
        initClick();

    }

    private void initData() {
        // Builds midnight of the previous day; setting DATE to one less relies on Calendar rolling
        // into the previous month, for example from the 1st of a month to that month's last day
        // before it.
        Calendar previousDate = Calendar.getInstance();
        previousDate.set(Calendar.SECOND, 0);
        previousDate.set(Calendar.MINUTE, 0);
        previousDate.set(Calendar.HOUR_OF_DAY, 0);
        previousDate.set(Calendar.DATE, previousDate.get(Calendar.DATE) - 1);

        // Header reads as the yesterday_revenue string, a dash, and the weekday name of that date.
        timeText.setText(App.getInstance().getLocalizedString(R.string.yesterday_revenue) + " - " + DateUtils.getDayOfWeekName(previousDate.getTimeInMillis()));
        assistantId = reportData.getFbStoreId();
        // A credential value of 1 shows the forecast and analysis area; any other value shows the
        // opt-in prompt.
        if (reportData.getDataAnalysisCredential() == 1) {
            switchLayout(true);
        } else {
            switchLayout(false);
        }
        storeText.setText(reportData.getStoreName());
        revenueText.setText(CurrencyFormat.formatWithCurrencySymbol(reportData.getRevenue()));
        ArrayList<DailyRevenue> compareData = new ArrayList<>();
        StringBuilder builder;
        double percent;
        String summary = "";
        // Holiday reports compare against earlier holidays, other reports against the same weekday
        // in earlier weeks; only element 0 is used for the text, and drawRevenueBars reverses the
        // list so that element ends up next to the reported day.
        if (reportData.isHoliday()) {
            compareData.addAll(reportData.getPreviousHoliday());
        } else {
            compareData.addAll(reportData.getPreviousWeeks());
        }
        int compareSize = compareData.size();

        // Chooses one of four cases: both revenues zero shows not_data and leaves summary empty; a
        // zero comparison with positive revenue shows a fixed 100 percent increase; higher revenue
        // shows the computed increase; anything else, including equal revenue with a computed 0
        // percent, shows a reduction.
        if (compareSize > 0) {
            DailyRevenue compareTemp = compareData.get(0);
            String spanText = "";
            if (compareTemp.getRevenue() == 0 && reportData.getRevenue() == 0) {
                spanText = App.getInstance().getLocalizedString(R.string.not_data);
            } else {
                // The ratio would divide by zero here, so the increase is shown as a fixed 100
                // percent instead.
                if (compareTemp.getRevenue() == 0 && reportData.getRevenue() > 0) {
                    // A new record swaps the up arrow for a green star and puts the new_record
                    // string in front of the increase.
                    if (reportData.isNewRecord()) {
                        previousWeeksIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green, 0, 0, 0);
                        spanText = "<span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.new_record) + " - " + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(100) + "%</font></b></span>";
                        builder = new StringBuilder();
                    } else {
                        previousWeeksIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
                        spanText = " <span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(100) + "%</font></b></span>";
                        builder = new StringBuilder();
                    }

                    builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                    builder.append(" ");
                    builder.append(DateUtils.getDayOfWeekWithDayMonth(compareTemp.getDateTime()));
                } else if (reportData.getRevenue() > compareTemp.getRevenue()) {
                    // Percent gain over the comparison day, for example 1,500,000 against
                    // 1,200,000 gives 300,000 / 1,200,000 * 100 = 25.
                    percent = (reportData.getRevenue() - compareTemp.getRevenue()) / compareTemp.getRevenue() * 100;

                    if (reportData.isNewRecord()) {
                        previousWeeksIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green, 0, 0, 0);
                        spanText = " <span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.new_record) + " - " + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(percent) + "%</font></b></span>";
                        builder = new StringBuilder();
                    } else {
                        previousWeeksIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
                        spanText = " <span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(percent) + "%</font></b></span> ";
                        builder = new StringBuilder();
                    }

                    builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                    builder.append(" ");
                    // For holiday reports the compared holiday's day name comes before its date.
                    if (reportData.isHoliday()) {
                        builder.append(compareTemp.getDayName()).append(" ").append(DateUtils.getDayOfWeekWithDayMonth(compareTemp.getDateTime()));
                    } else {
                        builder.append(DateUtils.getDayOfWeekWithDayMonth(compareTemp.getDateTime()));
                    }
                } else {
                    previousWeeksIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_fa, 0, 0, 0);
                    // Zero revenue against a positive comparison is shown as 100; the formula
                    // below would give the same value.
                    if (reportData.getRevenue() == 0) {
                        percent = 100;
                    } else {
                        // Absolute percent drop, for example 800,000 against 1,000,000 gives
                        // |(-200,000) / 1,000,000 * 100| = 20.
                        percent = Math.abs((reportData.getRevenue() - compareTemp.getRevenue()) / compareTemp.getRevenue() * 100);
                    }
                    spanText = "<span><b><font color=\"#EA454C\">" + App.getInstance().getLocalizedString(R.string.reduce) + " " + CurrencyFormat.formatFourDigits(percent) + "%</font></b></span>";
                    builder = new StringBuilder();
                    builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                    builder.append(" ");
                    builder.append(DateUtils.getDayOfWeekWithDayMonth(compareTemp.getDateTime()));
                }
                // The last_week suffix is appended in each non-zero case, holiday comparisons
                // included.
                builder.append(" ").append(App.getInstance().getLocalizedString(R.string.last_week));
                summary = builder.toString();
            }
            // From API 24 the flag form of fromHtml is used; older versions only have the
            // single-argument form, and both turn the font color span into colored bold text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                previousWeeksIcon.setText(Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            } else {
                previousWeeksIcon.setText(Html.fromHtml(spanText));
            }
            previousWeeksText.setText(summary);
        } else {
            // Without comparison days both the summary and the percentage views are hidden.
            previousWeeksText.setVisibility(View.GONE);
            previousWeeksIcon.setVisibility(View.GONE);
        }

        // The previous-day comparison follows the same cases as above but has no new-record star
        // and puts the ngay_truoc_do string before the date.
        DailyRevenue previousDay = reportData.getPreviousDay();
        if (previousDay != null) {
            String spanText = "";
            if (previousDay.getRevenue() == 0 && reportData.getRevenue() == 0) {
                spanText = App.getInstance().getLocalizedString(R.string.not_data);
                // summary still holds the previous-weeks text at this point, so it is cleared to
                // keep that text out of the previous-day view.
                summary = "";
            } else if (previousDay.getRevenue() == 0 && reportData.getRevenue() > 0) {
                previousDayIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
                spanText = "<span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(100) + "%</font></b></span>";
                builder = new StringBuilder();
                builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                builder.append(" ");
                builder.append(App.getInstance().getLocalizedString(R.string.ngay_truoc_do));
                builder.append(" ");
                builder.append(DateUtils.getDayOfWeekWithDayMonth(previousDay.getDateTime()));
                summary = builder.toString();
            } else if (reportData.getRevenue() > previousDay.getRevenue()) {
                // For example 600,000 against 400,000 gives 200,000 / 400,000 * 100 = 50.
                percent = (reportData.getRevenue() - previousDay.getRevenue()) / previousDay.getRevenue() * 100;
                previousDayIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
                spanText = "<span><b><font color=\"#0E9347\">" + App.getInstance().getLocalizedString(R.string.increase) + " " + CurrencyFormat.formatFourDigits(percent) + "%</font></b></span>";
                builder = new StringBuilder();
                builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                builder.append(" ");
                builder.append(App.getInstance().getLocalizedString(R.string.ngay_truoc_do));
                builder.append(" ");
                builder.append(DateUtils.getDayOfWeekWithDayMonth(previousDay.getDateTime()));
                summary = builder.toString();
            } else {
                previousDayIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down_fa, 0, 0, 0);
                if (reportData.getRevenue() == 0) {
                    percent = 100;
                } else {
                    percent = Math.abs((reportData.getRevenue() - previousDay.getRevenue()) / previousDay.getRevenue() * 100);
                }
                spanText = "<span><b><font color=\"#EA454C\">" + App.getInstance().getLocalizedString(R.string.reduce) + " " + CurrencyFormat.formatFourDigits(percent) + "%</font></b></span>";
                builder = new StringBuilder();
                builder.append(App.getInstance().getLocalizedString(R.string.compare_to));
                builder.append(" ");
                builder.append(App.getInstance().getLocalizedString(R.string.ngay_truoc_do));
                builder.append(" ");
                builder.append(DateUtils.getDayOfWeekWithDayMonth(previousDay.getDateTime()));
                summary = builder.toString();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                previousDayIcon.setText(Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            } else {
                previousDayIcon.setText(Html.fromHtml(spanText));
            }
            previousDayText.setText(summary);
        } else {
            previousDayText.setVisibility(View.GONE);
            previousDayIcon.setVisibility(View.GONE);
        }
        // Explains which days the chart compares: the holiday name with four_last_holiday, or the
        // weekday name with four_last_weeks.
        if (reportData.isHoliday()) {
            comparisonText.setText(App.getInstance().getLocalizedString(R.string.compare) + " " + reportData.getDayName() + " " + DateUtils.getDayOfWeekWithDayMonth(reportData.getDateTime()) + " " + App.getInstance().getLocalizedString(R.string.voi) + " " + App.getInstance().getLocalizedString(R.string.four_last_holiday));
        } else {
            comparisonText.setText(App.getInstance().getLocalizedString(R.string.compare) + " " + DateUtils.getDayOfWeekWithDayMonth(reportData.getDateTime()) + " " + App.getInstance().getLocalizedString(R.string.voi) + " " + DateUtils.getDayOfWeekName(reportData.getDateTime()) + " " + App.getInstance().getLocalizedString(R.string.four_last_weeks));
        }

        // drawRevenueBars reads the comparison lists from the report again rather than reusing
        // compareData.
        drawRevenueBars();

        // The forecast is requested whatever the credential value; only the analysis depends on
        // it.
        loadForecast();
    }

    private void initClick() {
        // The close icon dismisses, the OK button submits the analysis credential, and the yes and
        // no buttons both hide the analysis layout.
        iconImage.setOnClickListener(view -> dismiss());
        okButton.setOnClickListener(view -> submitReport());
        yesAnalysisButton.setOnClickListener(this::hideAnalysis);
        noAnalysisButton.setOnClickListener(this::declineAnalysis);
    }

    private void hideAnalysis(View view) {
        analysisLayout.setVisibility(View.GONE);
    }

    private void declineAnalysis(View view) {
        analysisLayout.setVisibility(View.GONE);
        // Only the decline is recorded, as a FABI_ASSISTANT event with value NO and the store id
        // as a string.
        AnalyticsTracker.recordCountlyEvent("FABI_ASSISTANT","NO",String.valueOf(assistantId));
    }

    private void switchLayout(boolean hasCredential) {
        if (hasCredential) {
            // A saved store id that does not match the report's store marks the store as changed.
            String storeId = settings.getString("STORE_ID_FA", "");
            if (!TextUtils.equals(reportData.getStoreUid(), storeId)) {
                storeChanged = true;
            }
            forecastContainer.setVisibility(View.VISIBLE);
            assistantLayout.setVisibility(View.GONE);
            // Each call with a credential starts a new analysis request, including the call made
            // after a successful submit.
            loadAnalysis();
        } else {
            storeChanged = false;
            assistantLayout.setVisibility(View.VISIBLE);
            forecastContainer.setVisibility(View.GONE);
        }
    }

    private void loadAnalysis() {
        // Brand comes from the app's report filter, company from the logged-in employee session
        // and store from the report; loadForecast and submitReport build the same three ids.
        ReportFilter filter = App.getInstance().getSettings();
        EmployeeSession session = App.getInstance().getEmployee();
        String brandId = filter.getBrandUid();
        String companyId = session.getCompany().getUid();
        String storeId = reportData.getStoreUid();
        new ApiRequest2<FaItemResponse>().execute(App.getInstance().getSaleSummaryApi().getRevenueAnalysis(brandId, companyId, storeId), this::onAnalysisResponse, this::onAnalysisError);

    }

    private void onAnalysisResponse(FaItemResponse response) {
        Analysis data = response.getData();
        showAnalysis(data);
    }

    private void onAnalysisError(ApiException error) {
        // An error is handled like a response without data, so the overview and suggestions are
        // hidden before any logout on an unauthorized reply.
        showAnalysis(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Builds one view per indicator into indicatorsLayout and lists the suggestions, or hides both
     * areas when data is null.
     */
    private void showAnalysis(Analysis data) {
        if (data != null) {
            overviewLayout.setVisibility(View.VISIBLE);
            ArrayList<Indicator> indicators = new ArrayList<>();
            indicators.addAll(data.getIndicators());
            EventTracker.trackAction(TAG, "Size data: " + indicators.size());
            // Old indicator views are cleared first so a repeated load does not stack duplicates.
            indicatorsLayout.removeAllViews();
            for (int i = 0; i < indicators.size(); i++) {
                BaseItemHolder holder;
                // The flags are checked in this order, so an indicator marked as text uses the
                // text holder even if another flag is set; one with no flag set also falls back to
                // IndicatorHolder.
                if (indicators.get(i).isText()) {
                    holder = new IndicatorHolder(activity);
                    ((IndicatorHolder) holder).createView(i, null, null, layoutInflater);
                    ((IndicatorHolder) holder).bindItem(indicators.get(i));
                } else if (indicators.get(i).isMultipleColumn()) {
                    holder = new ComparisonChartHolder(activity);
                    ((ComparisonChartHolder) holder).inflate(i, null, null, layoutInflater);
                    ((ComparisonChartHolder) holder).bind(indicators.get(i));
                } else if (indicators.get(i).isDoubleColumn()) {
                    holder = new InSiteSourcesHolder(activity);
                    ((InSiteSourcesHolder) holder).createView(i, null, null, layoutInflater);
                    ((InSiteSourcesHolder) holder).bindItem(indicators.get(i));
                } else {
                    holder = new IndicatorHolder(activity);
                    ((IndicatorHolder) holder).createView(i, null, null, layoutInflater);
                    ((IndicatorHolder) holder).bindItem(indicators.get(i));
                }
                // Each holder's view is appended in the order of the server's indicator list.
                indicatorsLayout.addView(holder.getConvertView());
            }
            ArrayList<String> suggestions = new ArrayList<>();
            suggestions.addAll(data.getSuggestions());
            // Suggestions are joined as lines starting with a dash and the final newline is cut
            // off, for example A and B become "- A\n- B\n" and then "- A\n- B"; the size check
            // keeps the substring from running on an empty string.
            if (suggestions.size() > 0) {
                solutionView.setVisibility(View.VISIBLE);
                String suggestTextData = "";
                for (String suggestion : suggestions) {
                    suggestTextData += "- " + suggestion + "\n";
                }
                suggestText.setText(suggestTextData.substring(0, suggestTextData.length() - 1));
            } else {
                solutionView.setVisibility(View.GONE);
            }
        } else {
            // With no data both the suggestions and the overview are hidden.
            solutionView.setVisibility(View.GONE);
            overviewLayout.setVisibility(View.GONE);
        }
    }

    private void drawRevenueBars() {
        dailyRevenues.clear();
        if (reportData.isHoliday()) {
            dailyRevenues.addAll(reportData.getPreviousHoliday());
        } else {
            dailyRevenues.addAll(reportData.getPreviousWeeks());
        }
        // The nearest comparison value is read before the list is reversed; with no comparison
        // days it is 0, so any positive revenue counts as higher.
        double previousValue = dailyRevenues.size() > 0 ? dailyRevenues.get(0).getRevenue() : 0;
        // After reversal the oldest comparison day has index 0 and the reported day, appended
        // next, has the highest index.
        Collections.reverse(dailyRevenues);
        // A synthetic row for the reported day, flagged so the loop below puts it in its own
        // colored set with the star icon.
        DailyRevenue reportDay = new DailyRevenue();
        reportDay.setRevenue(reportData.getRevenue());
        reportDay.setDateTime(reportData.getDateTime());
        reportDay.setDayReport(true);
        reportDay.setDrawIcon(true);
        dailyRevenues.add(reportDay);
        xLabels.clear();
        List<BarEntry> values1 = new ArrayList<>();
        List<BarEntry> values2 = new ArrayList<>();
        BarDataSet set1;
        BarDataSet set2;
        // The list holds at least the reported day here, since it was just added.
        if (dailyRevenues.size() > 0) {
            for (int i = 0; i < dailyRevenues.size(); i++) {
                // Both sets use the shared index i as x, so the reported bar and the grey
                // comparison bars sit on one axis in date order with labels from xLabels.
                if (dailyRevenues.get(i).isDayReport()) {
                    if (dailyRevenues.get(i).isDrawIcon()) {
                        values1.add(new BarEntry(i, (float) dailyRevenues.get(i).getRevenue(), getResources().getDrawable(R.drawable.ic_star_white_padding)));
                    } else {
                        values1.add(new BarEntry(i, (float) dailyRevenues.get(i).getRevenue()));
                    }
                } else {
                    values2.add(new BarEntry(i, (float) dailyRevenues.get(i).getRevenue()));
                }
                xLabels.add(DateUtils.getDayOfWeekWithDayMonth(dailyRevenues.get(i).getDateTime()));
            }

            set1 = new BarDataSet(values1, "set");
            // A value text size of 0 hides the numbers on the bars.
            set1.setValueTextSize(0);
            // Colors the reported bar by comparing it with the nearest comparison day: equal is
            // blue, higher is green with the star drawn only for a new record, lower is red; for
            // example 1,000 against 1,200 returns 2 and gives red.
            switch (compareRevenue(reportDay.getRevenue(), previousValue)) {
                case 0:
                    set1.setDrawIcons(false);
                    set1.setColor(Color.parseColor("#0560A6"));
                    break;
                case 1:
                    if (reportData.isNewRecord()) {
                        set1.setDrawIcons(true);
                    } else {
                        set1.setDrawIcons(false);
                    }
                    set1.setColor(Color.parseColor("#0E9347"));
                    break;
                case 2:
                    set1.setDrawIcons(false);
                    set1.setColor(Color.parseColor("#EA454C"));
                    break;
            }

            // All comparison days share one grey set with icons off.
            set2 = new BarDataSet(values2, "set1");
            set2.setDrawIcons(false);
            set2.setValueTextSize(0);
            set2.setColor(Color.parseColor("#AAAAAA"));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            // The axes and label formatter are set up before the data is attached; the formatter
            // reads xLabels, which was filled just above.
            setupBarChart(revenueBarChart, xLabels);
            BarData data = new BarData(dataSets);
            // Each bar takes 0.45 of one x unit, leaving space between neighbouring days.
            data.setBarWidth(0.45f);
            revenueBarChart.setData(data);
            revenueBarChart.invalidate();
            Legend l = revenueBarChart.getLegend();
            l.setEnabled(false);
        }
    }

    // 0: equal, 1: higher, 2: lower
    private int compareRevenue(double compareTo, double compareFrom) {
        // Returns 1 when the first argument is larger, 2 when it is smaller and 0 otherwise, and
        // logs both values with the result.
        int res = 0;
        if (compareTo > compareFrom) {
            res = 1;
        } else if (compareTo < compareFrom) {
            res = 2;
        }
        EventTracker.trackAction(TAG, "RevenueReport: " + compareTo + " - " + compareFrom + " - " + res);
        return res;
    }

    /**
     * Declares no methods; it is the type of newInstance's callback parameter.
     */
    public interface RevenueCallback {
    }

    private void loadForecast() {
        ReportFilter filter = App.getInstance().getSettings();
        EmployeeSession session = App.getInstance().getEmployee();
        String brandId = filter.getBrandUid();
        String companyId = session.getCompany().getUid();
        String storeId = reportData.getStoreUid();
        // Uses the same brand, company and store ids as loadAnalysis; the result goes to
        // onForecastResponse and failures to onForecastError.
        new ApiRequest2<FaSummaryResponse>().execute(App.getInstance().getSaleSummaryApi().getWeeklyRevenueForecast(brandId, companyId, storeId), this::onForecastResponse, this::onForecastError);
    }

    private void onForecastResponse(FaSummaryResponse response) {
        drawForecastChart(response.getData());
    }

    private void onForecastError(ApiException error) {
        // A failed request hides the forecast chart the same way a null result does.
        drawForecastChart(null);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Draws three lines: forecast maximum filled light blue down to the chart minimum, forecast
     * minimum filled opaque white down to 1, and the real revenue on top; the white fill is drawn
     * after the blue one, so the blue shows mainly between the two forecast lines.
     */
    private void drawForecastChart(ChartData chartData) {
        if (chartData != null) {
            forecastLabels.clear();
            ArrayList<RevenueForecast> revenues = new ArrayList<>();
            revenues.addAll(chartData.getRevenue());

            List<Entry> line1Values = new ArrayList<>();
            List<Entry> line2Values = new ArrayList<>();
            List<Entry> line3Values = new ArrayList<>();
            MinMax minMax = chartData.getChart();
            LineDataSet forecastSet1, forecastSet2, forecastSet3;
            if (revenues.size() > 0) {
                // The title spans the first and last revenue dates, so the list is expected in
                // date order.
                forecastTitleText.setText(App.getInstance().getLocalizedString(R.string.forecast_7_day) + " " + DateUtils.dayMonthFormat.format(revenues.get(0).getDate()) + " - " + DateUtils.dayMonthFormat.format(revenues.get(revenues.size() - 1).getDate()));
                forecastChartLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < revenues.size(); i++) {
                    line1Values.add(new Entry(i, (float) revenues.get(i).getForecastMax()));
                    line2Values.add(new Entry(i, (float) revenues.get(i).getForecastMin()));
                    // Days with no positive real revenue get no point, so the revenue line covers
                    // only those days while keeping index i aligned with the forecast days.
                    if (revenues.get(i).getRealRevenue() > 0) {
                        line3Values.add(new Entry(i, (float) revenues.get(i).getRealRevenue()));
                    }
                    EventTracker.trackAction(TAG, "Data: " + DateUtils.dayMonthFormat.format(revenues.get(i).getDate()));
                    forecastLabels.add(DateUtils.dayMonthFormat.format(revenues.get(i).getDate()));
                }
                forecastSet1 = new LineDataSet(line1Values, "Dự đoán");
                forecastSet1.setDrawIcons(false);
                forecastSet1.setValueTextSize(0f);
                forecastSet1.setLineWidth(1f);
                forecastSet1.setColor(Color.parseColor("#DAE7F2"));
                forecastSet1.setCircleRadius(3f);
                forecastSet1.setDrawFilled(true);
                // Full alpha makes the fill opaque, which the white fill of the minimum line
                // relies on to cover the blue below it.
                forecastSet1.setFillAlpha(255);
                forecastSet1.setFillColor(Color.parseColor("#DAE7F2"));
                forecastSet1.setDrawCircles(false);
                // The blue area is filled down to the chart minimum from the server's MinMax, not
                // down to the axis zero.
                forecastSet1.setFillFormatter((dataSet, dataProvider) -> getRevenueValue(minMax, dataSet, dataProvider));

                forecastSet2 = new LineDataSet(line2Values, "Dự đoán");
                forecastSet2.setDrawIcons(false);
                forecastSet2.setValueTextSize(0f);
                forecastSet2.setDrawCircles(false);
                forecastSet2.setLineWidth(1f);
                forecastSet2.setFillAlpha(255);
                forecastSet2.setDrawFilled(true);
                forecastSet2.setFillColor(Color.parseColor("#FFFFFF"));
                forecastSet2.setColor(Color.parseColor("#DAE7F2"));
                forecastSet2.setCircleRadius(3f);
                // The white area under the minimum line is filled down to a value of 1.
                forecastSet2.setFillFormatter((dataSet, dataProvider) -> getUnitValue(dataSet, dataProvider));

                // Only this set takes its label from a localized string; the two forecast sets
                // share a fixed label.
                forecastSet3 = new LineDataSet(line3Values, App.getInstance().getLocalizedString(R.string.revenue));
                forecastSet3.setDrawIcons(false);
                forecastSet3.setValueTextSize(0f);
                forecastSet3.setLineWidth(2f);
                forecastSet3.setColor(Color.parseColor("#0560A6"));
                forecastSet3.setCircleColor(Color.parseColor("#0560A6"));
                forecastSet3.setCircleHoleColor(Color.parseColor("#0560A6"));
                forecastSet3.setCircleRadius(3f);

                // All three lines use horizontal bezier smoothing so the fills follow the same
                // curves.
                forecastSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                forecastSet3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                forecastSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                // Axes and the label formatter are set up before the data is attached, using the
                // labels just built.
                setupLineChart(forecastChart, forecastLabels);
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(forecastSet1);
                dataSets.add(forecastSet2);
                dataSets.add(forecastSet3);

                LineData data = new LineData(dataSets);
                forecastChart.setData(data);
                forecastChart.invalidate();
                Legend l = forecastChart.getLegend();
                l.setForm(Legend.LegendForm.LINE);
                l.setEnabled(false);
            } else {
                // With an empty revenue list the chart area is hidden.
                forecastChartLayout.setVisibility(View.GONE);
                forecastChart.removeAllViews();
            }
        } else {
            forecastChart.removeAllViews();
            forecastChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fill formatter for the maximum line that ignores the data set and provider and returns the
     * server's chart minimum as a float, so every point fills to the same level.
     */
    private static float getRevenueValue(MinMax minMax, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return (float) minMax.getMin();
    }

    /**
     * Fill formatter for the minimum line that ignores its arguments and returns a constant 1.
     */
    private static float getUnitValue(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return 1f;
    }

    /**
     * Grants the analysis credential for the report's store by sending a value of 1; the progress
     * indicator stays up until one of the two result methods dismisses it.
     */
    private void submitReport() {
        showProgressHub(activity);
        ReportFilter filter = App.getInstance().getSettings();
        EmployeeSession session = App.getInstance().getEmployee();
        String brandId = filter.getBrandUid();
        String companyId = session.getCompany().getUid();
        String storeId = reportData.getStoreUid();

        AnalysisCredentialRequest request = new AnalysisCredentialRequest();
        request.setStoreUid(storeId);
        request.setBrandUid(brandId);
        request.setCompanyUid(companyId);
        request.setDataAnalysisCredential(1);
        new ApiRequest2<ModelResponse>().execute(App.getInstance().getPosManagerApi().updateAnalysisCredentialStatus(request), this::onSubmitSuccess, this::onSubmitError);
    }

    private void onSubmitSuccess(ModelResponse result) {
        // A successful submit switches to the analysis layout, which also starts loadAnalysis,
        // before the progress indicator is removed.
        switchLayout(true);
        dismissProgressHub();
    }

    private void onSubmitError(ApiException error) {
        dismissProgressHub();
        // On failure the prompt stays visible and storeChanged is reset, before any logout on an
        // unauthorized reply.
        switchLayout(false);
        error.logoutOnUnauthorized(activity);
    }

    /**
     * Applies the shared styling to the revenue bar chart; the label list is held by reference, so
     * the formatter sees whatever the list holds when labels are drawn.
     */
    protected void setupBarChart(BarChart chart, final ArrayList<String> data) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is turned off, so the right axis shows the compact currency labels and
        // grid lines.
        leftAxis.setEnabled(false);

        chart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                // Bar positions are cast to an index, for example 2.0 gives the third label;
                // positions outside the list get an empty label.
                int index = (int) value;
                if (index < data.size() && index >= 0) {
                    return data.get(index);
                } else {
                    return "";
                }
            }
        });
        xAxis.setDrawGridLines(true);
        xAxis.setTextSize(12f);
        xAxis.setGridColor(Color.parseColor("#EBEBEB"));
        // Granularity 1 keeps labels on whole indexes, one per bar.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);

        YAxis leftPrimary = chart.getAxisLeft();
        leftPrimary.setDrawGridLines(false);
        leftPrimary.setLabelCount(4, false);
        leftPrimary.setTextSize(12);
        leftPrimary.setGridColor(Color.parseColor("#EBEBEB"));
        leftPrimary.setAxisMinimum(0f);
        leftPrimary.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is cut to a long before formatting, so fractions are dropped.
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });


        YAxis right = chart.getAxisRight();
        right.setDrawGridLines(true);
        right.setGridColor(Color.parseColor("#EBEBEB"));
        right.setGranularityEnabled(false);
        right.setLabelCount(4, false);
        right.setTextSize(12);
        // Both y axes start at zero, so bars are measured from a zero baseline.
        right.setAxisMinimum(0f);
        right.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(13);
        l.setTextSize(13);

        chart.invalidate();
        // Bars animate along x for 1000 ms each time the chart is set up.
        chart.animateX(1000);
    }

    protected void setupLineChart(LineChart chart, final ArrayList<String> data) {
        // Hardware acceleration is turned off for this chart below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            chart.setHardwareAccelerationEnabled(false);
        }
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getDescription().setEnabled(false);

        // Value labels are drawn only while at most 60 entries are visible; the data sets here
        // also use text size 0.
        chart.setMaxVisibleValueCount(60);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setDrawGridBackground(false);

        chart.setExtraBottomOffset(5f);

        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Same lookup as the bar chart: the x position is cast to an index into the
                // forecast labels, with an empty label outside the list.
                int index = (int) value;
                if (index < data.size() && index >= 0) {
                    return data.get(index);
                } else {
                    return "";
                }
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12);
        xAxis.setGranularity(1f);
        // Up to six day labels are shown, rotated by -60 degrees so day-month text fits, with the
        // axis starting at index 0.
        xAxis.setLabelCount(6);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelRotationAngle(-60f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextSize(12);
        // Only the left axis is shown here; it starts at zero and uses the compact currency
        // format.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(13);
        l.setTextSize(13);
        // Adds 20 units of horizontal space between legend entries.
        l.setXEntrySpace(20f);

        chart.invalidate();

        // The lines animate along x for 1000 ms each time the chart is set up.
        chart.animateX(1000);
    }


}
