package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

/**
 * The daily phone check: verification status, sending a 4-digit code (kept in the
 * "phone_otps" collection; tests read it with BackendServer.lastOtp), checking it, and whether
 * a number belongs to another user. Bodies are AuthRequest {phone, code}; answers are
 * SingleStoreResponse {"data":{"success":true}} or DepositResponse.
 */
final class PhoneHandlers implements Area {
    private static final String BASE = "api/accounts/v1/verification/";
    /** A verification older than this is reported as out of date. */
    static final long VALID_DAYS = 180;
    /** A sent code can be checked for this long. */
    static final long CODE_SECONDS = 300;

    private final SecureRandom random = new SecureRandom();
    private DataStore store;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        router.get(BASE + "status", this::status);
        router.post(BASE + "phone/otp", this::sendCode);
        router.post(BASE + "phone/verify-otp", this::verifyCode);
        router.post(BASE + "phone/in-use", this::inUse);
    }

    /** Drops spaces, dots and dashes, and writes +84 numbers in the local 0 form. */
    static String normalize(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.replaceAll("[\\s.\\-()]", "");
        if (p.startsWith("+84")) {
            p = "0" + p.substring(3);
        }
        return p;
    }

    /**
     * DepositResult {unverified, out_dated, need_verify, phone_number}. No phone: need_verify.
     * A phone not yet verified or verified over VALID_DAYS ago: phone_number is that phone
     * (the app then offers to re-verify it). A verified phone: all false, no phone_number.
     */
    private Object status(Request req) {
        JsonObject user = req.user();
        String phone = normalize(Json.str(user, "phone"));
        JsonObject result = new JsonObject();
        if (phone.isEmpty()) {
            result.addProperty("unverified", true);
            result.addProperty("out_dated", false);
            result.addProperty("need_verify", true);
            return Json.data(result);
        }
        boolean verified = Json.bool(user, "phone_verified", false);
        long at = Json.num(user, "phone_verified_at", 0);
        boolean outDated = verified && at < DataStore.nowSeconds() - VALID_DAYS * 86_400L;
        result.addProperty("unverified", !verified);
        result.addProperty("out_dated", outDated);
        result.addProperty("need_verify", false);
        if (!verified || outDated) {
            result.addProperty("phone_number", phone);
        }
        return Json.data(result);
    }

    /** Body {phone}: "sends" a new code to it. 400 for a malformed number or another user's. */
    private Object sendCode(Request req) {
        JsonObject user = req.user();
        String phone = normalize(Json.str(req.json(), "phone"));
        if (!phone.matches("\\+?\\d{8,15}")) {
            throw ApiError.badRequest("INVALID_PHONE", "The phone number is not valid");
        }
        checkNotOthers(user, phone);
        String code = String.format("%04d", random.nextInt(10_000));
        store.list("phone_otps").add(Json.obj("user_uid", Json.str(user, "id"), "phone", phone,
                "code", code, "expire_time", DataStore.nowSeconds() + CODE_SECONDS));
        return Json.data(Json.success());
    }

    /** Body {code}: checks the caller's last code; on success the phone becomes the user's, verified. */
    private Object verifyCode(Request req) {
        JsonObject user = req.user();
        String code = Json.str(req.json(), "code");
        if (Json.isBlank(code)) {
            throw ApiError.badRequest("The code is required");
        }
        String userId = Json.str(user, "id");
        List<JsonObject> sent = store.where("phone_otps", o -> userId.equals(Json.str(o, "user_uid")));
        if (sent.isEmpty()) {
            throw ApiError.badRequest("NO_CODE", "No code has been sent; ask for a new one");
        }
        JsonObject last = sent.get(sent.size() - 1);
        if (Json.bool(last, "used", false) || Json.num(last, "expire_time", 0) <= DataStore.nowSeconds()) {
            throw ApiError.badRequest("CODE_EXPIRED", "The code was used or has expired; ask for a new one");
        }
        if (!code.trim().equals(Json.str(last, "code"))) {
            throw ApiError.badRequest("WRONG_CODE", "The code is not correct");
        }
        last.addProperty("used", true);
        user.addProperty("phone", Json.str(last, "phone"));
        user.addProperty("phone_verified", true);
        user.addProperty("phone_verified_at", DataStore.nowSeconds());
        return Json.data(Json.success());
    }

    /** Body {phone}: success when no other user has this number, else 400 PHONE_IN_USE. */
    private Object inUse(Request req) {
        JsonObject user = req.user();
        String phone = normalize(Json.str(req.json(), "phone"));
        if (phone.isEmpty()) {
            throw ApiError.badRequest("The phone number is required");
        }
        checkNotOthers(user, phone);
        return Json.data(Json.success());
    }

    private void checkNotOthers(JsonObject user, String phone) {
        String userId = Json.str(user, "id");
        for (JsonObject other : store.all("users")) {
            if (!userId.equals(Json.str(other, "id")) && phone.equals(normalize(Json.str(other, "phone")))) {
                throw ApiError.badRequest("PHONE_IN_USE", "This phone number belongs to another account");
            }
        }
    }
}
