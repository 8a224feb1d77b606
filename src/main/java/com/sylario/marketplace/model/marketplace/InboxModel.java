package com.sylario.marketplace.model.marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of the marketplace inbox: the notification and when it was sent and read (read_at
 * is null while unread).
 */
public class InboxModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("notification")
    private NotificationModel notification;
    @SerializedName("created_at")
    private Long created_at;
    @SerializedName("read_at")
    private Long read_at;

    public String getId() {
        return id;
    }

    public NotificationModel getNotification() {
        return notification;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Long getRead_at() {
        return read_at;
    }
}
