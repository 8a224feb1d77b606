package server;

import com.google.gson.JsonObject;

/**
 * Accounts and sign-in: password and token (OTP) login, the current user, logout, password
 * change and token refresh. Sign-in answers EmployeeDataResponse: {"data": EmployeeSession}.
 */
final class AuthHandlers implements Area {
    private static final String BASE = "api/accounts/v1/";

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
}
