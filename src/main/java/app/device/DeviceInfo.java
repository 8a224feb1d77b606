package app.device;

import com.norrevik.fabimanager.app.App;

import serial.json.e_2;

import e8.c_2;

import app.analytics.AppConstants;

import java.io.Serializable;

import app.util2.ViewUtils;

/**
 * Loaded from the value stored under AppConstants.keyDevicePos. When nothing is stored, or the
 * stored value can't be read, only active holds a value.
 */
public class DeviceInfo  implements Serializable {
    @c_2("id")
    private String recordId;

    @c_2("device_id")
    private String deviceId;

    @c_2("active")
    private int active = 1;
    @c_2("company_uid")
    private String companyUid;

    @c_2("city_uid")
    private String cityUid;

    @c_2("store_uid")
    private String storeUid;
    @c_2("brand_uid")
    private String brandUid;

    @c_2("device_code")
    private String deviceCode;

    @c_2("device_name")
    private String deviceName;

    @c_2("address")
    private String address;

    @c_2("push_id")
    private String pushId;

    @c_2("hardware_info")
    private String hardwareInfo;

    @c_2("software_info")
    private String softwareInfo;

    @c_2("description")
    private String description;

    @c_2("store_id")
    private String storeId;

    @c_2("brand_id")
    private String brandId;


    @c_2("extra_info")
    private ExtraInfo extraInfo;


    // Decodes the stored value and parses it; an empty instance is returned if that fails.
    private static DeviceInfo parseJson(String json) {
        // Starting from an empty instance means an empty string, or any exception from decoding or
        // parsing, still returns an object.
        DeviceInfo deviceInfo = new DeviceInfo();
        if (!"".equals(json)) {
            try {
                String data = ViewUtils.decode(json);
                deviceInfo = new e_2()
                        .h(data,DeviceInfo.class);
            } catch (Exception ignored) {

            }
        }
        return deviceInfo;
    }

    public static DeviceInfo loadCurrent() {
        // A missing key falls back to "", which skips decoding.
        String info = App.getInstance().getStorage().getString(AppConstants.keyDevicePos,"");
        return parseJson(info);
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
