/*
 * Wires shared state into marketplace fragments: onAttach stores the host, the app-wide cart and a
 * marketplace API service before any view exists, and onCreateView inflates the subclass layout.
 * One spinner overlay is shown and hidden around requests.
 */
package com.sylario.marketplace.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norrevik.fabimanager.app.App;
import com.sylario.marketplace.cart.CartBussiness;
import com.sylario.marketplace.restful.ApiHermes;

import api.ApiClient;

/**
 * Base of the marketplace screens: inflates getItemLayout(), and hands subclasses the host
 * activity, the shared cart and the marketplace service.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected CartBussiness mCartBussiness;
    protected ApiHermes mApiHermes;
    private KProgressHUD progressHub;

    protected abstract int getItemLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; these fields stay null until onAttach runs.
        mActivity = (Activity) context;
        mCartBussiness = App.getInstance().getMarketPlace().getCartBussiness();
        mApiHermes = ApiClient.getDefaultClient().create(ApiHermes.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getItemLayout(), container, false);
    }

    public void showProgressHub(Activity activity) {
        // Dismissing first keeps at most one overlay showing, since the reference is overwritten
        // just below.
        dismissProgressHub();
        progressHub = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.1f);
        progressHub.show();
    }

    public void dismissProgressHub() {
        if (progressHub != null && progressHub.isShowing()) {
            progressHub.dismiss();
        }
    }
}
