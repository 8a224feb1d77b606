package verification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the phone verification calls: the phone number, or the code the user typed.
 * setPhone and setPhoneNumber set the same field.
 */
public class AuthRequest implements Serializable {
    @SerializedName("phone")
    private String phone;

    @SerializedName("code")
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
