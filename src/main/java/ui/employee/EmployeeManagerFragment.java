/*
 * A screen with a back icon, a localized header and two text entries that open other screens
 * through CateActivity. Views are looked up in onCreateView, and text and click handlers are
 * attached in onActivityCreated, which runs afterwards, so the fields are set before use.
 */
package ui.employee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;

import app.base.BaseFragment2;

public class EmployeeManagerFragment extends BaseFragment2 {
    private ImageView iconButton;
    private TextView headerText;
    private TextView positionText;
    private TextView employeeText;

    public static EmployeeManagerFragment newInstance() {
        return new EmployeeManagerFragment();
    }

    @Override
    protected int getItemLayout() {
        // Layout resource id supplied to BaseFragment2.
        return R.layout.fragment_employee_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance survives configuration changes, but onCreateView runs again, so the
        // view fields are looked up anew each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the view; it must contain these ids, or findViewById returns
        // null and the setText and listener calls below throw.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        iconButton = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);
        positionText = view.findViewById(R.id.position);
        employeeText = view.findViewById(R.id.employee);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
    }

    private void initData(){
        // Header text comes from the app's localized string lookup rather than the view's own
        // resources.
        headerText.setText(App.getInstance().getLocalizedString(R.string.employee_manager));
    }

    private void initClick() {
        iconButton.setOnClickListener(v -> {
            // activity is inherited from BaseFragment2; the click view is passed along with the
            // back press.
            activity.onBackPressFinishHidenKey(v);
        });

        positionText.setOnClickListener(v ->{
            // The position entry opens startScreen14, and the employee entry below opens
            // startScreen13.
            CateActivity.startScreen14(activity);
        });

        employeeText.setOnClickListener(v ->{
            CateActivity.startScreen13(activity);
        });
    }
}
