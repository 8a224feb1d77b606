/*
 * Gson model whose "data" array becomes DeliveryOrder objects; getData logs the employee session
 * out when isReauthRequired is true, then returns the list, which is null without the key.
 */
package app.rest.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import app.model.order.DeliveryOrder;

import java.util.ArrayList;

public class SourceItemListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<DeliveryOrder> data;

    public SourceItemListResponse() {
    }

    public ArrayList<DeliveryOrder> getData() {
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
