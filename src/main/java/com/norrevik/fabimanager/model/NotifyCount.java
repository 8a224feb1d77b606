/*
 * Unread notification counters parsed from JSON, split into analytic and other notifications; each
 * is a primitive int, so a missing key leaves it at 0.
 */
package com.norrevik.fabimanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotifyCount implements Serializable {
    @SerializedName("total_count_other_notify_unread")
    protected int totalOtherNotifyUnread;

    @SerializedName("total_count_analytic_notify_unread")
    protected int totalAnalyticNotifyUnread;

    public int getTotalAnalyticNotifyUnread() {
        return totalAnalyticNotifyUnread;
    }

    public int getTotalOtherNotifyUnread() {
        return totalOtherNotifyUnread;
    }
}
