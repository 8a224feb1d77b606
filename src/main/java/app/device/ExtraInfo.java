/*
 * Carries the extra device sync and network details nested under extra_info. The defaults of an
 * empty list, zero and empty strings remain whenever Gson finds no matching key.
 */
package app.device;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ExtraInfo  implements Serializable {


    @SerializedName("revisions")
    private ArrayList<Object> revisions = new ArrayList<>();

    @SerializedName("data_not_syn")
    private int dataNotSync = 0;

    @SerializedName("last_syn_fail")
    private String lastSyncFail;

    @SerializedName("wifi_name")
    private String wifiName = "";

    @SerializedName("ip_mac")
    private String ipMac = "";

    @SerializedName("info_location_message")
    private String infoLocationMessage;
}
