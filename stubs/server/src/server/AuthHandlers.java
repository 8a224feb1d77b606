package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;

/**
 * Accounts and sign-in: password and token (OTP) login, the current user, logout, password
 * change and token refresh. Sign-in answers EmployeeDataResponse: {"data": EmployeeSession}.
 * Also the user's support tokens ("otp_tokens"): list, create and delete; each lets support
 * sign in as that user until it expires.
 */
final class AuthHandlers implements Area {
    private static final String BASE = "api/accounts/v1/";
    /** A new support token can be used for this long. */
    static final long TOKEN_SECONDS = 7 * 86_400L;

    private final SecureRandom random = new SecureRandom();

    private DataStore store;
    private Sessions sessions;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        sessions = server.sessions();
        views = server.views();
        router.open("POST", BASE + "user/login", this::login);
        router.open("POST", BASE + "otp/login", this::loginWithOtp);
        router.get(BASE + "user/me", this::me);
        router.post(BASE + "user/logout", this::logout);
        router.post(BASE + "user/change-password", this::changePassword);
        router.post(BASE + "user/refresh-token", this::refreshToken);
        router.get(BASE + "otp", this::tokens);
        router.post(BASE + "otp", this::createToken);
        router.delete(BASE + "otp", this::deleteToken);
    }

    /** The user with this email (trimmed, any case), or null. */
    static JsonObject findUser(DataStore store, String email) {
        if (email == null) {
            return null;
        }
        String wanted = email.trim();
        for (JsonObject user : store.all("users")) {
            if (wanted.equalsIgnoreCase(Json.str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** Body Employee {email, password}: 400 when either is blank, 401 when they do not match. */
    private Object login(Request req) {
        JsonObject body = req.json();
        String email = Json.str(body, "email");
        String password = Json.str(body, "password");
        if (Json.isBlank(email) || Json.isBlank(password)) {
            throw ApiError.badRequest("Email and password are required");
        }
        JsonObject user = findUser(store, email);
        if (user == null || !password.equals(Json.str(user, "password"))) {
            throw ApiError.unauthorized("INVALID_CREDENTIALS", "Wrong email or password");
        }
        return signIn(user);
    }

    /** Body OtpInfo {otp}: a seeded or created user token that has not expired. */
    private Object loginWithOtp(Request req) {
        String otp = Json.str(req.json(), "otp");
        if (Json.isBlank(otp)) {
            throw ApiError.badRequest("The token is required");
        }
        JsonObject token = store.find("otp_tokens", "otp", otp.trim());
        if (token == null) {
            throw ApiError.unauthorized("INVALID_TOKEN", "The token is not valid");
        }
        if (Json.num(token, "expire_time", 0) <= DataStore.nowSeconds()) {
            throw ApiError.unauthorized("TOKEN_EXPIRED", "The token has expired");
        }
        JsonObject user = store.byId("users", Json.str(token, "user_uid"));
        if (user == null) {
            throw ApiError.unauthorized("INVALID_TOKEN", "The token is not valid");
        }
        return signIn(user);
    }

    private Object signIn(JsonObject user) {
        if (!Json.bool(user, "active", true)) {
            throw ApiError.forbidden("This account is locked");
        }
        String token = sessions.issue(Json.str(user, "id")).token;
        return Json.data(views.session(user, token));
    }

    /** The caller's EmployeeSession, with the token it called with. */
    private Object me(Request req) {
        return Json.data(views.session(req.user(), req.session().token));
    }

    /** Body DeviceRegistration; ends the session. EmployeeResponse: {"data": Employee}. */
    private Object logout(Request req) {
        JsonObject user = req.user();
        sessions.end(req.session().token);
        return Json.data(views.user(user));
    }

    /**
     * Body ChangePasswordRequest {current_password, new_password, confirm_password, user_uid}.
     * The answer is parsed as ChangePasswordRequest too: {"user_uid": ...}. Sessions stay live.
     */
    private Object changePassword(Request req) {
        JsonObject user = req.user();
        JsonObject body = req.json();
        String current = Json.str(body, "current_password");
        String next = Json.str(body, "new_password");
        String confirm = Json.str(body, "confirm_password");
        String userUid = Json.str(body, "user_uid");
        if (!Json.isBlank(userUid) && !userUid.equals(Json.str(user, "id"))) {
            throw ApiError.forbidden("You can only change your own password");
        }
        if (current == null || !current.equals(Json.str(user, "password"))) {
            throw ApiError.badRequest("WRONG_PASSWORD", "The current password is wrong");
        }
        if (Json.isBlank(next) || next.length() < 6) {
            throw ApiError.badRequest("WEAK_PASSWORD", "The new password must have at least 6 characters");
        }
        if (!next.equals(confirm)) {
            throw ApiError.badRequest("PASSWORD_MISMATCH", "The new password and its confirmation differ");
        }
        user.addProperty("password", next);
        return Json.obj("user_uid", Json.str(user, "id"));
    }

    /** Issues a new token for the caller and ends the old one. StringResponse: {"data": token}. */
    private Object refreshToken(Request req) {
        String token = sessions.issue(req.session().userId).token;
        sessions.end(req.session().token);
        return Json.data(token);
    }

    /** RoleModelListResponse {"data": [OtpInfo {otp, create_time, expire_time}]}: the caller's tokens, newest first. */
    private Object tokens(Request req) {
        String userId = Json.str(req.user(), "id");
        List<JsonObject> mine = store.where("otp_tokens", t -> userId.equals(Json.str(t, "user_uid")));
        mine.sort(Comparator.comparingLong((JsonObject t) -> Json.num(t, "create_time", 0)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject t : mine) {
            out.add(Json.pick(t, "otp", "create_time", "expire_time"));
        }
        return Json.data(out);
    }

    /** No body. SingleModelResponse {"data": OtpInfo}: a new 8-digit token of the caller, valid TOKEN_SECONDS. */
    private Object createToken(Request req) {
        String otp;
        do {
            otp = String.format("%08d", random.nextInt(100_000_000));
        } while (store.find("otp_tokens", "otp", otp) != null);
        long now = DataStore.nowSeconds();
        JsonObject token = Json.obj("otp", otp, "user_uid", Json.str(req.user(), "id"),
                "create_time", now, "expire_time", now + TOKEN_SECONDS);
        store.list("otp_tokens").add(token);
        return Json.data(Json.pick(token, "otp", "create_time", "expire_time"));
    }

    /** ?otp= . Deletes one of the caller's tokens (another user's or an unknown one: 404). */
    private Object deleteToken(Request req) {
        String otp = req.query("otp");
        JsonObject token = Json.isBlank(otp) ? null : store.find("otp_tokens", "otp", otp.trim());
        if (token == null || !Json.str(req.user(), "id").equals(Json.str(token, "user_uid"))) {
            throw ApiError.notFound("No such token");
        }
        store.list("otp_tokens").remove(token);
        return Json.data(Json.success());
    }
}
