package app.report;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class DeviceSale implements Serializable {
    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("amount")
    private double amount;

    @SerializedName("amount_cod")
    private double amountCod;

    @SerializedName("amount_remaining")
    private double amountRemaining;

    @SerializedName("number_sale")
    private int numberSale;

    @SerializedName("employee")
    private String employee = "";

    @SerializedName("employee_list")
    private ArrayList<String> employeeList = new ArrayList<>();

    public double getAmount() {
        return amount;
    }

    public double getAmountCod() {
        return amountCod;
    }

    public double getAmountRemaining() {
        return amountRemaining;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Returns "" when the list is empty. Otherwise it starts from employee, appends each list
     * entry plus ", " and cuts the last two characters, so employee "" with ["An", "Binh"] gives
     * "An, Binh". Employee is prefixed with no separator, so "X" with ["A"] gives "XA".
     */
    public String getEmployeeNames() {
        if (employeeList.size() == 0) {
            return "";
        }
        String names = employee;
        for (String emp : employeeList) {
            names += emp + ", ";
        }
        return names.substring(0, names.length() - 2);
    }

    public int getNumberSale() {
        return numberSale;
    }
}
