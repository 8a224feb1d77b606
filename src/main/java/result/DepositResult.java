/*
 * Holds the server's flags on the user's phone verification and their phone number, read through
 * getters only.
 */
package result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The phone verification status of the signed-in user, with the registered phone number.
 */
public class DepositResult implements Serializable {
    @SerializedName("unverified")
    private boolean unverified;

    @SerializedName("out_dated")
    private boolean outDated;

    @SerializedName("need_verify")
    private boolean needVerify;

    @SerializedName("phone_number")
    private String phoneNumber;

    public boolean isUnverified() {
        return unverified;
    }

    public boolean isOutDated() {
        return outDated;
    }

    public boolean needsVerification() {
        return needVerify;
    }

    /**
     * True only for a non-null, non-empty number; a number made only of spaces still counts as
     * present.
     */
    public boolean hasPhoneNumber() {
        return phoneNumber != null && !phoneNumber.isEmpty();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
