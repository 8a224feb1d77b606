/*
 * Shows the top-discount-programs page of the year-end summary. The shown code only fills the
 * header with the localized achievements title. Views are found in onCreateView, and the text is
 * set in onViewCreated, which runs after it.
 */
package app.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.base.BaseFragment2;

public class TopDiscountFragment extends BaseFragment2 {
    private View rootView;
    private TextView headerText;
    private TextView titleText;

    public static TopDiscountFragment newInstance() {
        return new TopDiscountFragment();
    }
    ////////////////////////////////////////////////////////////////////////////
    /*init click*/
    private void initClick() {

    }
    ////////////////////////////////////////////////////////////////////////////
    /*init data*/
    private void initData(){
        // The #year placeholder is replaced with the same fixed year string the source-and-payment
        // page uses, so both headers read alike.
        String header = App.getInstance().getLocalizedString(R.string.summary_achievements).replace("#year", "2023");
        headerText.setText(header);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_top_discount_programs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getItemLayout(), null);
        headerText = rootView.findViewById(R.id.header);
        titleText = rootView.findViewById(R.id.title);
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
