/*
 * Gson model holding one UserProfile from "data", returned by getData, or null when absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.UserProfile;

public class SingleUserProfileResponse extends BaseResponse {
    @SerializedName("data")
    private UserProfile data = null;

    public SingleUserProfileResponse() {
    }

    public UserProfile getData() {
        return data;
    }

}
