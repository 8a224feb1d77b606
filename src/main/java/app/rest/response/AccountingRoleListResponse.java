/*
 * Gson model for a response whose "data" array holds CashFlowEntry items. getData first calls the
 * inherited isReauthRequired and, when it returns true, logs the employee session out through the
 * App instance. It returns the list in either case, or null if the key is absent.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.CashFlowEntry;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class AccountingRoleListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<CashFlowEntry> data;

    public AccountingRoleListResponse() {
    }

    public ArrayList<CashFlowEntry> getData() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmRole [data=" + data + "]" + " error " + this.getError();
    }
}
