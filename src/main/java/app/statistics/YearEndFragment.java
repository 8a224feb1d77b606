/*
 * Hosts the year-end summary as a ViewPager of pages and moves the user through them.
 * onViewCreated registers a broadcast receiver, wires the back and next buttons, and requests the
 * year-in-review report for the year from the arguments. When the report arrives, showSummary
 * builds the pager adapter from it; a failed request closes the screen. currentPage is shared by
 * the page-change listener, which keeps it equal to the shown page, and by the buttons, which step
 * it by one.
 */
package app.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiException;
import api.ApiRequest2;
import app.analytics.AppConstants;
import app.base.BaseFragment2;
import app.rest.response.SingleSourceResponse;
import app.util2.EventTracker;
import app.util2.ViewUtils;
import report.metrics.ReportMetrics;
import ui.report.ReportPagerAdapter;

import java.util.Objects;

public class YearEndFragment extends BaseFragment2 {

    private View rootView;
    private ViewPager pager;
    private ReportPagerAdapter pagerAdapter;
    private View backButton;
    private View nextButton;
    private ReportMetrics summaryData;
    /**
     * Index of the page last reported by the pager; the back and next buttons move it by one.
     */
    private int currentPage = 0;
    /**
     * At most one is registered at a time, because registerRevenueReceiver drops the old one
     * before adding a new one.
     */
    private RevenueRecordReceiver revenueReceiver;
    private String year;

    public YearEndFragment() {
        // Starts with an empty report, so the field is never null before the server answers.
        summaryData = new ReportMetrics();
    }

    private void loadSummary() {
        // The report is scoped to the company of the current employee session.
        EmployeeSession session = EmployeeSession.loadCurrent();
        final ApiRequest2<SingleSourceResponse> req = new ApiRequest2<>();
        final YearEndFragment that = this;
        // Asks for the chosen year together with a comparison year that ViewUtils derives from it;
        // both the success and failure callbacks end in showSummary.
        req.execute(apiService.getYearInReview(year, ViewUtils.getCompareYear(year), session.getCompany().getId()), response -> that.onSummaryLoaded(response), exception ->that.onSummaryError(exception));
    }

    private void registerRevenueReceiver() {
        // Unregistering first means a second onViewCreated, after the view is rebuilt, does not
        // leave the earlier receiver registered.
        if (revenueReceiver != null) {
            unregisterRevenueReceiver();
        }
        revenueReceiver = new RevenueRecordReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.actionNextYearEnd);
        activity.registerReceiver(revenueReceiver, filter);
    }

    private void onSummaryLoaded(SingleSourceResponse response) {
        dismissProgressHub();
        // Hands the report body to showSummary, which builds the pager from it.
        showSummary(response.getData());
    }

    private void onSummaryError(ApiException exception) {
        // A null report makes showSummary close the screen.
        showSummary(null);
        dismissProgressHub();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_year_end;
    }

    /**
     * The year is kept in the arguments and copied to this field, which loadSummary reads.
     */
    public static YearEndFragment newInstance(String year) {
        YearEndFragment instance = new YearEndFragment();
        instance.year = year;
        Bundle args = new Bundle();
        args.putString("year", year);
        instance.setArguments(args);
        return instance;
    }

    private void initAdapter() {
        // Old listeners are removed so that a second load does not add another listener to the
        // pager.
        pager.clearOnPageChangeListeners();
        // A new adapter over the loaded report, whose page fragments are managed by this
        // fragment's child fragment manager.
        pagerAdapter = new ReportPagerAdapter(getChildFragmentManager(), summaryData, activity);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe with the leftmost visible page, so the buttons
                // and currentPage follow the swipe, not only the settled page.
                EventTracker.trackAction(tag, "position " + position);
                // The first page has its own start button, so both arrows are hidden there.
                if(position == 0){
                    backButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }else{
                    // The discount-programs page is treated as the last one, so only back stays
                    // visible there.
                    if(position == pagerAdapter.indexOfTitle("TAB_TOP_DISCOUNT_PROGRAMS")){
                        nextButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                    }else{
                        backButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same visibility rule as in onPageScrolled, applied once the pager settles on a
                // page.
                EventTracker.trackAction(tag, "position2 " + position);
                if(position == 0){
                    backButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                }else{
                    if(position == pagerAdapter.indexOfTitle("TAB_TOP_DISCOUNT_PROGRAMS")){
                        nextButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                    }else{
                        backButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
                currentPage = position;
            }
        });
    }

    private void initClick() {
        // The pre-decrement changes currentPage before the move: from 3 it asks for page 2, and
        // the listener then sets it again to the page actually shown.
        backButton.setOnClickListener(v -> pager.setCurrentItem(--currentPage));
        nextButton.setOnClickListener(v -> {
            pager.setCurrentItem(++currentPage);
        });
    }

    /**
     * A null result leaves the screen through the activity's back handling, unless this fragment
     * was already taken off the screen.
     */
    private void showSummary(ReportMetrics data) {
        // A copy that the activity replaced when it was rebuilt after a rotation shows nothing more
        if (!isAdded()) {
            return;
        }
        if (data != null) {
            summaryData = data;
            // The adapter is built only after the report arrives, so the pager has no pages until
            // then.
            initAdapter();
        } else {
            activity.onBackPressed();
        }
    }

    private void unregisterRevenueReceiver() {
        // Exceptions are ignored so that teardown carries on when the receiver is not registered.
        try {
            activity.unregisterReceiver(revenueReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the year when the system recreated the fragment and only its arguments
            // survived.
            year = getArguments().getString("year");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Lets the content draw under a transparent status bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // From Android 11 on, the light-status-bar appearance gives dark status icons;
        // requireNonNull throws if the decor view has no insets controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = activity.getWindow().getDecorView().getWindowInsetsController();
            Objects.requireNonNull(insetsController).setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            );
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getItemLayout(), null);
        pager = rootView.findViewById(R.id.pager);

        backButton = rootView.findViewById(R.id.back);
        nextButton = rootView.findViewById(R.id.next);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than when the view is destroyed, so the receiver stays
        // registered while only the view is gone.
        unregisterRevenueReceiver();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registerRevenueReceiver();
        initClick();
        // The report is fetched again each time the view is created.
        loadSummary();
    }

    /**
     * Moves the pager to the revenue-record page when the start page's broadcast arrives; any
     * other action is ignored.
     */
    private class RevenueRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.actionNextYearEnd.equals(intent.getAction()))
                pager.setCurrentItem(pagerAdapter.indexOfTitle("REVENUE_RECORD"));
        }
    }
}
