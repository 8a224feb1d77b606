/*
 * Gson model whose "data" array becomes OtpInfo objects; before returning the list, getData logs
 * out the employee session through App.getInstance() if isReauthRequired returns true.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.OtpInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class RoleModelListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<OtpInfo> data;

    public RoleModelListResponse() {
    }

    public ArrayList<OtpInfo> getData() {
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
