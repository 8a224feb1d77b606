/*
 * Shows an advertising campaign as a full-screen dialog that the user cannot cancel. The
 * campaign's HTML is wrapped in a minimal page and rendered in a WebView, under a title and up to
 * two styled buttons. Button taps and links tapped inside the HTML share one routing scheme: links
 * to the manager host with a navigation query open a report category or a Flutter route after a
 * permission check; other manager-host button links go to ViewUtils.openLink; any other button
 * link becomes the base URL of a redirect API call. Close and button taps also post a campaign
 * event and log an analytics event, and the app-wide popup flag stays true while the dialog is
 * shown.
 */
package dialogs.adcampaign;

import io.flutter.plugin.common.MethodChannel;
import com.google.common.base.Charsets;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.adcampaigns.AdButton;
import com.norrevik.fabimanager.model.adcampaigns.AdCampaign;
import com.norrevik.fabimanager.model.adcampaigns.AdContent;
import com.norrevik.fabimanager.model.adcampaigns.CampaignRequest;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

import app.analytics.AnalyticsTracker;
import app.dialog2.BaseDialogFragment;
import app.rest.response.AdCampaignDetailResponse;
import app.rest.response.StringResponse;
import app.util2.CategoryNavigator;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import io.flutter.plugin.common.MethodChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class AdCampaignFullscreenDialog extends BaseDialogFragment {
  protected static final String TAG = AdCampaignFullscreenDialog.class.getName();
  /**
   * Set only by newInstance; when null, initData returns before binding any view, installing the
   * WebView client or loading HTML.
   */
  private AdCampaign campaign;
  private DismissReceiver dismissReceiver;
  private ImageView closeButton;
  private View dialogView;
  private TextView primaryButton;
  private TextView secondaryButton;
  private TextView headerText;
  private View secondaryButtonLayout;
  private View primaryButtonLayout;
  private PosManagerApi apiService;
  private Callback callback;
  private WebView webView;
  /**
   * Captured in onCreate and used for every permission check in the link routing, so it must be
   * read before any tap is handled.
   */
  private EmployeeSession employee;
  /**
   * Converted to store IDs by ViewUtils.getStoreIds for both the redirect call and event tracking.
   */
  private String brandKey;

  /**
   * Calls the redirect endpoint on a client whose base URL is the button link, and shows a
   * progress indicator until the call finishes.
   */
  private void postUrlRequest(String linkCallbackApi) {
    if (TextUtils.isEmpty(linkCallbackApi)) {
      ToastUtil2.showToastMessage(activity,
          App.getInstance().getLocalizedString(R.string.error));
    }

    if (!linkCallbackApi.endsWith("/")) {
      linkCallbackApi = linkCallbackApi + "/";
    }

    String campaignName = "";
    try {
      // URL-encodes the name as UTF-8, so "Summer Sale" becomes "Summer+Sale"; the checked
      // encoding exception is rethrown as unchecked.
      campaignName = URLEncoder.encode(campaign.getName(), Charsets.UTF_8.name());
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    EmployeeSession employeeSession = App.getInstance().getEmployee();
    // Replaces the apiService field on each call with a client bound to this link.
    apiService = ApiClient.getCustomClient(linkCallbackApi).create(PosManagerApi.class);
    showProgressHub(activity);
    // Sends brand, store IDs, session token, campaign ID and name, phone, email, role and employee
    // ID. Success shows a toast and dismisses; failure shows the server message and leaves the
    // dialog open.
    new ApiRequest2<StringResponse>()
        .execute(apiService.getRedirectUrl(
            App.getInstance().getBrandId(),
            ViewUtils.getStoreIds(brandKey),
            employeeSession.getToken(),
            campaign.getCampaignId(),
            campaignName,
            employeeSession.getUserPhone(),
            employeeSession.getUser().getEmail(),
            employeeSession.getUserRole().getRoleName(),
            employeeSession.getUser().getEmployeeId()), response -> onSubmitSuccess(response), error -> onSubmitError(error));
  }

  private void initClick() {
    // Records the close event before dismissing, so tracking reads the campaign while the fragment
    // is still attached.
    closeButton.setOnClickListener(v -> {
      trackClick("CLOSE");
      AnalyticsTracker.logFirebaseEvent("POPUP_ANDROID_CLOSE", App.getInstance().getBrandId());
      dismiss();
    });
  }

  private void initData() {
    if (campaign == null) {
      return;
    }

    AdContent adContent = campaign.getData();

    getResources().getDimension(R.dimen.standard_margin_half);
    headerText.setText(adContent.getTitle());

    // bindButton makes the layout visible, so a missing button leaves its layout as the inflated
    // layout defines it.
    if (adContent.getPrimaryButton() != null) {
      AdButton button = adContent.getPrimaryButton();
      bindButton(primaryButton, primaryButtonLayout, adContent, button);
      primaryButtonLayout.setOnClickListener(v -> onPrimaryClick(adContent, button, v));
    }

    if (adContent.getSecondButton() != null) {
      AdButton button = adContent.getSecondButton();
      bindButton(secondaryButton, secondaryButtonLayout, adContent, button);
      secondaryButtonLayout.setOnClickListener(v -> onSecondaryClick(adContent, button, v));
    }

    WebSettings settings = webView.getSettings();
    // JavaScript and DOM storage are enabled so campaign HTML can run scripts and use web storage.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    webView.setVerticalScrollBarEnabled(true);

    // Wraps the content in a page with a UTF-8 charset, a device-width viewport and zero body
    // margin, so the content spans the full width.
    String html = "\n" +
        "<!DOCTYPE html>\n" +
        "<html lang=\"en\">\n" +
        "<head>\n" +
        "  <meta charset=\"UTF-8\">\n" +
        "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
        "</head>\n" +
        "<style>\n" +
        " body {\n" +
        "        margin: 0;\n" +
        "      } " +
        "</style>" +
        "<body>\n" +
        adContent.getContentHtml() +
        "</body>\n" +
        "</html>";

    EventTracker.trackAction(TAG, "HTML: " + html);

    // A null base URL loads the page with an about:blank origin.
    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    webView.setWebViewClient(new WebViewClient() {
      // Returns true when an external app took the link, and false when the WebView should go on
      // loading it.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This exact action URL closes the dialog instead of navigating.
        if (url.equals("https://vendor.example/?action=closeWebview")) {
          AdCampaignFullscreenDialog.this.dismiss();
          return false;
        }
        // Check if link is web url
        if (!Uri.parse(url).getScheme().equals("http") && !Uri.parse(url).getScheme().equals("https")) {
          // Check if can handle app url scheme
          try {
            // Links with a scheme other than http or https go to whichever app handles them
            // through an ACTION_VIEW intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ((Activity) view.getContext()).startActivity(intent);
            return true;
          } catch (ActivityNotFoundException exception) {
            // Go to play store
            Uri myAppUri = Uri.parse(url);
            view.loadUrl("http://play.google.com/store/apps/" + myAppUri.getHost() + "?" + myAppUri.getQuery());
            return false;
          }
        } else {
          // Handle the web url
          if (Uri.parse(url).getHost().equals("manager.vendor.example") && url.contains("navigation")) {
            // Handle in-app navigation links
            Set<String> list = Uri.parse(url).getQueryParameterNames();
            final String navigation = Uri.parse(url).getQueryParameter("navigation");
            // For navigation=report, each "param" key opens that category if the employee may view
            // reports, and the dialog is dismissed either way.
            if ("report".equals(navigation)) {
              for (String key : list) {
                String value = Uri.parse(url).getQueryParameter(key);

                if (key.equals("param")) {
                  if (employee.hasPermission("MANAGER_REPORT.VIEW")) {
                    CategoryNavigator.openCategory(activity, value);
                  } else {
                    ToastUtil2.showToastMessage(activity,
                        App.getInstance().getLocalizedString(R.string.mess_permission));
                  }
                  AdCampaignFullscreenDialog.this.dismiss();
                }
              }
            } else if ("chonline".equals(navigation)) {
              boolean has_params = false;
              for (String key : list) {
                String value = Uri.parse(url).getQueryParameter(key);
                // Uri.decode runs on top of getQueryParameter's decoding, so a doubly encoded
                // "%252F" arrives as "/".
                value = Uri.decode(value);

                if (key.equals("param")) {
                  has_params = true;
                  if (employee.hasPermission("MANAGER_STORE.VIEW")) {
                    // Starts the Flutter activity, then invokes "navigation" on the channel 1000
                    // ms later with the route.
                    final MethodChannel flutterChannel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                    AdCampaignFullscreenDialog.this.startActivity(App.getInstance().getFlutterIntent().build(activity));

                    final String finalValue = value;
                    new Handler().postDelayed(() -> {
                      flutterChannel.invokeMethod("navigation", finalValue);
                    }, 1000);
                  } else {
                    ToastUtil2.showToastMessage(activity,
                        App.getInstance().getLocalizedString(R.string.mess_permission));
                  }
                  AdCampaignFullscreenDialog.this.dismiss();
                }
              }

              // Without a "param" key, the route is the home page for the brand: brand ID 42 gives
              // "/home?pos_parent=42".
              if (!has_params) {
                if (employee.hasPermission("MANAGER_STORE.VIEW")) {
                  final MethodChannel flutterChannel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                  AdCampaignFullscreenDialog.this.startActivity(App.getInstance().getFlutterIntent().build(activity));
                  new Handler().postDelayed(() -> {
                    flutterChannel.invokeMethod("navigation", "/home?pos_parent=" + App.getInstance().getBrandId());
                  }, 1000);
                } else {
                  ToastUtil2.showToastMessage(activity,
                      App.getInstance().getLocalizedString(R.string.mess_permission));
                }
                AdCampaignFullscreenDialog.this.dismiss();
              }
            }
          }
        }
        // Any other http or https link, including manager-host links with no matching navigation,
        // loads inside the WebView.
        return false;
      }
    });
  }

  /**
   * Routes a button's link; an empty link just closes the dialog.
   */
  private void handleUrl(AdContent adContent, String linkCallbackApi) {
    if (TextUtils.isEmpty(linkCallbackApi)) {
      dismiss();
      return;
    }

    // Mirrors the WebView routing, but returns after each navigation branch so that only unmatched
    // manager-host links reach openLink.
    if (Uri.parse(linkCallbackApi).getHost().equals("manager.vendor.example") && linkCallbackApi.contains("navigation")) {
      Set<String> list = Uri.parse(linkCallbackApi).getQueryParameterNames();
      final String navigation = Uri.parse(linkCallbackApi).getQueryParameter("navigation");
      if ("report".equals(navigation)) {
        for (String key : list) {
          String value = Uri.parse(linkCallbackApi).getQueryParameter(key);

          if (key.equals("param")) {
            if (employee.hasPermission("MANAGER_REPORT.VIEW")) {
              CategoryNavigator.openCategory(activity, value);
            } else {
              ToastUtil2.showToastMessage(activity,
                  App.getInstance().getLocalizedString(R.string.mess_permission));
            }
            dismiss();
          }
        }
        return;
      }

      if ("chonline".equals(navigation)) {
        boolean has_params = false;
        for (String key : list) {
          String value = Uri.parse(linkCallbackApi).getQueryParameter(key);
          value = Uri.decode(value);

          if (key.equals("param")) {
            has_params = true;
            if (employee.hasPermission("MANAGER_STORE.VIEW")) {
              final MethodChannel flutterChannel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
              startActivity(App.getInstance().getFlutterIntent().build(activity));

              final String finalValue = value;
              new Handler().postDelayed(() -> {
                flutterChannel.invokeMethod("navigation", finalValue);
              }, 1000);
            } else {
              ToastUtil2.showToastMessage(activity,
                  App.getInstance().getLocalizedString(R.string.mess_permission));
            }
            dismiss();
          }
        }

        // A "param" key was handled in the loop, so the home-route fallback below is skipped.
        if (has_params) {
          return;
        }

        if (employee.hasPermission("MANAGER_STORE.VIEW")) {
          final MethodChannel flutterChannel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
          startActivity(App.getInstance().getFlutterIntent().build(activity));
          new Handler().postDelayed(() -> {
            flutterChannel.invokeMethod("navigation", "/home?pos_parent=" + App.getInstance().getBrandId());
          }, 1000);
        } else {
          ToastUtil2.showToastMessage(activity,
              App.getInstance().getLocalizedString(R.string.mess_permission));
        }
        dismiss();
        return;
      }

      // Passes the content's dismissable flag to ViewUtils.openLink, then closes the dialog.
      ViewUtils.openLink(activity, linkCallbackApi, adContent.isDismissable());
      dismiss();
    } else {
      // Links on other hosts do not dismiss here; the dialog closes only when the redirect call
      // succeeds.
      postUrlRequest(linkCallbackApi);
    }
  }

  /**
   * Listens for local broadcasts with action SINGLE_DIALOG; registered in onCreate and removed in
   * onDismiss.
   */
  private void registerDismissReceiver() {
    dismissReceiver = new DismissReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("SINGLE_DIALOG");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(dismissReceiver, intentFilter);
  }

  private void onSubmitSuccess(StringResponse stringResponse) {
    dismissProgressHub();
    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
    dismiss();
  }

  /**
   * Leaves the dialog open so the user can retry or close it.
   */
  private void onSubmitError(ApiException apiError) {
    dismissProgressHub();
    ToastUtil2.showToastMessage(activity, apiError.getErrorMessage());
  }

  /**
   * Routing runs before tracking, so the event is still posted when handleUrl has already
   * dismissed the dialog.
   */
  private void onPrimaryClick(AdContent adContent, AdButton adButton, View v) {
    handleUrl(adContent, adButton.getLinkCallbackApi());
    trackClick("CLICK_BUTTON_PRIMARY");
    AnalyticsTracker.logFirebaseEvent("FULLSCREEN_ANDROID_BUTTON_PRIMARY_CLICK", App.getInstance().getBrandId());
  }

  private void onSecondaryClick(AdContent adContent, AdButton adButton, View v) {
    handleUrl(adContent, adButton.getLinkCallbackApi());
    trackClick("CLICK_BUTTON_SECONDARY");
    AnalyticsTracker.logFirebaseEvent("FULLSCREEN_ANDROID_BUTTON_SECONDARY_CLICK", App.getInstance().getBrandId());
  }

  /**
   * Tracking success needs no UI response; only failures surface as toasts.
   */
  private static void onTrackSuccess(AdCampaignDetailResponse response) {}

  private void onTrackError(ApiException apiError) {
    ToastUtil2.showToastMessage(activity, apiError.getErrorMessage());
  }

  /**
   * The campaign, brand key and callback are set only here, so the dialog must be created through
   * this method.
   */
  public static AdCampaignFullscreenDialog newInstance(AdCampaign dataBean, String brandKey, Callback callback) {
    AdCampaignFullscreenDialog dialog = new AdCampaignFullscreenDialog();
    dialog.callback = callback;
    dialog.campaign = dataBean;
    dialog.brandKey = brandKey;
    return dialog;
  }

  /**
   * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
   * IllegalArgumentException on any other string.
   */
  private void bindButton(TextView button, View view, AdContent adContent, AdButton adButton) {
    view.setVisibility(View.VISIBLE);
    button.setText(adButton.getName());
    button.setTextColor(Color.parseColor(adButton.getTextColor()));
    button.setBackgroundColor(Color.parseColor(adButton.getBackgroundColor()));
  }

  /**
   * Any exception from unregistering is swallowed so that the rest of onDismiss still runs.
   */
  private void unregisterDismissReceiver() {
    try {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dismissReceiver);
      EventTracker.trackEvent("unRegistMainBroadCast", "unRegistMainBroadCast");
    } catch (Exception ignored) {
    }
  }

  /**
   * Posts a campaign event with the action label, campaign ID and name, store IDs and user email
   * through the app's shared API client; only errors are shown.
   */
  private void trackClick(String mAction) {
    EmployeeSession employee = App.getInstance().getEmployee();
    CampaignRequest request = new CampaignRequest();
    request.setCampaignUid(campaign.getCampaignId());
    request.setAction(mAction);
    request.setCampaignName(campaign.getName());
    request.setFbStoreIds(ViewUtils.getStoreIds(brandKey));
    request.setEmail(employee.getUserEmail());
    PosManagerApi employeeApi = App.getInstance().getPosManagerApi();

    // The fragment reference lets the error callback show its toast through this dialog's
    // activity.
    AdCampaignFullscreenDialog fragment = this;
    new ApiRequest2<AdCampaignDetailResponse>()
        .execute(employeeApi.postAdCampaignEvents(request), (result) -> AdCampaignFullscreenDialog.onTrackSuccess(result), (error) -> fragment.onTrackError(error));
  }

  protected int getItemLayout() {
    return R.layout.dialog_ad_campaigns_fullscreen_fragment;
  }

  /**
   * Disables back-press dismissal, starts listening for dismiss broadcasts, sets the popup flag
   * (cleared in onDismiss) and reads the session for permission checks.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(false);
    registerDismissReceiver();
    App.getInstance().setPopupShowing(true);
    employee = App.getInstance().getEmployee();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // The no-title feature must be requested before the dialog's content is set, which is why it
    // is done here rather than in onStart.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
    // Together with setCancelable(false), only the close button, the routed links or a broadcast
    // can close the dialog.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates with no parent and keeps the view references that initData and initClick use;
    // rootView is the base class field.
    dialogView = inflater.inflate(getItemLayout(), null);
    rootView = dialogView.findViewById(R.id.parent);
    closeButton = dialogView.findViewById(R.id.close);
    primaryButton = dialogView.findViewById(R.id.primary_button);
    secondaryButton = dialogView.findViewById(R.id.secondary_button);
    webView = dialogView.findViewById(R.id.web);
    headerText = dialogView.findViewById(R.id.header);
    primaryButtonLayout = dialogView.findViewById(R.id.layout_primary_button);
    secondaryButtonLayout = dialogView.findViewById(R.id.layout_secondary_button);
    hideKeyboardOnTouch(rootView);
    return dialogView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    unregisterDismissReceiver();
    ViewUtils.hideKeyboard(dialogView, activity);
    App.getInstance().setPopupShowing(false);
  }

  /**
   * The window exists by onStart, so its size is set here to fill the screen in both dimensions.
   */
  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      int width = ViewGroup.LayoutParams.MATCH_PARENT;
      int height = ViewGroup.LayoutParams.MATCH_PARENT;
      dialog.getWindow().setLayout(width, height);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Views from onCreateView exist at this point, so data binding and click wiring can run.
    super.onViewCreated(view, savedInstanceState);
    initData();
    initClick();
  }

  /**
   * Dismisses this dialog on a SINGLE_DIALOG broadcast, swallowing errors such as the
   * IllegalStateException that dismiss throws after the state has been saved.
   */
  private class DismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        AdCampaignFullscreenDialog.this.dismiss();
      } catch (Exception ignore) {
      }
    }
  }

  public interface Callback {
  }
}
