/*
 * Presents a menu anchored to the bottom of the screen for one fund, showing its image and account
 * name, with actions that open three CateKTVActivity screens for that fund or delete it. Deleting
 * first asks for confirmation. On OK, deleteFund sends the removal request through ApiRequest2
 * behind a progress indicator, and on success the caller's FundChangeListener is told so it can
 * refresh. The fund and listener come only from newInstance and must be set before the view is
 * built.
 */
package app.dialog2;

import api.ApiRequest2;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Fund;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import app.dialog.OptionAlertDialog;
import app.rest.response.StringResponse;
import app.support.ImageLoader;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

public class FundSettingDialog extends BaseDialogFragment {
    protected static final String TAG = FundSettingDialog.class.getName();

    private View dialogView;
    private SimpleDraweeView fundImage;
    private TextView titleText;
    private TextView anotherFundView, adjustBalanceView, editFundView;
    private TextView deleteFundView;

    private Fund fund;
    private FundChangeListener listener;
    private ImageLoader imageLoader;

    /**
     * The progress indicator is shown before the request, and each of the two callbacks below
     * dismisses it, so any new outcome path must do the same. The server identifies the fund by
     * its record id.
     */
    private void deleteFund() {
        showProgressHub(activity);
        AccountingApi accountingApi = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<StringResponse> task = new ApiRequest2<>();
        task.execute(accountingApi.deleteFundsV2(fund.getRecordId()),
                rsp -> onDeleteSuccess(rsp),
                error -> onDeleteError(error));
    }

    /**
     * The listener is called before dismiss(), so the caller can refresh its fund data; listener
     * must be non-null here.
     */
    private void onDeleteSuccess(StringResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        listener.onFundChanged();
        dismiss();
    }

    /**
     * On failure the menu stays open so the user can retry or choose another action; only the
     * indicator is closed and the server's error message is shown.
     */
    private void onDeleteError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }


    /**
     * Called after a successful delete; the three navigation actions never call it.
     */
    public interface FundChangeListener {
        void onFundChanged();
    }

    public static FundSettingDialog newInstance(Fund item, FundChangeListener listener) {
        FundSettingDialog fragment = new FundSettingDialog();
        fragment.fund = item;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The anonymous subclass supplies the header and message and decides what OK and Cancel do;
     * the delete request starts only from onOk.
     */
    private void showDeleteConfirm() {
        OptionAlertDialog alertDialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thong_bao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_fund);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                deleteFund();
                dismiss();
            }
        };
        alertDialog.show();
    }

    /**
     * Each navigation action hands the same fund object to the next screen and then closes this
     * menu; delete instead keeps the menu open behind the confirmation.
     */
    private void initClick() {
        anotherFundView.setOnClickListener(v -> {
            CateKTVActivity.launchType27(activity, fund, null);
            dismiss();
        });

        adjustBalanceView.setOnClickListener(v -> {
            CateKTVActivity.launchAdjustment(activity, fund);
            dismiss();
        });

        editFundView.setOnClickListener(v -> {
            CateKTVActivity.launchCreateFund(activity, fund);
            dismiss();
        });

        deleteFundView.setOnClickListener(v -> {
            showDeleteConfirm();
        });
    }

    private void initData() {
        // Needs fund to be non-null, which holds only when the dialog was built by newInstance.
        imageLoader.loadImage(fund.getImage(), fundImage);
        titleText.setText(fund.getAccountName());
    }

    protected int getItemLayout() {
        return R.layout.dialog_setting_fund_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = App.getInstance().getImageLoader();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        // Bottom gravity anchors the window to the lower edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        fundImage = dialogView.findViewById(R.id.image);
        titleText = dialogView.findViewById(R.id.title);
        anotherFundView = dialogView.findViewById(R.id.another_fund);
        adjustBalanceView = dialogView.findViewById(R.id.adjustment_balance);
        editFundView = dialogView.findViewById(R.id.edit_fund);
        deleteFundView = dialogView.findViewById(R.id.delete_fund);
        return dialogView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is set after super.onStart has shown the dialog, so it overrides the
            // default dialog size: full width, with the height of its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }
}
