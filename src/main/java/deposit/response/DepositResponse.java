package deposit.response;

import app.rest.response.BaseResponse;
import e8.c_2;

import result.DepositResult;

public class DepositResponse extends BaseResponse {
    @c_2("data")
    private DepositResult data = null;

    public DepositResult getData() {
        return data;
    }
}
