package app.report;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceSale implements Serializable {
    @e8.c_2("device_code")
    private String deviceCode;

    @e8.c_2("amount")
    private double amount;

    @e8.c_2("amount_cod")
    private double amountCod;

    @e8.c_2("amount_remaining")
    private double amountRemaining;

    @e8.c_2("number_sale")
    private int numberSale;

    @e8.c_2("employee")
    private String employee = "";

    @e8.c_2("employee_list")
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
     * Returns "" whenever employeeList is empty, even if employee is set; otherwise employee is
     * put unchanged in front of the joined list.
     */
    public String getEmployeeNames() {
        if (employeeList.size() == 0) {
            return "";
        }
        String names = employee;
        for (String emp : employeeList) {
            names += emp + ", ";
        }
        // Cuts the final ", " separator. For example, employee "" with list [A, B] gives "A, B".
        return names.substring(0, names.length() - 2);
    }

    public int getNumberSale() {
        return numberSale;
    }
}
