/*
 * Sends usage events to two backends. The Firebase methods read the current employee session for
 * their parameters, and the Countly methods build a segmentation map. init must run first to set
 * the shared firebaseAnalytics handle; until then the Firebase methods return without logging. The
 * Countly methods check nothing and rely on Countly's shared instance. reset and recordTiming have
 * empty bodies.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class AnalyticsTracker {

    /**
     * Shared by both Firebase methods and set only in init; while it is null they log nothing.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // enable crash reporting by default
        enableCrashReporting();
    }

    /**
     * Exceptions from the Crashlytics lookup are caught and printed, so a failure here never stops
     * init.
     */
    public static void enableCrashReporting() {
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reset() {
    }

    public static void logConsultantContact() {

        // Guards against a call before init.
        if (firebaseAnalytics == null) return;

        // The event parameters come from this session: the company id and the user's email.
        EmployeeSession session = EmployeeSession.loadCurrent();
        Employee employee = session.getUser();

        Bundle params = new Bundle();
        params.putString("COMPANY_ID", session.getCompany().getId());
        params.putString("EMAIL", employee.getEmail());
        firebaseAnalytics.logEvent(AnalyticsEvents.consultantContact, params);
    }

    public static void recordTiming(String title, String info1, String info2, long duration) {
    }

    /**
     * event_name is passed to Firebase as given. The parameter keys here are lowercase, unlike the
     * uppercase keys in logConsultantContact.
     */
    public static void logFirebaseEvent(String event_name, String brandId) {

        if (firebaseAnalytics == null) return;

        Employee employee = EmployeeSession.loadCurrent().getUser();

        Bundle params = new Bundle();
        params.putString("email", employee.getEmail());
        params.putString("brand_id", brandId);

        firebaseAnalytics.logEvent(event_name, params);
    }

    /**
     * element is stored under both feature and element. For example, ("DASHBOARD", "REVENUE")
     * records event FEATURE with component=DASHBOARD, feature=REVENUE, element=REVENUE.
     */
    public static void recordComponentEvent(String component, String element) {
        Map<String, Object> segmentation = new HashMap<>();
        segmentation.put("component", component);
        segmentation.put("feature", element);
        segmentation.put("element", element);

        Countly.sharedInstance().events().recordEvent(AnalyticsEvents.feature, segmentation);
    }

    /**
     * Builds the same map as recordComponentEvent, but the caller chooses the event name.
     */
    public static void recordCountlyEvent(String event_name, String component, String element) {
        Map<String, Object> segmentation = new HashMap<>();
        segmentation.put("component", component);
        segmentation.put("feature", element);
        segmentation.put("element", element);

        Countly.sharedInstance().events().recordEvent(event_name, segmentation);
    }

    /**
     * For example, recordReportEvent("TOP_ITEM") records event REPORT with component=REPORT,
     * feature=TOP_ITEM, element=TOP_ITEM.
     */
    public static void recordReportEvent(String element) {
        Map<String, Object> segmentation = new HashMap<>();
        segmentation.put("component", AnalyticsEvents.report);
        segmentation.put("feature", element);
        segmentation.put("element", element);

        Countly.sharedInstance().events().recordEvent(AnalyticsEvents.report, segmentation);
    }
}
