/*
 * Shows one page of the year-end summary: a bar chart of sales per source, with a list of
 * payment-method rows below it. The ReportMetrics arrive through newInstance and are restored from
 * the arguments in onCreate. onCreateView finds the views. onViewCreated then runs initData, which
 * fills the chart, passes it to setupChart for axis, marker and legend styling, and finally calls
 * populatePaymentMethods. sourceLabels is shared: initData fills it, and the x-axis formatter in
 * setupChart reads it by bar index.
 */
package app.statistics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerViewYearEnd;

import app.base.BaseFragment2;
import app.util2.CurrencyFormat;
import report.metrics.PaymentMethodMetric;
import report.metrics.ReportMetrics;
import report.metrics.SourceMetric;
import ui.topitem.PaymentMethodItemView;

import java.util.ArrayList;
import java.util.List;

public class SourcePaymentFragment extends BaseFragment2 {
    /**
     * Layout inflater taken from the activity in onCreate and passed to every payment-method row
     * view; in onCreateView the parameter of the same name hides it.
     */
    protected LayoutInflater inflater;
    private View rootView;
    private TextView headerText;
    private TextView titleText;
    private BarChart chart;
    private LinearLayout paymentMethodList;

    private ReportMetrics summaryData;
    /**
     * Source names in the same order as the chart's x values, so bar i is labelled with entry i;
     * emptied at the start of each initData run.
     */
    private ArrayList<String> sourceLabels = new ArrayList<>();

    /**
     * Working copy of the payment-method metrics; each element gets its list index as position
     * before its row is built.
     */
    private ArrayList<PaymentMethodMetric> paymentItems = new ArrayList<>();

    /**
     * The metrics are kept in this field and in the arguments. summaryData must be non-null by the
     * time the view is created, because initData reads it without a check.
     */
    public static SourcePaymentFragment newInstance(ReportMetrics data) {
        SourcePaymentFragment f = new SourcePaymentFragment();
        f.summaryData = data;
        Bundle args = new Bundle();
        // Stored in the arguments as well, because a fragment the system recreates is built
        // through the no-argument constructor and only its arguments survive.
        args.putSerializable("summaryData", data);
        f.setArguments(args);
        return f;
    }
    ////////////////////////////////////////////////////////////////////////////
    /*init click*/
    private void initClick() {

    }
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_source_and_payment_method;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the metrics after recreation; on a fresh instance this is the same object
            // newInstance already set.
            summaryData = (ReportMetrics) getArguments().getSerializable("summaryData");
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout parameters from the root element of the XML are
        // not applied until the view is attached.
        rootView = inflater.inflate(getItemLayout(), null);
        headerText = rootView.findViewById(R.id.header);
        titleText = rootView.findViewById(R.id.title);
        chart = rootView.findViewById(R.id.chart_source);
        paymentMethodList = rootView.findViewById(R.id.list_payment_method);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick();
        // initData needs the views found in onCreateView, which is why it runs here and not in
        // onCreate.
        initData();
    }
    private  void initData(){
        // The #year placeholder in the localized header is replaced with a fixed year string.
        String header = App.getInstance().getLocalizedString(R.string.summary_achievements).replace("#year", "2023");
        headerText.setText(header);
        sourceLabels.clear();
        // Each SourceMetric becomes one bar; an empty list takes the clear branch below.
        ArrayList<SourceMetric> data = summaryData.getSourceMetric();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        if(data.size() > 0){
            for(int i=0; i<data.size(); i++){
                if(data.get(i).isHighest()){
                    // The source marked highest gets a star icon drawn with its bar, and every
                    // entry carries its SourceMetric as entry data. With three sources the bars
                    // sit at x = 0, 1 and 2, and their heights are the sales cast to float.
                    entries.add(new BarEntry(i, (float)data.get(i).getSales(),App.getInstance().getDrawable(R.drawable.ic_star_yearend), data.get(i)));
                }else{
                    entries.add(new BarEntry(i, (float)data.get(i).getSales(), data.get(i)));
                }
                // Added in step with the entry, so the label index matches the bar's x value.
                sourceLabels.add(data.get(i).getSourceName());
            }
            BarDataSet  set = new BarDataSet(entries, getResources().getString(R.string.revenue));
            // Icon drawing must be on for the star to show; the offset set next moves it 17 units
            // up and 1 to the right.
            set.setDrawIcons(true);
            MPPointF iconOffset = new MPPointF(1f, -17f);
            set.setIconsOffset(iconOffset);
            // A text size of zero keeps the numeric values from being drawn on the bars.
            set.setValueTextSize(0);
            set.setColor(Color.parseColor("#AAE8B9"));
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set);
            final BarData barData = new BarData(dataSets);
            // Each bar takes half of one x step, leaving a gap as wide as a bar between
            // neighbours.
            barData.setBarWidth(0.5f);
            chart.setData(barData);
            chart.invalidate();
            // setupChart runs after the data is set, and it invalidates and animates the chart
            // itself.
            setupChart(chart,sourceLabels);
            chart.setExtraBottomOffset(10f);
            // The large top offset leaves room for the star icon above the bars.
            chart.setExtraTopOffset(40f);
            Legend l = chart.getLegend();
            // The legend is switched off here, after setupChart has styled it.
            l.setEnabled(false);
        }else{
            // With no sources the chart is cleared, so it shows its no-data state rather than old
            // bars.
            chart.clear();
        }
        // Payment methods are filled in whether or not there was source data.
        populatePaymentMethods();

    }

    /**
     * Rebuilds the payment-method rows from scratch. The copy and the container are both emptied
     * first, so calling it again does not duplicate rows.
     */
    protected void populatePaymentMethods() {
        paymentItems.clear();
        paymentItems.addAll(summaryData.getPaymentMethodMetric());
        paymentMethodList.removeAllViews();

        for (int i = 0; i < paymentItems.size(); i++) {
            // Position equals the row index; for example, the third metric gets 2.
            paymentItems.get(i).setPosition(i);
            PaymentMethodItemView itemView = new PaymentMethodItemView(activity);
            // Rows are created one by one with no recycling, so the whole list is built on each
            // call.
            itemView.inflateView(i, null, null, inflater);
            itemView.bind(paymentItems.get(i));
            paymentMethodList.addView(itemView.getConvertView());
        }
    }

    /**
     * Applies the fixed look of the source chart. labels must be the list whose indices match the
     * bar x values; the axis formatter keeps a reference to that same list, so later changes to it
     * show in the labels.
     */
    protected void setupChart(final BarChart chartReport, final ArrayList<String> labels) {
        chartReport.setDrawBarShadow(false);
        chartReport.setDrawValueAboveBar(false);
        chartReport.setDoubleTapToZoomEnabled(false);
        chartReport.getDescription().setEnabled(false);


        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chartReport.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chartReport.setPinchZoom(false);
        chartReport.getAxisRight().setEnabled(false);

        chartReport.setDrawGridBackground(false);

        // The marker is drawn for a tapped bar; giving it the chart lets it keep itself inside the
        // chart's bounds.
        MyMarkerViewYearEnd mv = new MyMarkerViewYearEnd(activity,
                R.layout.custom_marker_view_year_end);
        mv.setChartView(chartReport); // For bounds control
        chartReport.setMarker(mv); // Set the marker to the chartReport

        XAxis xAxisCOMPARE = chartReport.getXAxis();
        xAxisCOMPARE.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisCOMPARE.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Casting truncates the axis value to a bar index: 2.0 gives the third label,
                // while values outside 0 to size-1, such as -1, get an empty label.
                int index = (int) value;
                return (index < labels.size() && index >= 0) ? labels.get(index) : "";
            }
        });
        xAxisCOMPARE.setDrawGridLines(false);
        xAxisCOMPARE.setTextSize(12f);
        xAxisCOMPARE.setTextColor(Color.BLACK);
        // A granularity of 1 keeps axis labels on whole-number x values, so each label lines up
        // with one bar.
        xAxisCOMPARE.setGranularity(1f);
        xAxisCOMPARE.setLabelCount(6);
        YAxis leftAxis = chartReport.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12f);
        // Starting at zero keeps bar heights proportional to sales.
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast drops the fractional part before formatting; for example, 1250.75
                // becomes 1250.
                return CurrencyFormat.formatAmount((long)value);
            }
        });
        Legend l = chartReport.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(13f);
        l.setTextSize(13f);
        l.setXEntrySpace(20f);
        // dont forget to refresh the drawing
        chartReport.invalidate();
        // The bars grow in along x over 1000 milliseconds.
        chartReport.animateX(1000);

    }
}
