/*
 * Receives push messages and token updates for the app. When the service is created it requests
 * the current token and subscribes to the FABI_GLOBAL topic. It also subscribes to UP_GLOBAL
 * unless the stored UP_GLOBAL flag is true. Each incoming message is logged, copied field by field
 * into an AppNotification, announced through app broadcasts where its state or type calls for it,
 * and handed to NotificationHelper. Tokens from the initial request and from refreshes are saved
 * under the same KEY_PUSH_TOKEN preference, so the most recent write wins.
 */
package com.norrevik.fabimanager.service;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.AppNotification;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.analytics.AppConstants;

import app.support.NotificationHelper;

import java.util.Map;

import app.util2.EventTracker;
import app.util2.PrefsStore;
import app.util2.ViewUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Read once when the service object is constructed, so App.getInstance() must already return
     * the application instance by then.
     */
    private PrefsStore preferences = App.getInstance().getStorage();

    @Override
    public void onCreate() {
        super.onCreate();
        // The callbacks are static method references, so the pending tasks hold no reference to
        // this service instance.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(MyFirebaseMessagingService::onTokenReceived);

        FirebaseMessaging.getInstance().subscribeToTopic("FABI_GLOBAL")
                .addOnCompleteListener(MyFirebaseMessagingService::onFabiGlobalSubscribed);

        // A missing UP_GLOBAL key counts as false, so the subscription is attempted on every
        // creation until that flag is stored as true.
        if (!preferences.getBoolean("UP_GLOBAL", false)) {
            FirebaseMessaging.getInstance().subscribeToTopic("UP_GLOBAL")
                    .addOnCompleteListener(MyFirebaseMessagingService::onUpGlobalSubscribed);
        }
    }

    /**
     * Called when message is received.
     *
     * @param message remote message from firebase
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Any exception from logging or handling is caught and printed, so one malformed payload
        // does not escape this callback.
        try {
            EventTracker.trackAction("MyFirebaseMsgService",
                    App.getInstance().getGson().toJson(message.getData()));
            handleRemoteData(message.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a new push token is issued; the token is stored locally.
     */
    @Override
    public void onNewToken(String s) {
        EventTracker.trackEvent("MyFirebaseMsgService", "Refreshed token: " + s);
        // Stored under the same key that onTokenReceived writes, so later readers see whichever
        // token arrived last.
        App.getInstance().getStorage().putString("KEY_PUSH_TOKEN", s);
        onTokenRefreshed(s);
    }

    private void onTokenRefreshed(String token) {
    }

    private void handleRemoteData(Map<String, String> data) {
        AppNotification notification = new AppNotification();
        // Payload keys that are missing from the map become null fields, because Map.get returns
        // null for them.
        fillNotificationFields(notification, data);
        EventTracker.trackAction("MyFirebaseMsgService",
                App.getInstance().getGson().toJson(notification));

        // The actionLoadNumberNotifi broadcast goes out only while the app is in the foreground;
        // the invoice broadcasts and the notification below run either way.
        if (ViewUtils.isAppForeground(this)) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.actionLoadNumberNotifi);
            App.getInstance().sendBroadcast(intent);
        }

        // Comparing from the literal keeps a null type from throwing. SCM_INVOICE and
        // HERMES_INVOICE each send "REFRESH" on their own action, and any other type sends
        // neither.
        if ("SCM_INVOICE".equals(notification.getType())) {
            Intent intent = new Intent();
            intent.setAction(AppConstants.broadcastMarketOrderScm);
            intent.putExtra("value", "REFRESH");
            App.getInstance().sendBroadcast(intent);
        } else if ("HERMES_INVOICE".equals(notification.getType())){
            Intent intent = new Intent();
            intent.setAction(AppConstants.broadcastMarketOrderHermes);
            intent.putExtra("value", "REFRESH");
            App.getInstance().sendBroadcast(intent);
        }

        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.handleNotification(notification);
        // Records the push under the notification category, using the title as the label and zero
        // as the timing value.
        AnalyticsTracker.recordTiming(AnalyticsEvents.notification, AnalyticsEvents.notificationPush, notification.getTitle(), 0L);
    }

    private void fillNotificationFields(AppNotification notification, Map<String, String> data) {
        notification.setUrl(data.get("url"));
        notification.setTitle(data.get("title"));
        notification.setType(data.get("type"));
        notification.setMessage(data.get("message"));
        notification.setPartnerNotifyId(data.get("partner_notify_id"));
        notification.setOrderCode(data.get("order_code"));
        notification.setNotifyLink(data.get("notify_link"));
        notification.setPartnerNotify(data.get("partner_notify"));
        notification.setTranId(data.get("tran_id"));
        notification.setProductUid(data.get("product_uid"));
        notification.setProductType(data.get("product_type"));
        notification.setShiftId(data.get("shift_id"));
        notification.setBrandUid(data.get("brand_uid"));
        notification.setCompanyUid(data.get("company_uid"));
        notification.setStoreUid(data.get("store_uid"));
        notification.setCampaignId(data.get("campaign_id"));

    }

    // Callbacks
    private static void onTokenReceived(Task<String> task) {
        // On success the token is logged and saved; on failure only an error event is recorded,
        // and any token stored earlier is left in place.
        if (task.isSuccessful()) {
            EventTracker.trackEvent("MyFirebaseMsgService", "Get Token");
            // get token
            String token = task.getResult();
            EventTracker.trackEvent("MyFirebaseMsgService", " token: " + token);
            App.getInstance().getStorage().putString("KEY_PUSH_TOKEN", token);
        } else {
            EventTracker.trackError("MyFirebaseMsgService", "getInstanceId failed");
        }
    }

    private static void onFabiGlobalSubscribed(Task<Void> task) {
    }

    private static void onUpGlobalSubscribed(Task<Void> task) {
    }
}
