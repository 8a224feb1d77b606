/*
 * Shows one notification message and marks it read. onCreateView looks up the views, and
 * onActivityCreated then fills them and wires the back button. Android calls onActivityCreated
 * after onCreateView, so initData runs with the views in place. The back button calls
 * navigateBack.
 */
package app.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.NotifyMessage;

import api.ApiRequest2;
import app.base.BaseFragment2;
import app.rest.response.NotificationResponse;

public class NoticeDetailFragment extends BaseFragment2 {
    private TextView headerText;
    private ImageView backButton;

    private View rootView;
    private NotifyMessage item;

    private SimpleDraweeView image;
    private TextView titleText, contentText;

    public static NoticeDetailFragment newInstance(NotifyMessage item) {
        NoticeDetailFragment f = new NoticeDetailFragment();
        // Stored in a field and also in the arguments, so a recreated fragment gets it back in
        // onCreate. initData reads it without a null check, so it must be set before
        // onActivityCreated.
        f.item = item;
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = (NotifyMessage) getArguments().getSerializable("item");
        }
    }

    private void showLoading(){
        // Uses the activity field from the base fragment; the indicator stays until
        // dismissProgressHub is called.
        showProgressHub(activity);
    }

    private void initClick(){
        backButton.setOnClickListener(v -> {
            navigateBack();
        });
    }

    private void initData(){
        // The loading indicator appears only for messages whose read flag is 0, while the message
        // is marked read as the notification list does; either answer closes it.
        if (item.getReaded()==0){
            showLoading();
            // The flag is set locally before the request is sent. It therefore stays 1 even if the
            // request fails, and opening the same object again skips the request.
            item.setReaded(1);
            new ApiRequest2<NotificationResponse>().execute(apiService.postNotification(item),
                    response -> dismissProgressHub(), error -> dismissProgressHub());
        }

        titleText.setText(item.getNotifyTitle());
        // The message body is parsed as HTML, so tags in it show as formatting rather than as
        // text.
        contentText.setText(Html.fromHtml(item.getNotifyMessagesHtml()));
        // Loads the image from the stored path into the drawee view through imageLoader, which is
        // not declared in this class.
        imageLoader.loadImage(item.getNotifyImagePath(), image);
        headerText.setText(App.getInstance().getLocalizedString(R.string.news_detail));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_notification_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view; the lookups below depend on it containing these
        // ids.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        headerText = rootView.findViewById(R.id.header_text);
        backButton = rootView.findViewById(R.id.back);

        image = rootView.findViewById(R.id.mImage);
        titleText = rootView.findViewById(R.id.mTitleMess);
        contentText = rootView.findViewById(R.id.mContent);

        return rootView;
    }
}
