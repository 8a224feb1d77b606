/*
 * Gson model for a page of SaleChange entries under "data"; getData logs the employee session out
 * when isReauthRequired returns true, then returns the list.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import app.model.sale.SaleChange;

import java.util.ArrayList;

public class DmChangeSaleLogResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<SaleChange> data;

    /**
     * Stays 1 when "total_pages" is absent, because Gson builds the object through the no-arg
     * constructor and keeps this initializer.
     */
    @SerializedName("total_pages")
    private int totalPages = 1;

    public DmChangeSaleLogResponse() {
    }

    public ArrayList<SaleChange> getData() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "DmChangeSaleLog [data=" + data + "]" + " error " + this.getError();
    }

}
