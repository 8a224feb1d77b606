/*
 * Gson-mapped response holding the "data" array as a list of Employee; the list stays null when
 * the payload carries no "data" member.
 */
package app.employee.response;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

import app.rest.response.BaseResponse;
import com.norrevik.fabimanager.model.employee.Employee;

public class EmployeeListResponse extends BaseResponse {
    @SerializedName("data")
    private ArrayList<Employee> employees = null;

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

}
