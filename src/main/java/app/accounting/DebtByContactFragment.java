/*
 * Shows one contact's debt: a header with name, phone and remaining balance, and a list of daily
 * summaries for that contact. Each resume or pull-to-refresh runs initData, which first draws the
 * header from the Party already held and then starts two requests. The debt-transactions request
 * replaces contactDebt, fills the list and redraws the header through showItems. The profession
 * lookup is keyed by collectType, and its result is kept in detailInfo. Tapping the action label
 * opens the create-debt screen with whatever contactDebt and detailInfo hold at that moment.
 */
package app.accounting;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import com.norrevik.fabimanager.model.accounting.DailySummary;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.paser.accounting.AccountBalanceResponse;
import com.norrevik.fabimanager.paser.accounting.SingleSummaryResponse;

import adapter2.TextItemAdapter;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import app.base.BaseFragment2;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import java.util.ArrayList;

public class DebtByContactFragment extends BaseFragment2 {

    private RecyclerView recyclerView;

    private ImageView backButton;

    private TextView headerText;
    /**
     * Backing list shared by reference with the adapter. showItems clears and refills this same
     * instance, so it must not be reassigned after initAdapter.
     */
    private ArrayList<DailySummary> items = new ArrayList<>();
    private TextItemAdapter adapter;
    private TextView phoneText, debtText, actionText;

    private View loadingView;
    private View emptyView;

    private View debtLayout;
    /**
     * Starts as the Party given to newInstance and is replaced by the contact in each successful
     * balance response. Its name, type, phone and remaining balance are read on every render, so
     * it must be non-null before onResume.
     */
    private Party contactDebt;
    private SwipeRefreshLayout swipeRefreshLayout;

    private AccountingApi service;
    /**
     * TRN when the contact type is exactly "LENDER", and THN for any other type, including null.
     */
    private String collectType;
    /**
     * Last profession lookup result. It stays null until a lookup succeeds, and a failed lookup
     * leaves the earlier value in place.
     */
    private ProfessionCost detailInfo;

    /**
     * The party is stored straight into the field; no Bundle arguments are set.
     */
    public static DebtByContactFragment newInstance(Party party) {
        DebtByContactFragment f = new DebtByContactFragment();
        f.contactDebt = party;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and shared by both requests that initData starts.
        service = ApiClient.getDefaultClient().create(AccountingApi.class);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_transaction_debt_by_contact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        backButton = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        recyclerView = rootView.findViewById(R.id.list_transaction);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        phoneText = rootView.findViewById(R.id.phone);
        debtText = rootView.findViewById(R.id.debt);
        actionText = rootView.findViewById(R.id.action);
        emptyView = rootView.findViewById(R.id.layout_error);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refesh);
        debtLayout = rootView.findViewById(R.id.layout_debt);
        loadingView = rootView.findViewById(R.id.loading);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view stays visible until the first response or error reaches showItems.
        loadingView.setVisibility(View.VISIBLE);

        // The adapter must exist before initData runs in onResume, because showItems calls
        // notifyDataSetChanged on it.
        initAdapter();
        initClick();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the create-debt screen fetches the balance and
        // list again.
        initData();
    }

    private void loadContactInfo()
    {
        // On success, the response's contact and data replace the held contact and list. On
        // failure, the list is emptied and the error message is shown as a toast.
        new ApiRequest2<AccountBalanceResponse>()
                .execute(service.getDebtTransactions(contactDebt.getId()),
                        response -> {
                            onContactLoaded(response);
                        },
                        error -> {
                            onContactError(error);
                        });
    }

    private void loadProfessionDetail()
    {
        // Uses the collectType that initData assigns just before this call, so the lookup matches
        // the type drawn for the current contact.
        new ApiRequest2<SingleSummaryResponse>()
                .execute(service.getProfessionById(this.collectType),
                        response -> {
                            setDetail(response);
                        },
                        error -> {
                            ignoreError(error);
                        });
    }

    private void setDetail(SingleSummaryResponse response)
    {
        detailInfo = response.getData();
    }

    private static void ignoreError(ApiException error)
    {

    }

    private void onContactLoaded(AccountBalanceResponse response)
    {
        // Replaced before showItems so that the header is redrawn from the fresh contact, for
        // example a changed remaining balance.
        contactDebt = response.getContact();
        showItems(response.getData());
    }

    private void onContactError(ApiException error)
    {
        // Passing null is what turns on the empty view. The header is still redrawn from the
        // contact held before the failed request.
        showItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void showItems(ArrayList<DailySummary> findProductHistoryReportList) {
        // Stops the pull-to-refresh spinner on both the success and the error path.
        swipeRefreshLayout.setRefreshing(false);

        loadingView.setVisibility(View.GONE);

        items.clear();
        // Only null shows the empty view. A non-null but empty list hides it and leaves the list
        // blank.
        if (findProductHistoryReportList == null)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            items.addAll(findProductHistoryReportList);
        }

        adapter.notifyDataSetChanged();

        headerText.setText(contactDebt.getName());

        String debtStr;
        String typeStr;

        // Example: type LENDER with remaining balance 500 gives the need_to_pay text with the
        // formatted 500 inside a font tag, the pay label, and TRN. Any other type uses the collect
        // texts, a second color and THN.
        if ("LENDER".equals(contactDebt.getType()))
        {
            debtStr = App.getInstance().getLocalizedString(R.string.need_to_pay) + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(contactDebt.getRemainingBalance()) + "</font>";
            actionText.setText(App.getInstance().getLocalizedString(R.string.debt_pay));
            typeStr = "TRN";
        }
        else
        {
            debtStr = App.getInstance().getLocalizedString(R.string.need_to_collect) + ": <font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(contactDebt.getRemainingBalance()) + "</font>";
            actionText.setText(App.getInstance().getLocalizedString(R.string.debt_collection));
            typeStr = "THN";
        }

        // Read by loadProfessionDetail on the next initData, which sets it again from the same rule.
        collectType = typeStr;
        setHtmlText(debtText, debtStr);

        phoneText.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + contactDebt.getPhone());
    }

    private void initAdapter() {
        adapter = new TextItemAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
        actionText.setOnClickListener(view -> {
            // detailInfo may still be null here if the profession lookup has not returned yet or
            // has failed.
            CateKTVActivity.launchCreateDebt(activity, contactDebt, detailInfo);
        });

        // Pull-to-refresh goes through reload, which shows the loading view again; showItems later
        // hides it and clears the spinner.
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    reload();
                }
        );
    }

    private void reload(){
        loadingView.setVisibility(View.VISIBLE);

        initData();
    }

    private void initData(){
        // Draws the header at once from the held contact, so the screen is filled before either
        // network response arrives.
        headerText.setText(contactDebt.getName());

        String debtStr;
        String typeStr;

        if ("LENDER".equals(contactDebt.getType()))
        {
            debtStr = App.getInstance().getLocalizedString(R.string.need_to_pay) + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(contactDebt.getRemainingBalance()) + "</font>";
            actionText.setText(App.getInstance().getLocalizedString(R.string.debt_pay));
            typeStr = "TRN";
        }
        else
        {
            debtStr = App.getInstance().getLocalizedString(R.string.need_to_collect) + ": <font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(contactDebt.getRemainingBalance()) + "</font>";
            actionText.setText(App.getInstance().getLocalizedString(R.string.debt_collection));
            typeStr = "THN";
        }

        collectType = typeStr;

        setHtmlText(debtText, debtStr);

        // The debt block shows only for a positive remaining balance; zero or a negative balance
        // hides it. This is the only place its visibility is set.
        debtLayout.setVisibility(contactDebt.getRemainingBalance() > 0 ? View.VISIBLE : View.GONE);

        phoneText.setText(App.getInstance().getLocalizedString(R.string.phone_number) + ": " + contactDebt.getPhone());

        // Both requests start without waiting on each other, so their responses may arrive in
        // either order.
        loadContactInfo();
        loadProfessionDetail();
    }

    private void setHtmlText(TextView formatedText, String text)
    {
        // The typeface is loaded from assets again on every call.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        // From API 24 the two-argument fromHtml is used with the CSS-colors flag. Earlier versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formatedText.setText(Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            formatedText.setText(Html.fromHtml(text));
        }
        formatedText.setTypeface(typeface);
    }
}
