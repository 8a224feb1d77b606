/*
 * Gson model whose "data" array becomes ItemClass objects; getData first checks isReauthRequired,
 * logging out through EmployeeSession with the App instance when true, and then returns the list.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ItemClass;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class SourceListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<ItemClass> data;

    public SourceListResponse() {
    }

    public ArrayList<ItemClass> getData() {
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
