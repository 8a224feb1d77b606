/*
 * Holds a reply whose JSON "data" array Gson reads into ItemTimeRecord objects, with the error
 * text and reauth state inherited from BaseResponse.
 */
package app.net.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.averagetime.ItemTimeRecord;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.rest.response.BaseResponse;

import java.util.ArrayList;

public class DmRoleAverageTimeListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemTimeRecord> items;

    /**
     * Logs the employee session out on each call made while the reauth flag is set, yet still
     * returns the list, which stays null when the reply had no "data" key.
     */
    public ArrayList<ItemTimeRecord> getData() {
        if (isReauthRequired())
            EmployeeSession.logout(App.getInstance());

        return items;
    }

    @Override
    public String toString() {
        return "RestAllDmRole [data=" + items + "] error " + getError();
    }
}
