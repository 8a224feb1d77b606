package cashflow;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import app.model.sale.PaymentMethod;
import app.report.ShiftRecord;

import com.norrevik.fabimanager.model.report.ShiftTransaction;

import java.util.ArrayList;

/**
 * Cash-in/out records (ShiftTransaction) with the page count, plus the shifts and payment methods
 * that the filter offers. getItems and getTransactions return the same list.
 */
public class CashInOutResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ShiftTransaction> data = null;

    @SerializedName("total_pages")
    private int totalPages;

    @SerializedName("data_shift")
    private ArrayList<ShiftRecord> dataShift = null;

    @SerializedName("data_payment_method")
    private ArrayList<PaymentMethod> dataPaymentMethod = null;

    public ArrayList<ShiftTransaction> getItems() {
        return data;
    }

    public ArrayList<ShiftTransaction> getTransactions() {
        return data;
    }

    public ArrayList<ShiftRecord> getShifts() {
        return dataShift;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return dataPaymentMethod;
    }

    public int getPageCount() {
        return totalPages;
    }

    /**
     * The same total_pages value as getPageCount.
     */
    public int getTotalPages() {
        return totalPages;
    }
}
