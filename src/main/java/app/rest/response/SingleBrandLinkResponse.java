package app.rest.response;

import com.norrevik.fabimanager.model.BrandLink;
import e8.c_2;

/**
 * Holds one BrandLink; getData returns null until data is set.
 */
public class SingleBrandLinkResponse extends BaseResponse {
    @c_2("data")
    private BrandLink data = null;


    public SingleBrandLinkResponse() {
    }

    public BrandLink getData() {
        return data;
    }
}
