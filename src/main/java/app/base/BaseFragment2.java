/*
 * Supplies the shared groundwork for the app's fragments. onAttach fills the protected fields:
 * host activity, preferences, image loader, config, a Handler and a PosManagerApi client.
 * Subclasses can rely on those fields from onCreateView onward. The view is inflated from
 * getItemLayout, which subclasses override to pick their layout. Helper methods compute local day
 * and month boundaries with Calendar, manage a single progress HUD, and keep a loading flag that
 * callers set and clear themselves.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;
import com.kaopiz.kprogresshud.KProgressHUD;

import api.ApiClient;
import api.PosManagerApi;
import app.support.AppConfig;
import app.support.ImageLoader;
import app.util2.PrefsStore;

import java.util.Calendar;
import java.util.Date;

public class BaseFragment2 extends Fragment {

    protected final String tag = getClass().getSimpleName();

    protected Handler handler;

    protected PrefsStore prefs;
    protected AppConfig appConfig;
    protected boolean loading = false;
    protected KProgressHUD progressHud;
    /**
     * Set in onAttach by casting the host, so every host activity must be a BaseActivity; it is
     * null before attach.
     */
    protected BaseActivity activity;

    protected PosManagerApi apiService;

    protected ImageLoader imageLoader;

    public void clearLoading() {
        loading = false;
    }

    public Date getEndOfToday() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.HOUR_OF_DAY, 23);
        return c.getTime();
    }

    /**
     * Pushes the month forward by one and sets the day to 0, which the lenient Calendar rolls back
     * to the last day of the original month. In December, month 12 rolls into January of the next
     * year, and day 0 then gives 31 December at 23:59:59.
     */
    public Date getEndOfMonth() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.DAY_OF_MONTH, 0);
        return c.getTime();
    }


    public Date getStartOfToday() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTime();
    }

    /**
     * Keeps the current year and month and moves to day 1 at 00:00:00.
     */
    public Date getStartOfMonth() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public void navigateBack() {
        activity.superOnBackPressed();
    }

    public void markLoading() {
        if (loading) {
            return;
        }
        loading = true;
    }

    public void dismissProgressHub() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }

    protected int getItemLayout() {
        return R.layout.fragment_foodbook;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        activity = (BaseActivity) act;

        prefs = new PrefsStore(activity);
        App myApp = (App) activity.getApplication();
        imageLoader = myApp.getImageLoader();
        appConfig = myApp.getAppConfig();
        // Bound to the looper of the thread running onAttach, which for fragment lifecycle
        // callbacks is the main thread.
        handler = new Handler();
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        App.getInstance().applyLocale(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getItemLayout(), null);
    }

    /**
     * Dismisses any HUD still showing before creating the new one, so progressHud always refers to
     * the latest instance and an older one is not left on screen.
     */
    public void showProgressHub(Activity activity) {
        dismissProgressHub();
        progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.1f);
        progressHud.show();
    }
}
