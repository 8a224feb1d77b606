package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification channel and whether the user follows it (active 1) or not.
 */
public class NotificationChannel2 implements Serializable {
    @SerializedName("uid")
    private String uid;

    @SerializedName("name")
    private String name;

    @SerializedName("active")
    private int active;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
