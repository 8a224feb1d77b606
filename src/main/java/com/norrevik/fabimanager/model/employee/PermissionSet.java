package com.norrevik.fabimanager.model.employee;

import java.io.Serializable;

/**
 * posPermissions is created up front, so it is not null until reassigned.
 */
public class PermissionSet implements Serializable {
    @e8.c_2(value = "POS")
    public EmployeePermissionSet posPermissions = new EmployeePermissionSet();
}
