package app.rest.response;

import com.norrevik.fabimanager.model.NotifyMessage;
import e8.c_2;

/**
 * Notification plus unread count; neither field has a getter.
 */
public class NotificationResponse extends BaseResponse {
    @c_2("data")
    private NotifyMessage data = null;

    @c_2("total_count_notify_unread")
    private long unreadCount = 0;

    public NotificationResponse() {
    }
}
