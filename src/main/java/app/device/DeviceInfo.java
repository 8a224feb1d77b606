/*
 * Holds this device's registration record as Gson-mapped fields and rebuilds it from local
 * storage. loadCurrent reads the saved string, and parseJson passes it through ViewUtils.decode
 * before handing it to Gson. Only the device code and name are exposed, and the other fields are
 * kept for serialization.
 */
package app.device;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norrevik.fabimanager.app.App;



import app.analytics.AppConstants;

import java.io.Serializable;

import app.util2.ViewUtils;

public class DeviceInfo  implements Serializable {
    @SerializedName("id")
    private String recordId;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Gson builds instances through the implicit no-arg constructor, so active stays 1 when the
     * JSON has no active key.
     */
    @SerializedName("active")
    private int active = 1;
    @SerializedName("company_uid")
    private String companyUid;

    @SerializedName("city_uid")
    private String cityUid;

    @SerializedName("store_uid")
    private String storeUid;
    @SerializedName("brand_uid")
    private String brandUid;

    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("address")
    private String address;

    @SerializedName("push_id")
    private String pushId;

    @SerializedName("hardware_info")
    private String hardwareInfo;

    @SerializedName("software_info")
    private String softwareInfo;

    @SerializedName("description")
    private String description;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("brand_id")
    private String brandId;


    @SerializedName("extra_info")
    private ExtraInfo extraInfo;


    // Decodes the stored value and parses it; an empty instance is returned if that fails.
    private static DeviceInfo parseJson(String json) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // A missing storage key yields the empty default, so a device that was never saved skips
        // decoding and gets the blank instance with only active set.
        if (!"".equals(json)) {
            try {
                String data = ViewUtils.decode(json);
                deviceInfo = new Gson()
                        .fromJson(data,DeviceInfo.class);
            } catch (Exception ignored) {

            }
        }
        return deviceInfo;
    }

    public static DeviceInfo loadCurrent() {
        String info = App.getInstance().getStorage().getString(AppConstants.keyDevicePos,"");
        return parseJson(info);
    }

    /**
     * Both getters return null on the blank instance that loadCurrent gives when nothing was
     * stored.
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
