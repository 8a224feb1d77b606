/*
 * Gson-mapped response carrying a DeviceRegistration under "data", exposed only through toString,
 * which prints it together with the error from the base response.
 */
package app.employee.response;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;

import app.rest.response.BaseResponse;

public class EmployeeSettingsResponse extends BaseResponse {
    @SerializedName("data")
    private DeviceRegistration settings;

    @Override
    public String toString() {
        return "RestDmItem [data=" + this.settings + "] error "
                + this.getError();
    }
}
