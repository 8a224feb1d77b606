/*
 * Draws a grouped bar chart for an Indicator that compares "your store" with "their store" for
 * each source, with one group per AmountPair. bindReport builds two bar datasets from the pairs,
 * calls setupChart for the axes and legend, and then sets the data and groups the bars. inflate
 * must come first so that titleView and chart exist. Binding can change the Indicator's data,
 * because placeholder "yours" values are rewritten on the AmountPair objects themselves.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.FA.Indicator;
import com.norrevik.fabimanager.model.accounting.AmountPair;

import java.util.ArrayList;
import java.util.List;

import app.util2.CurrencyFormat;

public class ComparisonChartHolder extends BaseItemHolder {
    private BarChart chart;
    private TextView titleView;

    public ComparisonChartHolder(Context context) {
        super(context);
    }

    private void bindReport(Indicator source) {
        titleView.setText(source.getDisplayName());
        ArrayList<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        List<BarEntry> entries2 = new ArrayList<>();
        // maxValue returns 0 for an Indicator with no sources, which leaves the chart empty.
        double maxvalue = maxValue(source);
        // The rate is one 150th of the largest "theirs" value. For example, a maximum of 3000
        // gives a rate of 20.
        double rate = maxvalue / 150d;
        for (int i = 0; i < source.getSources().size(); i++) {
            AmountPair data = source.getSources().get(i);

            labels.add(data.getName());
            // a placeholder value of 1 is scaled against the largest competitor value so the bar stays visible
            if (maxvalue > 1 && data.getYours() == 1) {
                data.setYours(rate);
            }

            // The x value of each entry is the source index i, which is also the position of its
            // label in labels. groupBars later moves the bars but keeps the groups in this order.
            entries.add(new BarEntry(i, (float) data.getYours()));
            entries2.add(new BarEntry(i, (float) data.getTheirs()));
        }
        BarDataSet barDataSet = new BarDataSet(entries, App.getInstance().getLocalizedString(R.string.your_store));
        YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
        barDataSet.setAxisDependency(axisDependency);
        barDataSet.setDrawValues(false);
        barDataSet.setBarBorderWidth(0);
        // Both datasets use the left axis and hide value text. Only their colours differ.
        barDataSet.setColor(Color.parseColor("#0560A6"));

        BarDataSet barDataSet2 = new BarDataSet(entries2, App.getInstance().getLocalizedString(R.string.theirs_store));
        barDataSet2.setAxisDependency(axisDependency);
        barDataSet2.setDrawValues(false);
        barDataSet2.setBarBorderWidth(0);
        barDataSet2.setColor(Color.parseColor("#F89523"));

        int num = labels.size();

        // setupChart runs before the data is set. The legend settings further down run after it,
        // so a text size of 13 and the square form override what setupChart applied.
        setupChart(chart, labels);
        BarData barData = new BarData(barDataSet, barDataSet2);
        chart.setData(barData);
        chart.setExtraBottomOffset(10);
        // The bar width has to be set before getGroupWidth, because the group width depends on it.
        // With 2 datasets the width is 2 × (0.35 + 0.05) + 0.2 = 1.0, so the x axis spans 0 to the
        // number of sources.
        chart.getBarData().setBarWidth(0.35f);
        chart.getXAxis().setDrawGridLines(true);
        chart.getXAxis().setAxisMinimum(0);
        chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(0.2f, 0.05f) * num);
        // Groups start at x = 0 and use the same group and bar spacing that was passed to
        // getGroupWidth, so the axis maximum matches the grouped layout.
        chart.groupBars(0, 0.2f, 0.05f);
        chart.invalidate();

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(13f);
        legend.setTextColor(App.getInstance().getColor(R.color.text_36));
        legend.setEnabled(true);
    }

    /**
     * Only the "theirs" values count toward the maximum. An empty list gives 0.
     */
    private double maxValue(Indicator source) {
        // The first element seeds the maximum, so the result is correct even when every "theirs"
        // value is negative.
        ArrayList<AmountPair> datas = source.getSources();
        double value = datas.isEmpty() ? 0 : datas.get(0).getTheirs();
        for (AmountPair point : datas) {
            if (point.getTheirs() > value) {
                value = point.getTheirs();
            }
        }
        return value;
    }

    @Override protected int layoutId() {
        return R.layout.adapter_deli_source_fa;
    }

    @Override public void inflate(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        v = inflater.inflate(layoutId(), null);
        titleView = v.findViewById(R.id.title);
        chart = v.findViewById(R.id.chart);
        setConvertView(v);
        v.setTag(this);
    }

    @Override public void bind(Object element) {
        bindReport((Indicator) element);
    }


    /**
     * Sets up the x axis to show source names, hides the left axis labels through white colour and
     * zero text size, hides the right axis labels, and places a wrapping legend at the top left.
     * It ends by redrawing the chart and starting a one-second vertical animation.
     */
    protected void setupChart(BarChart mChart, ArrayList<String> arrXAxisName) {
        mChart.setDrawValueAboveBar(false);
        mChart.setDoubleTapToZoomEnabled(false);

        // no description text
        mChart.getDescription().setEnabled(false);

        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float axis value is truncated to a label index. With groups one unit wide,
                // any value from 2.0 up to below 3.0 shows label 2. Values outside the list show
                // an empty label.
                int machineNum = (int) value;
                if (machineNum < arrXAxisName.size() && machineNum >= 0) {
                    return arrXAxisName.get(machineNum);
                }
                return "";
            }
        };
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(11f);
        xAxis.setAxisLineColor(App.getInstance().getColor(R.color.white));
        // A granularity of 1 keeps axis labels on whole steps, so each label maps to one group
        // index.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(8);
        xAxis.setValueFormatter(xAxisFormatter);


        ValueFormatter customAxisLeft = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // The value is cast to long before formatting, so any fraction is dropped.
                return CurrencyFormat.formatCompactStrict((long)value);
            }
        };

        YAxis yLeftAxis = mChart.getAxisLeft();
        yLeftAxis.setDrawGridLines(false);
        yLeftAxis.setTextSize(0);
        yLeftAxis.setTextColor(App.getInstance().getColor(R.color.white));
        yLeftAxis.setAxisLineColor(App.getInstance().getColor(R.color.white));
        yLeftAxis.setAxisMinimum(0.99f);
        yLeftAxis.setValueFormatter(customAxisLeft);

        YAxis yRightAxis = mChart.getAxisRight();
        yRightAxis.setDrawGridLines(false);
        yRightAxis.setDrawLabels(false);
        yRightAxis.setTextColor(App.getInstance().getColor(R.color.white));
        yRightAxis.setTextSize(0);
        yRightAxis.setAxisLineColor(App.getInstance().getColor(R.color.white));
        yRightAxis.setAxisMinimum(0.99f);

        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(11f);
        legend.setTextSize(11f);

        mChart.invalidate();
        mChart.animateY(1000);
    }

}
