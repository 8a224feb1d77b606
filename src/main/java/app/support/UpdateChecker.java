/*
 * Reads remote config to decide whether the installed app must update and, if so, shows a dialog
 * that cannot be dismissed. initRemoteConfig starts a fetch and activation in the background.
 * showUpdateDialog later reads the active values, stores the stetho value and asks
 * isUpdateRequired to compare versions. The dialog's positive button opens the configured link, or
 * calls ViewUtils.openPlayStore when that link is empty.
 */
package app.support;

import com.google.android.gms.tasks.Task;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;

import androidx.appcompat.app.AlertDialog;

import remoteconfig.RemoteConfigSettings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.dialog.AlertDialogs;

import app.util2.EventTracker;
import app.util2.ViewUtils;


public class UpdateChecker {
    private static FirebaseRemoteConfig remoteConfig;
    private static final String logTag = "fa.e";
    public static String linkKey = "fabi_manager_link_update";
    public static String versionKey = "fabi_manager_version";
    public static String blackListKey = "fabi_manager_black_list_version";
    public static String stethoKey = "android_stetho";

    /**
     * Any exception is swallowed, so no fetch may start; showUpdateDialog then reads whatever
     * values are already active.
     */
    public static void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(new RemoteConfigSettings.RemoteConfigSettingsBuilder().setMinimumFetchInterval(3600L).build());
            remoteConfig.fetchAndActivate().addOnCompleteListener(task -> UpdateChecker.onConfigFetched(task));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false for an empty latest version before the blacklist is checked, and false on any
     * exception, such as a non-numeric part. Parts are compared left to right as ints: current
     * 1.2.3 against latest 1.3 gives 1=1, then 3>2, so true. A missing current part counts as
     * equal and extra current parts are ignored, so latest 1.2 against current 1.2.5 gives false.
     */
    public static boolean isUpdateRequired(String latestVersion, String blackListVersions) {
        try {
            if (TextUtils.isEmpty(latestVersion)) {
                return false;
            }
            String packageName = App.getInstance().getPackageName();
            String currentVersion = App.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionName;
            // a blacklisted installed version always has to update
            if (!TextUtils.isEmpty(blackListVersions) && Arrays.asList(blackListVersions.split("[^\\w.+-]+")).contains(currentVersion)) {
                return true;
            }
            String[] currentParts = currentVersion.split("\\.");
            String[] latestParts = latestVersion.split("\\.");
            for (int i = 0; i < latestParts.length; i++) {
                int latestPart = Integer.parseInt(latestParts[i]);
                int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : latestPart;
                EventTracker.trackEvent(logTag, "check app: " + currentPart + " " + latestPart);
                if (latestPart > currentPart) {
                    return true;
                }
                if (latestPart < currentPart) {
                    return false;
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * The result is the Boolean from fetchAndActivate, true when newly fetched values were
     * activated.
     */
    private static void onConfigFetched(Task task) {
        if (task.isSuccessful()) {
            EventTracker.trackEvent(logTag, "Config params updated: " + ((Boolean) task.getResult()).booleanValue());
        }
    }

    private static void onUpdateButtonClick(String link, Context context, View view) {
        if (!TextUtils.isEmpty(link)) {
            ViewUtils.openUrl(context, link);
        } else {
            ViewUtils.openPlayStore(context);
        }
    }

    /**
     * Replacing the button's click listener means a tap no longer dismisses the dialog, so it
     * stays up after the link opens. The dialog must be an androidx AlertDialog for the cast to
     * succeed.
     */
    private static void bindDialogButton(Dialog dialog, final String link, final Context context, DialogInterface dialogInterface) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpdateChecker.onUpdateButtonClick(link, context, view);
            }
        });
    }

    public static void showUpdateDialog(final Context context) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        final String message = context.getString(R.string.mess_update);
        final String updateLink = config.getString(linkKey);
        final String latestVersion = config.getString(versionKey);
        String blackListVersions = config.getString(blackListKey);
        String stethoValue = config.getString(stethoKey);
        App.getInstance().getStorage().putString("KEYANDROIDSTETHO", stethoValue);
        EventTracker.trackEvent(logTag, "mess " + message + "/ " + updateLink + "/ " + latestVersion);
        if (isUpdateRequired(latestVersion, blackListVersions)) {
            final Dialog dialog = AlertDialogs.createDialog(context, context.getString(R.string.title_alert), message, null, null, context.getString(R.string.btn_capnhap), null);
            dialog.setCancelable(false);
            // The positive button exists only once the dialog is shown, so its listener is bound
            // in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    UpdateChecker.bindDialogButton(dialog, updateLink, context, dialogInterface);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
