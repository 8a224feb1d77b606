/*
 * Shows, in one sticky-header list, the people the current user follows and the people following
 * them, and drives follow, unfollow and invite flows through dialogs and network calls.
 * onViewCreated sets the title, wires clicks and builds the adapter over the shared followers
 * list. Only then does it start the first load, because bindFollowList notifies that adapter.
 * Every request goes through ApiRequest2 with success and error callbacks, showing the progress
 * hub first, and each callback dismisses it. Results either rebuild the list in place, open a
 * success panel, or broadcast ACTION_ACOUNTING and navigate back.
 */
package app.follow.ui;

import api.ApiRequest2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.UserContact;
import com.norrevik.fabimanager.model.accounting.UserFollows;
import com.norrevik.fabimanager.model.accounting.UserProfile;
import com.norrevik.fabimanager.model.accounting.UserSession;
import com.norrevik.fabimanager.paser.accounting.SingleLedgerDetailResponse;

import adapter2.StickyAccountAdapter;

import api.AccountingApi;
import api.ApiClient;
import api.ApiException;

import app.base.ReportChartFragment;
import app.dialog.NoteInputDialog;
import app.dialog2.AddFollowerDialog;
import app.dialog2.FollowCodeDialog;
import app.ui.adapter.UserFollowHolder;
import app.util2.GuideHelper;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;

import java.util.ArrayList;


public class FollowFragment extends ReportChartFragment {

    private AccountingApi accountingService;
    private View rootView;
    private TextView titleText;
    private ImageView backButton;
    private View emptyLayout;
    private TextView addFollowersButton;
    private TextView yourFollowersButton;
    private TextView successMessage;
    private TextView continueButton;
    private View successLayout;
    private RecyclerView recyclerView;
    private ImageView addItemButton;
    private StickyAccountAdapter adapter;
    private UserSession accountManager;
    /**
     * The same list instance is handed to the adapter in initAdapter, and bindFollowList clears
     * and refills it before notifying the adapter.
     */
    private ArrayList<UserProfile> followers = new ArrayList<>();
    private View userMeLayout;
    private View accountMeView;
    private View backAccountButton;
    private TextView userMeName;
    private ImageView userMeIcon;
    /**
     * Empty until a loaded list includes a me entry, then that entry's user id; the back-account
     * button follows it and any add row other than ADD_FOLLOWING passes it to AddFollowerDialog.
     */
    private String selectedUserId = "";

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_user_follow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service and session are created here, before the view exists, so every click handler
        // and request below can rely on them.
        accountingService = ApiClient.getDefaultClient().create(AccountingApi.class);
        accountManager = UserSession.loadSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        titleText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.btn_icon1);
        emptyLayout = rootView.findViewById(R.id.layout_user_follows);
        addFollowersButton = rootView.findViewById(R.id.add_followers);
        recyclerView = rootView.findViewById(R.id.list_user_follower);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        yourFollowersButton = rootView.findViewById(R.id.your_followers);
        successLayout = rootView.findViewById(R.id.layout_success);
        successMessage = rootView.findViewById(R.id.mess_success);
        continueButton = rootView.findViewById(R.id.tieptuc);
        addItemButton = rootView.findViewById(R.id.add_item);
        addItemButton.setVisibility(View.GONE);
        userMeLayout = rootView.findViewById(R.id.layout_user_me);
        accountMeView = rootView.findViewById(R.id.view_account_me);
        backAccountButton = rootView.findViewById(R.id.back_account_me);
        userMeName = rootView.findViewById(R.id.user_me);
        userMeIcon = rootView.findViewById(R.id.icon);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        initAdapter();
        // The first load asks for USER_FOLLOWING, and the same type is used again when an unfollow
        // finishes with no follow uid in the session.
        loadFollowList("USER_FOLLOWING");
    }

    private void initData() {
        titleText.setText(App.getInstance().getLocalizedString(R.string.invite_followers));
        backButton.setImageResource(R.drawable.icon_back_black);
    }

    private void initClick() {
        backButton.setOnClickListener(btn -> navigateBack());
        titleText.setOnClickListener(btn -> showTourGuide());
        // This button passes the session user's own id, while the add row in the list passes
        // selectedUserId instead.
        addFollowersButton.setOnClickListener(view -> showAddFollowerDialog(accountManager.getUser().getUserId()));
        yourFollowersButton.setOnClickListener(view -> showFollowCodeDialog());
        // Re-follows the me entry; the button is visible only when that entry's getActive() is
        // something other than 1.
        backAccountButton.setOnClickListener(view -> followUser(selectedUserId));
    }

    private void showAddFollowerDialog(String userId) {
        AddFollowerDialog dialog = AddFollowerDialog.newInstance(userId, new FollowDialogListener(this));
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showFollowCodeDialog() {
        // A user returned by the code dialog opens the success panel with that user's email.
        FollowCodeDialog dialog = FollowCodeDialog.newInstance(user -> showFollowSuccess(user));
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void showFollowSuccess(UserContact user) {
        successLayout.setVisibility(View.VISIBLE);
        // Puts the contact's email in place of the #user token in the localized message; a message
        // without the token stays unchanged.
        String mess = App.getInstance().getLocalizedString(R.string.followers_success).replace("#user", user.getEmail());
        successMessage.setText(mess);
        continueButton.setOnClickListener(btn -> onContinueFinished(btn));
    }

    private void showTourGuide() {
        // Anchors a guide layout under the title text, with emptyAction passed as a do-nothing
        // callback.
        GuideHelper.showGuide(activity, R.layout.view_tourguide_top, titleText, Gravity.BOTTOM,
                App.getInstance().getLocalizedString(R.string.title_tour_guide_user_follow), "",
                true, false, () -> emptyAction());
    }

    private void initAdapter() {
        adapter = new StickyAccountAdapter(activity, followers, new UserFollowHolder.FollowListener() {
            @Override
            public void onAccountClick(UserProfile data) {
                // Only rows typed FOLLOWING start a follow-and-refresh with the row's user id;
                // rows typed FOLLOWER are ignored here.
                if ("FOLLOWING".equals(data.getType())) {
                    followUserWithRefresh(data.getUserId());
                }
            }

            @Override
            public void onActionClick(UserProfile data) {
                confirmRemoveFollower(data);
            }

            @Override
            public void onAddClick(UserProfile account) {
                // The ADD_FOLLOWING row opens the follow-code dialog; any other add row opens
                // AddFollowerDialog for selectedUserId.
                if ("ADD_FOLLOWING".equals(account.getSubType())) {
                    showFollowCodeDialog();
                } else {
                    showAddFollowerDialog(selectedUserId);
                }
            }
        });
        // The decoration draws sticky section headers from the same adapter instance that is set
        // on the list.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadFollowList(String type) {
        showProgressHub(activity);
        // Both outcomes end in bindFollowList, which dismisses the progress hub. On error it
        // receives null, so the current list stays as it was and a toast shows the message.
        new ApiRequest2<UserFollows>().execute(accountingService.getFollowUsers(type), follows -> onFollowListLoaded(follows), error -> onFollowListError(error));
    }

    /**
     * Sends the unfollow request for the given type.
     */
    private void requestUnfollow(String type, String email) {
        showProgressHub(activity);
        new ApiRequest2<SingleLedgerDetailResponse>().execute(accountingService.unfollowUser(type,
                email), response -> onUnfollowCompleted(response), error -> onUnfollowFailed(error));
    }

    /**
     * Used by the back-account button: on success it toasts, broadcasts ACTION_ACOUNTING and
     * leaves the screen.
     */
    private void followUser(String id) {
        showProgressHub(activity);
        UserContact body = new UserContact();
        body.setUserId(id);
        new ApiRequest2<SingleLedgerDetailResponse>().execute(accountingService.followUser(body),
                response -> onFollowSuccess(response), error -> onFollowError(error));
    }

    /**
     * Used when a following row is tapped: on success it stays on the screen and opens the success
     * panel with the returned contact instead of navigating back.
     */
    private void followUserWithRefresh(String id) {
        showProgressHub(activity);
        UserContact body = new UserContact();
        body.setUserId(id);
        new ApiRequest2<SingleLedgerDetailResponse>().execute(accountingService.followUser(body),
                response -> onFollowRefreshed(response), error -> onFollowRefreshError(error));
    }

    private void onContinueFinished(View v) {
        // Navigates back before broadcasting, whereas onFollowDoneClicked broadcasts first.
        navigateBack();
        ViewUtils.sendAction("ACTION_ACOUNTING", "");
    }

    private void onFollowDoneClicked(View v) {
        ViewUtils.sendAction("ACTION_ACOUNTING", "");
        navigateBack();
    }

    private void confirmRemoveFollower(UserProfile data) {
        // The note field is hidden, so the text passed to onConfirm is ignored; only the row's
        // type and email decide the request.
        NoteInputDialog dialog = new NoteInputDialog(activity) {
            @Override
            public String getMessage() {
                return App.getInstance().getLocalizedString(R.string.mess_delete_follow_ktv);
            }

            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm(String str) {
                // Rows from the following section send FOLLOW_UNFOLLOW and all others send
                // OWNER_UNFOLLOW, both with the row's email. The dialog is dismissed right away
                // without waiting for the result.
                if ("FOLLOWING".equals(data.getType())) {
                    requestUnfollow("FOLLOW_UNFOLLOW", data.getEmail());
                } else {
                    requestUnfollow("OWNER_UNFOLLOW", data.getEmail());
                }
                dismiss();
            }
        };
        dialog.setOkText(R.string.btn_xacnhan);
        dialog.hideNote();
        dialog.show();
    }

    private void onFollowListLoaded(UserFollows follows) {
        bindFollowList(follows);
    }

    private void onFollowListError(ApiException error) {
        bindFollowList(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onUnfollowCompleted(SingleLedgerDetailResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        // With no follow uid in the session the list is reloaded in place; otherwise
        // ACTION_ACOUNTING is broadcast and the screen closes.
        if (TextUtils.isEmpty(accountManager.getFollowUserUid())) {
            loadFollowList("USER_FOLLOWING");
        } else {
            ViewUtils.sendAction("ACTION_ACOUNTING", "");
            navigateBack();
        }
    }

    private void onUnfollowFailed(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onFollowSuccess(SingleLedgerDetailResponse response) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.success));
        ViewUtils.sendAction("ACTION_ACOUNTING", "");
        navigateBack();
    }

    private void onFollowError(ApiException error) {
        dismissProgressHub();
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onFollowRefreshed(SingleLedgerDetailResponse response) {
        // The response data is the followed contact, which showFollowResult turns into the success
        // panel.
        showFollowResult(response.getData());
    }

    private void onFollowRefreshError(ApiException error) {
        // Null makes showFollowResult only dismiss the progress hub, so the panel stays hidden and
        // the toast alone reports the error.
        showFollowResult(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void bindFollowList(UserFollows follows) {
        dismissProgressHub();
        // A null result only dismisses the progress hub; when follows is present, both
        // getFollowing() and getFollowers() must be non-null lists.
        if (follows != null) {
            // The empty layout replaces the me row only when both sections have no entries; a
            // single entry in either section shows the me row instead.
            if (follows.getFollowing().size() == 0 && follows.getFollowers().size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                userMeLayout.setVisibility(View.GONE);
            } else {
                userMeLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            if (follows.getMe() != null) {
                userMeName.setText(follows.getMe().getEmail());
                selectedUserId = follows.getMe().getUserId();
                // Active 1 shows the account view with the followed icon and hides the
                // back-account button; any other value swaps them and uses the unfollowed icon.
                if (follows.getMe().getActive() == 1) {
                    accountMeView.setVisibility(View.VISIBLE);
                    backAccountButton.setVisibility(View.GONE);
                    userMeIcon.setImageResource(R.drawable.user_me_follow);
                } else {
                    accountMeView.setVisibility(View.GONE);
                    backAccountButton.setVisibility(View.VISIBLE);
                    userMeIcon.setImageResource(R.drawable.user_me_unfollow);
                }
            }
            // Each section: header row, entries, add row, footer row
            followers.clear();
            // Example: 2 followed users and 0 followers give 8 rows. These are FOLLOWING TOP, the
            // 2 users, ADD_FOLLOWING and FOLLOWING BOTTOM, followed by FOLLOWER TOP, ADD_FOLLOWER
            // and FOLLOWER BOTTOM.
            UserProfile top = new UserProfile();
            top.setType("FOLLOWING");
            top.setSubType("TOP");
            followers.add(top);
            if (follows.getFollowing().size() > 0) {
                for (UserProfile item : follows.getFollowing()) {
                    // Overwrites the type on the loaded objects themselves, which is how the click
                    // handlers tell the two sections apart.
                    item.setType("FOLLOWING");
                    followers.add(item);
                }
            }
            UserProfile add = new UserProfile();
            add.setType("FOLLOWING");
            add.setSubType("ADD_FOLLOWING");
            followers.add(add);
            UserProfile bottom = new UserProfile();
            bottom.setType("FOLLOWING");
            bottom.setSubType("BOTTOM");
            followers.add(bottom);
            top = new UserProfile();
            top.setType("FOLLOWER");
            top.setSubType("TOP");
            followers.add(top);
            if (follows.getFollowers().size() > 0) {
                for (UserProfile item : follows.getFollowers()) {
                    item.setType("FOLLOWER");
                    followers.add(item);
                }
            }
            add = new UserProfile();
            add.setType("FOLLOWER");
            add.setSubType("ADD_FOLLOWER");
            followers.add(add);
            bottom = new UserProfile();
            bottom.setType("FOLLOWER");
            bottom.setSubType("BOTTOM");
            followers.add(bottom);
            // Notifying after the full rebuild makes the adapter redraw from the refilled shared
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    private void showFollowResult(UserContact user) {
        dismissProgressHub();
        // A null contact leaves the success panel untouched.
        if (user != null) {
            successLayout.setVisibility(View.VISIBLE);
            String mess = App.getInstance().getLocalizedString(R.string.followers_success).replace("#user", user.getEmail());
            successMessage.setText(mess);
            // The continue button's listener is replaced here, so after this path it broadcasts
            // before navigating back, unlike the panel opened by showFollowSuccess.
            continueButton.setOnClickListener(btn -> onFollowDoneClicked(btn));
        }
    }

    private static void emptyAction() {

    }

}
