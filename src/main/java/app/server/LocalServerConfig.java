/*
 * Serializable settings holder with one Gson-mapped flag, is_using_local_server, which is false by
 * default.
 */
package app.server;


import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LocalServerConfig implements Serializable {
    @SerializedName(value = "is_using_local_server")
    private boolean isUsingLocalServer = false;
}
