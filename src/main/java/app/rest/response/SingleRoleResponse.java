/*
 * Gson model holding a NotifyCount under "data"; getData calls EmployeeSession.logout with the App
 * instance if isReauthRequired is true, and returns the count object either way.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.NotifyCount;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

public class SingleRoleResponse extends BaseResponse {
    @SerializedName("data")
    private NotifyCount data;

    public SingleRoleResponse() {
    }

    public NotifyCount getData() {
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
