/*
 * Wraps the "POS" key; Employee.getPermissionMap reads through posPermissions, which starts as a
 * fresh object.
 */
package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class PermissionSet implements Serializable {
    @SerializedName(value = "POS")
    public EmployeePermissionSet posPermissions = new EmployeePermissionSet();
}
