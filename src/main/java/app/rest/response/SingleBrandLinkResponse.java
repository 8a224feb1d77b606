/*
 * Gson model holding one BrandLink from "data"; getData returns it, or null when absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.BrandLink;

public class SingleBrandLinkResponse extends BaseResponse {
    @SerializedName("data")
    private BrandLink data = null;


    public SingleBrandLinkResponse() {
    }

    public BrandLink getData() {
        return data;
    }
}
