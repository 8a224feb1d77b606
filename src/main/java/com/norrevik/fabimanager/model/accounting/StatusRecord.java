package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * A status string with its time value, both as received.
 */
public class StatusRecord implements Serializable {

    @e8.c_2("time")
    protected long time;

    @e8.c_2("status")
    protected String status;

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
