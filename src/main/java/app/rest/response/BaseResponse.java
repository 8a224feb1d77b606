package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.ErrorResponse;

import java.io.Serializable;

/**
 * Base of every response type here; holds the shared error object.
 */
public class BaseResponse implements Serializable {
    @SerializedName("error")
    private ErrorResponse error;

    public ErrorResponse getError() {
        return error;
    }

    // Always false; callers only log out when this returns true.
    public boolean isReauthRequired() {
        return false;
    }
}
