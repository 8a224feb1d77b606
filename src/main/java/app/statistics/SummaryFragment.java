/*
 * Shows the cost-and-financial layout and fills only its header, replacing the "#year" placeholder
 * in the localized achievements title with a fixed year string.
 */
package app.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.base.BaseFragment2;

public class SummaryFragment extends BaseFragment2 {
    private View rootView;
    private TextView headerText, titleText;
    private PieChart pieChart;

    /**
     * Takes no arguments, since the header needs no input data.
     */
    public static SummaryFragment newInstance() {
        return new SummaryFragment();
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_cost_and_financial;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and returned in place of the base class's view, whose return
        // value is ignored.
        rootView = inflater.inflate(getItemLayout(), null);

        headerText = rootView.findViewById(R.id.header);
        titleText = rootView.findViewById(R.id.title);
        pieChart = rootView.findViewById(R.id.pie_chart);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initClick();
        // Runs once per created view, after the header view has been bound in onCreateView.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initClick() {
    }


    private void initData() {
        String headerStr = App.getInstance().getLocalizedString(R.string.summary_achievements);
        headerText.setText(headerStr.replace("#year", "2023"));
    }
}
