/*
 * Shows a yearly customer-count view: a header, a line chart of monthly customer counts, and a
 * list of top items, all read from the ReportMetrics passed to newInstance. onCreate restores the
 * summary from the fragment arguments, and onCreateView inflates the layout and binds the views.
 * onViewCreated then runs initData once. initData builds one chart point per month, stars the
 * highest month, and styles and sets up the chart before filling the item list. With no monthly
 * data the chart is cleared and only the item list is filled.
 */
package app.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerViewYearEnd;

import app.base.BaseFragment2;
import app.util2.CurrencyFormat;

import report.metrics.CustomerMetric;
import report.metrics.ItemMetric;
import report.metrics.MonthlyCustomerCount;
import report.metrics.ReportMetrics;

import ui.topitem.TopEarnerItemView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class CustomerStatisticsFragment extends BaseFragment2 {
    private View rootView;
    private LineChart customerChart;
    private TextView headerText, titleText;
    /**
     * System inflater obtained in onCreate and kept for the item views built in showItemList.
     */
    protected LayoutInflater inflater;
    private LinearLayout itemContainer;
    private ReportMetrics summary;
    /**
     * Working copy refilled from the summary by showItemList, which also rewrites each entry's
     * position.
     */
    private ArrayList<ItemMetric> items = new ArrayList<>();

    /**
     * summary is kept in a field and in the arguments, and must be non-null, with non-null count
     * and item metrics; initData reads them without checks.
     */
    public static CustomerStatisticsFragment newInstance(ReportMetrics summary) {
        CustomerStatisticsFragment f = new CustomerStatisticsFragment();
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
            summary = (ReportMetrics) getArguments().getSerializable("summary");
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_customer_and_food_statistics;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated here with no parent and returned in place of the base class's
        // view, whose return value is ignored.
        rootView = inflater.inflate(getItemLayout(), null);
        headerText = rootView.findViewById(R.id.header);
        titleText = rootView.findViewById(R.id.title);
        customerChart = rootView.findViewById(R.id.chart_customer);
        itemContainer = rootView.findViewById(R.id.layout_top_item);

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

        CustomerMetric customerMetric = summary.getPeoCountMetric();
        ArrayList<String> labelMonthList = new ArrayList<>();
        ArrayList<MonthlyCustomerCount> originalList = customerMetric.getMonthly();
        labelMonthList.clear();
        ArrayList<Entry> entries = new ArrayList<>();
        if (originalList.size() > 0) {
            // Each month's x value is its list index i, the same index used in labelMonthList, so
            // the axis formatter can map x back to a label. The month object is attached as the
            // entry's data.
            for (int i = 0; i < originalList.size(); i++) {
                // A month flagged highest gets the star drawable as its entry icon; if several
                // months are flagged, each gets a star.
                if (originalList.get(i).isHighest())
                    entries.add(new Entry(i, originalList.get(i).getPeoCount(), App.getInstance().getDrawable(R.drawable.ic_star_yearend), originalList.get(i)));
                else
                    entries.add(new Entry(i, originalList.get(i).getPeoCount(), originalList.get(i)));

                // The label is the localized month word, a space, then the month value; for
                // example, month 3 gives that word followed by " 3".
                labelMonthList.add(App.getInstance().getLocalizedString(R.string.thang) + " " + originalList.get(i).getMonth());
            }

            LineDataSet dataSet = new LineDataSet(entries, getResources().getString(R.string.revenue));
            dataSet.setDrawIcons(true);

            // Star icons are drawn 2 to the right of and 15 above their point, since a negative y
            // moves up on screen.
            MPPointF iconsOffset = new MPPointF(
                    2,
                    -15
            );
            dataSet.setIconsOffset(iconsOffset);
            styleDataSet(dataSet, "#CDB095");

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            LineData lineChartData = new LineData(dataSets);

            customerChart.setData(lineChartData);

            // Adds 32 of extra space above the plot, where the raised icons are drawn.
            customerChart.setExtraTopOffset(32);
            // Refresh chart
            customerChart.invalidate();

            // Axes, marker and formatters are set after setData. setupChart ends with its own
            // invalidate and a 1000 ms animation along x.
            setupChart(customerChart, labelMonthList);
        }
        else {
            // clear() drops any earlier data so the chart shows its no-data state.
            customerChart.clear();
        }

        showItemList();
    }

    protected void showItemList() {
        // The list is rebuilt from the summary and the container is emptied first, so a repeated
        // call does not stack duplicate rows.
        items.clear();
        items.addAll(summary.getItemMetric());
        itemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Zero-based rank written into each metric before binding; for example, the third item
            // gets 2.
            items.get(i).setPosition(i);
            TopEarnerItemView itemSummaryView = new TopEarnerItemView(activity);
            // Built with no recycled view and no parent; its convert view is then added to the
            // container.
            itemSummaryView.inflateView(i, null, null, inflater);
            itemSummaryView.bind(items.get(i));
            itemContainer.addView(itemSummaryView.getConvertView());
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

        // Value text size 0 together with circles turned off leaves a bare line, with only the
        // icons marking points.
        dataSet.setValueTextSize(0f);
        dataSet.setDrawFilled(true);

        // Assign gradient drawable
        Drawable gradientDrawable = App.getInstance().getDrawable(R.drawable.gradient_chart_peo_count);
        dataSet.setFillDrawable(gradientDrawable);

        // Cubic Bezier mode draws a smoothed curve through the monthly points instead of straight
        // segments.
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
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to an index; any index outside 0 to size minus 1 gets
                // an empty label. With 12 months, 11.0 maps to the last label and 12.0 to "".
                int index = (int) value;
                if (index < labelMonthList.size() && index >= 0)
                   return labelMonthList.get(index);
                else
                    return "";
            }
        });


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps label steps on whole indexes, which match months; label count 4 asks
        // for about four labels.
        xAxis.setLabelCount(4);
        xAxis.setTextSize(12.0F);
        xAxis.setTextColor(Color.parseColor("#B79475"));

        xAxis.setAxisLineColor(App.getInstance().getColor(R.color.trans100));
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0F);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12.0F);
        // The axis starts at zero rather than at the lowest month's count.
        leftAxis.setAxisMinimum(0.0F);

        leftAxis.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value) {
                // The cast drops the fraction before compact formatting; for example, 1234.9
                // becomes 1234.
                long valueLong = (long) value;
                return CurrencyFormat.formatCompactStrict(valueLong);
            }
        });



        lineChart.getLegend().setEnabled(false);

        lineChart.invalidate();
        lineChart.animateX(1000);
    }
}
