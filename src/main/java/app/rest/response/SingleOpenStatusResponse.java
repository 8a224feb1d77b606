package app.rest.response;

import com.norrevik.fabimanager.model.OpenStatus;
import e8.c_2;

/**
 * Holds one OpenStatus; getData returns null until data is set.
 */
public class SingleOpenStatusResponse extends BaseResponse {
    @c_2("data")
    private OpenStatus data = null;

    public SingleOpenStatusResponse() {
    }

    public OpenStatus getData() {
        return data;
    }
}
