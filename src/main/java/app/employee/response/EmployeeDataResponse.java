/*
 * Gson-mapped response whose "data" member becomes an EmployeeSession; reading it first logs the
 * session out when the base response requires reauthentication, yet still returns the parsed
 * value.
 */
package app.employee.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;

public class EmployeeDataResponse extends BaseResponse {
    @SerializedName("data")
    private EmployeeSession employee;

    public EmployeeSession getEmployee() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return employee;
    }

    @Override
    public String toString() {
        return "RestDmItem [data=" + this.employee + "] error "
                + this.getError();
    }
}
