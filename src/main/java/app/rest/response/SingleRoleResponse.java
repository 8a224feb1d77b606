package app.rest.response;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.NotifyCount;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import e8.c_2;

/**
 * Holds one NotifyCount; getData runs the re-auth check before returning it.
 */
public class SingleRoleResponse extends BaseResponse {
    @c_2("data")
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
