package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One incoming call as a handler sees it: path params, query, headers, the JSON body and, on
 * protected paths, the caller's session and user.
 */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, List<String>> query;
    private final Headers headers;
    private final String body;
    private final DataStore store;
    Sessions.Session session;
    private JsonObject json;

    Request(String method, String path, Map<String, String> params, Map<String, List<String>> query,
            Headers headers, String body, DataStore store) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.store = store;
    }

    public String method() {
        return method;
    }

    /** The path without leading or trailing slash, e.g. "api/accounts/v1/user/me". */
    public String path() {
        return path;
    }

    /** A {name} segment of the route pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first value of a query key, or null. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** An int query value; absent or empty gives the fallback, anything else non-numeric a 400. */
    public int queryInt(String name, int fallback) {
        String value = query(name);
        if (Json.isBlank(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Query " + name + " must be a whole number");
        }
    }

    /** A comma-separated query value split into its non-blank, trimmed parts. */
    public List<String> queryList(String name) {
        List<String> out = new ArrayList<>();
        String value = query(name);
        if (value != null) {
            for (String part : Arrays.asList(value.split(","))) {
                if (!part.isBlank()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String bodyText() {
        return body;
    }

    /** The body as a JSON object ({} when empty); a 400 when it is not one. */
    public JsonObject json() {
        if (json == null) {
            json = Json.parseObject(body);
        }
        return json;
    }

    /** The caller's session (protected paths only). */
    public Sessions.Session session() {
        return session;
    }

    /** The signed-in user's record in the store; a 401 if there is none. */
    public JsonObject user() {
        JsonObject user = session == null ? null : store.byId("users", session.userId);
        if (user == null) {
            throw ApiError.unauthorized("Sign in first");
        }
        return user;
    }
}
