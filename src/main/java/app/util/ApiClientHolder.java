package app.util;

import gi.a0_2;

/**
 * One shared instance. The a0_2 is built on the first getService call, and that same object is
 * returned afterwards.
 */
public class ApiClientHolder {
    private a0_2 service;

    private ApiClientHolder() {
    }

    public static final ApiClientHolder instance = new ApiClientHolder();

    public a0_2 getService() {
        if (service == null) {
            service = new a0_2();
        }
        a0_2 api = service;
        return api;
    }
}
