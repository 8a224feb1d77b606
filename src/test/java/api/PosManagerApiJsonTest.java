/*
 * Runs a JDK HttpServer on loopback and points a Retrofit client with the Gson converter at it.
 * The app's notification call is then made against it. The handler records the raw query and
 * replies with a fixed JSON body. One call thus checks how parameters are encoded on the way out
 * and which JSON names fill the response getters on the way in.
 */
package api;

import static org.junit.Assert.assertEquals;

import com.norrevik.fabimanager.model.NotifyMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import app.rest.response.NotificationPagedResponse;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit interface and response classes read the served JSON names.
 */
public class PosManagerApiJsonTest {

    @Test
    public void notificationPageIsReadUnderTheServedNames() throws Exception {
        String body = "{\"data\":[{\"_id\":\"n1\",\"notify_title\":\"Ca sáng\",\"readed\":1,"
                + "\"partner_notify\":\"ANALYTICS\",\"date_time\":\"2026-12-01 08:00:00\"}],"
                + "\"total_count_notify_unread\":7,\"total_pages\":3}";
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which getAddress().getPort() reads back for
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v3/pos-manager/notification", exchange -> {
            // The raw query keeps percent-encoding, so the encoded form of each parameter can be
            // compared.
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sending the exact body length fixes the response size instead of chunking it.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            PosManagerApi api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PosManagerApi.class);

            NotificationPagedResponse page = api.getPartnerNotification("a@b.vn", "ANALYTICS", 2).execute().body();

            // The @ in the email is sent as %40.
            assertEquals("email=a%40b.vn&partner_notify=ANALYTICS&page=2", query.get());
            assertEquals(3, page.getTotalPages());
            // total_count_notify_unread feeds getUnreadCount and total_pages feeds getTotalPages.
            assertEquals(7, page.getUnreadCount());
            NotifyMessage message = page.getData().get(0);
            assertEquals("Ca sáng", message.getNotifyTitle());
            assertEquals(1, message.getReaded());
            assertEquals("ANALYTICS", message.getPartnerNotify());
            assertEquals("2026-12-01 08:00:00", message.getDateTime());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
