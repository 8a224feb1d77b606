/*
 * Shows two paged lists of notification messages, a notifications tab and a mail tab, in one
 * RecyclerView, swapping its adapter and scroll listener when a tab is picked. Each resume and
 * each local "ACTION_NOTIFI" broadcast reloads page 1 of both lists for the logged-in user's
 * email, through two different endpoints that are both passed "ANALYTICS". Responses are appended
 * into the two lists and write each tab's unread count into its label. Tapping an unread item
 * marks it read on the server and broadcasts a count update, then opens a screen or URL chosen by
 * the item's type. The local receiver is registered once the activity exists and released in
 * onDestroy.
 */
package app.account;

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

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.NotifyMessage;
import com.norrevik.fabimanager.model.employee.Employee;
import com.sylario.marketplace.activity.marketplace.ArticleCreateActivity;
import com.sylario.marketplace.activity.marketplace.ArticleDetailActivity;
import com.sylario.marketplace.activity.marketplace.MarketPlaceActivity;
import com.sylario.marketplace.activity.marketplace.NvlHistoryDetailActivity;
import com.sylario.marketplace.activity.marketplace.SelectStartAddressActivity;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.analytics.AppConstants;

import api.ApiException;
import api.ApiRequest2;

import app.base.BaseFragment2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.util2.EventTracker;
import app.util2.MarketplaceMapper;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import app.adapter3.PaymentListAdapter;

import app.rest.response.NotificationPagedResponse;
import app.rest.response.NotificationResponse;

public class NotificationFragment extends BaseFragment2 {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Tab labels, which also carry each list's unread count in their text after a page arrives.
     */
    private TextView notifiTab, mailTab;

    /**
     * Handed to the adapters and filled in place; they are never reassigned, only cleared and
     * appended, so a new adapter over the same list shows what is already loaded.
     */
    private ArrayList<NotifyMessage> notifiItems = new ArrayList<>();
    private ArrayList<NotifyMessage> mailItems = new ArrayList<>();
    private PaymentListAdapter notifiAdapter, mailAdapter;

    /**
     * Page counts from the latest response; they are 0 until the first page arrives, so scroll
     * paging loads nothing further before then.
     */
    private int notifiTotalPages;
    private int mailTotalPages;
    /**
     * 1 means the notifications tab, 2 the mail tab; onRefresh reloads only the list this selects.
     */
    private int selectedTab = 2;
    /**
     * 1-based page numbers of the last requested page; the scroll listeners increment them.
     */
    private int notifiPage = 1, mailPage = 1;
    /**
     * True while a page request of that list is pending, so the scroll listener does not send a
     * second one.
     */
    private boolean notifiLoading, mailLoading;

    private View loadingView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept so the same instance can be unregistered; null until registerReceiver runs.
     */
    private NotifiReceiver receiver;

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_notification;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root comes from the base class's onCreateView; every other method here uses the
        // views looked up below, so nothing else may run before this.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        notifiTab = rootView.findViewById(R.id.notifi);
        mailTab = rootView.findViewById(R.id.mail_box);
        recyclerView = rootView.findViewById(R.id.list_item);
        // One layout manager serves both adapters, and both scroll listeners read its last visible
        // position.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = rootView.findViewById(R.id.mSwipRefreshLayout);
        loadingView = rootView.findViewById(R.id.loading);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver uses the activity's LocalBroadcastManager and stays registered until
        // onDestroy, across pause and stop.
        registerReceiver();
        initClick();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initClick() {
        notifiTab.setOnClickListener(v -> {
            selectedTab = 1;
            updateTabColors();
            highlightTab(notifiTab);
            initAdapter();
        });

        mailTab.setOnClickListener(v -> {
            selectedTab = 2;
            updateTabColors();
            highlightTab(mailTab);
            setupMailAdapter();
        });

        // Pull to refresh reloads only the list of the selected tab.
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts both lists from page 1 and switches back to the mail tab.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * This runs on every resume and on each ACTION_NOTIFI. Both lists start again from their first
     * page, which replaces what is held when it arrives. The mail tab is shown by default.
     */
    private void initData() {
        notifiPage = 1;
        mailPage = 1;
        selectedTab = 2;
        // The mail adapter is attached before the loads start so its page appears when it arrives;
        // the notifications adapter is only created when that tab is clicked, and
        // appendNotifiItems skips it while null.
        setupMailAdapter();
        // Both requests run at once and share loadingView, so whichever finishes first hides it.
        loadNotifiPage();
        loadMailPage();
        // Resets both tabs before highlighting mail; the reverse order would overwrite the
        // highlight.
        updateTabColors();
        highlightTab(mailTab);
        AnalyticsTracker.recordComponentEvent(AnalyticsEvents.notification, AnalyticsEvents.notification);

    }

    private void initAdapter() {
        // A new adapter is built on each tab click over the same list.
        notifiAdapter = new PaymentListAdapter(activity, notifiItems, this::onNotifiClick);
        recyclerView.setAdapter(notifiAdapter);
        // Clearing first leaves only this tab's pager attached, so scrolling never loads pages for
        // the hidden list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int lastItem = layoutManager.findLastVisibleItemPosition();
                // The next page is asked for when the last item is visible, no request is pending
                // and at least 20 items are held. Example: 20 items, last visible position 19, 3
                // total pages: notifiPage goes from 1 to 2 and page 2 loads.
                if (!notifiLoading && lastItem == notifiItems.size() - 1 && notifiItems.size() >= 20) {
                    notifiPage++;
                    // The request is sent only while the new page number is within
                    // notifiTotalPages.
                    if (notifiPage <= notifiTotalPages) loadNotifiPage();
                }
            }
        });
        notifiAdapter.notifyDataSetChanged();
    }

    private void setupMailAdapter() {
        mailAdapter = new PaymentListAdapter(activity, mailItems, this::onMailClick);
        recyclerView.setAdapter(mailAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int lastItem = layoutManager.findLastVisibleItemPosition();
                // Same paging rule as the notifications list, using the mail counters and flag.
                if (!mailLoading && lastItem == mailItems.size() - 1 && mailItems.size() >= 20) {
                    mailPage++;
                    if (mailPage <= mailTotalPages) loadMailPage();
                }
            }
        });
        mailAdapter.notifyDataSetChanged();
    }

    private void onNotifiClick(NotifyMessage item) {
        openNotifiItem(item);
    }

    private void onMailClick(NotifyMessage item) {
        openMailItem(item);
    }

    private void openNotifiItem(NotifyMessage item) {
        String type = item.getType();

        // Only unread items (flag 0) send a mark-read request; read ones open straight away.
        if (item.getReaded() == 0) {
            markAsRead(item);
            sendNotifiUpdateBroadcast();
        }

        // Stays null for unknown types and for PRODUCT, which starts its own screen in
        // openMarketplace, so nothing is started below in those cases.
        Intent intent = null;
        if ("ARTICLE".equals(type)) {
            intent = new Intent(activity, ArticleCreateActivity.class);
            // Each branch passes the item's partner notify id under the extra key its target
            // screen reads.
            intent.putExtra("OBJECT", item.getPartnerNotifyId());
        } else if ("NEW_ORDER_ONLINE_STATUS".equals(type)) {
            intent = new Intent(activity, com.sylario.marketplace.activity.CateActivity.class);
            intent.putExtra("TYPE", com.sylario.marketplace.activity.CateActivity.TYPE_ORDER_DETAIL);
            intent.putExtra("keyObject", item.getPartnerNotifyId());
            intent.putExtra("keyObjectDetail", "TYPE_ORDER_HISTORY");
        } else if ("INVOICE".equals(type)) {
            intent = new Intent(activity, NvlHistoryDetailActivity.class);
            intent.putExtra("OBJECT", item.getPartnerNotifyId());
            intent.putExtra("DATA", "TYPE_ORDER_HISTORY");
        } else if ("ARTICLE_NEW".equals(type)) {
            intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("OBJECT", item.getPartnerNotifyId());
        } else if ("PRODUCT".equals(item.getType())) {
            EventTracker.trackAction(tag, "Chạy vào đây này");
            openMarketplace(item);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    private void openMarketplace(NotifyMessage item) {
        // The saved location is copied from preferences into the cart before choosing the screen;
        // an empty name sends the user to pick a start address first, otherwise the marketplace
        // opens.
        String locateId = prefs.getString("KEY_LOCATE_ID", "");
        String locateName = prefs.getString("KEY_LOCATE_NAME", "");
        App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().setLocateId(locateId);
        App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().setLocateName(locateName);
        Intent intent;
        if (TextUtils.isEmpty(App.getInstance().getMarketPlace().getCartBussiness().getCartLocate().getLocateName())) {
            intent = new Intent(activity, SelectStartAddressActivity.class);
        } else {
            intent = new Intent(activity, MarketPlaceActivity.class);
        }
        // The item is converted by MarketplaceMapper and passed as KEY_DATA to whichever screen
        // was chosen.
        intent.putExtra("KEY_DATA", MarketplaceMapper.toNotificationModel(item));
        startActivity(intent);
    }

    private void openMailItem(NotifyMessage item) {
        String url = null;

        // Đánh dấu đã đọc khi click
        if (item.getReaded() == 0) {
            markAsRead(item);
            sendNotifiUpdateBroadcast();
        }

        // Campaign links open as stored, with no user details appended.
        if ("campaign".equals(item.getType())) {
            url = item.getNotifyLink();
            ViewUtils.openUrl(activity, url);
        } else if ("SUBSCRIPTION_EXPIRED".equals(item.getType())
                && "FABI_SUBSCRIPTION_EXPIRED".equals(item.getPartnerNotifyId())) {
            // Only SUBSCRIPTION_EXPIRED items with that exact partner notify id open this screen;
            // other SUBSCRIPTION_EXPIRED items fall to the last branch and get the built URL.
            CateActivity.startScreen45(activity);
        } else {
            // The logged-in employee supplies the name and email placed in the query below.
            Employee employee = App.getInstance().getEmployee().getUser();
            try {
                // The query is started with "?", or continued with "&" when the link already
                // carries one. The full name, the email and the brand name are URL-encoded, where
                // a space becomes "+", so "Ann Lee" is sent as "Ann+Lee". The brand id is appended
                // as it is.
                url = item.getNotifyLink() + (item.getNotifyLink().contains("?") ? "&" : "?")
                        + "audience_name=" + URLEncoder.encode(employee.getFullName(), "utf-8")
                        + "&audience_id=" + URLEncoder.encode(employee.getEmail(), "utf-8")
                        + "&brand_id=" + item.getBrandId()
                        + "&brand_name=" + URLEncoder.encode(ViewUtils.getBrandName(item.getBrandId()), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Logs the final URL before it is opened.
            EventTracker.trackAction(tag, "url: " + url);
            ViewUtils.openUrl(activity, url);
        }
    }

    /**
     * Sent through App's sendBroadcast with actionLoadNumberNotifi, not through
     * LocalBroadcastManager with ACTION_NOTIFI, so this fragment's own receiver does not reload on
     * it.
     */
    private void sendNotifiUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction(AppConstants.actionLoadNumberNotifi);
        App.getInstance().sendBroadcast(intent);
    }

    private void markAsRead(NotifyMessage item) {
        // The progress hub stays up until one of the two callbacks dismisses it.
        showProgressHub(activity);
        // The flag is set on the item before it is passed to postNotification, so the posted item
        // already carries the read state and the row shows it as read when next bound.
        item.setReaded(1);
        new ApiRequest2<NotificationResponse>()
                .execute(
                        apiService.postNotification(item),
                        this::onMarkReadSuccess,
                        this::onMarkReadError
                );
    }

    private void onMarkReadSuccess(NotificationResponse response) {
        dismissProgressHub();
        // Counted again once the server has the read flag; the count asked for on the tap may
        // have been answered before it.
        sendNotifiUpdateBroadcast();
    }

    private void onMarkReadError(ApiException error) {
        dismissProgressHub();
        // A failure only shows the server's message; no further action is taken.
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onRefresh() {
        // Only the selected list is reset: its page goes back to 1 and its items are cleared
        // before the request, while the other list keeps its loaded pages.
        if (selectedTab == 2) {
            mailPage = 1;
            mailItems.clear();
            loadMailPage();
        } else {
            notifiPage = 1;
            notifiItems.clear();
            loadNotifiPage();
        }
    }

    private void loadNotifiPage() {
        notifiLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Pages are requested for the logged-in user's email and the current notifiPage.
        String email = App.getInstance().getEmployee().getUser().getEmail();
        new ApiRequest2<NotificationPagedResponse>()
                .execute(
                        apiService.getPartnerNotification(email, "ANALYTICS", notifiPage),
                        this::onNotifiPageLoaded,
                        this::onNotifiLoadFailed
                );
    }

    private void onNotifiPageLoaded(NotificationPagedResponse response) {
        // A page-1 response replaces the list and later pages append, so a reload after scrolling
        // to page 3 ends holding only page 1.
        notifiTotalPages = response.getTotalPages();
        if (notifiPage == 1) notifiItems.clear();
        appendNotifiItems(response.getData());
        // The label becomes the localized tab name plus the unread count, so a count of 5 shows as
        // the name followed by " (5)".
        notifiTab.setText(App.getInstance().getLocalizedString(R.string.thong_bao) + " (" + response.getUnreadCount() + ")");
    }

    /**
     * Passing null hides the loading view and stops the refresh spinner, leaving the list as it was.
     */
    private void onNotifiLoadFailed(ApiException error) {
        appendNotifiItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void loadMailPage() {
        mailLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        String email = App.getInstance().getEmployee().getUser().getEmail();
        new ApiRequest2<NotificationPagedResponse>()
                .execute(
                        apiService.getNotificationExclude(email, "ANALYTICS", mailPage),
                        this::onMailPageLoaded,
                        this::onMailLoadFailed
                );
    }

    private void onMailPageLoaded(NotificationPagedResponse response) {
        mailTotalPages = response.getTotalPages();
        // Same replace-on-page-1 rule as the notifications list.
        if (mailPage == 1) mailItems.clear();
        mailTab.setText(App.getInstance().getLocalizedString(R.string.hom_thu) + " (" + response.getUnreadCount() + ")");
        appendMailItems(response.getData());
    }

    private void onMailLoadFailed(ApiException error) {
        appendMailItems(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * A null list means the load failed. The loading view hides and the refresh spinner stops
     * either way. The adapter may still be null because loads can finish before
     * that tab's adapter exists.
     */
    private void appendMailItems(ArrayList<NotifyMessage> newItems) {
        // Loading state is cleared before the data is checked, so a failed load also lets the
        // scroll listener ask again.
        loadingView.setVisibility(View.GONE);
        mailLoading = false;
        // The refresh spinner is stopped whether this load came from a pull, a resume or
        // scrolling.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (newItems != null) {
            mailItems.addAll(newItems);
            if (mailAdapter != null) {
                mailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void appendNotifiItems(ArrayList<NotifyMessage> newItems) {
        // Same handling as appendMailItems, for the notifications list and its adapter.
        loadingView.setVisibility(View.GONE);
        notifiLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (newItems != null) {
            notifiItems.addAll(newItems);
            if (notifiAdapter != null) {
                notifiAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets both tabs to grey text on white; callers then call highlightTab on the chosen tab,
     * which must come after this reset.
     */
    private void updateTabColors() {
        notifiTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        mailTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        notifiTab.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        mailTab.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
    }

    private void highlightTab(TextView tab) {
        // The highlight sets a border drawable as background, replacing the plain white set by
        // updateTabColors.
        tab.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
        tab.setBackground(App.getInstance().getResources().getDrawable(R.drawable.border_color_005ea5_trans));
    }

    private void registerReceiver() {
        // Any earlier registration is removed first so repeated calls leave one receiver; any
        // exception from that call is ignored.
        unregisterReceiver();
        receiver = new NotifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOTIFI");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    private class NotifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An ACTION_NOTIFI broadcast reloads both lists from page 1 and switches back to the
            // mail tab, even if the notifications tab was selected.
            if ("ACTION_NOTIFI".equals(intent.getAction())) {
                initData();
            }
        }
    }
}
