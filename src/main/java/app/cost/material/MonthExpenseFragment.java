/*
 * Shows one store category's expenses for a given month as a sectioned list with sticky headers,
 * and lets the user add or open individual costs. onResume requests the month's cost items each
 * time the screen becomes visible, so changes made on the screens it launches are picked up on
 * return. showCostItems tags each item as a paying or zero cost before handing the list to
 * CostSectionAdapter, along with the status report from the last successful response. Adding a
 * cost is refused with a permission message when the stored session has a follow-user uid. The
 * settings dialog and swipe-to-refresh both re-run the same request.
 */
package app.cost.material;

import api.ApiRequest2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.accounting.StoreInfo;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.ProfessionResponse;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.dialog2.CostSettingDialog;
import app.ui.adapter.CostInexTypeTwoViewHolder;
import app.ui.adapter.CostInexViewHolder;
import app.util2.DateUtils;
import app.util2.GuideHelper;
import app.util2.LanguageSettings;
import app.util2.ToastUtil2;

import adapter2.CostSectionAdapter;

import java.util.ArrayList;

public class MonthExpenseFragment extends BaseFragment2 {

    private AccountingApi api;

    private StoreInfo category;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CostSectionAdapter adapter;
    /**
     * The list instance the adapter holds; cleared and refilled in place on every response.
     */
    private ArrayList<ProfessionCost> costItems = new ArrayList<>();

    private ImageView backButton, settingsButton;
    private TextView headerText;
    private View loadingView;

    /**
     * Status report from the last successful response; an error leaves the previous value, which
     * showCostItems passes on again.
     */
    private String lastNote;
    private View rootView;
    private double budget;
    private long monthMillis;

    /**
     * Values are stored in fields, not a Bundle; monthMillis drives the header, the request and
     * every launch, and budget is sent with every request.
     */
    public static MonthExpenseFragment newInstance(StoreInfo category, long dateMillis, double budget) {
        MonthExpenseFragment fragment = new MonthExpenseFragment();
        fragment.category = category;
        fragment.monthMillis = dateMillis;
        fragment.budget = budget;
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_expense_the_month;
    }

    private static void onTourClosed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        recyclerView = rootView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = rootView.findViewById(R.id.swipe_refesh);
        loadingView = rootView.findViewById(R.id.loading);
        settingsButton = rootView.findViewById(R.id.setting);
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setImageResource(R.drawable.settings);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initAdapter();
        initClick();
        loadingView.setVisibility(View.VISIBLE);

        // Recorded once per view creation, not on each resume.
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.costIndexDetail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null category skips the request entirely.
        if (category != null) {
            loadExpenses(category.getId());
        }
    }

    private void initData() {
        // monthYearSlashFormat receives epoch milliseconds; the header is built from two localized
        // strings plus that month.
        String dateFormatted = DateUtils.monthYearSlashFormat.format(monthMillis);
        headerText.setText(App.getInstance().getLocalizedString(R.string.expense_for_the_month) + " " + App.getInstance().getLocalizedString(R.string.thang) + " " + dateFormatted);
        backButton.setImageResource(R.drawable.icon_back_black);
    }

    private void loadExpenses(String storeId) {
        new ApiRequest2<ProfessionResponse>().execute(api.getOneTimeCostDetail(storeId, monthMillis, budget, LanguageSettings.getLanguageCode()),
                response -> onLoadSuccess(response),
                error -> onLoadError(error));
    }

    private void onLoadSuccess(ProfessionResponse response) {
        lastNote = response.getStatusReport();
        showCostItems(response.getData());
    }

    private void onLoadError(ApiException error) {
        showCostItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initAdapter() {
        adapter = new CostSectionAdapter(activity, costItems, new CostInexViewHolder.CostInexListener() {
            @Override
            public void onExtraCostClick(ProfessionCost cost) {
                CateKTVActivity.launchType22(activity, category, cost, monthMillis);
            }

            @Override
            public void onAddClick(ProfessionCost cost) {
                // Creation is allowed only when the session's follow-user uid is empty; otherwise
                // the permission message is shown.
                UserSession userSession = UserSession.loadSession();
                if (TextUtils.isEmpty(userSession.getFollowUserUid())) {
                    CateKTVActivity.launchCreateCost(activity, null, cost, category, monthMillis);
                } else {
                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                }
            }
        }, new CostInexTypeTwoViewHolder.CostInexTwoListener() {
            @Override
            public void onExtraCostClick(ProfessionCost cost) {
                UserSession userSession = UserSession.loadSession();
                // Type-two rows go straight to cost creation, under the same follow-user check as
                // onAddClick.
                if (TextUtils.isEmpty(userSession.getFollowUserUid())) {
                    CateKTVActivity.launchCreateCost(activity, null, cost, category, monthMillis);
                } else {
                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                }
            }
        });
        // The decoration reads section headers from the same adapter the list uses, so both must
        // share one instance.
        StickyRecyclerHeadersDecoration itemDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> navigateBack());

        refreshLayout.setOnRefreshListener(this::onRefresh);
        headerText.setOnClickListener(v -> showTourGuide());


        settingsButton.setOnClickListener(v -> showMonthPicker());
    }

    private void onRefresh() {
        if (category != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadExpenses(category.getId());
        } else {
            // Without a category there is nothing to reload, so the spinner is stopped at once.
            refreshLayout.setRefreshing(false);
        }
    }

    private void showCostItems(ArrayList<ProfessionCost> data) {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        costItems.clear();
        if (data != null) {
            for (ProfessionCost cost : data) {
                // Example: a cost of 150 is tagged "COST", while 0 or a negative value becomes
                // "ZERO_COST".
                cost.setTypeCost(cost.getCost() > 0 ? "COST" : "ZERO_COST");
            }
            costItems.addAll(data);
        }
        // Set before notifying so rebound rows see the current status.
        adapter.defaultStatus = lastNote;
        adapter.notifyDataSetChanged();
    }

    private void showMonthPicker() {
        // The dialog's callback reloads the month through reloadCategory.
        CostSettingDialog.newInstance(() -> reloadCategory()).show(activity.getSupportFragmentManager(), tag);
    }

    private void reloadCategory() {
        if (category != null) {
            // Reload data for category
            loadExpenses(category.getId());
        }
    }

    private void showTourGuide() {
        GuideHelper.showGuide(activity,
                R.layout.view_tourguide_top,
                headerText,
                Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.expense_for_the_month),
                App.getInstance().getLocalizedString(R.string.content_tour_guide_list_tools), true,
                true, () -> MonthExpenseFragment.onTourClosed());
    }


}
