/*
 * Shows a contact's name and phone number in a centred popup and lets the user open a contact
 * panel and place a direct phone call to that number. The contact is kept both in a field and in
 * the fragment arguments, so onCreate can read it back when the system recreates the fragment.
 * Tapping the consultant button logs two analytics events and shows the contact panel, and tapping
 * the panel hides it again. The call button goes through callWithPermission, which dials at once
 * when CALL_PHONE is granted and otherwise either explains the need, with a route to app settings,
 * or asks the system for the permission.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Contact;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.analytics.AppConstants;
import app.util2.ViewUtils;

public class IntroIvtDialog extends BaseDialogFragment {
    protected static final String TAG = IntroIvtDialog.class.getName();
    private View dialogView,  closeButton;
    private TextView nameView, phoneView;
    private View contactConsultantButton, callButton, contactLayout;
    private Contact info;
    private IntroDialogListener listener;


    /**
     * When the permission is missing, no call is placed during this tap. If the system says a
     * rationale is due, a confirm dialog is shown whose positive action opens this app's settings
     * page; otherwise the standard permission request is raised with request code 1.
     */
    private void callWithPermission(String phoneNumber) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);
        boolean isGranted = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        if (isGranted) {
            dial(phoneNumber);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CALL_PHONE)) {
                ViewUtils.showConfirmDialog(activity, App.getInstance().getLocalizedString(R.string.mess_acces_permission_phone),
                        (dialog, which) -> openAppSettings(dialog, which));
            } else {
                ActivityCompat.requestPermissions(activity, AppConstants.callPhonePermissions, 1);
            }
        }
    }

    private void openAppSettings(DialogInterface dialogInterface,  int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A package: URI built from this app's package name makes the settings screen open on this
        // app's own details page, where the user can grant the phone permission by hand.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public interface IntroDialogListener {

    }

    /**
     * The listener is held only in a field, while the contact also goes into the arguments under
     * "info"; putSerializable requires Contact to be Serializable.
     */
    public static IntroIvtDialog newInstance(Contact contact, IntroDialogListener listener) {
        IntroIvtDialog fragment = new IntroIvtDialog();
        fragment.listener = listener;
        fragment.info = contact;
        Bundle args = new Bundle();
        args.putSerializable("info", contact);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * ACTION_CALL starts the call with no confirmation step, which is why it is reached only after
     * the permission check. Example: "84123" becomes "tel:+84123", while "0123" is passed through
     * unchanged.
     */
    private void dial(String phoneNumber) {
        // Numbers stored with the country code need a leading plus
        if (phoneNumber.startsWith("84")) {
            phoneNumber = "+" + phoneNumber;
        }
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(callIntent);
    }

    private void initClick() {
        closeButton.setOnClickListener(v -> dismiss());

        contactConsultantButton.setOnClickListener(v -> {
            AnalyticsTracker.logConsultantContact();
            AnalyticsTracker.recordComponentEvent(AnalyticsEvents.ktv, AnalyticsEvents.consultantContact);
            // Both analytics events are logged on every tap, even when the panel is already
            // visible.
            contactLayout.setVisibility(View.VISIBLE);
        });

        contactLayout.setOnClickListener(v -> contactLayout.setVisibility(View.GONE));

        // info is read when the button is tapped, so after a recreation the contact restored in
        // onCreate is the one called.
        callButton.setOnClickListener(v -> callWithPermission(info.getPhone()));
    }

    private void initData() {
        nameView.setText(info.getName());
        phoneView.setText(info.getPhone());
    }

    protected int getItemLayout() {
        return R.layout.dialog_intro_ivt_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A recreated fragment has lost the field set by newInstance, so the contact is read
            // back from the arguments; on a first show this just reassigns the value newInstance
            // stored.
            info = (Contact) getArguments().getSerializable("info");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        rootView = dialogView.findViewById(R.id.parent);

        closeButton = dialogView.findViewById(R.id.close);
        contactConsultantButton = dialogView.findViewById(R.id.contact_consultant);
        contactLayout = dialogView.findViewById(R.id.layout_contact);
        nameView = dialogView.findViewById(R.id.name);
        phoneView = dialogView.findViewById(R.id.phone);
        callButton = dialogView.findViewById(R.id.call);

        hideKeyboardOnTouch(rootView);

        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }
}
