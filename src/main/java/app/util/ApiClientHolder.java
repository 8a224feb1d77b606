package app.util;

import okhttp3.OkHttpClient;

/**
 * One shared instance. The OkHttpClient is built on the first getService call, and that same object is
 * returned afterwards.
 */
public class ApiClientHolder {
    private OkHttpClient service;

    private ApiClientHolder() {
    }

    public static final ApiClientHolder instance = new ApiClientHolder();

    public OkHttpClient getService() {
        if (service == null) {
            service = new OkHttpClient();
        }
        return service;
    }
}
