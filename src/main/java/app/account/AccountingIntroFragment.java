/*
 * Shows either an intro pager or a module menu for the accounting area, and a server lookup for
 * the current brand decides which one. The lookup runs on every resume and on each local
 * "ACTION_ACOUNTING" broadcast. A returned session with a user is saved, switches the screen to a
 * menu built from its module names, and starts a profession fetch; otherwise the intro stays
 * visible. On the intro's last page the next button sends a registration request, and a session
 * from it also opens the menu. onViewCreated must fill introItems and create both adapters before
 * onResume starts the first fetch, because buildMenu notifies menuAdapter.
 */
package app.account;

import api.ApiRequest2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CompanyBrandRequest;
import com.norrevik.fabimanager.model.ContentItem;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.menu.MenuItem2;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;
import com.norrevik.fabimanager.paser.accounting.SingleRoleDetailResponse;

import adapter2.IntroPagerAdapter;
import adapter2.MenuAdapter;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.ReportChartFragment;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import app.util2.EventTracker;


import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class AccountingIntroFragment extends ReportChartFragment {
    private ViewPager introViewPager;
    private CircleIndicator pageIndicator;
    private ArrayList<ContentItem> introItems = new ArrayList<>();
    private IntroPagerAdapter introAdapter;
    private RecyclerView menuRecyclerView;
    private View rootView;
    private MenuAdapter menuAdapter;
    private TextView nextButton;
    /**
     * Index of the intro page the next button acts on; the click handler advances it and the page
     * listener overwrites it after swipes.
     */
    private int currentPage = 0;
    private View introLayout;
    private View menuLayout;
    private ArrayList<MenuItem2> menuItems = new ArrayList<>();
    private View loadingView;
    /**
     * Set only when showAccountingResult receives a user, and copied into the follow item's
     * description by buildMenu, so it must be assigned before buildMenu runs.
     */
    private String watchingTitle = "";
    private AccountingReceiver receiver;
    /**
     * Created in onCreate, so it exists before onResume or the broadcast receiver can start a
     * request.
     */
    private AccountingApi accountingService;

    /**
     * initData reads this by title index, so list_title_intro may have at most three entries.
     */
    private int introImages[] = {
            R.drawable.ic_intro_two,
            R.drawable.ic_intro_one,
            R.drawable.ic_intro_four
    };

    /**
     * Shares its indices with menuKeys and list_menu_ktv; buildMenu takes entry i of each array
     * for one menu item.
     */
    private int menuIcons[] = {
            R.drawable.ic_loss_management,
            R.drawable.ic_fund_management,
            R.drawable.ic_mua_hang_cong_no,
            R.drawable.ic_icon_user_follow,
            R.drawable.ic_tour_guide,
            R.drawable.ic_community_ktv,
            R.drawable.ic_price_management,
    };

    /**
     * Type keys stored on menu items; onMenuItemClick compares against these exact strings, so a
     * change here must be mirrored there.
     */
    private String menuKeys[] = {
            "LOSS_MANAGEMENT",
            "FUND_MANAGEMENT",
            "ACCOUNTING_LIABILITIES",
            "INVITE_FOLLOWERS",
            "INTRODUSE_KVT",
            "COMMUNITY_KTV",
            "PRICE_MANAGEMENT",
    };

    public static AccountingIntroFragment newInstance() {
        return new AccountingIntroFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_accounting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountingService = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        introViewPager = rootView.findViewById(R.id.intro_slide);
        pageIndicator = rootView.findViewById(R.id.indicator);
        nextButton = rootView.findViewById(R.id.next);
        introLayout = rootView.findViewById(R.id.layout_intro);
        loadingView = rootView.findViewById(R.id.loading);
        menuRecyclerView =  rootView.findViewById(R.id.list_menu);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        menuLayout = rootView.findViewById(R.id.layout_menu);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onViewCreated, which releases any earlier one, and the
        // last one is released here, at fragment destruction.
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the choice between intro and menu is remade
        // from a fresh server answer each time.
        fetchAccountingInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerReceiver();
        initClick();
        // initData fills introItems before initAdapter gives that list to the pager adapter and
        // indicator.
        initData();
        initAdapter();
    }

    /**
     * Button style for every intro page before the last; setNextButtonStart is the style for the
     * last page.
     */
    private void setNextButtonContinue() {
        nextButton.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
        nextButton.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        nextButton.setText(App.getInstance().getLocalizedString(R.string.tiep_tuc));
    }

    private void setNextButtonStart() {
        nextButton.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        nextButton.setBackgroundResource(R.drawable.border_color_005ea5);
        nextButton.setText(App.getInstance().getLocalizedString(R.string.start));
    }

    private void fetchAccountingInfo() {
        loadInitialState();
        // Without a brand key no request is sent and the loading view is not shown by this method.
        if (TextUtils.isEmpty(brandKey)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        CompanyBrandRequest request = new CompanyBrandRequest();
        request.setCompanyUid(employeeSession.getCompany().getUid());
        request.setBrandUid(brandKey);
        // A success hands the session to showAccountingResult; a failure passes null so the intro
        // is shown, and then the error text appears in a toast.
        new ApiRequest2<SingleRoleDetailResponse>().execute(accountingService.connecting(request),
                (ApiRequest2.Callback<SingleRoleDetailResponse>) response -> onAccountingInfoLoaded(response),
                error -> onAccountingInfoError(error));
    }

    private void onAccountingInfoLoaded(SingleRoleDetailResponse response) {
        showAccountingResult(response.getData());
    }

    private void onAccountingInfoError(ApiException error) {
        showAccountingResult(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initClick() {
        nextButton.setOnClickListener(v -> {
            // On the last page the button stops paging and sends the registration request instead;
            // with three items, clicks on pages 0 and 1 move to pages 1 and 2, and a click on page
            // 2 calls fetchIntroInfo.
            if (currentPage == introItems.size() - 1) {
                currentPage = introItems.size() - 1;
                setNextButtonStart();
                fetchIntroInfo();
                return;
            }
            setNextButtonContinue();
            currentPage += 1;
            introViewPager.setCurrentItem(currentPage);
        });

        // Keeps currentPage and the button style in step with swipes, which move the pager without
        // going through the click handler.
        introViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page at the left edge, so the start style appears
                // only once the last page itself is reached.
                if (position == introItems.size() - 1) {
                    currentPage = introItems.size() - 1;
                    setNextButtonStart();
                } else {
                    setNextButtonContinue();
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == introItems.size() - 1) {
                    currentPage = introItems.size() - 1;
                    setNextButtonStart();
                } else {
                    setNextButtonContinue();
                    currentPage = position;
                }
            }
        });
    }

    private void initData() {
        introItems.clear();
        String title[] = App.getInstance().getResources().getStringArray(R.array.list_title_intro);
        String content[] = App.getInstance().getResources().getStringArray(R.array.list_content_intro);
        // Builds one item per title; the content array needs at least as many entries as titles,
        // and introImages caps titles at three.
        for (int i = 0; i < title.length; i++) {
            ContentItem contentItem = new ContentItem();
            contentItem.setTitle(title[i]);
            contentItem.setImage(introImages[i]);
            contentItem.setContent(content[i]);
            introItems.add(contentItem);
        }
    }

    /**
     * Sends the same company and brand body as fetchAccountingInfo, but to registerConnect, and
     * routes the result to showIntroResult.
     */
    private void fetchIntroInfo() {
        if (TextUtils.isEmpty(brandKey)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        EmployeeSession employeeSession = App.getInstance().getEmployee();
        CompanyBrandRequest request = new CompanyBrandRequest();
        request.setCompanyUid(employeeSession.getCompany().getUid());
        request.setBrandUid(brandKey);
        new ApiRequest2<SingleRoleDetailResponse>().execute(accountingService.registerConnect(request),
                (ApiRequest2.Callback<SingleRoleDetailResponse>) response -> onIntroInfoLoaded(response),
                error -> onIntroInfoError(error));
    }

    private void onIntroInfoLoaded(SingleRoleDetailResponse response) {
        showIntroResult(response.getData());
    }

    private void onIntroInfoError(ApiException error) {
        showIntroResult(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initAdapter() {
        introAdapter = new IntroPagerAdapter(activity, introItems);
        introViewPager.setAdapter(introAdapter);
        pageIndicator.setViewPager(introViewPager);
        introAdapter.notifyDataSetChanged();

        // Menu clicks come back to onMenuItemClick, which dispatches on the type key that
        // buildMenu stored in the item.
        menuAdapter = new MenuAdapter(activity, menuItems, item -> onMenuItemClick(item));
        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }

    private void fetchMenuInfo() {
        // Requests profession data in the current language code; handleMenuResponse saves it, and
        // failures go to ignoreError with nothing shown to the user.
        new ApiRequest2<ProfessionResponse>().execute(accountingService.getProfession("", LanguageSettings.getLanguageCode()), response -> handleMenuResponse(response), error -> ignoreError(error));
    }

    private void handleMenuResponse(ProfessionResponse response) {
        response.saveProfession(activity);
    }
    private void onMenuItemClick(MenuItem2 item) {
        // A type key that matches none of these branches leaves the click with no effect.
        if ("FUND_MANAGEMENT".equals(item.getType())) {
            CateKTVActivity.launchFundManagementNews(activity);
        } else if ("LOSS_MANAGEMENT".equals(item.getType())) {
            CateKTVActivity.launchType9(activity);
        } else if ("PRICE_MANAGEMENT".equals(item.getType())) {
            CateKTVActivity.launchType13(activity);
        } else if ("INVITE_FOLLOWERS".equals(item.getType())) {
            CateKTVActivity.launchType10(activity);
        } else if ("ACCOUNTING_LIABILITIES".equals(item.getType())) {
            CateKTVActivity.launchAccountingLiabilities(activity);
        } else if ("COMMUNITY_KTV".equals(item.getType())) {
            ViewUtils.openUrl(activity,"https://community.example/groups/accounting");
        } else if ("INTRODUSE_KVT".equals(item.getType())) {
            // The intro item reopens the intro from its first page and hides the menu, with no
            // request sent.
            currentPage = 0;
            introViewPager.setCurrentItem(currentPage);
            menuLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAccountingResult(UserSession userSession) {
        // Logs the response before the null check, so failed or empty lookups are recorded too.
        EventTracker.trackAction(simpleName, "response: "+userSession);
        loadingView.setVisibility(View.GONE);
        // A session without a user counts as no session here, whereas showIntroResult checks only
        // the session itself.
        if (userSession == null || userSession.getUser() == null) {
            introLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            return;
        }
        userSession.save(activity);
        // For a user named N, this gives the localized watching label followed by ": N", which
        // buildMenu later puts on the follow item.
        watchingTitle = App.getInstance().getLocalizedString(R.string.watching)+": "+ userSession.getUser().getName();
        introLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        buildMenu(userSession.getModules());
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.homePage);
        // Called after buildMenu, so the profession fetch happens only when a user session has
        // opened the menu.
        fetchMenuInfo();
    }

    private static void ignoreError(final ApiException error) {

    }

    /**
     * Unlike showAccountingResult, this calls initAccounting, leaves watchingTitle unchanged and
     * fetches no profession data.
     */
    private void showIntroResult(UserSession userSession) {
        loadingView.setVisibility(View.GONE);
        if (userSession == null) {
            introLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            return;
        }
        userSession.save(activity);
        App.getInstance().initAccounting();
        introLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        buildMenu(userSession.getModules());
    }

    /**
     * Menu order is fixed by the sequence of checks below, not by the order of module names in
     * datas. A module name listed twice still adds one item. list_menu_ktv must have at least seven
     * entries.
     */
    private void buildMenu(ArrayList<String> datas) {
        // Cleared first so that each response replaces the menu rather than appending to it.
        menuItems.clear();
        String menuTexts[] = App.getInstance().getResources().getStringArray(R.array.list_menu_ktv);
        // datas must be non-null, because contains is called on it directly.
        if (datas.contains("report")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[0]);
            menuItem.setTitle(menuTexts[0]);
            menuItem.setType(menuKeys[0]);
            menuItems.add(menuItem);
        }

        if (datas.contains("fund")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[1]);
            menuItem.setTitle(menuTexts[1]);
            menuItem.setType(menuKeys[1]);
            menuItems.add(menuItem);
        }

        if (datas.contains("supplier")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[2]);
            menuItem.setTitle(menuTexts[2]);
            menuItem.setType(menuKeys[2]);
            menuItems.add(menuItem);
        }

        if (datas.contains("follow")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[3]);
            menuItem.setTitle(menuTexts[3]);
            menuItem.setType(menuKeys[3]);
            // Only the follow item gets a description, and it is the value watchingTitle holds at
            // the time of this call.
            menuItem.setDescription(watchingTitle);
            menuItems.add(menuItem);
        }

        if (datas.contains("introduce")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[4]);
            menuItem.setTitle(menuTexts[4]);
            menuItem.setType(menuKeys[4]);
            menuItems.add(menuItem);
        }

        if (datas.contains("community")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[5]);
            menuItem.setTitle(menuTexts[5]);
            menuItem.setType(menuKeys[5]);
            menuItems.add(menuItem);
        }

        if (datas.contains("price")) {
            MenuItem2 menuItem = new MenuItem2();
            menuItem.setImageRes(menuIcons[6]);
            menuItem.setTitle(menuTexts[6]);
            menuItem.setType(menuKeys[6]);
            menuItems.add(menuItem);
        }

        // A single notify after all additions redraws the whole rebuilt list.
        menuAdapter.notifyDataSetChanged();
    }

    private void registerReceiver() {
        // A recreated view calls this again, so the old receiver is dropped first; this keeps one
        // registration, and one broadcast triggers one fetch.
        if (receiver != null) {
            unregisterReceiver();
        }
        receiver = new AccountingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ACOUNTING");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Any exception from unregistering is swallowed, so onDestroy and re-registration carry
        // on.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * An inner class, so that a broadcast can call fetchAccountingInfo on this fragment.
     */
    private class AccountingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, although the filter registered for this receiver admits
            // only this one action.
            if ("ACTION_ACOUNTING".equals(intent.getAction())) {
                fetchAccountingInfo();
            }
        }
    }
}
