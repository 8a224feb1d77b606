/*
 * Shows the opening page of the year-end summary: a localized title and a start button. Pressing
 * the button sends the actionNextYearEnd broadcast, which YearEndFragment's receiver turns into a
 * jump of its pager to the revenue-record page. The views are looked up in onCreateView;
 * onViewCreated wires the button and sets the title afterwards, so both steps see views that have
 * already been found.
 */
package app.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.analytics.AppConstants;
import app.base.BaseFragment2;

public class StartYearEndFragment extends BaseFragment2 {
    private View rootView;
    private TextView titleText;
    private View startButton;

    public static StartYearEndFragment newInstance() {
        return new StartYearEndFragment();
    }
    ////////////////////////////////////////////////////////////////////////////
    /*init click*/
    private void initClick() {
        startButton.setOnClickListener(v -> {
            // The intent carries only the action and no extras, so the receiving side alone
            // decides which page to show.
            Intent broadcast = new Intent();
            broadcast.setAction(AppConstants.actionNextYearEnd);
            // Any receiver registered for this action gets it, such as the one YearEndFragment
            // registers while it is alive.
            App.getInstance().sendBroadcast(broadcast);
        });
    }
    ////////////////////////////////////////////////////////////////////////////
    /*init data*/
    private void initData(){
        String summary = App.getInstance().getLocalizedString(R.string.summary_of_achievements);
        titleText.setText(summary);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_start_year_end;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getItemLayout(), null);
        titleText = rootView.findViewById(R.id.title_start);
        startButton = rootView.findViewById(R.id.start);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick();
        initData();
    }
}
