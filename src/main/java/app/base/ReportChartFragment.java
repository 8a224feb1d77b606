/*
 * Base fragment for report screens. It loads the employee session, restores or defaults the report
 * filter (brand, store, date range, time offset) and sorts the session's stores into lists by
 * brand. It also gives subclasses shared styling for bar, line and pie charts from the charting
 * library. onCreate calls loadInitialState, which must run groupStoresByBrand before loadStore,
 * because loadStore reads storesByBrand. Later brand and store picks go through selectUIDbrand and
 * selectUIdStore, which update the shared filter fields and then call applyBrandSelection or the
 * onStoreSelected hook. The fields stores, storeId, storeName, storeNo and timeOffset are written
 * by several methods, so later calls overwrite what earlier ones set.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.customview.MyMarkerView;
import com.norrevik.fabimanager.customview.MyMarkerViewV2;
import com.norrevik.fabimanager.customview.PieMarkerView;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.accounting.PieSlice;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import app.adapter2.CategoryColorHolder;
import app.ui.adapter2.DashboardItemHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import chart.LegendItem;

public class ReportChartFragment extends BaseFragment2 {

    protected final String simpleName = getClass().getSimpleName();
    /**
     * May be null; loadInitialState then skips brand setup, permission loading and store grouping.
     */
    protected Employee employeeData;
    /**
     * Read from the app in onCreate and used without a null check by loadInitialState, loadStore
     * and findGroupFor.
     */
    protected EmployeeSession employeeSession;
    protected LayoutInflater inflater;
    protected String fromDate, toDate, storeName, brandName, storeNo, storeId, brandId, brandKey;
    protected String dataSource, allStoreIds, dateLabel;
    /**
     * Hour-style offset added to timestamps in formatDateRange, scaled by
     * DateUtils.hourOffsetMillis; it is set to 0 when the chosen stores disagree on getOpenAt.
     */
    protected int timeOffset;
    /**
     * Active stores of the current brand only; loadStore and filterStoresByBrand clear and refill
     * it, so earlier contents never survive a brand change.
     */
    protected ArrayList<StoreInfo> stores;
    protected ArrayList<EmployeeBrand> brands;
    protected boolean allSelected;
    /**
     * Replaced with the employee's permission map in loadInitialState; the empty map from the
     * constructor stays when employeeData is null.
     */
    protected Map<String, Map<String, ArrayList<String>>> accountsByBrand;
    /**
     * Brand uid to every session store of that brand, inactive ones included; the active filter is
     * applied later by loadStore, filterStoresByBrand and groupStore.
     */
    protected Map<String, ArrayList<StoreInfo>> storesByBrand;
    /**
     * Shared 45-entry palette: pie datasets, brand legend rows and line series all index into it,
     * so entry i has the same color across those views.
     */
    protected String[] colors = {"#005EA5", "#F89523", "#FECE13", "#6EC6EB", "#B07C29", "#BAB6AB",
            "#E63087", "#9475AE", "#42AD4D", "#FFA64D", "#dc3545", "#ffc107", "#f1593c", "#F89623", "#3366FF",
            "#33CCFF", "#33FFCC", "#33FF66", "#6633FF", "#B88A00", "#003DF5", "#66FF33", "#CC33FF", "#002EB8",
            "#F5B800", "#FF33CC", "#FFCC33", "#FF6633", "#FF0066", "#FF0033", "#FF0000", "#CC00FF", "#CC00CC",
            "#CC0099", "#000066", "#000033", "#00FF00", "#00EE00", "#00DD00", "#00CC00", "#007700", "#000011",
            "#FF3399", "#333300", "#F9F9F9"};

    /**
     * Every string starts as empty text rather than null, so the isEmpty and TextUtils checks in
     * loadInitialState work before any saved settings are read.
     */
    public ReportChartFragment() {
        fromDate = "";
        toDate = "";
        storeName = "";
        brandName = "";
        storeId = "";
        brandId = "";
        brandKey = "";
        dataSource = "";
        storeNo = "";
        allStoreIds = "";
        dateLabel = "";
        timeOffset = 0;
        stores = new ArrayList<>();
        brands = new ArrayList<>();
        allSelected = false;
        accountsByBrand = new HashMap<>();
        storesByBrand = new HashMap<>();
    }

    private static void onNoDataTap(View v) {

    }

    private static void onNoDataTapTwo(View v) {
    }

    private static void onCustomMessageTap(View v) {
    }

    /**
     * Adds one store to its city group, keyed by city uid. Only an active store can open a new
     * group; once a group exists, later stores of that city join it whether active or not. For
     * example, with stores A(active, c1), B(inactive, c1) and C(inactive, c2), the result is one
     * region c1 holding A and B, and c2 is never created.
     */
    private void groupStore(StoreInfo store, Map<String, CityInfo> cities, ArrayList<CityInfo> regions) {
        CityInfo city = cities.get(store.getCityUid());
        if (city == null) {
            if (store.getActive() == 1) {
                // findGroupFor returns a copy of the session city, so setting its store list does
                // not touch the session's city objects.
                city = new CityInfo(findGroupFor(store));
                // The session city lists every brand's stores; the group starts empty.
                city.setStores(new ArrayList<>());
                city.getStores().add(store);
                cities.put(store.getCityUid(), city);
                // regions keeps groups in the order their first active store appears, while cities
                // gives constant-time lookup by uid.
                regions.add(city);
            }
        } else {
            city.getStores().add(store);
        }
    }

    /**
     * Rebuilds storesByBrand from scratch, so calling it twice gives the same map. Within each
     * brand, stores keep the order they have in the session list.
     */
    private void groupStoresByBrand() {
        storesByBrand.clear();
        for (StoreInfo store : employeeSession.getStores()) {
            ArrayList<StoreInfo> stores = storesByBrand.get(store.getBrandUid());
            if (stores == null) {
                ArrayList<StoreInfo> brandStores = new ArrayList<>();
                brandStores.add(store);
                storesByBrand.put(store.getBrandUid(), brandStores);
            } else stores.add(store);
        }
    }

    /**
     * Value text size 0 hides the per-point numbers, leaving only the circles and curve;
     * HORIZONTAL_BEZIER smooths the line between points.
     */
    private void styleLineDataSet(LineDataSet dataSet, String color) {
        dataSet.setFillAlpha(110);
        dataSet.setColor(Color.parseColor(color));
        dataSet.setValueTextColor(Color.parseColor(color));
        dataSet.setCircleColor(Color.parseColor(color));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(0f);
        dataSet.setDrawFilled(false);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
    }

    /**
     * Bar chart with the V2 marker and a wrapping top-left legend. The labels list is read lazily
     * by the x-axis formatter, so changing it later changes the axis text on the next redraw.
     */
    protected void setupBarChartV2(BarChart barChart, ArrayList<String> labels) {
        barChart.getAxisRight().setEnabled(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        MyMarkerViewV2 mv = new MyMarkerViewV2(activity, R.layout.custom_marker_view_v2);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv);
        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis values are bar indexes cast down to int; any index outside labels, such as
                // -1 or labels.size(), is drawn as an empty label instead of throwing.
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setDrawGridLines(false);
        xl.setTextSize(11);
        xl.setGranularity(1f);
        xl.setLabelCount(8);
        xl.setLabelRotationAngle(-60f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast drops the fraction before formatting, so 1234.9 is formatted as 1234.
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });
        // The right axis was disabled above; these settings only take effect if a caller
        // re-enables it, and text size 0 would still hide its labels.
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setLabelCount(5, false);
        rightAxis.setTextSize(0f);
        rightAxis.setGranularity(1f);
        rightAxis.setAxisMinimum(0f);

        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(11f);
        legend.setTextSize(11f);

        barChart.invalidate();
        barChart.animateX(1000);
    }

    /**
     * Variant with no legend, up to 12 x labels rotated -60 degrees and an 80-unit extra bottom
     * offset beside the rotated labels.
     */
    protected void setupBarChart(BarChart barChart, ArrayList<String> labels) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setExtraBottomOffset(80f);
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv);
        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setDrawGridLines(false);
        xl.setTextSize(12f);
        xl.setGranularity(1f);
        xl.setLabelCount(12);
        xl.setLabelRotationAngle(-60f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });
        // Switch off the legend completely
        barChart.getLegend().setEnabled(false);
        barChart.invalidate();
        barChart.animateX(1000);
    }

    /**
     * Line chart that can be dragged and scaled per axis, with pinch zoom and double-tap zoom off,
     * the legend hidden and the Y axis starting at 0.
     */
    protected void setupLineChart(LineChart lineChart, ArrayList<String> labels) {
        // On API levels below 18 the chart is drawn in software instead of with hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < 18)
            lineChart.setHardwareAccelerationEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraBottomOffset(10f);
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);
        XAxis xl = lineChart.getXAxis();
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setLabelCount(5);
        xl.setTextSize(12f);
        xl.setDrawGridLines(false);
        xl.setGranularity(1f);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });
        // Switch off the legend completely
        Legend l = lineChart.getLegend();
        l.setEnabled(false);
        lineChart.invalidate();
        lineChart.animateX(1000);

    }

    /**
     * Same setup as setupLineChart, with touch handling also switched on explicitly.
     */
    protected void setupLineChartWithTouch(LineChart lineChart, ArrayList<String> labels) {
        if (Build.VERSION.SDK_INT < 18)
            lineChart.setHardwareAccelerationEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraBottomOffset(10f);
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);
        XAxis xl = lineChart.getXAxis();
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setLabelCount(5);
        xl.setTextSize(12f);
        xl.setDrawGridLines(false);
        xl.setGranularity(1f);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });
        // Switch off the legend completely
        Legend l = lineChart.getLegend();
        l.setEnabled(false);
        lineChart.invalidate();
        lineChart.animateX(1000);

    }

    /**
     * Unlike V2, no marker is attached, and the right axis stays enabled with visible 11-point
     * labels, so values show on both sides.
     */
    protected void setupBarChartV3(BarChart barChart, ArrayList<String> labels) {
        barChart.setDrawValueAboveBar(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setDrawGridLines(false);
        xl.setTextSize(11);
        xl.setGranularity(1f);
        xl.setLabelCount(8);
        xl.setLabelRotationAngle(-60f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict((long) value);
            }
        });
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setLabelCount(5, false);
        rightAxis.setTextSize(11f);
        rightAxis.setGranularity(1f);
        rightAxis.setAxisMinimum(0f);
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(11f);
        legend.setTextSize(11f);
        barChart.invalidate();
        barChart.animateX(1000);

    }

    /**
     * Donut chart with slice text and legend hidden; values are shown through the PieMarkerView
     * popup instead.
     */
    protected void setupPieChart(PieChart mChart) {
        mChart.setDrawSliceText(false);
        mChart.setDrawHoleEnabled(true);
        mChart.getDescription().setEnabled(false);
        PieMarkerView mv = new PieMarkerView(activity, R.layout.custom_pie_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // The transparent ring at 55 percent sits just outside the 50 percent hole, leaving a thin
        // translucent band around it.
        mChart.setTransparentCircleRadius(55f);
        mChart.setHoleRadius(50f);
    }

    /**
     * Same donut as setupPieChart, but with the generic V2 marker instead of the pie-specific one.
     */
    protected void setupPieChartV2(PieChart mChart) {
        mChart.setDrawSliceText(false);
        mChart.setDrawHoleEnabled(true);
        mChart.getDescription().setEnabled(false);
        MyMarkerViewV2 mv = new MyMarkerViewV2(activity, R.layout.custom_marker_view_v2);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setTransparentCircleRadius(55f);
        mChart.setHoleRadius(50f);
    }

    /**
     * Builds one dataset from the entries and colors the slices from the palette in order. The
     * library reuses colors from the start when there are more slices than the 45 palette entries.
     */
    protected void setPieData(PieChart mChart, List<PieEntry> pieEntries) {
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        // This local list hides the colors field; it holds the parsed ints, while this.colors
        // stays the hex strings.
        ArrayList<Integer> colors = new ArrayList<>();
        for (String color : this.colors)
            colors.add(Color.parseColor(color));
        dataSet.setSliceSpace(1f);
        dataSet.setColors(colors);
        dataSet.setValueTextSize(11f);
        dataSet.setValueTextColor(Color.WHITE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        // With percent values on, the PercentFormatter shows each slice as its share of the total,
        // e.g. 25 out of a total of 100 shows as 25 percent.
        mChart.setUsePercentValues(true);
        mChart.setData(data);
        mChart.animateXY(1000, 1000);
        mChart.invalidate();
    }

    /**
     * Draws black value labels outside the slices and leaves percent mode off, so slices show
     * their values as given rather than converted to shares.
     */
    protected void setPieDataOutside(PieChart mChart, List<PieEntry> pieEntries) {
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        ArrayList<Integer> colors = new ArrayList<>();
        for (String color : this.colors)
            colors.add(Color.parseColor(color));
        dataSet.setSliceSpace(1f);
        dataSet.setColors(colors);
        dataSet.setValueTextSize(11f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        mChart.setUsePercentValues(false);
        mChart.setData(data);
        mChart.animateXY(1000, 1000);
        mChart.invalidate();
    }

    /**
     * Value text size 0 hides the slice labels entirely. The formatter still applies to markers or
     * anything else that reads formatted values.
     */
    protected void setPieDataNoLabel(PieChart mChart, List<PieEntry> pieEntries) {
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        ArrayList<Integer> colors = new ArrayList<>();
        // The loop starts at 1, so the first palette color is not used and slice 0 gets the second
        // color.
        for (int i = 1; i < this.colors.length; i++)
            colors.add(Color.parseColor(this.colors[i]));
        dataSet.setSliceSpace(1f);
        dataSet.setColors(colors);
        dataSet.setValueTextSize(0f);
        dataSet.setValueTextColor(Color.BLACK);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(mChart));
        mChart.setUsePercentValues(true);
        mChart.setData(data);
        mChart.animateXY(1000, 1000);
        mChart.invalidate();
    }

    protected boolean hasSingleBrand() {
        // False for a null list as well as for zero or several brands.
        return (brands != null && brands.size() == 1);
    }

    protected boolean hasSingleStore() {
        return (stores != null && stores.size() == 1);
    }

    /**
     * Counts comma-separated parts: "s1" gives 1 and "s1,s2" gives 2; String.split drops trailing
     * empty parts, so "s1," also gives 1.
     */
    protected boolean isSingleValue(String value) {
        return value.split(",").length == 1;
    }

    /**
     * Shows the message view itself; the WithView variant below shows the container instead and
     * leaves the message's own visibility as it is.
     */
    protected void showNetworkError(TextView msg) {
        msg.setVisibility(View.VISIBLE);
        msg.setText(App.getInstance().getLocalizedString(R.string.error_network));
    }

    protected void showNetworkErrorWithView(TextView msg, View container) {
        container.setVisibility(View.VISIBLE);
        msg.setText(App.getInstance().getLocalizedString(R.string.error_network));
    }

    protected void showNoData(TextView msg) {
        msg.setVisibility(View.VISIBLE);
        msg.setText(App.getInstance().getLocalizedString(R.string.not_data));
        msg.setOnClickListener(v -> ReportChartFragment.onNoDataTap(v));
    }

    /**
     * Same as showNoData, but it makes the surrounding container visible rather than the message
     * view.
     */
    protected void showNoDataWithView(TextView msg, View container) {
        container.setVisibility(View.VISIBLE);
        msg.setText(App.getInstance().getLocalizedString(R.string.not_data));
        msg.setOnClickListener(v -> ReportChartFragment.onNoDataTapTwo(v));
    }

    protected void showMessage(TextView msg, View container, String message) {
        container.setVisibility(View.VISIBLE);
        msg.setText(message);
        msg.setOnClickListener(v -> ReportChartFragment.onCustomMessageTap(v));
    }

    /**
     * Joins the stores' getFbStoreId values with commas, e.g. "10" and "12" give "10,12". An empty
     * list gives empty text, because the trailing-comma trim runs only when there is at least one
     * store.
     */
    protected String getStoreIds() {
        String stores = "";
        for (StoreInfo store : this.stores) {
            stores += store.getFbStoreId() + ",";
        }
        if (this.stores.size() > 0)
            stores = stores.substring(0, stores.length() - 1);
        return stores;
    }

    /**
     * Scans every session city and copies the last one whose id equals the store's city uid. With
     * no match it returns a fresh empty CityInfo, so the caller never gets null.
     */
    protected CityInfo findGroupFor(StoreInfo store) {
        CityInfo currentCity = new CityInfo();
        int size = employeeSession.getCities().size();
        for (int i = 0; i < size; ++i) {
            CityInfo city = employeeSession.getCities().get(i);
            if (city.getId().equals(store.getCityUid()))
                currentCity = new CityInfo(city);
        }
        return currentCity;
    }

    /**
     * Picks the shared getOpenAt value when all stores agree and 0 when any two differ, e.g. 2,2,2
     * gives 2 and 2,2,3 gives 0. An empty list returns early and leaves timeOffset unchanged.
     */
    protected void updateTimeOffset(ArrayList<StoreInfo> estores) {
        boolean shouldUpdateOffset = false;
        if (estores.size() == 0) return;
        // check if all stores have same time_offset
        for (int i = 0; i < estores.size(); ++i) {
            for (int j = i + 1; j < estores.size(); ++j) {
                // Compares every pair, so a single odd store anywhere in the list is enough to set
                // the flag.
                if (estores.get(i).getOpenAt() != estores.get(j).getOpenAt()) {
                    shouldUpdateOffset = true;
                    break;
                }
            }
        }
        // update time offset
        if (shouldUpdateOffset) {
            this.timeOffset = 0;
        } else this.timeOffset = estores.get(0).getOpenAt();
    }

    /**
     * Builds "from: start - to: end" with localized words, shifting both ends by timeOffset times
     * DateUtils.hourOffsetMillis; with timeOffset 0 the raw timestamps are formatted.
     */
    protected String formatDateRange(long start, long end) {
        String fromStr = App.getInstance().getLocalizedString(R.string.from);
        String toStr = App.getInstance().getLocalizedString(R.string.to);
        String output = fromStr + ": ";
        output += DateUtils.dateTimeDashFormat.format(start + this.timeOffset * DateUtils.hourOffsetMillis);
        output += " - " + toStr + ": ";
        output += DateUtils.dateTimeDashFormat.format(end + this.timeOffset * DateUtils.hourOffsetMillis);
        return output;
    }

    /**
     * Restores the filter from the app's saved ReportFilter, falls back to today when no dates
     * exist, then fills brands and permissions from the session. When no brand was saved, it picks
     * the first active brand and saves the resulting filter back to the app.
     */
    protected void loadInitialState() {
        ReportFilter lastSettings = App.getInstance().getSettings();
        // Grouping must come first, because loadStore below looks up stores in storesByBrand.
        if (employeeData != null && employeeSession.getStores().size() > 0) {
            groupStoresByBrand();
        }
        if (lastSettings != null) {
            // set last brand selection
            brandName = lastSettings.getBrandName();
            // The saved brand drives loadStore, which resets storeName, storeId and timeOffset for
            // that brand.
            brandKey = lastSettings.getBrandUid();
            // load stores for designated brand
            loadStore(brandKey);
            // update data: the report screens hold the range start in toDate and the end in
            // fromDate (they save ReportFilter(toDate, fromDate)), so it is restored that way.
            toDate = lastSettings.getStartDate();
            fromDate = lastSettings.getEndDate();
            // These run after loadStore, so the saved store name, id and open offset replace the
            // brand defaults that loadStore just set.
            storeName = lastSettings.getStoreName();
            storeId = lastSettings.getStoreUid();
            dateLabel = lastSettings.getTitleTime();
            timeOffset = lastSettings.getOpenAt();
        }

        // if default value of from date and to date is empty
        // set today as filter default value
        if (fromDate.isEmpty() && toDate.isEmpty()) {
            // load stores for designated brand
            if (!TextUtils.isEmpty(brandKey)) loadStore(brandKey);
            // send broadcast
            broadcastBrandChange();

            // Start of today goes into toDate and end of today into fromDate, matching the order
            // the saved filter uses.
            toDate = DateUtils.dateTimeDashFormat.format(getStartOfToday());
            fromDate = DateUtils.dateTimeDashFormat.format(getEndOfToday());
            // The label combines the localized "today" text with the day and month, e.g. today
            // (dd/MM in DateUtils.dayMonthFormat).
            dateLabel = activity.getResources().getString(R.string.to_day) + " (" + DateUtils.dayMonthFormat.format(getStartOfToday()) + ")";
        }

        if (employeeData != null) {
            // dataSource becomes the company uid; both calls assume the session has a company and
            // a permission map.
            accountsByBrand = employeeData.getPermissionMap();
            dataSource = employeeSession.getCompany().getCompanyUid();
            // With no active brands the brands list is left as it was and no settings are saved.
            if (employeeSession.getActiveBrands().size() > 0) {
                // put all active brands into brands
                brands.clear();
                brands.addAll(employeeSession.getActiveBrands());
                // if brand key is NULL or EMPTY -> fetch first item in list
                if (TextUtils.isEmpty(brandKey)) {
                    // When no brand was saved, the first active brand is used. brandName takes the
                    // brand's name and brandId its id, as selectUIDbrand assigns them.
                    brandKey = brands.get(0).getEntryId();
                    brandName = brands.get(0).getBrandName();
                    brandId = brands.get(0).getBrandId();
                    // Only the first-brand fallback sets the currency here; a restored brand
                    // leaves the currency as the app already has it.
                    App.getInstance().setCurrencyCode(brands.get(0).getCurrency());
                }
                // Saves the filter in the same argument order loadInitialState reads it back, so a
                // later screen restores the same brand, store and dates.
                App.getInstance().setSettings(new ReportFilter(toDate, fromDate, storeId, storeName, dateLabel, brandKey, brandName, timeOffset));
            }
            // group stores by brand
            if (employeeSession.getStores().size() > 0) {
                // Runs again even if it already ran above; because groupStoresByBrand clears the
                // map first, the result is the same.
                groupStoresByBrand();
            }
        }
    }

    /**
     * Clears the container and adds one DashboardItemHolder row per legend item, in list order,
     * using the inflater set in onCreate.
     */
    protected void addStoreViews(LinearLayout mItemsView, ArrayList<LegendItem> items) {
        mItemsView.removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            DashboardItemHolder holder = new DashboardItemHolder(getContext());
            holder.getView(i, null, null, inflater);
            holder.setElement(items.get(i));
            mItemsView.addView(holder.getConvertView());
        }
    }

    /**
     * Gives slice i palette color i, so the rows match the pie colors from setPieData. The palette
     * is indexed directly, so the list may hold at most 45 slices.
     */
    protected void addBrandViews(LinearLayout mItemsView, ArrayList<PieSlice> items) {
        mItemsView.removeAllViews();
        for (int i = 0, size = items.size(); i < size; ++i) {
            // This changes the PieSlice objects in the caller's list, not copies.
            items.get(i).setColor(colors[i]); // set color for slice
            CategoryColorHolder holder = new CategoryColorHolder(getContext());
            holder.inflate(i, null, null, inflater);
            holder.bind(items.get(i));
            mItemsView.addView(holder.getConvertView());
        }
    }

    /**
     * Loads the active stores of the given brand and sets storeName, storeId, storeNo and
     * timeOffset from them. Owners and other roles differ when several stores match: an owner gets
     * an empty storeId, while others get every id joined with commas.
     */
    protected void loadStore(String brandKey) {
        // Defaults that stand when no single store is chosen; an unknown brand key leaves stores
        // empty with these defaults.
        this.storeName = App.getInstance().getLocalizedString(R.string.all_store);
        this.timeOffset = 0;
        stores.clear();
        // put active stores into stores
        if (storesByBrand.get(brandKey) != null) {
            for (StoreInfo store : storesByBrand.get(brandKey))
                if (store.getActive() == 1) stores.add(store);
        }
        // The owner branch never sets storeNo, so it keeps whatever value it had before.
        if (employeeSession.getUserRole().isOwner()) {
            if (stores.size() == 1) {
                // A single-store owner gets that store's id, name and open offset instead of the
                // all-stores defaults.
                storeId = stores.get(0).getId();
                storeName = stores.get(0).getStoreName();
                timeOffset = stores.get(0).getOpenAt();
            } else {
                // update time offset
                updateTimeOffset(stores);
                // store id
                storeId = "";
            }
        } else {
            // make sure stores is not empty
            if (stores.size() == 0) return;
            // check if there is only one store
            if (stores.size() == 1) {
                // Non-owners with exactly one store also get storeNo from the store's
                // getFbStoreId.
                storeId = stores.get(0).getId();
                storeName = stores.get(0).getStoreName();
                timeOffset = stores.get(0).getOpenAt();
                storeNo = stores.get(0).getFbStoreId();
            } else {
                // update store id
                storeId = "";
                // Builds a comma-separated id list with a trailing comma, e.g. ids s1 and s2 give
                // "s1,s2," before the trim below.
                for (StoreInfo store : stores) {
                    storeId += store.getId() + ",";
                }
                // update time offset
                updateTimeOffset(stores);
                // Removes the final comma, giving "s1,s2"; at least two stores are present here,
                // so the string is never empty.
                storeId = storeId.substring(0, storeId.length() - 1);
            }
        }
    }

    /**
     * Returns city groups for one brand, built from a copy of that brand's store list; an unknown
     * brand key yields an empty list.
     */
    protected ArrayList<CityInfo> getGroupedStores(String brandKey) {
        ArrayList<CityInfo> regions = new ArrayList<>();
        ArrayList<StoreInfo> brandStores = new ArrayList<>();
        Map<String, CityInfo> cities = new HashMap<>();
        if (storesByBrand.get(brandKey) != null) {
            brandStores.addAll(storesByBrand.get(brandKey));
        }
        for (StoreInfo store : brandStores) {
            groupStore(store, cities, regions);
        }
        return regions;
    }

    /**
     * Fetches the session, its user and the layout inflater, then runs loadInitialState, which
     * reads all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields must be set before loadInitialState, which reads employeeSession and checks
        // employeeData.
        employeeSession = App.getInstance().getEmployee();
        employeeData = employeeSession.getUser();
        // activity comes from the base class; this inflater is used later by addStoreViews and
        // addBrandViews.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // load initial state
        loadInitialState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same active-store filter as loadStore, but it only refills stores and leaves the other
     * filter fields untouched.
     */
    protected void filterStoresByBrand(String brandKey) {
        stores.clear();
        if (storesByBrand.get(brandKey) != null) {
            for (StoreInfo store : storesByBrand.get(brandKey)) {
                if (store.getActive() == 1) stores.add(store);
            }
        }
    }

    /**
     * Turns a comma-separated store id selection into a display label and sets timeOffset to
     * match. It refreshes stores for brandKey first, so ids not in the current brand's active
     * stores are ignored.
     */
    protected String getStoreLabel(String id) {
        String result;
        timeOffset = 0;
        filterStoresByBrand(brandKey);

        if (!TextUtils.isEmpty(id)) {
            // Matches keep the order of the ids in the selection, and a repeated id adds the same
            // store twice.
            String[] selectedStoreIds = id.split(",");
            ArrayList<StoreInfo> rowStores = new ArrayList<>();
            for (String sessionID : selectedStoreIds) {
                for (int i = 0; i < stores.size(); ++i) {
                    if (sessionID.equals(stores.get(i).getId())) {
                        rowStores.add(stores.get(i));
                    }
                }
            }
            // When no id matches, the label is the all-stores text and the offset is taken from
            // every active store.
            if (rowStores.isEmpty()) {
                result = App.getInstance().getLocalizedString(R.string.all_store);
                updateTimeOffset(stores);
            } else if (rowStores.size() == 1) {
                result = rowStores.get(0).getStoreName();
                timeOffset = rowStores.get(0).getOpenAt();
            } else {
                // update time offset
                updateTimeOffset(rowStores);
                // For example, ids for "Main" and two more stores give "Main, +2 " followed by the
                // localized other-stores text.
                result = rowStores.get(0).getStoreName() + ", +" + (rowStores.size() - 1) + " " + App.getInstance().getLocalizedString(R.string.other_store);
            }
        } else {
            result = App.getInstance().getLocalizedString(R.string.all_store);
            updateTimeOffset(stores);
        }
        return result;
    }

    /**
     * Finds the brand by display name and copies its entry id, brand id and currency into the app.
     * If no name matches, those stay as they were, but the brand change is still broadcast.
     */
    protected void selectUIDbrand(String brandName) {
        for (EmployeeBrand e : brands) {
            if (brandName.equals(e.getBrandName())) {
                brandKey = e.getEntryId();
                this.brandId = e.getBrandId();
                // The device id is updated with the chosen brand's id before the currency and
                // broadcast.
                App.getInstance().updateDeviceIdWithKey(employeeData, e.getBrandId());
                App.getInstance().setCurrencyCode(e.getCurrency());
                break;
            }
        }
        // Runs after the loop in every case, so a broadcast goes out even when no brand matched.
        applyBrandSelection();
    }

    /**
     * Sets the chosen store by display name, or, for the localized all-stores text, sets
     * all-stores ids. onStoreSelected runs afterwards whether or not anything matched.
     */
    protected void selectUIdStore(String value) {
        for (StoreInfo store : stores) {
            if (value.equals(store.getStoreName())) {
                storeId = store.getId();
                timeOffset = store.getOpenAt();
                storeNo = store.getFbStoreId();
                break;
            } else if (value.equals(App.getInstance().getLocalizedString(R.string.all_store))) {
                // store id
                storeNo = "";
                // allStoreIds is expected to end with a comma, e.g. "s1,s2," becomes "s1,s2"; when
                // allSelected is true, the id is left empty instead.
                storeId = allSelected ? "" : allStoreIds.substring(0, allStoreIds.length() - 1);
            }
        }
        // handle store selected here
        onStoreSelected();
    }

    /**
     * Subclasses that override this should keep the broadcast and the app brand id update
     * together.
     */
    protected void applyBrandSelection() {
        // send broadcast
        broadcastBrandChange();
        // Runs after the broadcast, with the same brandId value that was sent.
        App.getInstance().setBrandId(brandId);
    }

    /**
     * Empty hook for subclasses; selectUIdStore calls it after the store fields are updated.
     */
    protected void onStoreSelected() {
    }

    /**
     * Sent through the app object with no explicit target, so any receiver registered for the
     * action gets it.
     */
    protected void broadcastBrandChange() {
        Intent broadcastIntent = new Intent();
        // Receivers must listen for this exact action string and read the brand under "KEY_BRAND".
        // The value sent is brandId.
        broadcastIntent.setAction("ACTION_CHANGE_BRAND");
        broadcastIntent.putExtra("KEY_BRAND", brandId);
        App.getInstance().sendBroadcast(broadcastIntent);
    }

    /**
     * Builds up to five line series, one per label, taking series i's values from the matching
     * valuesComp list and its color from colors[i]. Labels beyond the fifth are ignored, and fewer
     * labels give fewer series.
     */
    protected void buildLineDataSets(ArrayList<ILineDataSet> dataSets, List<String> labels, List<Entry> valuesComp1, List<Entry> valuesComp2, List<Entry> valuesComp3, List<Entry> valuesComp4, List<Entry> valuesComp5) {
        LineDataSet setComp;
        // The number of labels decides how many series are built; value lists without a matching
        // label are left out.
        for (int i = 0; i < labels.size(); ++i) {
            if (i == 0) {
                setComp = new LineDataSet(valuesComp1, labels.get(i));
                styleLineDataSet(setComp, colors[i]);
                dataSets.add(setComp);
            } else if (i == 1) {
                setComp = new LineDataSet(valuesComp2, labels.get(i));
                styleLineDataSet(setComp, colors[i]);
                dataSets.add(setComp);
            } else if (i == 2) {
                setComp = new LineDataSet(valuesComp3, labels.get(i));
                styleLineDataSet(setComp, colors[i]);
                dataSets.add(setComp);
            } else if (i == 3) {
                setComp = new LineDataSet(valuesComp4, labels.get(i));
                styleLineDataSet(setComp, colors[i]);
                dataSets.add(setComp);
            } else if (i == 4) {
                setComp = new LineDataSet(valuesComp5, labels.get(i));
                styleLineDataSet(setComp, colors[i]);
                dataSets.add(setComp);
            }
        }
    }

    /**
     * Filled cubic curve: the area under the line uses a fixed blue at low opacity, while line,
     * circles and value text use the given color.
     */
    protected void styleCubicDataSet(LineDataSet dataSet, String color) {
        dataSet.setFillAlpha(110);
        dataSet.setColor(Color.parseColor(color));
        dataSet.setValueTextColor(Color.parseColor(color));
        dataSet.setCircleColor(Color.parseColor(color));
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(0f);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.rgb(5, 96, 166));
        // This second call replaces the 110 set at the top, so the fill is drawn at alpha 35.
        dataSet.setFillAlpha(35);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Like setupBarChart, but the x labels are not rotated, there is no extra bottom offset, and
     * the legend is styled at the top left instead of being switched off.
     */
    protected void setupBarChartV4(BarChart barChart, ArrayList<String> labels) {
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getDescription().setEnabled(false);
        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setDrawGridBackground(false);
        MyMarkerView mv = new MyMarkerView(activity, R.layout.custom_marker_view);
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv);
        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = (int) value;
                if (idx >= labels.size() || idx < 0) return "";
                return labels.get(idx);
            }
        });
        xl.setDrawGridLines(false);
        xl.setTextSize(12f);
        xl.setGranularity(1f);
        xl.setLabelCount(12);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return CurrencyFormat.formatCompactStrict(((long) value));
            }
        });
        // setEnabled is not called here, so the legend keeps whatever enabled state the chart
        // already has.
        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(13f);
        legend.setTextSize(13f);
        // Adds 20 units of horizontal space between legend entries, as they are laid out in one
        // non-wrapping row.
        legend.setXEntrySpace(20f);
        barChart.invalidate();
        barChart.animateX(1000);

    }
}
