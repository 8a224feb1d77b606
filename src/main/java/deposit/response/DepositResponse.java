/*
 * Response type that extends BaseResponse with a "data" field of type DepositResult. The field
 * stays null when the key is absent.
 */
package deposit.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;

import result.DepositResult;

public class DepositResponse extends BaseResponse {
    @SerializedName("data")
    private DepositResult data = null;

    public DepositResult getData() {
        return data;
    }
}
