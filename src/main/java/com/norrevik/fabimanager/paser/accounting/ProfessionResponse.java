/*
 * Holds a ProfessionCost list and a status_report from the server, and can persist itself under
 * KEY_PROFESSION. saveProfession serializes the whole object with Gson, passes the JSON through
 * ViewUtils.encode and stores the result. loadProfession reads that key from the App storage and
 * hands it to parseStoredJson, which applies ViewUtils.decode and then Gson. Like the list
 * responses, getData calls EmployeeSession.logout when reauth is required.
 */
package com.norrevik.fabimanager.paser.accounting;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import android.content.Context;

import app.rest.response.BaseResponse;
import app.util2.PrefsStore;
import app.util2.ViewUtils;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;

public class ProfessionResponse extends BaseResponse {

    @SerializedName(value = "data")
    private ArrayList<ProfessionCost> data;

    @SerializedName(value = "status_report")
    private String statusReport = "open";

    public ArrayList<ProfessionCost> getData() {
        if (this.isReauthRequired()) {
            EmployeeSession.logout(App.getInstance());
        }
        return data;
    }

    public String getStatusReport() {
        return statusReport;
    }

    @Override
    public String toString() {
        return "RestAllDmSource [data=" + data + "] error " + this.getError();
    }

    // Decodes the stored string and parses it; an empty response is returned when that fails.
    private static ProfessionResponse parseStoredJson(String json) {
        ProfessionResponse entity = new ProfessionResponse();
        // The stored default is "", so a missing key skips decoding and yields a blank response
        // with null data.
        if (!"".equals(json)) {
            try {
                String decrypt = ViewUtils.decode(json);
                Gson gson = new Gson();
                entity = gson.fromJson(decrypt, ProfessionResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    public static ProfessionResponse loadProfession() {
        App appInstance = App.getInstance();
        PrefsStore prefsStore = appInstance.getStorage();
        // Passing "" as the default sends a missing key down the blank-response branch of
        // parseStoredJson.
        String jsonSetting = prefsStore.getString("KEY_PROFESSION", "");
        return ProfessionResponse.parseStoredJson(jsonSetting);
    }

    public void saveProfession(Context context) {
        PrefsStore prefsStore = new PrefsStore(context);
        Gson gson = new Gson();
        // Gson also serializes the fields inherited from BaseResponse, so the reloaded object
        // carries them too.
        String json = gson.toJson(this);
        String jsonEcrypt = ViewUtils.encode(json);
        prefsStore.putString("KEY_PROFESSION", jsonEcrypt);
    }
}
