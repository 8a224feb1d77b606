package app.server;

import app.json.JsonKey;

import java.io.Serializable;

/**
 * The flag starts as false, and is_using_local_server supplies its value.
 */
public class LocalServerConfig implements Serializable {
    @JsonKey(value = "is_using_local_server")
    private boolean isUsingLocalServer = false;
}
