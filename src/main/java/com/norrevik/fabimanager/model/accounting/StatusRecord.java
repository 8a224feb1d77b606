/*
 * Gson model of one status string paired with a time value, both returned as read with no
 * conversion.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StatusRecord implements Serializable {

    @SerializedName("time")
    protected long time;

    @SerializedName("status")
    protected String status;

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
