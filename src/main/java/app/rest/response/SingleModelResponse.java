package app.rest.response;

import com.norrevik.fabimanager.model.OtpInfo;
import e8.c_2;

/**
 * Holds one OtpInfo; getData returns null until data is set.
 */
public class SingleModelResponse extends BaseResponse {
    @c_2("data")
    private OtpInfo data = null;

    public SingleModelResponse() {
    }

    public OtpInfo getData() {
        return data;
    }
}
