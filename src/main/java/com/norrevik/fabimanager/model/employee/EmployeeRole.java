package com.norrevik.fabimanager.model.employee;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeRole implements Serializable {
    /**
     * Public and not final, so reassigning it changes what isOwner matches for every role.
     */
    public static String ownerRoleId = "OWNER";

    @SerializedName(value = "role_id")
    private String roleId;

    @SerializedName(value = "role_name")
    private String roleName;

    @SerializedName(value = "id")
    private String entryId;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "company_uid")
    private String companyUid;

    @SerializedName(value = "reject_permissions")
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

    /**
     * True for the roles that reach every store of the company (owner and office manager), so an
     * empty store list can stand for "all stores" in their requests.
     */
    public boolean hasFullAccess() {
        return "MANAGER_OFFICE".equals(roleId) || isOwner();
    }
}
