/*
 * Shows a full-screen picker of contacts as Party records, with a debounced text search and an
 * editor for new or existing entries. allSuppliers holds the full loaded set, and
 * displayedSuppliers is the list handed to the adapter and refilled in place. When the view is
 * created, initData either loads contacts after a delay or shows a permission panel, and then the
 * clicks and the adapter are wired. Typing goes through scheduleSearch, which restarts a 300 ms
 * timer on handler; searchRunnable then filters through the adapter or restores the full list.
 * Picking a row, or saving a supplier in AddUserDialog, reports the Party to listener and
 * dismisses the picker.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import adapter2.NamedItemFilterAdapter;
import com.norrevik.fabimanager.app.App;
import app.ui.adapter.ContactHolder;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.model.accounting.Party;

import java.util.ArrayList;

public class SupplierPickerDialog extends BaseDialogFragment {
    /**
     * Created in onCreate; the search debounce, the delayed first load and the progress-hub
     * timeout all post to it, so it must exist before onViewCreated runs.
     */
    protected Handler handler;
    protected static final String TAG = SupplierPickerDialog.class.getName();


    private  ImageView backButton;
    private  TextView titleText;
    private  View dialogView;
    private  NamedItemFilterAdapter adapter;
    /**
     * The adapter's list: refilled from allSuppliers by showSuppliers and loadContacts, and passed
     * to the adapter's filter during a search.
     */
    private ArrayList<Party> displayedSuppliers=new ArrayList<>();
    /**
     * The full contact set, refilled from the App contacts on each load; an empty query restores
     * the display from it.
     */
    private  ArrayList<Party> allSuppliers=new ArrayList<>();
    private RecyclerView recyclerView;
private View closeButton,addUserButton,addButton ;
    /**
     * Checked for null before each call; picking a row still dismisses the dialog when no listener
     * is set.
     */
    private SupplierSelectionListener listener;
    private EditText searchInput;
    private TextView confirmPermissionText;
    /**
     * Holds the most recent text, which searchRunnable reads when it finally fires rather than the
     * text of the keystroke that scheduled it.
     */
    public String searchQuery="";
    private View permissionLayout;
    /**
     * Removing the pending runnable first means only the last keystroke of a burst searches:
     * typing "a", "ab", "abc" within 300 ms of each other runs one search for "abc", 300 ms after
     * the last key.
     */
    private void scheduleSearch(String query) {
        handler.removeCallbacks(searchRunnable);
        this.searchQuery = query;
        // Đợi 300ms mới thực hiện Search để đỡ lag
        handler.postDelayed(searchRunnable, 300);
    }
    /**
     * Implemented by the caller; receives either a tapped row or a Party just saved in the editor.
     */
    public interface SupplierSelectionListener {
        void onSupplierSelected(Party party );
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Hides the keyboard through dialogView on every dismissal, whether from the back button, a
     * selection or a touch outside.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(dialogView, activity);
    }

    protected int getItemLayout() {
        return R.layout.dialog_select_suplier_fragment;
    }

    /**
     * A row tap reports the party and closes the picker, while the edit action opens AddUserDialog
     * for that party and leaves the picker open.
     */
    private void initAdapter(){
        adapter = new NamedItemFilterAdapter(activity, displayedSuppliers, new ContactHolder.ContactListener(){

            @Override
            public void onContactClick(Party party) {

                if (listener != null) {
                    listener.onSupplierSelected(party);
                }
                dismiss();
            }

            @Override
            public void onEditClick(Party party) {
                showSupplierEditor(party);
            }

        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler=new Handler();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        // The window background comes from a color resource rather than the default dialog frame,
        // so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.trans100)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogView = inflater.inflate(getItemLayout(), null);
       titleText = dialogView.findViewById(R.id.header_text);
        backButton = dialogView.findViewById(R.id.btn_icon1);

        // rootView is a field from the base class; hideKeyboardOnTouch attaches the
        // keyboard-hiding touch handling to it.
        rootView = dialogView.findViewById(R.id.parent);
         recyclerView = dialogView.findViewById(R.id.listRecyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
         addButton = dialogView.findViewById(R.id.add_item);
        addButton.setVisibility(View.GONE);
         searchInput=dialogView.findViewById(R.id.text_search);
         addUserButton=dialogView.findViewById(R.id.add_user);
        permissionLayout=dialogView.findViewById(R.id.layout_permission);
        confirmPermissionText=dialogView.findViewById(R.id.confirm_per);
        closeButton=dialogView.findViewById(R.id.close);
        hideKeyboardOnTouch(rootView);

        return dialogView;
    }

    /**
     * The 500 ms delay also orders the steps: onViewCreated calls initAdapter after initData, and
     * showSuppliers needs adapter to be set by the time the runnable runs. Without the permission,
     * the panel is shown and its confirm text starts the request flow in loadContacts.
     */
    private void initData(){
        titleText.setText(App.getInstance().getLocalizedString(R.string.supplier));
        if (hasContactPermission()) {
           permissionLayout.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                allSuppliers.clear();
                allSuppliers.addAll(App.getInstance().getContacts());
                showSuppliers(allSuppliers);
            }
        },500);
        }else {
           permissionLayout.setVisibility(View.VISIBLE);
           confirmPermissionText.setOnClickListener(this::onConfirmPermissionClick);
        }
    }

    /**
     * Clearing the search text here triggers afterTextChanged, which schedules an empty search
     * that restores the full list and hides this button.
     */
    private void initClick() {
        backButton.setOnClickListener(v->{
            dismiss();
        });
        closeButton.setOnClickListener(view -> {
            searchInput.setText("");
        });
        addButton.setOnClickListener(view ->{ showSupplierEditor(null);});
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs only the length of the query, not the text itself.
                EventTracker.trackAction(TAG, "Search : " + s.toString().length());
                scheduleSearch(s.toString());
            }
        });
        // The new Party is prefilled with the current search text as its name, so a contact that
        // was not found can be created with what was typed.
        addUserButton.setOnClickListener(view -> {
            Party supplierEditorActivity=new Party();
            supplierEditorActivity.setName(searchInput.getText().toString());
           showSupplierEditor(supplierEditorActivity);
        });
    }

    private boolean hasContactPermission() {
        return (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
    }

    private void onConfirmPermissionClick(View view) {
        loadContacts();
    }

    private void onNewSupplierCreated(Party party){
        selectSupplier(party);
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference; it opens this app's details page in system settings, and NEW_TASK lets the
     * activity be started from this context.
     */
    private void openAppSettings(DialogInterface dialogInterface , int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity. startActivity(intent);
    }

    /**
     * initData runs before initAdapter; this works only because its first load is posted with a
     * delay.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        initAdapter();
    }

    /**
     * Copies into displayedSuppliers after clearing it, so the argument must be a different list;
     * passing displayedSuppliers itself would empty it.
     */
    private void showSuppliers(ArrayList<Party> parties){
        displayedSuppliers.clear();
        displayedSuppliers.addAll(parties);
        EventTracker.trackAction(TAG, "List contact: " + displayedSuppliers.size());

        adapter.notifyDataSetChanged();
    }
    /**
     * Code 100 matches the request made in loadContacts. The hub is closed by a 3000 ms timer, not
     * by the end of loading, and contacts come from App.loadContacts rather than the getContacts
     * used in the other paths. Any other result shows a fixed toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showProgressHub(activity);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressHub();
                }
            },3000);
            displayedSuppliers.clear();
            allSuppliers.clear();
            allSuppliers.addAll(App.getInstance().loadContacts());
            showSuppliers(allSuppliers);
            permissionLayout.setVisibility(View.GONE);
        } else {
            ToastUtil2.showToastMessage(activity,"Permission deny");
        }
    }
    /**
     * Reached from the editor's save callback, so saving a new supplier also selects it and closes
     * the picker.
     */
    private void selectSupplier(Party party){
        if (listener != null) {
            listener.onSupplierSelected(party);
        }
        this.dismiss();
    }
    /**
     * party is null for the add button, a prefilled new Party for add-user, or an existing row for
     * edit; whatever the editor saves comes back through onNewSupplierCreated.
     */
    private void showSupplierEditor(Party party ){
        AddUserDialog fm=AddUserDialog.newInstance(party,savedParty->{
          onNewSupplierCreated(savedParty);
        });
        fm.show(activity.getSupportFragmentManager(), TAG);
    }


    /**
     * Three outcomes: permission already granted loads at once; a previous denial shows a confirm
     * dialog that leads to the app settings; otherwise the system prompt is shown and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void loadContacts() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Check if we should show the permission rationale
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                // Explain why the permission is needed and offer the app settings
              ViewUtils.showConfirmDialog(activity, App.getInstance().getLocalizedString(R.string.mess_acces_permission_read_contact), this::openAppSettings);

            } else {
                // No explanation needed; request the permission
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        } else {
            // Permission has already been granted
            displayedSuppliers.clear();
            // This path fills both lists synchronously and does not log, unlike initData's delayed
            // load through showSuppliers.
            allSuppliers.clear();
            allSuppliers.addAll(App.getInstance().getContacts());

            displayedSuppliers.addAll(allSuppliers);
            
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * For a non-empty query, the close button shows only when no rows are displayed at the moment
     * the search runs, which is before filtering. An empty query hides the keyboard and the button
     * and restores every loaded contact.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchQuery.length() > 0) {
                closeButton.setVisibility(displayedSuppliers.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.createFilter(displayedSuppliers).filter(searchQuery);
            } else {
                ViewUtils.hideKeyboard(dialogView, activity);
                closeButton.setVisibility(View.GONE);
                showSuppliers(allSuppliers);
            }
        }
    };
}
