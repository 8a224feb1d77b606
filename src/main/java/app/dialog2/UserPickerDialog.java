/*
 * Picks a Party from two tabs: a list fetched from the accounting API for a role chosen from mode,
 * and the device contacts. onViewCreated runs initData, which sets the header and role, schedules
 * a contact load, styles the tabs and starts the API call; then initClick and initAdapter. The
 * adapter always shows displayedUsers, into which recentUsers or phonebookUsers are copied, and
 * currentTab records which one. Search text is debounced through scheduleSearch into
 * searchRunnable. A party is chosen by a row tap or by saving in AddUserDialog, and both paths
 * call the listener and dismiss.
 */
package app.dialog2;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import adapter2.NamedItemFilterAdapter;
import api.AccountingApi;
import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import com.norrevik.fabimanager.app.App;
import app.ui.adapter.ContactHolder;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.Party;
import com.norrevik.fabimanager.paser.accounting.RoleListResponse;

import java.util.ArrayList;

public class UserPickerDialog extends BaseDialogFragment {
    protected static final String TAG = UserPickerDialog.class.getName();
    /**
     * Created in onCreate and used for the search debounce and the delayed contact load, so both
     * rely on onCreate having run first.
     */
    protected Handler handler;

    private EditText searchEditText;
    private TextView recentlyTab;
    private TextView phonebookTab ;
    private View recentlyIndicator ;
    private View phonebookIndicator ;
    /**
     * Either "RECENTLY" or "PHONEBOOK"; the search runnable reads it to pick which list to restore
     * when the query is emptied.
     */
    private String currentTab ="RECENTLY";
    private View closeButton ;
    private View addButton;
    private View addUserButton;
    private NamedItemFilterAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView headerText;
    private View dialogView;
    private View permissionLayout;
    /**
     * Read by searchRunnable when it runs, not when it is posted, so it always holds the latest
     * text.
     */
    public String searchQuery = "";
    private TextView confirmPermissionButton;
    private ArrayList<Party> phonebookUsers = new ArrayList<>();
    private ArrayList<Party>  recentUsers = new ArrayList<>();

    /**
     * Runs on the handler after the search debounce. The choice between the add button and the
     * clear button uses the adapter's row count once this query's filter has completed. An
     * empty query instead hides both buttons and the keyboard and restores the current tab's full
     * list.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchQuery.length() > 0) {
                adapter.createFilter(displayedUsers).filter(searchQuery, count -> {
                    if(adapter.getItemCount() == 0) {
                        addUserButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                    }else{
                        closeButton.setVisibility(View.VISIBLE);
                        addUserButton.setVisibility(View.GONE);
                    }
                });
            } else {
                ViewUtils.hideKeyboard(dialogView, activity);
                addUserButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                if("RECENTLY".equals(currentTab)){
                    displayUsers(recentUsers);
                }else{
                    displayUsers(phonebookUsers);
                }

            }
        }
    };

    /**
     * Copies into the adapter's list rather than swapping the list, because the adapter was built
     * on displayedUsers itself.
     */
    private void displayUsers(ArrayList<Party> users) {
        this.displayedUsers.clear();
        this.displayedUsers.addAll(users);
        adapter.notifyDataSetChanged();
    }

    public interface UserSelectListener {

        void onUserSelected(Party user);
    }

    /**
     * The adapter's backing list; every tab switch, load or permission grant clears and refills
     * it.
     */
    private ArrayList<Party> displayedUsers = new ArrayList<>();

    /**
     * "LENDER" or "BORROWER", set in initData and sent to the API.
     */
    private String role;

    private UserSelectListener listener;

    private String mode;


    /**
     * Mode and listener live only in fields; there is no argument Bundle.
     */
    public static UserPickerDialog newInstance(String mode,UserSelectListener listener) {
        UserPickerDialog dialog = new UserPickerDialog();
        dialog.listener = listener;
        dialog.mode = mode;
        return dialog;
    }


    /**
     * Runs for both success and error; a null result leaves the recent list empty and shows it
     * empty.
     */
    private void onUsersLoaded(ArrayList<Party> result) {
        dismissProgressHub();
        recentUsers.clear();
        if(result!= null) {
            recentUsers.addAll(result);
        }
        displayUsers(recentUsers);

    }

    /**
     * Tells the caller and closes; reached after AddUserDialog saves a party.
     */
    private void selectUser(Party user) {
        this.listener.onUserSelected(user);
        dismiss();
    }

    private void onUserSaved(final Party user) {
        selectUser(user);
    }

    /**
     * A null user opens a blank editor; a Party carrying only a name pre-fills it from the search
     * text.
     */
    private void showUserEditor(Party user) {
        AddUserDialog dialog = AddUserDialog.newInstance(user, party -> onUserSaved(party));
        dialog.show(this.activity.getSupportFragmentManager(), TAG);
    }

    private void initAdapter() {
        this.adapter = new NamedItemFilterAdapter(this.activity, this.displayedUsers, new ContactHolder.ContactListener() {
            @Override
            public void onContactClick(Party party) {
                // Same outcome as selectUser: report the party, then close.
                listener.onUserSelected(party);
                dismiss();
            }

            @Override
            public void onEditClick(Party party) {
                showUserEditor(party);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Only adds the highlight, so callers run resetTabs first to clear the other tab.
     */
    private void highlightTab(TextView target, View line) {
        line.setVisibility(View.VISIBLE);
        target.setTextColor(App.getInstance().getResources().getColor(R.color.O05EA5));
    }


    /**
     * Indicators become INVISIBLE rather than GONE, so both keep their layout space.
     */
    private void resetTabs() {
        this.recentlyIndicator.setVisibility(View.INVISIBLE);
        this.phonebookIndicator.setVisibility(View.INVISIBLE);
        this.recentlyTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
        this.phonebookTab.setTextColor(App.getInstance().getResources().getColor(R.color.color_808080));
    }



    /**
     * Has three outcomes. If permission is already granted, it switches straight to the phonebook
     * tab. If the system says a rationale should be shown, it offers a dialog that opens app
     * settings. Otherwise it asks the system with request code 100, which
     * onRequestPermissionsResult checks for.
     */
    private void requestContactsAccess() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                ViewUtils.showConfirmDialog(this.activity,App.getInstance().getLocalizedString(R.string.mess_acces_permission_read_contact), (dialog, whichButton) -> {
                    this.openAppSettings(dialog, whichButton);
                });
            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        } else {
            // The same switch the phonebook tab click does, plus a fresh copy of the contacts.
            displayedUsers.clear();
            phonebookUsers.clear();
            phonebookUsers.addAll(App.getInstance().getContacts());
            resetTabs();
            highlightTab(phonebookTab,phonebookIndicator);
            currentTab = "PHONEBOOK";
            displayedUsers.addAll(phonebookUsers);
            adapter.notifyDataSetChanged();
        }
    }



    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Debounce: each call cancels the pending run and reposts it. For example, typing "a", "b",
     * "c" 100 ms apart gives one run, about 300 ms after "c", with searchQuery "abc".
     */
    private void scheduleSearch(String query) {
        this.handler.removeCallbacks(this.searchRunnable);
        this.searchQuery = query;
        this.handler.postDelayed(this.searchRunnable, 300);
    }


    private void initClick() {

        this.backButton.setOnClickListener(view -> dismiss());

        // Hides the permission prompt, since it only belongs to the phonebook tab.
        this.recentlyTab.setOnClickListener(view -> {
            resetTabs();
            this.permissionLayout.setVisibility(View.GONE);
            highlightTab(recentlyTab,recentlyIndicator);
            displayUsers(this.recentUsers);
            this.currentTab = "RECENTLY";
        });

        this.phonebookTab.setOnClickListener(view -> {
            resetTabs();
            highlightTab(phonebookTab,phonebookIndicator);
            // Without permission the phonebook tab is highlighted, but currentTab and the list
            // stay unchanged until access is granted.
            if (hasContactsPermission()) {
                this.permissionLayout.setVisibility(View.GONE);
                displayUsers(this.phonebookUsers);
                this.currentTab = "PHONEBOOK";
            } else {
                this.permissionLayout.setVisibility(View.VISIBLE);
                // Set on every click, replacing the previous handler, so only one request runs per
                // tap.
                confirmPermissionButton.setOnClickListener(v -> requestContactsAccess());
            }
        });

        // Clearing the text goes through the text watcher, so the empty-query branch hides the
        // buttons and restores the tab's full list.
        this.closeButton.setOnClickListener(view -> searchEditText.setText(""));

        this.addButton.setOnClickListener(view -> showUserEditor(null));

        this.searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text length is logged, not the search text.
                EventTracker.trackAction(TAG,"Search : " + s.toString().length());
                scheduleSearch(s.toString());
            }
        });


        // Shown when a search matches nothing; the editor opens with the typed text as the name.
        this.addUserButton.setOnClickListener(view -> {
            Party user = new Party();
            user.setName(searchEditText.getText().toString());
            showUserEditor(user);
        });

        this.searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Returning true consumes the action. With no rows shown, it opens the editor named after the
     * search text; otherwise it only hides the keyboard. Other actions return false and keep their
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean doSearch = false;

        // A missing key event (soft keyboard action) is handled like Done / Enter
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (event == null) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch = true;
            if (displayedUsers.size() == 0) {
                Party user = new Party();
                user.setName(searchEditText.getText().toString());
                showUserEditor(user);
            } else {
                ViewUtils.hideKeyboard(searchEditText, activity);
            }
        }
        return doSearch;
    }


    private void initData() {
        // "IN" selects the lender header and role; any other mode, including null, selects
        // borrower, because the string constant sits on the left of equals.
        if ("IN".equals(mode)) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.lender));
            role = "LENDER";
        } else {
            headerText.setText(App.getInstance().getLocalizedString(R.string.borrower));
            role = "BORROWER";
        }

        // With permission already held, the phonebook list is filled after 500 ms so the phonebook
        // tab has data when opened; without permission it stays empty until access is granted.
        if (hasContactsPermission()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phonebookUsers.clear();
                    phonebookUsers.addAll(App.getInstance().getContacts());
                }
            }, 500);
        }

        // The recent tab starts highlighted, matching the initial currentTab.
        resetTabs();
        highlightTab(recentlyTab,recentlyIndicator);


        // The callbacks end in displayUsers, which uses the adapter, and the adapter is only
        // created after initData returns in onViewCreated.
        loadUsers(role);
    }


    private void loadUsers(String role) {

        showProgressHub(activity);
        AccountingApi api = ApiClient.getDefaultClient().create(AccountingApi.class);
        ApiRequest2<RoleListResponse> request = new ApiRequest2<>();
        // Success passes the response data on, and failure passes null; either way the progress
        // hub is dismissed in onUsersLoaded.
        request.execute(api.getDebtContacts(role), response -> onLoadSuccess(response), error -> onLoadError(error));

    }


    private void onLoadSuccess(RoleListResponse response) {
        onUsersLoaded(response.getData());
    }

    private void onLoadError(ApiException error) {
        onUsersLoaded(null);
        // The list is cleared first, then the error message is shown.
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Opens this app's details page in system settings so the user can grant the contacts
     * permission there.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    protected int getItemLayout() {
        return R.layout.dialog_select_user_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with no explicit looper, so it posts to the thread running onCreate.
        this.handler = new Handler();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dl = super.onCreateDialog(savedInstanceState);
        dl.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dl.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
        dl.setCanceledOnTouchOutside(true);
        return dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
        this.headerText = this.dialogView.findViewById(R.id.header_text);
        this.backButton = this.dialogView.findViewById(R.id.btn_icon1);
        rootView = this.dialogView.findViewById(R.id.parent);
        this.recentlyTab = this.dialogView.findViewById(R.id.recently);
        this.phonebookTab = this.dialogView.findViewById(R.id.phonebook);
        this.recentlyIndicator = this.dialogView.findViewById(R.id.line_recently);
        this.phonebookIndicator = this.dialogView.findViewById(R.id.line_phonebook);
        this.recyclerView = this.dialogView.findViewById(R.id.listRecyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        this.addButton = this.dialogView.findViewById(R.id.add_item);
        // The plain add button is made visible here, whatever its state in the layout.
        this.addButton.setVisibility(View.VISIBLE);
        this.searchEditText = dialogView.findViewById(R.id.text_search);
        this.addUserButton = this.dialogView.findViewById(R.id.add_user);
        this.permissionLayout = this.dialogView.findViewById(R.id.layout_permission);
        this.confirmPermissionButton = this.dialogView.findViewById(R.id.confirm_per);
        this.closeButton = this.dialogView.findViewById(R.id.close);
        hideKeyboardOnTouch(rootView);
        return this.dialogView;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(this.dialogView,this.activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches requestContactsAccess, and the length check guards index 0.
        // Empty results or a denial go to the toast branch.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            displayedUsers.clear();
            phonebookUsers.clear();
            phonebookUsers.addAll(App.getInstance().loadContacts());
            displayedUsers.addAll(phonebookUsers);
            permissionLayout.setVisibility(View.GONE);
            resetTabs();
            highlightTab(phonebookTab,phonebookIndicator);
            currentTab = "PHONEBOOK";
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil2.showToastMessage(activity, "Permission deny");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initAdapter, so no adapter call may happen synchronously inside it.
        this.initData();
        this.initClick();
        this.initAdapter();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window fills the screen once the dialog has started; getDialog() can be null when
        // not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

}
