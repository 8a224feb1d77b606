package socket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.concurrent.TimeUnit;

import api.ApiClient;
import app.util.ApiClientHolder;
import app.util2.EventTracker;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket link to the assistant server, opened on construction. Each pushed event is a JSON
 * text frame {"event": "new_message" | "new_review" | "bad_review", "id": "..."}; the listener
 * hears of the connection and of each event (with its id) on the main thread until disconnect.
 */
public class SocketClient {

    /**
     * Path of the socket on the API server.
     */
    public static final String PATH = "api/genai/v1/socket";

    private static final String TAG = SocketClient.class.getSimpleName();

    public interface SocketListener {
        void onConnect();

        void onNewMessage(String messageId);

        void onNewReview(String reviewId);

        void onBadReview(String badReviewId);
    }

    private final SocketListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private volatile boolean closed = false;

    public SocketClient(SocketListener listener) {
        this.listener = listener;
        connect();
    }

    /**
     * Opens the socket on the API server's address, signed with the session token like the REST
     * calls. Does nothing while a socket is already open.
     */
    public void connect() {
        if (webSocket != null) {
            return;
        }
        closed = false;
        Request.Builder request = new Request.Builder()
                .url(ApiClient.getDefaultClient().getBaseUrl() + PATH);
        EmployeeSession session = App.getInstance().getEmployee();
        if (session != null && session.hasToken()) {
            request.header("Authorization", "Bearer " + session.getToken());
        }
        // Its own dispatcher: an open socket holds a dispatcher thread (and a per-host slot) for as
        // long as it lives, which must not hold back the REST calls.
        OkHttpClient client = ApiClientHolder.instance.getService().newBuilder()
                .dispatcher(new Dispatcher())
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
        webSocket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                deliver(listener::onConnect);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                onEvent(text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                EventTracker.trackAction(TAG, "SocketClient failure: " + t.getMessage());
                mainHandler.post(() -> {
                    if (webSocket == socket) {
                        webSocket = null;
                    }
                });
            }
        });
    }

    /**
     * Closes the socket; no listener call is made afterwards.
     */
    public void disconnect() {
        closed = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    private void onEvent(String text) {
        String event;
        String id;
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            event = stringOf(json.get("event"));
            id = stringOf(json.get("id"));
        } catch (RuntimeException e) {
            EventTracker.trackAction(TAG, "SocketClient bad frame: " + text);
            return;
        }
        if ("new_message".equalsIgnoreCase(event)) {
            deliver(() -> listener.onNewMessage(id));
        } else if ("new_review".equalsIgnoreCase(event)) {
            deliver(() -> listener.onNewReview(id));
        } else if ("bad_review".equalsIgnoreCase(event)) {
            deliver(() -> listener.onBadReview(id));
        }
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void deliver(Runnable call) {
        mainHandler.post(() -> {
            if (!closed) {
                call.run();
            }
        });
    }
}
