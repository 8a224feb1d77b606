package app.rest.response;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import e8.c_2;
import app.model.sale.SaleChangeLog;

import java.util.ArrayList;

/**
 * SaleChangeLog list; totalPages defaults to 1, like DmChangeSaleLogResponse, and has no getter.
 */
public class SaleChangeAfterPrintListResponse extends BaseResponse {
    @c_2("data")
    private ArrayList<SaleChangeLog> data;

    @c_2("total_pages")
    private int totalPages = 1;

    public SaleChangeAfterPrintListResponse() {
    }

    public ArrayList<SaleChangeLog> getData() {
        // The check runs on each read, before the list is returned.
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
