/*
 * Shows a yearly revenue record: totals from the overall summary, the single highest day with its
 * date, and a line chart of monthly revenue, all from the RevenueMetric passed to newInstance.
 * onCreate restores the summary from the fragment arguments, onCreateView inflates the layout and
 * binds the views, and onViewCreated runs initData once to fill the texts and build the chart.
 * Each month becomes one point at its list index, and the highest month carries a star icon.
 * styleDataSet and setupChart then shape the line, axes and marker. With no monthly data the chart
 * is cleared, but the text fields are still filled.
 */
package app.statistics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerViewYearEnd;

import app.base.BaseFragment2;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ViewUtils;

import report.metrics.DailyRevenue;
import report.metrics.MonthlyRevenue;
import report.metrics.OverallSummary;
import report.metrics.RevenueMetric;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class RevenueRecordFragment extends BaseFragment2 {

    private View rootView;
    private LineChart lineChart;
    private TextView headerText, titleText;
    /**
     * Filled once in initData from the overall and highest-day parts of summary.
     */
    private TextView revenueYearText,  averageRevenueText, averageCountText, recordRevenueText, recordRevenueDayText;
    private RevenueMetric summary;

    /**
     * summary is kept in a field and in the arguments, and must be non-null, with non-null
     * overall, highest and monthly parts; initData reads them without checks.
     */
    public static RevenueRecordFragment newInstance(RevenueMetric summary) {
        RevenueRecordFragment f = new RevenueRecordFragment();
        f.summary = summary;
        Bundle args = new Bundle();
        args.putSerializable("summary", summary);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reading from the arguments lets the summary survive recreation of the fragment, when
            // the field set in newInstance is lost.
            summary = (RevenueMetric) getArguments().getSerializable("summary");
        }
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_revenue_record;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and returned in place of the base class's view, whose return
        // value is ignored.
        rootView = inflater.inflate(getItemLayout(), null);

        headerText = rootView.findViewById(R.id.header);
        titleText = rootView.findViewById(R.id.title);
        revenueYearText = rootView.findViewById(R.id.revenue_year);
        lineChart = rootView.findViewById(R.id.line_chart_revenue);
        averageRevenueText = rootView.findViewById(R.id.average_revenue);
        averageCountText = rootView.findViewById(R.id.count_sale_year);
        recordRevenueText = rootView.findViewById(R.id.record_revenue);
        recordRevenueDayText = rootView.findViewById(R.id.record_revenue_day);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        String headerStr = App.getInstance().getLocalizedString(R.string.summary_achievements);

        // The "#year" placeholder in the localized title is replaced by a fixed year string.
        headerText.setText(headerStr.replace("#year", "2023"));

        OverallSummary overallSummary = summary.getOverall();

        // Yearly revenue and monthly GMV use the currency-symbol format, while the sales count
        // uses formatFourDigits.
        revenueYearText.setText(CurrencyFormat.formatWithCurrencySymbol(overallSummary.getRevenue()));
        averageRevenueText.setText(CurrencyFormat.formatWithCurrencySymbol(overallSummary.getMonthlyGmv()));
        averageCountText.setText(CurrencyFormat.formatFourDigits(overallSummary.getSales()));

        DailyRevenue dailyRevenue = summary.getHighest();

        // The record day's revenue is shown here and its date in the sentence below.
        recordRevenueText.setText(CurrencyFormat.formatWithCurrencySymbol(dailyRevenue.getRevenue()));

        // The date is wrapped in b tags inside the localized sentence, and setStyledText receives
        // this markup together with the asset typeface.
        String recordDayStr = App.getInstance().getLocalizedString(R.string.date) + " <b>" + DateUtils.dateSlashFormat.format(dailyRevenue.getDay())  + "</b> " + App.getInstance().getLocalizedString(R.string.achieved_record_revenue);
        // The typeface is loaded from assets each time initData runs.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        ViewUtils.setStyledText(recordRevenueDayText, recordDayStr, typeface);

        ArrayList<String> labelMonthList = new ArrayList<>();
        ArrayList<MonthlyRevenue> originalList = summary.getMonthly();

        labelMonthList.clear();

        ArrayList<Entry> entries = new ArrayList<>();
        if (originalList.size() > 0) {
            // The x value is the list index i, shared with labelMonthList, so the x-axis formatter
            // can turn a point's x back into its month label.
            for (int i = 0; i < originalList.size(); i++) {
                // Revenue is narrowed to float for the chart, so large amounts round to the
                // nearest float; for example, 123456789 is plotted as 123456792. A month flagged
                // highest also gets the star icon.
                if (originalList.get(i).isHighest())
                    entries.add(new Entry(i, (float) originalList.get(i).getRevenue(), App.getInstance().getDrawable(R.drawable.ic_star_yearend), originalList.get(i)));
                else
                    entries.add(new Entry(i, (float) originalList.get(i).getRevenue(), originalList.get(i)));

                // The label is the localized month word, a space and the month value.
                labelMonthList.add(App.getInstance().getLocalizedString(R.string.thang) + " " + originalList.get(i).getMonth());
            }

            LineDataSet dataSet = new LineDataSet(entries, getResources().getString(R.string.revenue));
            dataSet.setDrawIcons(true);

            // Star icons are drawn 2 to the right of and 15 above their point; a negative y moves
            // up on screen.
            MPPointF iconsOffset = new MPPointF(
                    2,
                    -15
            );
            dataSet.setIconsOffset(iconsOffset);
            styleDataSet(dataSet, "#9695CD");

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData lineChartData = new LineData(dataSets);

            lineChart.setData(lineChartData);

            // Adds 32 of extra space above the plot, where the raised icons are drawn.
            lineChart.setExtraTopOffset(32);

            // Refresh chart
            lineChart.invalidate();

            // setupChart runs after setData and finishes with its own invalidate and a 1000 ms
            // animation along x.
            setupChart(lineChart, labelMonthList);
        }
        else {
            // clear() drops any earlier data so the chart shows its no-data state.
            lineChart.clear();
        }


    }


    protected void styleDataSet(LineDataSet dataSet, String lineColor) {
        // A fill alpha of 110 out of 255 makes the gradient fill partly see-through.
        dataSet.setFillAlpha(110);
        dataSet.setColor(Color.parseColor(lineColor));
        dataSet.setValueTextColor(Color.parseColor(lineColor));
        dataSet.setCircleColor(Color.parseColor(lineColor));
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircles(false);
        dataSet.setCircleRadius(0f);
        dataSet.setDrawCircleHole(false);

        // Value text size 0 with circles off leaves a bare line, with only the icons marking
        // points.
        dataSet.setValueTextSize(0f);
        dataSet.setDrawFilled(true);

        // Assign gradient to line dataSet
        Drawable gradientDrawable = App.getInstance().getDrawable(R.drawable.gradient_chart_revenue);
        dataSet.setFillDrawable(gradientDrawable);

        // Cubic Bezier mode smooths the line between monthly points.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

    }

    protected void setupChart(LineChart lineChart, ArrayList<String> labelMonthList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            lineChart.setHardwareAccelerationEnabled(false);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraBottomOffset(10);

        // Set the marker to the chart
        MarkerView mv = new MyMarkerViewYearEnd(activity, R.layout.custom_marker_view_year_end);
        // The marker needs the chart reference to place itself when a point is highlighted.
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates to an index; month stays "" unless the index is within 0 to size minus
                // 1. With 12 labels, 5.7 truncates to 5 and gives the sixth label.
                final int valueInt = (int) value;
                String month = "";
                if (valueInt < labelMonthList.size() && valueInt >= 0)
                    month = labelMonthList.get(valueInt);

                return month;
            }
        });

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(4);
        xAxis.setTextSize(12.0F);
        xAxis.setTextColor(Color.parseColor("#5A8AA3"));

        xAxis.setAxisLineColor(App.getInstance().getColor(R.color.trans100));
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps label steps on whole indexes, which match months; label count 4 asks
        // for about four labels.
        xAxis.setGranularity(1.0F);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12.0F);
        // The axis starts at zero rather than at the lowest month's revenue.
        leftAxis.setAxisMinimum(0.0F);

        leftAxis.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value) {
                // The cast drops the fraction before compact formatting; for example, 99.6 becomes
                // 99.
                long valueLong = (long) value;
                return CurrencyFormat.formatCompactStrict(valueLong);
            }
        });



        lineChart.getLegend().setEnabled(false);

        lineChart.invalidate();
        lineChart.animateX(1000);
    }
}
