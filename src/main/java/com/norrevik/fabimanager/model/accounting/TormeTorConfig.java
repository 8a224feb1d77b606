/*
 * Holds an int flag and a list of StatusRecord logs; the boolean accessors map the flag to and
 * from 1 and 0, and the list starts empty.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class TormeTorConfig implements Serializable{

    @SerializedName("config_cash_in_out")
    protected int configTormeTor = 0;
    @SerializedName("logs")
    protected ArrayList<StatusRecord> logs = new ArrayList<>();

    public ArrayList<StatusRecord> getLogs() {
        return logs;
    }

    /**
     * Only exactly 1 reads as true; 0, 2 and -1 all read as false.
     */
    public boolean isConfigTormeTor() {
        return configTormeTor == 1;
    }

    public void setConfigTormeTor(boolean config){
        this.configTormeTor = config? 1: 0;
    }
}
