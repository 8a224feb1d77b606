package app.rest.response;

import debt.DebtItem;
import e8.c_2;

/**
 * Holds one DebtItem.
 */
public class SingleSaleDetailResponse extends BaseResponse {
    @c_2("data")
    private DebtItem data;

    public SingleSaleDetailResponse() {
    }

    public DebtItem getData() {
        // The result is discarded; no logout follows.
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestDmItem [data=" + data + "]" + " error " + this.getError();
    }
}
