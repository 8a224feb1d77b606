/*
 * Lists the user's one-time tokens from the server and lets the user open, create or delete them.
 * loadTokens runs in each onResume, so the list is fetched again after returning from the screen
 * opened by the create button or by a row tap. It is also fetched again after a confirmed deletion
 * succeeds. showTokens replaces the contents of the tokens list shared with the adapter. The
 * adapter is created in onActivityCreated, so it exists before the first load reaches showTokens.
 */
package app.usertoken;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.OtpInfo;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.adapter2.TokenRowHolder;
import app.adapter3.AccountAdapter;
import app.base.BaseFragment2;
import app.dialog.OptionAlertDialog;
import app.rest.response.RoleModelListResponse;
import app.util2.ToastUtil2;

import java.util.ArrayList;

public class UserTokenListFragment extends BaseFragment2 {

    private ImageView backButton;

    private View rootView;
    private RecyclerView tokenList;

    private AccountAdapter accountAdapter;
    private TextView createTokenButton;
    private TextView headerText;
    /**
     * The same list object is handed to the adapter. Its contents are replaced but the field is
     * never reassigned, so the adapter sees every change after a notify.
     */
    private ArrayList<OtpInfo> tokens = new ArrayList<>();
    private PosManagerApi service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton = rootView.findViewById(R.id.btn_icon1);
        tokenList = rootView.findViewById(R.id.list_user_token);
        tokenList.setLayoutManager(new LinearLayoutManager(activity));

        createTokenButton = rootView.findViewById(R.id.create_user_token);
        headerText = rootView.findViewById(R.id.header_text);
        return rootView;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_user_token;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initClick();
        initAdapter();
        initData();
    }

    private void initAdapter() {
        accountAdapter = new AccountAdapter(activity, tokens, new TokenRowHolder.TokenListener() {
            @Override
            public void onTokenClick(OtpInfo otpInfo) {
                // When the current employee's user has tokenAutoGenerate equal to 1, row taps do
                // nothing. Long presses still offer deletion.
                if (App.getInstance().getEmployee().getUser().getTokenAutoGenerate() == 1) return;
                CateActivity.startScreen46(activity, otpInfo);
            }

            @Override
            public void onTokenLongClick(OtpInfo otpInfo) {
                confirmDelete(otpInfo);
            }
        });
        tokenList.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    private void confirmDelete(OtpInfo otpInfo) {
        OptionAlertDialog dialog = new OptionAlertDialog(activity) {
            @Override
            public String getHeader() {
                return App.getInstance().getLocalizedString(R.string.thongbao);
            }

            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.delete_token);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onOk() {
                // The delete request is asynchronous; the dialog is dismissed without waiting for
                // the answer.
                deleteToken(otpInfo);
                dismiss();
            }
        };
        dialog.show();
    }

    private void deleteToken(OtpInfo otpInfo) {
        showProgressHub(activity);
        // The token is identified to the server by its OTP string.
        new ApiRequest2<SingleStoreResponse>().execute(service.deleteOtp(otpInfo.getOtp()),
                response -> onDeleted(response), error -> onError(error));
    }

    private void onDeleted(SingleStoreResponse response) {
        dismissProgressHub();
        // After a successful delete, the whole list is fetched again rather than the row being
        // removed locally. loadTokens shows the progress hub again for that request.
        loadTokens();
    }

    /**
     * A failed delete leaves the list as it was and only reports the server's message.
     */
    private void onError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void initClick() {
        backButton.setOnClickListener(v -> navigateBack());
        createTokenButton.setOnClickListener(v -> CateActivity.startScreen46(activity, null));
    }

    private void initData() {
        headerText.setText(App.getInstance().getLocalizedString(R.string.get_token_support));
    }


    @Override
    public void onResume() {
        super.onResume();
        loadTokens();
    }

    private void loadTokens() {
        showProgressHub(activity);
        new ApiRequest2<RoleModelListResponse>().execute(service.getOtp(),
                response -> onTokensLoaded(response), error -> onLoadError(error));
    }

    private void onTokensLoaded(RoleModelListResponse response) {
        showTokens(response.getData());
    }


    private void onLoadError(ApiException error) {
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
        // A failed load empties the list through showTokens(null), after the error message is
        // shown.
        showTokens(null);
    }

    /**
     * Always clears first, so null leaves an empty list and a repeated load never duplicates rows.
     */
    private void showTokens(ArrayList<OtpInfo> data) {
        dismissProgressHub();
        tokens.clear();
        if (data != null) tokens.addAll(data);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Takes no arguments; the fragment loads everything it needs from the server.
     */
    public static UserTokenListFragment newInstance() {
        return new UserTokenListFragment();
    }
}
