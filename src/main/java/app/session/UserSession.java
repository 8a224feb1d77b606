/*
 * Holds user, company, brand, store and device ids under snake_case Gson keys, each starting as an
 * empty string. The Employee constructors fill in the company and use the email as the user id;
 * storeId and deviceCode stay empty.
 */
package app.session;

import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.model.employee.Employee;


public class UserSession {
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("company_id")
    private String companyId = "";
    @SerializedName("brand_id")
    private String brandId = "";
    @SerializedName("store_id")
    private String storeId = "";
    @SerializedName("device_code")
    private String deviceCode = "";

    public UserSession() {
    }

    public UserSession(Employee employee) {
        companyId = employee.getCompanyId();
        // With no active brands brandId stays empty; otherwise the first active brand is used.
        if (employee.getActiveBrands().size() > 0)
            brandId = employee.getActiveBrands().get(0).getBrandId();
        userId = employee.getEmail();
    }

    public UserSession(Employee employee, String brandId) {
        companyId = employee.getCompanyId();
        this.brandId = brandId;
        userId = employee.getEmail();
    }
}
