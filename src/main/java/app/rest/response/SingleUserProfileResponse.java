package app.rest.response;

import com.norrevik.fabimanager.model.UserProfile;
import e8.c_2;

/**
 * Holds one UserProfile; getData returns null until data is set.
 */
public class SingleUserProfileResponse extends BaseResponse {
    @c_2("data")
    private UserProfile data = null;

    public SingleUserProfileResponse() {
    }

    public UserProfile getData() {
        return data;
    }

}
