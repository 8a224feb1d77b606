package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a call by method and path (patterns as the Retrofit annotations spell them, with
 * {name} segments), checks the bearer token unless the route is open, runs the handler under
 * the store's lock and writes its result as JSON with status 200. ApiErrors become error bodies.
 */
public final class Router implements HttpHandler {
    /** Handles one call; the result (a JsonElement or any Gson-serialisable object) is the body. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;
        final int paramCount;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.segments = trim(pattern).split("/");
            this.open = open;
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                if (isParam(s)) {
                    n++;
                }
            }
            this.paramCount = n;
        }

        /** The path params when the path fits this pattern, else null. */
        Map<String, String> match(String[] parts) {
            if (parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (isParam(segments[i])) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }

        static boolean isParam(String segment) {
            return segment.startsWith("{") && segment.endsWith("}");
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Sessions sessions;
    private final DataStore store;
    private volatile boolean verbose;

    public Router(Sessions sessions, DataStore store) {
        this.sessions = sessions;
        this.store = store;
    }

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, false, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, false, handler);
    }

    public Router put(String pattern, Handler handler) {
        return add("PUT", pattern, false, handler);
    }

    public Router delete(String pattern, Handler handler) {
        return add("DELETE", pattern, false, handler);
    }

    /** A route that needs no token (sign-in). */
    public Router open(String method, String pattern, Handler handler) {
        return add(method, pattern, true, handler);
    }

    private synchronized Router add(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, pattern, open, handler));
        return this;
    }

    void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        String method = ex.getRequestMethod().toUpperCase();
        String path = trim(ex.getRequestURI().getRawPath());
        try {
            body = dispatch(ex, method, path);
        } catch (Redirect r) {
            ex.getResponseHeaders().set("Location", r.location);
            ex.sendResponseHeaders(307, -1);
            ex.close();
            return;
        } catch (ApiError e) {
            status = e.status();
            body = Json.error(e.getMessage(), e.code());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Json.error("Server error: " + e, "SERVER_ERROR");
        }
        if (verbose) {
            System.err.println(method + " /" + path + " -> " + status);
        }
        byte[] bytes = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(HttpExchange ex, String method, String path) throws Exception {
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
        }
        Route found = null;
        Map<String, String> params = null;
        boolean otherMethod = false;
        synchronized (this) {
            for (Route route : routes) {
                Map<String, String> p = route.match(parts);
                if (p == null) {
                    continue;
                }
                if (!route.method.equals(method)) {
                    otherMethod = true;
                } else if (found == null || route.paramCount < found.paramCount) {
                    found = route;
                    params = p;
                }
            }
        }
        if (found == null) {
            if (otherMethod) {
                throw new ApiError(405, "METHOD_NOT_ALLOWED", method + " is not served on /" + path);
            }
            throw ApiError.notFound("No such path: /" + path);
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request req = new Request(method, path, params, parseQuery(ex.getRequestURI().getRawQuery()),
                ex.getRequestHeaders(), text, store);
        synchronized (store) {
            if (!found.open) {
                req.session = sessions.require(req);
            }
            Object result = found.handler.handle(req);
            return result == null ? Json.success() : Json.tree(result);
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * Thrown by a handler to answer 307 with a Location header; the client repeats the call there
     * with the same method and headers (a WebSocket upgrade handed to another port, say).
     */
    public static final class Redirect extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String location;

        public Redirect(String location) {
            super(location, null, false, false);
            this.location = location;
        }
    }
}
