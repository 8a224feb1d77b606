/*
 * Gson model whose "data" is a plain string; getData returns it, or null when absent, and toString
 * wraps it with the inherited error.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;


public class StringResponse extends BaseResponse {
    @SerializedName("data")
    private String data;

    public StringResponse() {
    }

    public String getData() {
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestString {data=" + data + "}" + " error { " + this.getError() + "}";
    }
}
