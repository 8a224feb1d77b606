/*
 * Screen fragment with a header text and a back icon, built on BaseFragment2 with the
 * fragment_position layout. onCreateView looks up both views in the root view the base class
 * returns. onActivityCreated, which runs after onCreateView, then sets the localized header and
 * wires the back button. The fragment is retained across configuration changes and takes part in
 * the options menu.
 */
package app.position;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.base.BaseFragment2;

public class PositionFragment extends BaseFragment2 {
    private TextView headerText;
    private ImageView backButton;

    public static PositionFragment newInstance() {
        return new PositionFragment();
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_position;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData and initClick depend on headerText and backButton already being assigned in
        // onCreateView.
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance survives activity re-creation, and the views are looked up again in
        // each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        backButton            = rootView.findViewById(R.id.btn_icon1);
        headerText            = rootView.findViewById(R.id.header_text);
        return rootView;
    }

    private void initClick() {
        backButton.setOnClickListener(view -> {
            // Uses the activity field supplied by BaseFragment2 to handle the back action.
            activity.onBackPressFinishHidenKey(view);
        });
    }

    private void initData() {
        // The title comes from the App singleton's getLocalizedString rather than this fragment's
        // own resources.
        headerText.setText((App.getInstance().getLocalizedString(R.string.position)));
    }
}
