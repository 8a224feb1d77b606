package app.rest.response;

import debt.DebtItem;
import e8.c_2;

import java.util.ArrayList;

/**
 * DebtItem list.
 */
public class SaleDetailListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<DebtItem> data;

    public SaleDetailListResponse() {
    }

    public ArrayList<DebtItem> getData() {
        // The result is discarded; no logout follows from this read.
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleDetail [data=" + data + "]" + " error " + this.getError();
    }
}
