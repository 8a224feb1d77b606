package api;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import app.util.ApiClientHolder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The server address is a setting: the "API_BASE_URL" preference,
 * else the api_base_url resource. Every request to that server carries the signed-in token.
 */
public class ApiClient {
    private static ApiClient client;

    private final Retrofit retrofit;
    private final String baseUrl;

    private ApiClient(String baseUrl, boolean withToken) {
        this.baseUrl = baseUrl;
        OkHttpClient http = ApiClientHolder.instance.getService();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                // The token is attached when the app makes the call (Retrofit builds the request
                // then, on the calling thread), so a call made just before a logout or an account
                // switch still goes out with the session it was made in.
                .callFactory(original -> {
                    Request request = original;
                    EmployeeSession session = App.getInstance().getEmployee();
                    if (withToken && session != null && session.hasToken()) {
                        request = request.newBuilder()
                                .header("Authorization", "Bearer " + session.getToken())
                                .build();
                    }
                    return http.newCall(request);
                })
                .addConverterFactory(GsonConverterFactory.create(App.getInstance().getGson()))
                .build();
    }

    /**
     * All the services live on one server, so every name hands out the same client; it is built
     * again when the address setting changes.
     */
    public static synchronized ApiClient getDefaultClient() {
        App app = App.getInstance();
        String url = app.getStorage().getString("API_BASE_URL", app.getString(R.string.api_base_url));
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (client == null || !client.baseUrl.equals(url)) {
            client = new ApiClient(url, true);
        }
        return client;
    }

    public static ApiClient getLegacyClient() {
        return getDefaultClient();
    }

    public static ApiClient getTertiaryClient() {
        return getDefaultClient();
    }

    public static ApiClient getInstance() {
        return getDefaultClient();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The server address this client sends to, ending in "/".
     */
    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * A client whose base address is the given full address (for example an ad campaign button's
     * callback link, ending in "/"). It carries the token header only when that address is on the
     * app's own server.
     */
    public static ApiClient getCustomClient(String baseUrl) {
        String ownHost = HttpUrl.get(getDefaultClient().getBaseUrl()).host();
        return new ApiClient(baseUrl, ownHost.equals(HttpUrl.get(baseUrl).host()));
    }
}
