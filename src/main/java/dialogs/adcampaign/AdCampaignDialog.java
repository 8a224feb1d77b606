/*
 * Shows a non-cancelable ad campaign popup for the AdCampaign passed to newInstance and posts the
 * user's action on it to the server. onCreate fetches the API client and employee session,
 * registers a local receiver that dismisses the dialog on a SINGLE_DIALOG broadcast, and sets the
 * app's popup-showing flag. onCreateView finds the views, and onViewCreated fills them and wires
 * the clicks. A body tap routes the campaign link to a report category, a Flutter screen or
 * ViewUtils.openLink, then posts CLICK and dismisses, while the close button posts CLOSE.
 * onDismiss clears the flag and unregisters the receiver.
 */
package dialogs.adcampaign;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog2.BaseDialogFragment;
import io.flutter.plugin.common.MethodChannel;
import app.rest.response.AdCampaignDetailResponse;
import app.util2.CategoryNavigator;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.adcampaigns.AdCampaign;
import com.norrevik.fabimanager.model.adcampaigns.AdContent;
import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import java.util.Set;

public class AdCampaignDialog extends BaseDialogFragment {
    protected static final String TAG = AdCampaignDialog.class.getName();
    private ImageView closeButton;
    private SimpleDraweeView image;
    private TextView contentView;
    private TextView titleText;
    private View dialogView;
    private View detailView;
    /**
     * Created in registerDismissReceiver and kept so onDismiss can unregister the same instance.
     */
    private DismissReceiver dismissReceiver;
    /**
     * Captured in onCreate and used for the permission checks in handleClick; trackEvent reads its
     * own session from App instead.
     */
    private EmployeeSession employee;
    private AdCampaign campaignData;
    private AdCampaignListener listener;
    private PosManagerApi api;
    private String brandKey;

    /**
     * Registered on the fragment's context, so any local broadcast with action SINGLE_DIALOG
     * reaches DismissReceiver and closes this dialog.
     */
    private void registerDismissReceiver() {

        dismissReceiver = new DismissReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SINGLE_DIALOG");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(dismissReceiver, intentFilter);
    }

    /**
     * Sends the route path under the method name "navigation"; the caller passes the path taken
     * from the link.
     */
    private static void navigate(MethodChannel channel, String path) {
        channel.invokeMethod("navigation", path);
    }

    /**
     * Goes to the home route for the current brand, e.g. brand ID 42 gives "/home?pos_parent=42".
     */
    private static void navigateHome(MethodChannel channel) {
        channel.invokeMethod(
                "navigation",
                "/home?pos_parent=" + App.getInstance().getBrandId()
        );
    }

    /**
     * In-app routing applies only when the link's host equals the fixed host in the check and the
     * link text contains "navigation"; every other link, and any navigation value other than
     * report or chonline, opens through ViewUtils.openLink. Whatever branch runs, even one that
     * only shows a permission toast, the click is then logged, a CLICK event is posted and the
     * dialog dismissed.
     */
    private void handleClick(AdContent data, View v) {


        if ("links.example".equals(Uri.parse(data.getLink()).getHost()) && data.getLink().contains(
                "navigation")) {
            // Every query parameter name is visited, but only "param" triggers an action, e.g.
            // navigation=report&param=sales opens category "sales" for an employee holding
            // MANAGER_REPORT.VIEW.
            Set<String> stlink = Uri.parse(data.getLink()).getQueryParameterNames();
            String nav = Uri.parse(data.getLink()).getQueryParameter("navigation");
            // Maps a missing navigation parameter to the empty string, because switching on a null
            // String throws NullPointerException; the empty string falls to default.
            switch (nav == null ? "" : nav) {
                case "report":
                    for (String stl : stlink) {
                        String value = Uri.parse(data.getLink()).getQueryParameter(stl);
                        switch (stl) {
                            case "param":
                                if (employee.hasPermission("MANAGER_REPORT.VIEW")) {
                                    CategoryNavigator.openCategory(activity, value);
                                } else {
                                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                                }
                                break;
                        }
                    }
                    break;
                case "chonline":
                    // Records whether a "param" parameter was present; without one the branch
                    // below opens the home route instead of a given path.
                    boolean check  = false;
                    for (String stl : stlink) {
                        String value = Uri.decode(Uri.parse(data.getLink()).getQueryParameter(stl));
                        switch (stl) {
                            case "param":
                                check = true;
                                if (employee.hasPermission("MANAGER_STORE.VIEW")) {
                                    // The channel name must match the one the Dart side listens
                                    // on, or invokeMethod reaches no handler.
                                    MethodChannel channel = new MethodChannel(
                                            App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                                            "flutter_ipos_fabi_module"
                                    );
                                    startActivity(App.getInstance().getFlutterIntent().build(activity));
                                    // Give the Flutter screen time to open before navigating
                                    new Handler().postDelayed(() -> navigate(channel, value), 1000);
                                } else {
                                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                                }
                                break;
                        }
                    }
                    // Taken for navigation=chonline with no param: the same permission check, then
                    // the Flutter screen opens on the brand's home route.
                    if(check == false) {
                        if (employee.hasPermission("MANAGER_STORE.VIEW")) {
                            MethodChannel channel = new MethodChannel(
                                    App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                                    "flutter_ipos_fabi_module"
                            );
                            startActivity(App.getInstance().getFlutterIntent().build(activity));
                            // Uses the same one-second delay as the param path before sending the
                            // route.
                            new Handler().postDelayed(() -> navigateHome(channel), 1000);
                        } else {
                            ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                        }
                    }
                    break;
                default:
                    ViewUtils.openLink(activity, data.getLink(), data.isDismissable());
                    break;
            }

        } else {
            ViewUtils.openLink(activity, data.getLink(), data.isDismissable());
        }

        // Reached after every branch above, including permission-denied toasts and external links.
        AnalyticsTracker.logFirebaseEvent("POPUP_ANDROID_CLICK", App.getInstance().getBrandId());
        trackEvent("CLICK");
        dismiss();
    }

    // The event response is not used
    private static void onResponse(AdCampaignDetailResponse response) {
    }

    /**
     * Failure callback for the event post in trackEvent; only shows the API's error message as a
     * toast.
     */
    private void onError(ApiException e) {
        ToastUtil2.showToastMessage(activity, e.getErrorMessage());
    }

    /**
     * The brand key is kept as brandKey. ViewUtils.getStoreIds turns it into the store IDs
     * sent with each event.
     */
    public static AdCampaignDialog newInstance(String brandKey, AdCampaign data, AdCampaignListener listener) {
        AdCampaignDialog adCampaignDialog = new AdCampaignDialog();
        adCampaignDialog.listener = listener;
        adCampaignDialog.campaignData = data;
        adCampaignDialog.brandKey = brandKey;
        return adCampaignDialog;
    }

    /**
     * Called from onDismiss. If getting the manager or unregistering throws, the exception is
     * dropped and the EventTracker call is skipped.
     */
    private void unregisterDismissReceiver() {
        try {
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(dismissReceiver);
            EventTracker.trackEvent("unRegistMainBroadCast", "unRegistMainBroadCast");
        } catch (Exception e) {
        }
    }

    /**
     * Sends the campaign ID and name, the action, store IDs from brandKey and the current user's
     * email. It uses the api set in onCreate.
     */
    private void trackEvent(String action) {
        EmployeeSession e = App.getInstance().getEmployee();
        CampaignRequest request = new CampaignRequest();
        request.setCampaignUid(campaignData.getCampaignId());
        request.setAction(action);
        request.setCampaignName(campaignData.getName());
        request.setFbStoreIds(ViewUtils.getStoreIds(brandKey));
        request.setEmail(e.getUserEmail());
        // Success goes to onResponse, which ignores the body; errors go to onError. api must
        // already be set, which onCreate does before any click can occur.
        new ApiRequest2<AdCampaignDetailResponse>().execute(api.postAdCampaignEvents(request), AdCampaignDialog::onResponse, this::onError);

    }

    /**
     * The close button is visible only for dismissable content (set in initData), so this path
     * exists only then.
     */
    private void initClick() {
        closeButton.setOnClickListener(v -> {
            trackEvent("CLOSE");
            AnalyticsTracker.logFirebaseEvent("POPUP_ANDROID_CLOSE", App.getInstance().getBrandId());
            dismiss();
        });

    }

    private void initData() {
        // With no campaign, the views stay unfilled and the body click is never wired.
        if (campaignData == null) {
            return;
        }
        AdContent data = campaignData.getData();
        // isDismissable also controls how handleClick's external links open, through openLink.
        closeButton.setVisibility(data.isDismissable() ? View.VISIBLE : View.GONE);
        image.setImageURI(data.getImage());
        titleText.setText(data.getTitle());
        // HTML content wins; the plain content is used only when the HTML is null or empty.
        if (!TextUtils.isEmpty(data.getContentHtml())) {
            ViewUtils.setHtmlText(contentView, data.getContentHtml());
        } else {
            contentView.setText(data.getContent());
        }
        // rootView is the "parent" view found in onCreateView, so a tap anywhere on it runs
        // handleClick.
        rootView.setOnClickListener(v -> handleClick(data, v));
    }

    protected int getItemLayout() {
        return R.layout.dialog_ad_campaigns_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false), back and outside taps do not close the
        // dialog; only the close button, a body tap or the SINGLE_DIALOG broadcast do.
        setCancelable(false);
        api = App.getInstance().getPosManagerApi();
        registerDismissReceiver();
        // Set true here and back to false in onDismiss.
        App.getInstance().setPopupShowing(true);
        employee = App.getInstance().getEmployee();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window's content is set, so it is done straight after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Replaces the theme's window background with the trans100 colour resource.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dialogView is the layout returned to the dialog. rootView is its "parent" child, which
        // takes the body click.
        dialogView = inflater.inflate(getItemLayout(), null);
        rootView = dialogView.findViewById(R.id.parent);
        image = dialogView.findViewById(R.id.image);
        titleText = dialogView.findViewById(R.id.title);
        contentView = dialogView.findViewById(R.id.content);
        detailView = dialogView.findViewById(R.id.detail);
        closeButton = dialogView.findViewById(R.id.close);
        hideKeyboardOnTouch(rootView);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Uses dialogView, which onCreateView set, to find the window whose keyboard is hidden.
        ViewUtils.hideKeyboard(dialogView, activity);
        App.getInstance().setPopupShowing(false);
        // Pairs with the registration in onCreate.
        unregisterDismissReceiver();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned the view fields that initData and initClick use.
        initData();
        initClick();
    }

    /**
     * Any exception from dismiss is swallowed, so a broadcast that arrives when dismissing fails
     * has no further effect.
     */
    private class DismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
    }

    public interface AdCampaignListener {
    }
}
