/*
 * Gson model of a user's follow graph: the user's own profile, follower and followed profiles, and
 * a list of strings under data.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class UserFollows implements Serializable {

    /**
     * No initializer, so getMe returns null when the response omits me, while both profile lists
     * default to empty.
     */
    @SerializedName("me")
    protected UserProfile me;

    @SerializedName("data")
    protected ArrayList<String> data = new ArrayList<>();

    @SerializedName("followers")
    protected ArrayList<UserProfile> followers = new ArrayList<>();

    @SerializedName("following")
    protected ArrayList<UserProfile> following = new ArrayList<>();

    public UserProfile getMe() {
        return me;
    }

    public ArrayList<UserProfile> getFollowers() {
        return followers;
    }

    public ArrayList<UserProfile> getFollowing() {
        return following;
    }
}
