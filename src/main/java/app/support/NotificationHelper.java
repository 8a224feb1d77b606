/*
 * Posts an app notification that opens NotificationActivity when tapped. handleNotification passes
 * through dispatchNotification to showNotification, which briefly takes a screen-waking wake lock
 * and then posts the built notification. buildNotification makes the tap intent, registers the
 * channel on Android O and later, and fills a builder. The wake-lock field is the only state these
 * methods change.
 */
package app.support;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.NotificationActivity;
import com.norrevik.fabimanager.model.AppNotification;

import app.util2.PrefsStore;

import app.util2.ViewUtils;

public class NotificationHelper {
    private static final String logTag = "fa.m";
    private Context context;
    private NotificationManager notificationManager;
    private AlarmManager alarmManager;
    private PowerManager.WakeLock wakeLock;
    private PrefsStore prefsStore;

    public NotificationHelper(Context context) {
        this.context = context;
        this.prefsStore = new PrefsStore(context);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Acquire-then-release wakes the screen, and ON_AFTER_RELEASE keeps it lit a little longer
     * after release. The id is the type's hash, so a new notification of a type already shown
     * replaces it instead of stacking; getType() must be non-null.
     */
    private void showNotification(AppNotification appNotification) {
        acquireWakeLock(context);
        releaseWakeLock();
        notificationManager.notify(appNotification.getType().hashCode(), buildNotification(appNotification));
    }

    private Notification buildNotification(AppNotification notification) {
        Intent i = new Intent(context, NotificationActivity.class);
        // Passes the AppNotification itself to the opened activity under KEY_DATA, so its type
        // must suit a Parcelable or Serializable putExtra overload.
        i.putExtra("KEY_DATA", notification);
        // The request code is the current time cut to an int. Each notification therefore gets its
        // own PendingIntent instead of cancelling an earlier one through FLAG_CANCEL_CURRENT.
        PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, ViewUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));
        String channelId = ViewUtils.getNotificationChannelId(context);
        String channelName = context.getString(R.string.app_name);
        NotificationCompat.Builder b;
        // On O and later the channel's importance, set to default here, governs alerting. Posting
        // needs an existing channel, so the channel is created on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
            mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            // Keep this chain in step with the pre-O one below. They differ only in the value
            // passed to setPriority.
            b = new NotificationCompat.Builder(context, channelId)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.icon_laucher_notifi)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getMessage())
                    .setPriority(3)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setContentIntent(pi)
                    .setTimeoutAfter(30000L)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        } else {
            // After the 30000 ms timeout the notification is removed. The vibrate pattern waits
            // 1000 ms, then alternates 1000 ms on and off. Auto-cancel removes the notification
            // once it is tapped.
            b = new NotificationCompat.Builder(context, channelId)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.icon_laucher_notifi)
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getMessage())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setContentIntent(pi)
                    .setTimeoutAfter(30000L)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }
        return b.build();
    }

    private void dispatchNotification(AppNotification notification) {
        showNotification(notification);
    }

    /**
     * Releases any lock still held before making a new one, so this helper holds at most one lock.
     * acquire() takes no timeout, so the lock stays held until releaseWakeLock or the next call.
     */
    public void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, logTag);
        wakeLock.acquire();
    }

    /**
     * Null-safe, and it clears the field, so repeated calls do nothing.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    public void handleNotification(AppNotification notification) {
        dispatchNotification(notification);
    }
}
