/*
 * Lists the notification channels for the signed-in employee and saves which of them the employee
 * follows. onCreate builds the API service and onCreateView looks up the views. onActivityCreated
 * then wires the clicks, starts the load and creates the adapter. Load callbacks refill the shared
 * channels list through showChannels, which notifies the adapter. Saving sends a UserProfile whose
 * followed channels are the uids of entries marked active and goes back on success. Both failure
 * paths hand the error to logoutOnUnauthorized and show its message as a toast.
 */
package ui.notification;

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
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.base.BaseFragment2;

import app.util2.ToastUtil2;

import model.NotificationChannel2;
import model.UserProfile;

import notification.NotificationChannelUsersResponse;

import ui.adapter2.ElementAdapter;

import java.util.ArrayList;

public class NotificationChannelFragment extends BaseFragment2 {
    private View rootView;

    private RecyclerView recyclerView;

    /**
     * The adapter and showChannels share this list, which is cleared and refilled in place rather
     * than replaced, so the adapter always reads the same instance.
     */
    private ArrayList<NotificationChannel2> channels = new ArrayList<>();

    private ElementAdapter adapter;

    private ImageView backButton;

    private TextView titleText;

    private TextView emptyView;

    private TextView addButton;

    private PosManagerApi channelService;

    public static NotificationChannelFragment newInstance() {
        return new NotificationChannelFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelService = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        backButton = view.findViewById(R.id.btn_icon1);
        titleText = view.findViewById(R.id.header_text);

        emptyView = view.findViewById(R.id.error);
        recyclerView = view.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addButton = view.findViewById(R.id.add_item);
        return view;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_notification_channel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter runs after the load starts. The adapter must exist before a load callback
        // reaches showChannels, because that method calls notifyDataSetChanged on it.
        initClick();
        initData();
        initAdapter();
    }

    private void initData() {
        titleText.setText(getResources().getString(R.string.notification_channel));
        loadChannels();
    }

    private void initAdapter() {
        adapter = new ElementAdapter(activity, channels, EmptyChannelListener.INSTANCE);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        backButton.setOnClickListener(v -> {
            activity.onBackPressFinishHidenKey(v);
        });
        addButton.setOnClickListener(v -> saveChannels());
    }

    private void onChannelsLoaded(@NonNull NotificationChannelUsersResponse response) {
        this.showChannels(response.getChannels());
    }

    private void onChannelsLoadFailed(@NonNull ApiException error) {
        // Passing null clears the list and shows the empty view before the error is reported.
        this.showChannels(null);
        error.logoutOnUnauthorized(this.activity);
        ToastUtil2.showToastMessage(this.activity, error.getErrorMessage());
    }

    private void onSaveSucceeded(@NonNull UserProfile user) {
        this.dismissProgressHub();
        // The screen closes only after a successful save; on failure it stays open with the
        // current selection.
        this.navigateBack();
    }

    private void onSaveFailed(@NonNull ApiException error) {
        this.dismissProgressHub();
        error.logoutOnUnauthorized(this.activity);
        ToastUtil2.showToastMessage(this.activity, error.getErrorMessage());
    }

    private void loadChannels() {
        showProgressHub(activity);
        // The request is keyed by the current session's employee id; the channels it returns carry
        // the active values later read by collectSelectedNames.
        Employee employee = App.getInstance().getEmployee().getUser();
        new ApiRequest2<NotificationChannelUsersResponse>().execute(channelService.getNotificationChannelUsers(employee.getEmployeeId()), this::onChannelsLoaded, this::onChannelsLoadFailed);
    }

    private void showChannels(@Nullable ArrayList<NotificationChannel2> response) {
        dismissProgressHub();
        channels.clear();
        // Null and empty responses both show the empty view; e.g. a response of three channels
        // hides it and leaves three rows in the list.
        if (response != null && response.size() > 0) {
            emptyView.setVisibility(View.GONE);
            channels.addAll(response);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void saveChannels() {
        this.showProgressHub(this.activity);
        EmployeeSession session = App.getInstance().getEmployee();
        Employee employee = session.getUser();
        UserProfile profile = new UserProfile();
        // The profile combines the session user's id and email, the session company's uid and the
        // selected channel uids.
        profile.setUserUid(employee.getEmployeeId());
        profile.setCompanyUid(session.getCompany().getUid());
        profile.setEmail(employee.getEmail());
        profile.setFollowChannelUids(this.collectSelectedNames());
        new ApiRequest2<UserProfile>().execute(this.channelService.postNotificationChannelUsers(profile), this::onSaveSucceeded, this::onSaveFailed);
    }

    /**
     * Builds the followed-channel list from the current channels: the uid of each entry whose
     * active value is exactly 1, in list order. Any other value, such as 0, is left out, and an
     * empty channel list gives an empty result.
     */
    @NonNull
    private ArrayList<String> collectSelectedNames() {
        ArrayList<String> result = new ArrayList();

        for (NotificationChannel2 channel : channels) {
            if (channel.getActive() == 1) {
                result.add(channel.getUid());
            }
        }

        return result;
    }
}
