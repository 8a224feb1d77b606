package com.norrevik.fabimanager.model.employee;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeRole implements Serializable {
    /**
     * Public and not final, so reassigning it changes what isOwner matches for every role.
     */
    public static String ownerRoleId = "OWNER";

    @e8.c_2(value = "role_id")
    private String roleId;

    @e8.c_2(value = "role_name")
    private String roleName;

    @e8.c_2(value = "id")
    private String entryId;

    @e8.c_2(value = "description")
    private String description;

    @e8.c_2(value = "company_uid")
    private String companyUid;

    @e8.c_2(value = "reject_permissions")
    private ArrayList<String> rejectPermissions = new ArrayList<>();

    public ArrayList<String> getRejectPermissions() {
        return rejectPermissions;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * The literal comes first, so a null roleId gives false rather than throwing.
     */
    public boolean isFranchiseeOwner() {
        if ("FRANCHISEE_OWNER".equals(roleId))
            return true;
        return false;
    }

    /**
     * ownerRoleId is on the left, so a null roleId gives false.
     */
    public boolean isOwner() {
        if (ownerRoleId.equals(this.roleId))
            return true;
        return false;
    }
}
