/*
 * Shows debts of one debt type as a sectioned list with a colored total line above it, and opens a
 * party's screen when an entry is tapped. newInstance puts the type into the arguments, and
 * onCreate reads it and creates the API service. onActivityCreated builds the adapter and
 * listeners. onResume runs initData, which sets the title and loads again every time the screen
 * resumes. The first load, pull-to-refresh and reload all call getDebtTrackingByType, and both its
 * callbacks end in showSummary, which refills the list the adapter shares.
 */
package app.accounting;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.norrevik.fabimanager.model.accounting.ContactTotal;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.AccountDetailResponse;
import com.melnykov.fab.FloatingActionButton;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.base.BaseFragment2;
import app.util2.CurrencyFormat;
import app.util2.ToastUtil2;

import adapter2.OngoingSectionAdapter;

import java.util.ArrayList;


public class DebtTrackingFragment extends BaseFragment2 {
	private ImageView backButton;
	private TextView titleText;
	private TextView payTitleText;
	private RecyclerView recyclerView;
	/**
	 * The adapter holds this same list, so showSummary clears and refills it in place and then
	 * notifies the adapter.
	 */
	private ArrayList<Party> items = new ArrayList<>();
	private OngoingSectionAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private FloatingActionButton addButton;
	private static final String ARG_DEBT_TYPE = "debtType";
	/**
	 * "LENDER" selects the to-pay wording; any other value, including null, selects the to-collect
	 * wording.
	 */
	private String debtType;
	private AccountingApi dataService;
	private View loadingView;

	/**
	 * Shows the loading view, which showSummary hides on both success and error.
	 */
	private void loadDebts(String debtType) {
		loadingView.setVisibility(View.VISIBLE);
		ApiRequest2<AccountDetailResponse> request = new ApiRequest2<>();
		request.execute(dataService.getDebtTrackingByType(debtType),
				response -> onLoadSuccess(response),
				error -> onLoadError(error));
	}

	private void onLoadSuccess(AccountDetailResponse response) {
		showSummary(response.getData());
	}

	/**
	 * Passing null empties the list and stops both spinners, while the total text keeps its
	 * previous value.
	 */
	private void onLoadError(ApiException error) {
		showSummary(null);
		ToastUtil2.showToastMessage(activity, error.getErrorMessage());
	}

	/**
	 * Tap and edit both open the same party screen through launchType30.
	 */
	private void onItemClick(Party item) {
		CateKTVActivity.launchType30(activity, item);
	}

	private void onItemEdit(Party item) {
		CateKTVActivity.launchType30(activity, item);
	}

	private void reload() {
		loadDebts(debtType);
	}

	public static DebtTrackingFragment newInstance(String debtType) {
		DebtTrackingFragment fragment = new DebtTrackingFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEBT_TYPE, debtType);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The total becomes an HTML label with the need-to-pay wording for LENDER and the
	 * need-to-collect wording otherwise, each in its own font color. With a null summary, only the
	 * list is cleared.
	 */
	private void showSummary(ContactTotal summary) {
		loadingView.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
		items.clear();
		if (summary != null) {
			String moneyInfo = "";
			if ("LENDER".equals(debtType)) {
				moneyInfo = App.getInstance().getLocalizedString(R.string.need_to_pay) + ": <font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(summary.getTotalAmount()) + "</font>";
			} else {
				moneyInfo = App.getInstance().getLocalizedString(R.string.need_to_collect) + ": <font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(summary.getTotalAmount()) + "</font>";
			}
			setStyledText(payTitleText, moneyInfo);
			items.addAll(summary.getContacts());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The font is loaded from assets on every call, then applied after the HTML text is set.
	 */
	private void setStyledText(TextView textView, String htmlContent) {
		Typeface tfSanFranciscoDisplayRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
		// Html.fromHtml with flags exists only from API 24. Below that, the single-argument form
		// is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			textView.setText(Html.fromHtml(htmlContent, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
		} else {
			textView.setText(Html.fromHtml(htmlContent));
		}
		textView.setTypeface(tfSanFranciscoDisplayRegular);
	}
	private void initAdapter() {
		// The adapter gets the shared items list and debtType, and the sticky header decoration
		// draws its section headers from this same adapter.
		adapter = new OngoingSectionAdapter(activity, items, debtType, this::onItemClick, this::onItemEdit);
		StickyRecyclerHeadersDecoration spacing = new StickyRecyclerHeadersDecoration(adapter);
		recyclerView.addItemDecoration(spacing);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initClick() {
		backButton.setOnClickListener(v -> {
			activity.onBackPressed();
		});
		refreshLayout.setOnRefreshListener(this::reload);
		// The add button opens the fund transaction screen only when the session has no
		// follow-user uid; otherwise a tap does nothing.
		addButton.setOnClickListener(v -> {
			if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
				CateKTVActivity.launchFundTransaction(activity, null, null);
			}
		});
	}

	/**
	 * Runs from onResume, so each return to the screen records an analytics event and fetches the
	 * list again.
	 */
	private void initData() {
		if ("LENDER".equals(debtType)) {
			titleText.setText(App.getInstance().getLocalizedString(R.string.borrow));
			AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.borrow);
		} else {
			titleText.setText(App.getInstance().getLocalizedString(R.string.lending));
			AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.lending);
		}
		loadDebts(debtType);

	}

	@Override
	protected int getItemLayout() {
		return R.layout.fragment_debt_tracking;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, debtType stays null and the to-collect branches are used.
		if (getArguments() != null) {
			debtType = getArguments().getString(ARG_DEBT_TYPE);
		}
		dataService = ApiClient.getDefaultClient().create(AccountingApi.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		backButton = rootView.findViewById(R.id.btn_icon1);
		titleText = rootView.findViewById(R.id.header_text);
		payTitleText = rootView.findViewById(R.id.title_pay);
		recyclerView = rootView.findViewById(R.id.list_debt);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		refreshLayout = rootView.findViewById(R.id.swipe_refesh);
		addButton = rootView.findViewById(R.id.add_supplier);
		// Attaching the button to the list makes it react to the list's scrolling.
		addButton.attachToRecyclerView(recyclerView);
		loadingView = rootView.findViewById(R.id.loading);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here, before onResume loads data into the shared list.
		initAdapter();
		initClick();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
}
