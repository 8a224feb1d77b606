package app.server;

import app.json.JsonKey;

import java.io.Serializable;

/**
 * isServer starts as false, and the is_server key supplies its value.
 */
public class ServerConfig implements Serializable {
    @JsonKey(value = "is_server")
    private boolean isServer = false;

    @JsonKey(value = "ip_local")
    private String ipLocal;
}
