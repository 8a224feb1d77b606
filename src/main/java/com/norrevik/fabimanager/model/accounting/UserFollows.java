package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's own profile with followers and following lists. data, followers and following start
 * empty, while me can be null.
 */
public class UserFollows implements Serializable {

    @e8.c_2("me")
    protected UserProfile me;

    @e8.c_2("data")
    protected ArrayList<String> data = new ArrayList<>();

    @e8.c_2("followers")
    protected ArrayList<UserProfile> followers = new ArrayList<>();

    @e8.c_2("following")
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
