package app.rest.response;

import com.norrevik.fabimanager.model.TranSummary;
import e8.c_2;

import java.util.ArrayList;

/**
 * TranSummary list; toString reuses the RestAllDmSaleDetail tag.
 */
public class SaleDetailUnitListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<TranSummary> data;

    public SaleDetailUnitListResponse() {
    }

    public ArrayList<TranSummary> getData() {
        // The result is discarded, so this read never logs out.
        isReauthRequired();
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleDetail [data=" + data + "]" + " error " + this.getError();
    }
}
