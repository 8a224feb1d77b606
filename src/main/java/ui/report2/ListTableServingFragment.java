/*
 * Shows the table bills given to newInstance as a vertical list and, when a row is tapped, opens
 * SaleChangeLogDialog for that bill's transaction id along with the fragment's title and subtitle.
 * onCreateView finds the header, the back button and the RecyclerView, and gives the list a linear
 * layout manager. onActivityCreated runs after it and sets the header text, binds the adapter and
 * wires the back button, so those steps rely on the views already being found.
 */
package ui.report2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.report.TableBill;

import api.PosManagerApi;
import api.ApiClient;

import app.base.ReportChartFragment;

import app.dialog2.SaleChangeLogDialog;

import report.adapter.ReportItemAdapter;

import java.util.ArrayList;

public class ListTableServingFragment extends ReportChartFragment {

    private TextView headerText;
    private ImageView btnBack;
    private RecyclerView recyclerView;
    private ReportItemAdapter adapter;
    private ArrayList<TableBill> items = new ArrayList<>();
    private String title, subtitle;

    /**
     * Values go straight into fields rather than an arguments Bundle, and the list reference
     * itself is kept, so the adapter shows the caller's own list object.
     */
    public static ListTableServingFragment newInstance(ArrayList<TableBill> items, String title, String subtitle) {

        ListTableServingFragment fragment = new ListTableServingFragment();
        fragment.items = items;
        fragment.title = title;
        fragment.subtitle = subtitle;


        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_list_table_serving;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
        // These three steps use views that onCreateView looked up, so they have to stay here and
        // not move earlier.
        initData();
        initAdapter();
        initClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        btnBack = view.findViewById(R.id.btn_icon1);
        headerText = view.findViewById(R.id.header_text);

        recyclerView = view.findViewById(R.id.listRecyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    private void initAdapter() {

        // Hands the items field itself to the adapter. Each row tap comes back through onItemClick
        // with that row's bill.
        adapter = new ReportItemAdapter(activity, items, item -> onItemClick(item));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        btnBack.setOnClickListener(view -> activity.onBackPressFinishHidenKey(view));
    }

    private static void doNothing() {
    }

    private void onItemClick(TableBill item) {
        showServingDialog(item.getTranId());
    }

    private void showServingDialog(String tranId) {
        // The dialog's completion callback is bound to doNothing, so closing the dialog changes
        // nothing in this fragment.
        SaleChangeLogDialog dialog = SaleChangeLogDialog.newInstance(tranId, title, subtitle, () -> doNothing());
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }

    private void initData() {
        headerText.setText(getResources().getString(R.string.list_table_serving));
    }
}
