/*
 * Serializable settings holder that maps is_server, false by default, and ip_local, a string left
 * null until set.
 */
package app.server;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ServerConfig implements Serializable {
    @SerializedName(value = "is_server")
    private boolean isServer = false;

    @SerializedName(value = "ip_local")
    private String ipLocal;
}
