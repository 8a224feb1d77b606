/*
 * Shows one month's cash-in and cash-out breakdown as a pie chart plus a row list, with two tabs
 * to switch between the types. onCreate restores the month and the month choices, onCreateView
 * binds the views, and onActivityCreated configures the chart, sets the title, starts the first
 * load and then wires the clicks. loadData fetches the month's details, and showEntries sorts
 * them, splits them by type into two cached list/entry pairs and always opens on the cash-in tab.
 * The tabs redraw from those caches without a network call. The filter popup lists the months in
 * dateOptions, and picking one reloads through selectDate.
 */
package app.accounting;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.PieSlice;
import com.norrevik.fabimanager.model.accounting.ProfessionAmount;
import com.norrevik.fabimanager.paser.accounting.SourceListResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.base.ReportChartFragment;

import app.util2.CurrencyFormat;
import app.util2.DateUtils;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TormeTorFragment extends ReportChartFragment {
    private View rootView;

    private ImageView backButton;
    private TextView titleText;
    private PieChart pieChart;
    private LinearLayout listLayout;
    private TextView cashInTab;
    private TextView cashOutTab;
    private TextView totalText;
    private View errorView;
    private ImageView addItemButton;

    private String currentFilter = "";
    /**
     * Timestamp of the month being shown; it is sent to getFundInOutDetail and formatted into the
     * title.
     */
    private long selectedDate = 0;
    /**
     * Each type has two lists: the items are rows for addBrandViews, the entries are pie slices.
     * All four are rebuilt together on every non-null response, so a tab click can redraw without
     * refetching.
     */
    private ArrayList<PieSlice> cashInItems = new ArrayList<>();
    private List<PieEntry> cashInEntries = new ArrayList<>();
    private ArrayList<PieSlice> cashOutItems = new ArrayList<>();
    private List<PieEntry> cashOutEntries = new ArrayList<>();

    /**
     * Per-type sums, reset to 0 on each non-null response; the tab handlers show a total only when
     * it is above 0.
     */
    double totalCashIn = 0, totalCashOut = 0;
    /**
     * Month timestamps offered in the filter menu; selectDate maps a chosen title back to one of
     * them.
     */
    private ArrayList<Long> dateOptions = new ArrayList<>();
    private AccountingApi accountingApi;

    /**
     * Puts both tabs back to the neutral background; callers then call highlightTab on the active
     * one.
     */
    private void resetTabStyles() {
        cashInTab.setBackgroundResource(R.drawable.border_tab_f7f7f7);
        cashOutTab.setBackgroundResource(R.drawable.border_tab_f7f7f7);
    }

    /**
     * Shows the progress hub and requests details for selectedDate. Success and failure both end
     * in showEntries, which dismisses the hub.
     */
    private void loadData() {
        showProgressHub(activity);
        ApiRequest2<SourceListResponse> request = new ApiRequest2<>();
        request.execute(accountingApi.getFundInOutDetail(selectedDate), (response) -> {
            onDataLoaded(response);
        }, (e) -> {
            onLoadError(e);
        });
    }

    private void onDataLoaded(SourceListResponse response) {
        showEntries(response.getData());
    }

    private void onLoadError(ApiException e) {
        showEntries(null);
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * Arguments are swapped so that larger amounts sort first: for a=5 and b=10,
     * Double.compare(10, 5) returns 1, so a is placed after b.
     */
    private static int compareByAmount(ProfessionAmount a, ProfessionAmount b) {
        return Double.compare(b.getAmount(), a.getAmount()); // Đảo để giảm dần
    }

    /**
     * The menu item's title is the formatted month, so it goes straight into the header and is
     * then matched back to a timestamp by selectDate.
     */
    private boolean onFilterSelected(MenuItem item) {
        String date = String.valueOf(item.getTitle());
        titleText.setText(App.getInstance().getLocalizedString(R.string.detail_input_cash_in_out) + " " + date);
        selectDate(date);
        return false;
    }

    /**
     * Fields are set directly on the instance and also kept in the arguments so they survive
     * recreation. dateOptions is kept as the same list object, and both the filter menu and
     * selectDate read from it.
     */
    public static TormeTorFragment newInstance(final long selectedDate, ArrayList<Long> dateOptions) {
        TormeTorFragment fragment = new TormeTorFragment();
        fragment.selectedDate = selectedDate;
        fragment.dateOptions = dateOptions;
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putLong("selectedDate", selectedDate);
        args.putSerializable("dateOptions", dateOptions);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null list means the load failed: the chart and rows are cleared, the error view is shown
     * and the total is blanked. The cached per-tab lists and totals from the last good load are
     * left as they were.
     */
    private void showEntries(ArrayList<ProfessionAmount> responseList) {
        dismissProgressHub();
        String moneyText = "";
        if (responseList != null) {
            cashInItems.clear();
            cashInEntries.clear();
            cashOutItems.clear();
            cashOutEntries.clear();
            totalCashIn = 0;
            totalCashOut = 0;
            // The sort works in place on the response list, and the loop then walks it from
            // largest to smallest.
            if (responseList.size() > 0) {
                // Sắp xếp giảm dần
                Collections.sort(responseList, (a, b) -> compareByAmount(a, b));
                for (int i = 0; i < responseList.size(); i++) {
                    ProfessionAmount amount = responseList.get(i);
                    // Any type other than "IN", null included, is counted as cash out.
                    if ("IN".equals(amount.getType())) {
                        totalCashIn += amount.getAmount();
                        cashInEntries.add(new PieEntry((float) amount.getAmount(), amount));
                        // The color index is the position in the whole sorted list, not within one
                        // type. For [OUT 10, IN 5], the IN slice takes colors[1]. colors must hold
                        // at least as many entries as the response.
                        cashInItems.add(new PieSlice(amount.getProfessionName(), amount.getAmount(), colors[i]));
                    } else {
                        totalCashOut += amount.getAmount();
                        cashOutEntries.add(new PieEntry((float) amount.getAmount(), amount));
                        cashOutItems.add(new PieSlice(amount.getProfessionName(), amount.getAmount(), colors[i]));
                    }
                }
                errorView.setVisibility(View.GONE);
                // Only the cash-in total is shown here because the cash-in tab is always selected
                // after a load.
                moneyText = App.getInstance().getLocalizedString(R.string.tong_tien) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalCashIn);
            } else {
                // The caches were already cleared above, so both tabs stay empty and moneyText
                // stays "".
                pieChart.clear();
                listLayout.removeAllViews();
                errorView.setVisibility(View.VISIBLE);

            }
            // Whichever tab was active, a non-null response switches the display back to cash in.
            resetTabStyles();
            highlightTab(cashInTab);
            totalText.setText(moneyText);
            addBrandViews(listLayout, cashInItems);

            setPieData(pieChart, cashInEntries);
        } else {
            pieChart.clear();
            listLayout.removeAllViews();
            errorView.setVisibility(View.VISIBLE);
            totalText.setText("");
        }

    }

    /**
     * Scans every option and compares its formatted month with the chosen title. If several match,
     * the last one wins. If none match, selectedDate is kept and the same month is reloaded.
     */
    private void selectDate(final String month) {
        for (long calendar : dateOptions) {
            String calendarTitle = DateUtils.monthYearSlashFormat.format(calendar);
            if (month.equals(calendarTitle)) {
                selectedDate = calendar;
            }
        }
        loadData();
    }

    private void highlightTab(View tabView) {
        tabView.setBackgroundResource(R.drawable.border_tab_home);
    }

    /**
     * Adds one menu item per dateOptions entry, in list order, anchored to the filter button.
     */
    private void showFilterMenu() {
        PopupMenu popup = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(activity, addItemButton, Gravity.BOTTOM);
        }
        for (long calendar : dateOptions) {
            String calendarTitle = DateUtils.monthYearSlashFormat.format(calendar);
            popup.getMenu().add(calendarTitle);
        }
        popup.setOnMenuItemClickListener(item -> onFilterSelected(item));
        popup.show();
    }

    /**
     * Tab handlers clear the chart and rows and then redraw from the cached lists. Unlike
     * showEntries, they leave the total blank when it is 0.
     */
    private void initClick() {
        backButton.setOnClickListener(v -> navigateBack());
        cashInTab.setOnClickListener(v -> {
            resetTabStyles();
            highlightTab(v);
            pieChart.clear();
            listLayout.removeAllViews();
            addBrandViews(listLayout, cashInItems);
            setPieData(pieChart, cashInEntries);
            String cashIn = "";
            if (totalCashIn > 0) {
                cashIn = App.getInstance().getLocalizedString(R.string.tong_tien) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalCashIn);
            }
            totalText.setText(cashIn);
        });
        cashOutTab.setOnClickListener(v -> {
            resetTabStyles();
            highlightTab(v);
            pieChart.clear();
            listLayout.removeAllViews();
            addBrandViews(listLayout, cashOutItems);
            setPieData(pieChart, cashOutEntries);
            String cashOut = "";
            if (totalCashOut > 0) {
                cashOut = App.getInstance().getLocalizedString(R.string.tong_tien) + ": " + CurrencyFormat.formatWithCurrencySymbol(totalCashOut);
            }
            totalText.setText(cashOut);
        });
        // The add_item button works as the month filter; initData gives it the filter icon.
        addItemButton.setOnClickListener((v) -> {
            showFilterMenu();
        });
    }

    /**
     * The title uses the same monthYearSlashFormat as the menu items, so the header text matches
     * what selectDate compares.
     */
    private void initData() {
        addItemButton.setImageResource(R.drawable.ic_fillter_transaction);
        titleText.setText(App.getInstance().getLocalizedString(R.string.detail_input_cash_in_out) + " " + DateUtils.monthYearSlashFormat.format(selectedDate));
        backButton.setImageResource(R.drawable.icon_back_black);
        loadData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_history_detail_in_out;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPieChart(pieChart);
        initData();
        initClick();
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        Bundle args = getArguments();
        if (args != null) {
            selectedDate = args.getLong("selectedDate", selectedDate);
            dateOptions = (ArrayList<Long>) args.getSerializable("dateOptions");
        }
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getLong("selectedDate", selectedDate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("selectedDate", selectedDate);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        pieChart = rootView.findViewById(R.id.pie_profession);
        listLayout = rootView.findViewById(R.id.list_detail);
        cashInTab = rootView.findViewById(R.id.cash_in);
        cashOutTab = rootView.findViewById(R.id.cash_out);
        totalText = rootView.findViewById(R.id.total_amount);
        errorView = rootView.findViewById(R.id.rel_error);
        addItemButton = rootView.findViewById(R.id.add_item);
        addItemButton.setVisibility(View.VISIBLE);
        return rootView;
    }
}
