/*
 * Supplies the report tab pages to a pager. The fixed key list in tabTitles sets the page count,
 * the page titles and which fragment getItem builds. Three of the six pages receive the shared
 * ReportMetrics session. getItemPosition always returns POSITION_NONE, so a data-set change makes
 * the pager rebuild every page. Each fragment field holds only the instance created most recently
 * for its tab.
 */
package ui.report;

import androidx.fragment.app.FragmentStatePagerAdapter;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.statistics.CustomerStatisticsFragment;
import app.statistics.RevenueRecordFragment;
import app.statistics.SourcePaymentFragment;
import app.statistics.StartYearEndFragment;
import app.statistics.SummaryFragment;
import app.statistics.TopDiscountFragment;

import report.metrics.ReportMetrics;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment revenueRecordFragment;
    private Fragment topDiscountFragment;
    private Fragment cusAndFoodFragment;
    private Fragment costFinancialFragment;
    private Fragment startFragment;
    private Fragment sourcePaymentFragment;
    /**
     * The order of these keys sets page positions, and each key needs a matching case in getItem,
     * or that page throws UnsupportedOperationException.
     */
    protected ArrayList<String> tabTitles = new ArrayList<>();
    private ReportMetrics session;
    protected Context context;

    public ReportPagerAdapter(FragmentManager fm, ReportMetrics session, Context context) {
        super(fm);
        this.context = context;
        this.session = session;
        tabTitles.add("START");
        tabTitles.add("REVENUE_RECORD");
        tabTitles.add("TAB_CUS_AND_FOOD_STATISTICS");
        tabTitles.add("TAB_SOURCE_AND_PAYMENT");
        tabTitles.add("TAB_COST_AND_FINANCIAL");
        tabTitles.add("TAB_TOP_DISCOUNT_PROGRAMS");
    }

    /**
     * Linear search by key, for example "TAB_SOURCE_AND_PAYMENT" gives 3 and an unknown key gives
     * -1; tabKey must be non-null because equals is called on it.
     */
    public int indexOfTitle(String tabKey) {
        for (int index = 0; index < tabTitles.size(); index++) {
            String title = tabTitles.get(index);
            if (tabKey.equals(title)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on every call.
        String type = tabTitles.get(position);
        switch (type) {
            case "TAB_COST_AND_FINANCIAL":
                costFinancialFragment = SummaryFragment.newInstance();
                return costFinancialFragment;

            case "START":
                startFragment = StartYearEndFragment.newInstance();
                return startFragment;

            case "TAB_CUS_AND_FOOD_STATISTICS":
                cusAndFoodFragment = CustomerStatisticsFragment.newInstance(session);
                return cusAndFoodFragment;

            case "TAB_SOURCE_AND_PAYMENT":
                sourcePaymentFragment = SourcePaymentFragment.newInstance(session);
                return sourcePaymentFragment;

            case "REVENUE_RECORD":
                // This page receives only the revenue metric taken from the session, not the whole
                // session.
                revenueRecordFragment = RevenueRecordFragment.newInstance(session.getRevenueMetric());
                return revenueRecordFragment;

            case "TAB_TOP_DISCOUNT_PROGRAMS":
                topDiscountFragment = TopDiscountFragment.newInstance();
                return topDiscountFragment;

            default: throw new UnsupportedOperationException();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the raw keys shown above, not localized text.
        return tabTitles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
