/*
 * Drives a four-tab bottom bar tied to a ViewPager whose adapter is a TabPagerAdapter. The
 * constructor looks up each tab's text, icon and container. It hides the home and accounting tabs
 * when the employee session lacks their permissions, then wires clicks and page changes. Tab
 * clicks move the pager, and page selection then calls highlightTab, which keeps bar and pager in
 * step. Lookups from tab type to page go through the adapter's indexOfTab.
 */
package app.support;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.analytics.AnalyticsTracker;

import app.util2.ViewUtils;

import app.adapter3.TabPagerAdapter;

public class MainTabController {
    private TabPagerAdapter pagerAdapter;
    private View rootView;
    private Activity activity;
    private TextView tabAccountingText;
    private TextView tabHomeText;
    private TextView tabAccountText;
    private TextView tabNotiText;
    private ImageView tabAccountingIcon;
    private ImageView tabHomeIcon;
    private ImageView tabAccountIcon;
    private ImageView tabNotiIcon;
    private View tabHome;
    private View tabAccounting;
    private View tabAccount;
    private View tabNoti;
    private ViewPager viewPager;

    /**
     * Requires App to hold an employee session and the pager to already have its TabPagerAdapter.
     * Otherwise the session call, the cast or the later position lookups fail.
     */
    public MainTabController(View root, ViewPager pager, Activity activity) {
        rootView = root;
        this.activity = activity;
        viewPager = pager;
        tabHomeText = rootView.findViewById(R.id.text_tabHome);
        tabAccountingText = rootView.findViewById(R.id.text_tabAccounting);
        tabAccountText = rootView.findViewById(R.id.text_tabAcount);
        tabNotiText = rootView.findViewById(R.id.text_tabnoti);

        tabHomeIcon = rootView.findViewById(R.id.img_tabHome);
        tabAccountingIcon = rootView.findViewById(R.id.img_tabAccounting);
        tabAccountIcon = rootView.findViewById(R.id.img_tabAcount);
        tabNotiIcon = rootView.findViewById(R.id.img_tabnoti);

        tabHome = rootView.findViewById(R.id.tab1);
        tabAccounting = rootView.findViewById(R.id.tab2);
        tabAccount = rootView.findViewById(R.id.tab5);
        tabNoti = rootView.findViewById(R.id.tab4);

        // Only visibility depends on permissions; the hidden tabs still get their click listeners
        // below.
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        if (employeeSession.hasPermission("MANAGER_REPORT.VIEW")) {
            tabHome.setVisibility(View.VISIBLE);
        } else {
            tabHome.setVisibility(View.GONE);
        }
        if (employeeSession.hasPermission("MANAGER_KTV.VIEW")) {
            tabAccounting.setVisibility(View.VISIBLE);
        } else {
            tabAccounting.setVisibility(View.GONE);
        }
        // Both swipes and setCurrentItem page changes reach highlightTab through this listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        viewPager.setCurrentItem(0);
        // This is captured before highlightTab(0) because highlightTab resolves positions through
        // getTabPosition, which reads this field.
        pagerAdapter = (TabPagerAdapter) viewPager.getAdapter();
        highlightTab(0);

        tabHome.setOnClickListener(this::onHomeTabClick);
        tabAccounting.setOnClickListener(this::onAccountingTabClick);
        tabAccount.setOnClickListener(this::onAccountTabClick);
        tabNoti.setOnClickListener(this::onNotiTabClick);

    }

    /**
     * Resets every tab to the BDBDBD text colour and plain icon. It then gives the tab whose
     * adapter index equals position the O05EA5 colour and its _a icon. The first match wins, and a
     * position matching no tab leaves all four plain. For example, if indexOfTab("ACOUNT") returns
     * 2, position 2 highlights the account tab.
     */
    private void highlightTab(int position) {
        tabHomeText.setTextColor(rootView.getResources().getColor(R.color.BDBDBD));
        tabAccountingText.setTextColor(rootView.getResources().getColor(R.color.BDBDBD));
        tabAccountText.setTextColor(rootView.getResources().getColor(R.color.BDBDBD));
        tabNotiText.setTextColor(rootView.getResources().getColor(R.color.BDBDBD));

        tabHomeIcon.setImageResource(R.drawable.ic_tab_bao_cao);
        tabAccountingIcon.setImageResource(R.drawable.ic_tab_accounting);
        tabAccountIcon.setImageResource(R.drawable.ic_tai_khoan);
        tabNotiIcon.setImageResource(R.drawable.icon_tab_notifi);
        if (position == getTabPosition("HOME")) {
            tabHomeText.setTextColor(rootView.getResources().getColor(R.color.O05EA5));
            tabHomeIcon.setImageResource(R.drawable.ic_tab_bao_cao_a);
        } else if (position == getTabPosition("ACCOUNTING")) {
            tabAccountingText.setTextColor(rootView.getResources().getColor(R.color.O05EA5));
            tabAccountingIcon.setImageResource(R.drawable.ic_tab_accounting_a);
        } else if (position == getTabPosition("ACOUNT")) {
            tabAccountText.setTextColor(rootView.getResources().getColor(R.color.O05EA5));
            tabAccountIcon.setImageResource(R.drawable.ic_tai_khoan_a);
        } else if (position == getTabPosition("NOTIFI")) {
            tabNotiText.setTextColor(rootView.getResources().getColor(R.color.O05EA5));
            tabNotiIcon.setImageResource(R.drawable.icon_tab_notifi_a);
        }
    }

    /**
     * Logs the analytics event with the brand id, then moves the pager; the highlight follows from
     * onPageSelected.
     */
    private void onHomeTabClick(View v) {
        AnalyticsTracker.logFirebaseEvent("DASHBOARD_ANDROID", App.getInstance().getBrandId());
        viewPager.setCurrentItem(getTabPosition("HOME"));
    }

    /**
     * Same as the home click, except that after the page switch it also sends the accounting
     * action through ViewUtils.
     */
    private void onAccountingTabClick(View v) {
        AnalyticsTracker.logFirebaseEvent("KTV_ANDROID", App.getInstance().getBrandId());
        viewPager.setCurrentItem(getTabPosition("ACCOUNTING"));
        ViewUtils.sendAction("ACTION_ACOUNTING", "");
    }

    /**
     * The type string "ACOUNT" must match the one highlightTab checks. After the switch this click
     * sends the brand-change action.
     */
    private void onAccountTabClick(View v) {
        AnalyticsTracker.logFirebaseEvent("ACCOUNT_ANDROID", App.getInstance().getBrandId());
        viewPager.setCurrentItem(getTabPosition("ACOUNT"));
        ViewUtils.sendAction("ACTION_CHANGE_BRAND", "");
    }

    private void onNotiTabClick(View v) {
        AnalyticsTracker.logFirebaseEvent("NOTI_ANDROID", App.getInstance().getBrandId());
        viewPager.setCurrentItem(getTabPosition("NOTIFI"));
    }

    /**
     * Delegates to the adapter, so the result depends on the tabs it holds. It works only after
     * the constructor has assigned pagerAdapter.
     */
    public int getTabPosition(String type) {
        return pagerAdapter.indexOfTab(type);
    }

    /**
     * Also highlights directly, because ViewPager reports no page selection when the target page
     * is already current.
     */
    public void selectTab(String type) {
        viewPager.setCurrentItem(getTabPosition(type));
        highlightTab(getTabPosition(type));
    }
}
