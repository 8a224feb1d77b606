/*
 * Gson model holding one FavoriteReports object under "data"; getData logs out the employee
 * session via the App instance when isReauthRequired returns true, then returns the object.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.FavoriteReports;

public class SingleReportResponse extends BaseResponse {
    @SerializedName("data")
    private FavoriteReports data;

    public SingleReportResponse() {
    }

    public FavoriteReports getData() {
        if (isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "]" + " error " + this.getError();
    }

}
