package server;

import java.util.concurrent.CopyOnWriteArrayList;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 that answers the app's API paths from an
 * in-memory copy of seed.json. Start it in-process with {@link #start(int)} (0 = a free port),
 * point the app at {@link #baseUrl()}, and {@link #stop()} it afterwards; or run
 * {@code main [port]} to serve on its own (default port 8080).
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final DataStore store;
    private final Sessions sessions;
    private final Views views;
    private final Router router;

    private BackendServer(HttpServer http, ExecutorService pool, DataStore store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.sessions = new Sessions();
        this.views = new Views(store);
        this.router = new Router(sessions, store);
    }

    /** Starts a server with a fresh copy of the seed data; port 0 picks a free port. */
    public static BackendServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot open port " + port, e);
        }
        AtomicInteger count = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, pool, DataStore.fromSeed());
        for (Area area : Areas.all()) {
            area.register(server.router, server);
        }
        http.createContext("/", server.router);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        stopHooks.forEach(Runnable::run);
        http.stop(0);
        pool.shutdownNow();
    }

    /** The data; lock it (synchronized (server.store())) when reading or changing it from a test. */
    public DataStore store() {
        return store;
    }

    public Sessions sessions() {
        return sessions;
    }

    public Views views() {
        return views;
    }

    /** The router, for adding routes from a test. */
    public Router router() {
        return router;
    }

    /** Logs each call ("POST /path -> 200") to stderr. */
    public void setVerbose(boolean verbose) {
        router.setVerbose(verbose);
    }

    /** The last 4-digit code "sent" to the phone by verification/phone/otp, or null. */
    public String lastOtp(String phone) {
        synchronized (store) {
            String wanted = PhoneHandlers.normalize(phone);
            List<JsonObject> sent = store.where("phone_otps", o -> wanted.equals(Json.str(o, "phone")));
            return sent.isEmpty() ? null : Json.str(sent.get(sent.size() - 1), "code");
        }
    }

    /** Signs the seeded user in without a password and returns a live bearer token. */
    public String tokenFor(String email) {
        synchronized (store) {
            JsonObject user = AuthHandlers.findUser(store, email);
            if (user == null) {
                throw new IllegalArgumentException("No seeded user " + email);
            }
            return sessions.issue(Json.str(user, "id")).token;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        server.setVerbose(true);
        System.out.println("Backend stand-in serving " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private final List<Runnable> stopHooks = new CopyOnWriteArrayList<>();

    /** Runs the hook when the server stops (an area's own threads and sockets). */
    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }
}
