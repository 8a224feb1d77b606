/*
 * Groups shared string keys, action names and Android permission arrays. The strings are mutable
 * statics. The three arrays are final references, but their elements can still be changed.
 */
package app.analytics;

import android.Manifest;

public class AppConstants {

    public static String keyUserToken = "KEY_USER_TOKEN";
    public static String keyDevicePos = "KEY_DEVICE_POS";
    public static String actionLoadNumberNotifi = "ACTION_LOAD_NUMBER_NOTIFI";
    public static String actionMoveTab = "ACTION_MOVE_TAB";
    public static String actionMoveTabAccount = "ACTION_MOVE_TAB_ACCOUNT";
    public static String broadcastMarketOrderScm = "BROAD_MARKET_ORDER_SCM";
    public static String broadcastMarketOrderHermes = "BROAD_MARKET_ORDER_HERMES";

    public static String actionGetAlldataDone = "ACTION_GET_ALLDATA_DONE";
    public static String actionLogout = "ACTION_LOGOUT";

    public static String actionNextYearEnd = "ACTION_NEXT_YEAR_END";


    /**
     * Typed as CharSequence so it can be passed to APIs that take one, such as String.contains.
     */
    public static CharSequence httpScheme = "http";

    public static final String[] callPhonePermissions = new String[] {Manifest.permission.CALL_PHONE};
    /**
     * These media-read permissions are runtime permissions that exist from Android 13 (API 33).
     */
    public static final String[] mediaPermissions = new String[] {
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * These are the older broad storage permissions, kept as their own group next to the media
     * permissions.
     */
    public static final String[] storagePermissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

}
