package app.device;

import e8.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * revisions, wifiName and ipMac start non-null and dataNotSync starts at 0; lastSyncFail and
 * infoLocationMessage start null.
 */
public class ExtraInfo  implements Serializable {


    @c_2("revisions")
    private ArrayList<Object> revisions = new ArrayList<>();

    @c_2("data_not_syn")
    private int dataNotSync = 0;

    @c_2("last_syn_fail")
    private String lastSyncFail;

    @c_2("wifi_name")
    private String wifiName = "";

    @c_2("ip_mac")
    private String ipMac = "";

    @c_2("info_location_message")
    private String infoLocationMessage;
}
