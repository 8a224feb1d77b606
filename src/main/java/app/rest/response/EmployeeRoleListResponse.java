/*
 * Gson model whose "data" array becomes EmployeeRole objects; getData triggers
 * EmployeeSession.logout with the App instance if isReauthRequired is true, then returns the list,
 * which may be null.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeRole;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class EmployeeRoleListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<EmployeeRole> data;

    public EmployeeRoleListResponse() {
    }

    public ArrayList<EmployeeRole> getData() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        // Includes the inherited error alongside the list for logging.
        return "RestAllDmRole [data=" + data + "]" + " error " + this.getError();
    }
}
