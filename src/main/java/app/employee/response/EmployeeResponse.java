/*
 * Gson-mapped response carrying one Employee under "data"; with no getter, the value shows only
 * through toString, next to the base error.
 */
package app.employee.response;

import com.google.gson.annotations.SerializedName;
import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.employee.Employee;

public class EmployeeResponse extends BaseResponse {
    @SerializedName("data")
    private Employee employee;

    @Override
    public String toString() {
        return "RestDmItem [data=" + this.employee + "] error "
                + this.getError();
    }
}
