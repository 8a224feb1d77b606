/*
 * Gson model holding one NotifyMessage under "data" and the unread total, which defaults to 0.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.NotifyMessage;

public class NotificationResponse extends BaseResponse {
    @SerializedName("data")
    private NotifyMessage data = null;

    @SerializedName("total_count_notify_unread")
    private long unreadCount = 0;

    public NotificationResponse() {
    }
}
