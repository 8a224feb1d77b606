/*
 * Builds the tab pages of a ViewPager from the current employee's permissions. The constructor
 * fixes the ordered list of tab titles once, and getCount, getPageTitle and indexOfTab read that
 * list. getItem maps a title to a newly created fragment, choosing between two dashboard fragments
 * for the home tab from a stored setting.
 */
package app.adapter3;

import androidx.fragment.app.FragmentStatePagerAdapter;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

import app.account.AccountFragment;
import app.account.AccountingIntroFragment;
import app.account.DashboardFragment;
import app.account.DashboardFragment2;
import app.account.NotificationFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    protected ArrayList<String> tabTitles = new ArrayList<>();
    protected Context context;
    private Fragment accountingTab, accountTab, homeTab, notifyTab;

    public TabPagerAdapter(FragmentManager m, Context context) {
        super(m);
        this.context = context;

        // HOME and ACCOUNTING are added only when hasPermission returns true. NOTIFI and ACOUNT
        // are always the last two tabs.
        EmployeeSession emp = App.getInstance().getEmployee();
        if (emp.hasPermission("MANAGER_REPORT.VIEW"))
            tabTitles.add("HOME");
        if (emp.hasPermission("MANAGER_KTV.VIEW"))
            tabTitles.add("ACCOUNTING");
        tabTitles.add("NOTIFI");
        tabTitles.add("ACOUNT");
    }

    /**
     * Returns the tab's index, or -1 when it is absent; with both permissions "NOTIFI" is at 2,
     * and with neither it is at 0.
     */
    public int indexOfTab(String title) {
        for (int i = 0; i < tabTitles.size(); i++) {
            if (title.equals(tabTitles.get(i))) {
                return i;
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
        String title = tabTitles.get(position);
        switch (title) {
            case "HOME":
                // A stored DASHBOARD value of 0, which is also the default when none is stored,
                // selects DashboardFragment2; any other value selects DashboardFragment.
                if (App.getInstance().getStorage().getInt("DASHBOARD", 0) == 0) {
                    homeTab = DashboardFragment2.newInstance();
                } else {
                    homeTab = DashboardFragment.newInstance();
                }
                return homeTab;
            case "ACCOUNTING":
                accountingTab = AccountingIntroFragment.newInstance();
                return accountingTab;
            case "NOTIFI":
                notifyTab = NotificationFragment.newInstance();
                return notifyTab;
            case "ACOUNT":
                accountTab = AccountFragment.newInstance();
                return accountTab;
            default:
                // tabTitles is protected, so only a subclass adding another title can reach this
                // branch.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are rebuilt through getItem and pick up a changed dashboard setting.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
