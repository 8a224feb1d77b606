/*
 * Shows the assistant screen: a two-colour styled title and four tappable option views. Two
 * options open CateIMOActivity in different modes, and the other two only show a fixed toast
 * message. onCreateView looks the views up in the root returned by BaseFragment2. Only after that
 * does onViewCreated fill the title and attach the clicks, so both of those steps depend on fields
 * set earlier in the lifecycle.
 */
package app.assistant;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateIMOActivity;
import com.norrevik.fabimanager.app.App;

import api.ApiClient;
import api.PosManagerApi;

import app.base.BaseFragment2;
import app.util2.ToastUtil2;

public class AssistantFragment extends BaseFragment2 {
    private ImageView closeView;
    private View dataAnalysisView, writingView, reviewView, supportProvidingView;
    private TextView titleView;
    private View rootView;

    public static AssistantFragment newInstance() {
        return new AssistantFragment();
    }

    /**
     * Parses contentItem as HTML, passing the CSS-colours flag on API 24 and above and using the
     * single-argument form on older versions. The font is loaded from assets on every call and
     * applies to the whole view, while the colours of the font spans stay as they are.
     */
    private void setStyledText(TextView tv, String contentItem) {
        tv.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(contentItem, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : Html.fromHtml(contentItem));
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SanFranciscoDisplay-Black_1.otf");
        tv.setTypeface(typeface);
    }

    /**
     * Must run after onCreateView, because each listener is attached to a field that onCreateView
     * assigns; without that order every call here would hit a null view. The close view goes back
     * through the host activity.
     */
    private void initClick() {
        closeView.setOnClickListener(v -> {
            activity.onBackPressed();
        });
        dataAnalysisView.setOnClickListener(v -> {
            ToastUtil2.showToastMessage(activity, "Tính năng đang trong quá trình phát triển");
        });
        writingView.setOnClickListener(v -> {
            CateIMOActivity.startTypeThree(activity);
        });
        reviewView.setOnClickListener(v -> {
            CateIMOActivity.startTypeFive(activity);
        });
        supportProvidingView.setOnClickListener(v -> {
            ToastUtil2.showToastMessage(activity, "Tính năng đang trong quá trình phát triển");
        });
    }

    private void initData() {
        // The title is built as two font spans, the localized assistant label and a fixed "IMO"
        // suffix, each with its own colour and separated by a space.
        String titleValue = "<font color=\"#363636\">" + App.getInstance().getLocalizedString(R.string.assistant) + "</font> <font color=\"#AD006C\">IMO</font>";
        setStyledText(titleView, titleValue);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_imo_assistant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apiService is an inherited field, and it is created here before any view of the fragment
        // exists.
        apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        closeView = rootView.findViewById(R.id.close);
        titleView = rootView.findViewById(R.id.title_assistant);
        writingView = rootView.findViewById(R.id.support_writing);
        dataAnalysisView = rootView.findViewById(R.id.supports_data_analysis);
        reviewView = rootView.findViewById(R.id.support_review);
        supportProvidingView = rootView.findViewById(R.id.support_providing);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
    }

}
