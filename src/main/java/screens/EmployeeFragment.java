/*
 * Lists the current company's employees and opens the employee screen for one of them or, through
 * the create button, with no employee. The list field is shared with EmployeeAdapter, and each
 * load replaces its contents in place before notifying the adapter. Loading shows a progress
 * indicator and runs when the activity is created and again on every resume; onCreateView must
 * have found the views before onActivityCreated wires clicks and the adapter.
 */
package screens;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.Employee;

import api.ApiException;

import app.base.BaseFragment2;
import app.employee.response.EmployeeListResponse;

import screens.adapter.EmployeeAdapter;

import java.util.ArrayList;

public class EmployeeFragment extends BaseFragment2 {

	private ImageView iconButton;
	private TextView titleText;
	private TextView createButton;

	private EmployeeAdapter adapter;
	private RecyclerView recyclerView;

	private ArrayList<Employee> employees = new ArrayList<>();

	public static EmployeeFragment newInstance() {
		return new EmployeeFragment();
	}

	private void initAdapter() {
		adapter = new EmployeeAdapter(activity, employees, employee -> {
			openEmployee(employee);
		});

		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	private void initClick() {
		iconButton.setOnClickListener(v -> {
			activity.onBackPressFinishHidenKey(v);
		});

		createButton.setOnClickListener(v -> {
			CateActivity.startScreen15(activity, null);
		});

	}

	@Override
	protected int getItemLayout() {
		return R.layout.fragment_employee;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initClick();
		// The adapter must exist before initData starts a load, since showEmployees notifies it.
		initAdapter();
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retaining the instance keeps the employees list across configuration changes while the
		// views are rebuilt.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		iconButton = rootView.findViewById(R.id.btn_icon1);
		titleText = rootView.findViewById(R.id.header_text);
		createButton = rootView.findViewById(R.id.create_employee);

		recyclerView = rootView.findViewById(R.id.listRecyle);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		return rootView;
	}

	private void initData() {
		titleText.setText(App.getInstance().getLocalizedString(R.string.employees));
		loadEmployees();
	}

	private void loadEmployees() {
		showProgressHub(activity);
		// The company uid comes from the employee held by App.
		String companyUid = App.getInstance().getEmployee().getCompany().getUid();
		new ApiRequest2<EmployeeListResponse>().execute(apiService.getEmployees(companyUid), response -> {
			onEmployeesLoaded(response);
		}, error -> {
			onLoadFailed(error);
		});
	}

	private void onEmployeesLoaded(EmployeeListResponse response) {
		showEmployees(response.getEmployees());
	}

	private void onLoadFailed(ApiException error) {
		// On failure only the progress indicator is dismissed; the previously shown employees
		// stay.
		showEmployees(null);
	}

	private void showEmployees(ArrayList<Employee> employees) {
		dismissProgressHub();
		if (employees != null) {
			// Clearing and refilling in place keeps the adapter's reference valid; a null list, as
			// on failure, leaves it untouched.
			this.employees.clear();
			this.employees.addAll(employees);
			adapter.notifyDataSetChanged();
		}
	}

	private void openEmployee(Employee employee) {
		CateActivity.startScreen15(activity, employee);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the list after returning from the employee screen.
		loadEmployees();
	}

}
