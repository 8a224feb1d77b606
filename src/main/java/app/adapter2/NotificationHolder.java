/*
 * Displays one notification row and reports taps to a listener. create inflates the row and passes
 * the listener to the constructor, which finds the views and sets a click handler. setElement
 * binds a NotifyMessage into the optional image, title, HTML body, time and read marker. Each bind
 * sets the visibility and content of every view it uses, so a reused row is fully redrawn for the
 * new notification.
 */
package app.adapter2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.NotifyMessage;

public class NotificationHolder extends BaseRowHolder {

    private ImageView tickView;
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private View rowView;
    private NotifyMessage notification;
    private NotificationListener listener;

    public NotificationHolder(Context context, View convertView, NotificationListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static NotificationHolder create(Context context, LayoutInflater inflater, NotificationListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new NotificationHolder(context, convertView, listener);
    }

    private void bindNotification(NotifyMessage notification) {
        this.notification = notification;
        // Rows without an image path hide the image with GONE so the text takes its space.
        if (!TextUtils.isEmpty(this.notification.getNotifyImagePath())) {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.loadImage(this.notification.getNotifyImagePath(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        titleView.setText(this.notification.getNotifyTitle());
        // The body text is set from the HTML string, or cleared when that string is empty.
        if (!TextUtils.isEmpty(this.notification.getNotifyMessagesHtml()))
            contentView.setText(Html.fromHtml(this.notification.getNotifyMessagesHtml()));
        else
            contentView.setText("");
        timeView.setText(this.notification.getDateTime());
        // A read flag of 0 marks the row unread; any other value counts as read.
        if (this.notification.getReaded() == 0)
            markUnread();
        else
            markRead();
    }

    private void findViewd(View convertView) {
        tickView = convertView.findViewById(R.id.mTick);
        imageView = convertView.findViewById(R.id.mImage);
        titleView = convertView.findViewById(R.id.mTitle);
        contentView = convertView.findViewById(R.id.mContent);
        timeView = convertView.findViewById(R.id.mTime);
        rowView = convertView.findViewById(R.id.mView);
        // The handler reads the notification field at click time, so it reports whichever message
        // was bound last.
        getConvertView().setOnClickListener(v -> listener.onNotificationClick(notification));
        convertView.setTag(this);
    }

    private void markUnread() {
        tickView.setImageResource(R.drawable.ic_circle_blue);
        // Unread rows get a tinted background and a visible tick. markRead hides the tick and
        // restores a white background, so each path resets the other's styling.
        rowView.setBackgroundColor(resources.getColor(R.color.trans_26005EA5));
        tickView.setVisibility(View.VISIBLE);
    }

    private void markRead() {
        tickView.setVisibility(View.GONE);
        rowView.setBackgroundColor(resources.getColor(R.color.white));
    }

    private static int getItemLayout() {
        return R.layout.adapter_notification_new;
    }

    @Override
    public void setElement(Object element) {
        bindNotification((NotifyMessage) element);
    }

    /**
     * Implemented by the list owner to react when a notification row is tapped.
     */
    public interface NotificationListener {
        void onNotificationClick(NotifyMessage notification);
    }
}
