package com.norrevik.fabimanager.app;

import app.employee.response.EmployeeSettingsResponse;
import api.ApiRequest2;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.StoreInfo;
import com.sylario.marketplace.MarketPlace;
import com.norrevik.fabimanager.model.accounting.Party;
import androidx.core.content.ContextCompat;
import android.provider.ContactsContract;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.Manifest;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.norrevik.fabimanager.model.ReportFilter;
import com.norrevik.fabimanager.model.accounting.PurchaseItem;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;
import java.util.Locale;

import api.ApiClient;
import api.DebtApi;
import api.GenAiApi;
import api.MomoApi;
import api.PaymentApi;
import api.PosManagerApi;
import api.SaleSummaryApi;
import app.analytics.AnalyticsTracker;
import app.support.AppConfig;
import app.support.UpdateChecker;
import app.support.ImageLoader;
import app.util2.CurrencyFormat;
import app.util2.LanguageSettings;
import app.util2.PrefsStore;

/**
 * The application: holds the signed-in session, the report filter shared by the report screens,
 * the preferences and the API services every screen asks for.
 */
public class App extends Application {
    private static App instance;
    private static boolean debugMode;

    private PrefsStore storage;
    private EmployeeSession employee;
    private ReportFilter settings;
    private ImageLoader imageLoader;
    private AppConfig appConfig;
    private FlutterEngine flutterEngine;
    private final Gson gson = new Gson();

    /**
     * Plain holders that screens share: a brand id, and two strings the accounting screens keep
     * their chosen dates in.
     */
    private String brandId = "";
    private String toDate = "";
    private String fromDate = "";
    private String currencyCode = "VND";
    private boolean popupShowing;
    private ArrayList<PurchaseItem> accountingItems = new ArrayList<>();

    private String localizedLanguage;
    private Resources localizedResources;

    public static App getInstance() {
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        storage = new PrefsStore(this);
        initSession();
        CurrencyFormat.initFormats();
        getImageLoader();
        AnalyticsTracker.init(this);
        UpdateChecker.initRemoteConfig();
    }

    /**
     * Loads the signed-in session from the preferences; after a logout that is an empty session.
     * The report filter starts on the active brand.
     */
    public void initSession() {
        employee = EmployeeSession.loadCurrent();
        String brand = storage.getString("KEY_ACTIVE_BRAND", "");
        settings = new ReportFilter("", "", "", "", "", brand, app.util2.ViewUtils.getBrandName(brand), 0);
    }

    /**
     * A string in the language chosen in the app (KEYLANG), whatever the system language is.
     */
    public String getLocalizedString(int resId) {
        String language = LanguageSettings.getLanguageCode();
        if (localizedResources == null || !language.equals(localizedLanguage)) {
            Configuration conf = new Configuration(getResources().getConfiguration());
            conf.setLocale(LanguageSettings.getLocale());
            localizedResources = createConfigurationContext(conf).getResources();
            localizedLanguage = language;
        }
        return localizedResources.getString(resId);
    }

    /**
     * Switches the context's resources to the language chosen in the app, so that the screens it
     * inflates afterwards show that language.
     */
    public void applyLocale(Context context) {
        Locale locale = LanguageSettings.getLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration conf = new Configuration(resources.getConfiguration());
        conf.setLocale(locale);
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
    }

    public EmployeeSession getEmployee() {
        return employee;
    }

    public ReportFilter getSettings() {
        return settings;
    }

    public void setSettings(ReportFilter settings) {
        this.settings = settings;
    }

    public PrefsStore getStorage() {
        return storage;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        CurrencyFormat.initFormats();
    }

    public ArrayList<PurchaseItem> getAccountingItems() {
        return accountingItems;
    }

    public void setAccountingItems(ArrayList<PurchaseItem> accountingItems) {
        this.accountingItems = accountingItems;
    }

    /**
     * Set while a campaign popup is on screen, so that no second one opens over it.
     */
    public void setPopupShowing(boolean popupShowing) {
        this.popupShowing = popupShowing;
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isDarkMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(this);
        }
        return appConfig;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Created on first use: the loader initializes Fresco, which image views need before they are
     * inflated.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    public PosManagerApi getPosManagerApi() {
        return ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    public SaleSummaryApi getSaleSummaryApi() {
        return ApiClient.getDefaultClient().create(SaleSummaryApi.class);
    }

    public DebtApi getDebtApi() {
        return ApiClient.getDefaultClient().create(DebtApi.class);
    }

    public PaymentApi getPaymentApi() {
        return ApiClient.getDefaultClient().create(PaymentApi.class);
    }

    public GenAiApi getGenAiApi() {
        return ApiClient.getDefaultClient().create(GenAiApi.class);
    }

    public MomoApi getMomoApi() {
        return ApiClient.getDefaultClient().create(MomoApi.class);
    }

    /**
     * The Flutter module's engine, started once; its channel is "flutter_ipos_fabi_module".
     */
    public FlutterEngine getFlutterEngine() {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        return flutterEngine;
    }

    public FlutterActivity.CachedEngineIntentBuilder getFlutterIntent() {
        return FlutterActivity.withCachedEngine("fabi_engine");
    }

    /**
     * Phone-book contacts read by loadContacts; null until the first read.
     */
    private ArrayList<Party> phoneContacts;

    /**
     * The phone-book contacts (name and number), read once and then kept.
     */
    public ArrayList<Party> getContacts() {
        if (phoneContacts == null) {
            return loadContacts();
        }
        return phoneContacts;
    }

    /**
     * Reads the phone-book contacts again. Without READ_CONTACTS the list is empty.
     */
    public ArrayList<Party> loadContacts() {
        ArrayList<Party> result = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        Party party = new Party();
                        party.setName(cursor.getString(0));
                        party.setPhone(cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", ""));
                        result.add(party);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        phoneContacts = result;
        return result;
    }

    /**
     * A newly connected accounting session starts afresh: the fund and the purchase items kept
     * from an earlier accounting session are dropped.
     */
    public void initAccounting() {
        storage.putString("KEY_FUND", "");
        this.accountingItems = new ArrayList<>();
    }

    private final MarketPlace marketPlace = new MarketPlace();

    /**
     * The marketplace module's state (cart, start address, order being paid) for this run.
     */
    public MarketPlace getMarketPlace() {
        return marketPlace;
    }

    /**
     * The signed-in session's first store, or an empty StoreInfo when the session has none.
     */
    public StoreInfo getFirstStore() {
        ArrayList<StoreInfo> sessionStores = employee.getStores();
        return sessionStores.isEmpty() ? new StoreInfo() : sessionStores.get(0);
    }

    /**
     * Registers this device's push token for the user again after a brand was chosen (POST
     * api/v3/pos-manager/user-device), so notifications keep reaching the current user; the
     * answer is not used.
     */
    public void updateDeviceIdWithKey(Employee user, String brandId) {
        DeviceRegistration registration = new DeviceRegistration();
        registration.setCompanyUid(user.getCompanyUid());
        registration.setUserUid(user.getEmployeeId());
        registration.setEmail(user.getEmail());
        registration.setDevicePushId(storage.getString("KEY_PUSH_TOKEN", ""));
        new ApiRequest2<EmployeeSettingsResponse>().execute(getPosManagerApi().registerUserDevice(registration), result -> { }, error -> { });
    }
}
