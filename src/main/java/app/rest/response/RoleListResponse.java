/*
 * Gson model for a list of StoreInfo under "data" and a "num_results" count. getData logs the
 * employee session out when isReauthRequired is true, then returns the list.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class RoleListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<StoreInfo> data;

    /**
     * 0 when the server omits "num_results".
     */
    @SerializedName("num_results")
    private int numResults = 0;

    public RoleListResponse() {
    }

    public int getNumResults() {
        return numResults;
    }

    public ArrayList<StoreInfo> getData() {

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
