package app.session;

import com.norrevik.fabimanager.model.employee.Employee;

import e8.c_2;

/**
 * Every field starts as an empty string, and a constructor that doesn't set a field leaves it so.
 */
public class UserSession {
    @c_2("user_id")
    private String userId = "";
    @c_2("company_id")
    private String companyId = "";
    @c_2("brand_id")
    private String brandId = "";
    @c_2("store_id")
    private String storeId = "";
    @c_2("device_code")
    private String deviceCode = "";

    public UserSession() {
    }

    /**
     * brandId comes from the first active brand only when there is one. Otherwise it stays empty.
     */
    public UserSession(Employee employee) {
        companyId = employee.getCompanyId();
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
