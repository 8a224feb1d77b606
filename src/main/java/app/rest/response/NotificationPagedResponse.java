/*
 * Gson model for a page of NotifyMessage entries plus paging and unread counters; the getters
 * return the parsed values.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.NotifyMessage;

import java.util.ArrayList;

public class NotificationPagedResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<NotifyMessage> data = null;

    /**
     * A long that stays 0 when "total_count_notify_unread" is absent, since Gson runs this
     * initializer through the no-arg constructor.
     */
    @SerializedName("total_count_notify_unread")
    private long unreadCount = 0;

    @SerializedName("total_pages")
    private int totalPages = 0;

    public NotificationPagedResponse() {
    }

    public ArrayList<NotifyMessage> getData() {
        return data;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

}
