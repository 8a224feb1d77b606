/*
 * Gson model for a page of SaleChangeLog entries; getData calls EmployeeSession.logout when
 * isReauthRequired is true and then returns the list, which may be null.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import app.model.sale.SaleChangeLog;

import java.util.ArrayList;

public class SaleChangeAfterPrintListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<SaleChangeLog> data;

    /**
     * Defaults to 1 if "total_pages" is missing from the response.
     */
    @SerializedName("total_pages")
    private int totalPages = 1;

    public SaleChangeAfterPrintListResponse() {
    }

    public ArrayList<SaleChangeLog> getData() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSaleChangeAfteraPrint [data=" + data + "]" + " error " + this.getError();
    }

}
