package server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live sign-in sessions keyed by their random token, and the bearer-token check every
 * protected path goes through.
 */
public final class Sessions {
    /** One signed-in session. */
    public static final class Session {
        public final String token;
        public final String userId;
        public final long createdAt;

        Session(String token, String userId, long createdAt) {
            this.token = token;
            this.userId = userId;
            this.createdAt = createdAt;
        }
    }

    private final Map<String, Session> live = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts a session for the user and returns it; its token is 40 random hex digits. */
    public Session issue(String userId) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session session = new Session(token.toString(), userId, DataStore.nowSeconds());
        live.put(session.token, session);
        return session;
    }

    /** The session named by "Authorization: Bearer <token>", else a 401. */
    public Session require(Request req) {
        String header = req.header("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            throw ApiError.unauthorized("Sign in first: the Authorization: Bearer <token> header is missing");
        }
        Session session = live.get(header.substring(7).trim());
        if (session == null) {
            throw ApiError.unauthorized("The session has ended or the token is not valid");
        }
        return session;
    }

    public Session find(String token) {
        return token == null ? null : live.get(token);
    }

    public void end(String token) {
        live.remove(token);
    }

    /** Ends every session of the user. */
    public void endAll(String userId) {
        live.values().removeIf(s -> s.userId.equals(userId));
    }
}
