/*
 * Static helpers with no state of their own: Base64 wrapping for stored text, keyboard hiding,
 * accent-free search text, time-based id prefixes, lookups into the session that App holds,
 * broadcasts, and intents for links, the dialer and the launcher. The session lookups start from
 * App.getInstance().getEmployee() and return an empty list or empty string rather than null when
 * there is no session or no match.
 */
package app.util2;

import android.os.Bundle;
import com.norrevik.fabimanager.activities.SplashActivity;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers the screens and models share: the encoding of stored values, the keyboard,
 * search text and app info.
 */
public class ViewUtils {

    /**
     * Stored values (the session, saved accounts) are kept as Base64 of their UTF-8 text.
     */
    public static String encode(String value) {
        // NO_WRAP keeps the result on one line, e.g. "ab" becomes "YWI="; decode reads it back
        // because DEFAULT also accepts unwrapped input.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static void hideKeyboard(View view, Activity activity) {
        if (activity == null) {
            return;
        }
        // Falls back from the given view to the focused one, then to the window's decor view, so
        // there is always a window token to hide the keyboard from.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            target = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Search text without Vietnamese accents, so that "cà phê" matches "ca phe".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // NFD splits each accented letter into its base letter plus combining marks, which \p{M}
        // then deletes; đ and Đ are letters of their own rather than marked ones, so they are
        // mapped by hand. Null input gives an empty string.
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * Time part of a new transaction id, e.g. 240131093015 for 31 Jan 2024 09:30:15.
     */
    public static String generatePrefix() {
        // Locale.US keeps the digits ASCII; the time is in the device's default time zone, and two
        // calls in the same second give the same prefix.
        return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String getAppVersion(Context context) {
        try {
            // Any failure, such as the package not being found, yields an empty string instead of
            // null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The signed-in user's stores of one brand.
     */
    public static ArrayList<StoreInfo> getStoresByBrandUid(String brandUid) {
        ArrayList<StoreInfo> stores = new ArrayList<>();
        EmployeeSession session = App.getInstance().getEmployee();
        if (session == null || session.getStores() == null) {
            return stores;
        }
        for (StoreInfo store : session.getStores()) {
            // A null brandUid matches every store, so all the session's stores come back, in
            // session order.
            if (brandUid == null || brandUid.equals(store.getBrandUid())) {
                stores.add(store);
            }
        }
        return stores;
    }

    /**
     * The uids of a brand's stores joined by commas, as the list_store_uid queries take them.
     */
    public static String getStoreIds(String brandUid) {
        List<String> ids = new ArrayList<>();
        for (StoreInfo store : getStoresByBrandUid(brandUid)) {
            ids.add(store.getId());
        }
        // For example, stores with ids a1 and b2 give "a1,b2"; a brand with no stores gives an
        // empty string.
        return TextUtils.join(",", ids);
    }

    public static ArrayList<StoreInfo> collectStores(ArrayList<CityInfo> cities) {
        ArrayList<StoreInfo> stores = new ArrayList<>();
        if (cities != null) {
            for (CityInfo city : cities) {
                // A city whose store list is null is skipped rather than failing the whole
                // collection.
                if (city.getStores() != null) {
                    stores.addAll(city.getStores());
                }
            }
        }
        return stores;
    }

    public static String getBrandName(String brandUid) {
        EmployeeSession session = App.getInstance().getEmployee();
        if (session != null) {
            for (EmployeeBrand brand : session.getActiveBrands()) {
                // Matches on the brand's entry id; the first match wins.
                if (brand.getEntryId() != null && brand.getEntryId().equals(brandUid)) {
                    return brand.getBrandName();
                }
            }
        }
        return "";
    }

    /**
     * The year a year-in-review compares against: the one before it.
     */
    public static String getCompareYear(String year) {
        try {
            // For example, "2024" or " 2024 " gives "2023"; text that is not a number, or null,
            // comes back unchanged because the exception is caught.
            return String.valueOf(Integer.parseInt(year.trim()) - 1);
        } catch (Exception e) {
            return year;
        }
    }

    public static void logout() {
        EmployeeSession.logout(App.getInstance());
    }

    /**
     * Sends the action to receivers registered either way, in the app or with the context; data,
     * when given, travels under "KEY_DMITEMKTV".
     */
    public static void sendAction(String action, Serializable data) {
        App app = App.getInstance();
        Intent intent = new Intent(action);
        // An empty string is treated like null, so no extra is attached.
        if (data != null && !"".equals(data)) {
            intent.putExtra("KEY_DMITEMKTV", data);
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // The second send uses a copy restricted to this app's package, so receivers registered
        // with the context get it too; a receiver registered both ways gets it twice.
        app.sendBroadcast(new Intent(intent).setPackage(app.getPackageName()));
    }

    public static void setHtmlText(TextView view, String html) {
        view.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }

    public static void setStyledText(TextView view, String html, Typeface typeface) {
        setHtmlText(view, html);
        view.setTypeface(typeface);
    }

    public static void applyLinkStyle(TextView view) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener onConfirm) {
        // Cancel has no listener, so it only dismisses the dialog; onConfirm runs for OK alone.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context such as the application start the viewer; a null or
        // empty url returns before any intent is built.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the link; a dismissable campaign closes the screen that showed it.
     */
    public static void openLink(Activity activity, String url, boolean closeAfter) {
        openUrl(activity, url);
        if (closeAfter) {
            activity.finish();
        }
    }

    public static void openPlayStore(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void callPhone(Activity activity, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed; an empty
            // number does nothing.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    public static int getPendingIntentFlags(int flags) {
        // Android 12 and later require a PendingIntent to state whether it is mutable; this marks
        // it immutable and keeps the caller's flags.
        return flags | PendingIntent.FLAG_IMMUTABLE;
    }

    public static String getNotificationChannelId(Context context) {
        return context.getPackageName() + ".notification";
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills info for this process; foreground or visible importance both
        // count as in the foreground.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Restarts the app through SplashActivity, which opens the home screen for the signed-in
     * account or the sign-in screen; extras, when given, go along.
     */
    public static Intent buildLaunchIntent(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, SplashActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // CLEAR_TASK with NEW_TASK drops every screen in the task so SplashActivity starts alone;
        // the caller still has to start the returned intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
