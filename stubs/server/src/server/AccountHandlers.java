package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home badges and the account tab: unread notification counts, stores whose licence ends
 * soon, the company's sales contact; the notification and mail lists ("notifications", read
 * flags), notification channels a user follows ("notification_channels", "channel_users"), the
 * test push (queued in "pushes" for a device, as the push service would deliver it) and the
 * accounting connection of a brand ("accounting_connections"). Seed: /seed-shell.json.
 */
final class AccountHandlers implements Area {
    private static final String POS = "api/v3/pos-manager/";
    /** Rows per page of the notification lists. */
    static final int PAGE_SIZE = 20;

    private DataStore store;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        store.merge("/seed-shell.json");
        router.get(POS + "get-notify-status", this::notifyStatus);
        router.get(POS + "get-list-store-expried-soon", this::expiringStores);
        router.get("forward/billing/api/partner/store/getPicSale", this::picSale);
        router.get(POS + "notification", this::notifications);
        router.post(POS + "notification", this::markNotification);
        router.get(POS + "notification-channel-users", this::channels);
        router.post(POS + "notification-channel-users", this::followChannels);
        router.post(POS + "test-notification", this::testPush);
        router.post(POS + "user-device", this::registerDevice);
    }

    /**
     * ?email= (default: the caller's; another user's is a 403). SingleRoleResponse {"data":
     * NotifyCount}: unread "notifications" of that email, partner_notify ANALYTICS counted apart.
     */
    private Object notifyStatus(Request req) {
        String own = Json.str(req.user(), "email");
        String email = req.query("email");
        if (!Json.isBlank(email) && !email.trim().equalsIgnoreCase(own)) {
            throw ApiError.forbidden("You can only read your own notifications");
        }
        int analytic = 0;
        int other = 0;
        for (JsonObject n : store.all("notifications")) {
            if (!own.equalsIgnoreCase(Json.str(n, "email")) || Json.num(n, "readed", 0) != 0) {
                continue;
            }
            if ("ANALYTICS".equals(Json.str(n, "partner_notify"))) {
                analytic++;
            } else {
                other++;
            }
        }
        return Json.data(Json.obj("total_count_other_notify_unread", other,
                "total_count_analytic_notify_unread", analytic));
    }

    /**
     * ?company_uid=&brand_uid=&list_store_uid=&expried_day_less_than= . RoleListResponse {"data":
     * [StoreInfo], "num_results": n}: the caller's active stores whose licence (expiry_date) has
     * ended or ends within the given days (default 31), soonest first. company_uid may be the
     * company's uid or code (another company: 403); brand_uid narrows to a brand (uid or code;
     * unknown: 404); list_store_uid narrows to the listed stores among the caller's (ids that
     * name none of them are ignored).
     */
    private Object expiringStores(Request req) {
        JsonObject user = req.user();
        String company = req.query("company_uid");
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.forbidden("That company is not yours");
        }
        int days = req.queryInt("expried_day_less_than", 31);
        String brandUid = null;
        String brand = req.query("brand_uid");
        if (!Json.isBlank(brand)) {
            JsonObject b = views.findBrand(brand.trim());
            if (b == null) {
                throw ApiError.notFound("No brand " + brand);
            }
            brandUid = Json.str(b, "id");
        }
        List<JsonObject> mine = views.storesOf(user);
        Set<String> listed = new HashSet<>();
        for (String key : req.queryList("list_store_uid")) {
            JsonObject s = views.findStore(key);
            if (s != null && mine.contains(s)) {
                listed.add(Json.str(s, "id"));
            }
        }
        long limit = DataStore.nowSeconds() + days * 86_400L;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : mine) {
            long expiry = Json.num(s, "expiry_date", 0);
            if (Json.num(s, "active", 0) == 1 && expiry > 0 && expiry <= limit
                    && (brandUid == null || brandUid.equals(Json.str(s, "brand_uid")))
                    && (listed.isEmpty() || listed.contains(Json.str(s, "id")))) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingLong(s -> Json.num(s, "expiry_date", 0)));
        return Json.obj("data", views.stores(found), "num_results", found.size());
    }

    /** ?companyId= (uid or code; default the caller's). SingleUserProfileResponse {"data": UserProfile}. */
    private Object picSale(Request req) {
        String company = req.query("companyId");
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.notFound("No company " + company);
        }
        JsonObject contact = store.object("company").getAsJsonObject("pic_sale");
        if (contact == null) {
            throw ApiError.notFound("The company has no sales contact");
        }
        return Json.data(Json.pick(contact, "name", "phone", "image", "email"));
    }

    /** True unless the user's role rejects the permission (e.g. "MANAGER.PIN"). */
    static boolean allowed(Views views, JsonObject user, String permission) {
        return !views.role(user).getAsJsonArray("reject_permissions").contains(new JsonPrimitive(permission));
    }

    /** The caller's notifications, newest first. */
    private List<JsonObject> notificationsOf(JsonObject user) {
        String email = Json.str(user, "email");
        List<JsonObject> mine = store.where("notifications", n -> email.equalsIgnoreCase(Json.str(n, "email")));
        mine.sort(Comparator.comparing((JsonObject n) -> String.valueOf(Json.str(n, "date_time"))).reversed());
        return mine;
    }

    private static long unread(List<JsonObject> list) {
        return list.stream().filter(n -> Json.num(n, "readed", 0) == 0).count();
    }

    /**
     * ?email=&partner_notify= or &partner_notify_exclude=&page= (1-based). NotificationPagedResponse
     * {"data": [NotifyMessage], "total_count_notify_unread", "total_pages"}: the caller's
     * notifications of that partner (or of all others), PAGE_SIZE a page, newest first; the
     * unread count is over the whole filtered list. Another user's email is a 403.
     */
    private Object notifications(Request req) {
        JsonObject user = req.user();
        String email = req.query("email");
        if (!Json.isBlank(email) && !email.trim().equalsIgnoreCase(Json.str(user, "email"))) {
            throw ApiError.forbidden("You can only read your own notifications");
        }
        String only = req.query("partner_notify");
        String except = req.query("partner_notify_exclude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : notificationsOf(user)) {
            String partner = Json.str(n, "partner_notify");
            if ((Json.isBlank(only) || only.equals(partner)) && (Json.isBlank(except) || !except.equals(partner))) {
                found.add(n);
            }
        }
        int page = req.queryInt("page", 1);
        if (page < 1) {
            throw ApiError.badRequest("Pages start at 1");
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            rows.add(found.get(i).deepCopy());
        }
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return Json.obj("data", rows, "total_count_notify_unread", unread(found), "total_pages", pages);
    }

    /**
     * Body NotifyMessage {_id, readed}: sets the read flag of one of the caller's notifications
     * (default read). NotificationResponse {"data": NotifyMessage, "total_count_notify_unread"}.
     */
    private Object markNotification(Request req) {
        JsonObject user = req.user();
        String id = Json.str(req.json(), "_id");
        List<JsonObject> mine = notificationsOf(user);
        JsonObject n = mine.stream().filter(x -> id != null && id.equals(Json.str(x, "_id"))).findFirst()
                .orElseThrow(() -> ApiError.notFound("No such notification"));
        n.addProperty("readed", Json.num(req.json(), "readed", 1) == 0 ? 0 : 1);
        return Json.obj("data", n.deepCopy(), "total_count_notify_unread", unread(mine));
    }

    /** The uid of the user a channel call is about: the caller's; another user's is a 403. */
    private String channelUser(Request req, String userUid) {
        String own = Json.str(req.user(), "id");
        if (!Json.isBlank(userUid) && !userUid.trim().equals(own)) {
            throw ApiError.forbidden("You can only change your own notification channels");
        }
        return own;
    }

    private JsonObject followsOf(String userUid) {
        JsonObject follows = store.find("channel_users", "user_uid", userUid);
        if (follows == null) {
            follows = Json.obj("user_uid", userUid, "follow_channel_uids", new JsonArray());
            store.list("channel_users").add(follows);
        }
        return follows;
    }

    /** ?user_uid= . NotificationChannelUsersResponse {"data": [{uid, name, active}]}: every channel, active 1 when followed. */
    private Object channels(Request req) {
        JsonObject follows = followsOf(channelUser(req, req.query("user_uid")));
        JsonArray followed = follows.getAsJsonArray("follow_channel_uids");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.all("notification_channels")) {
            JsonObject row = Json.pick(c, "uid", "name");
            row.addProperty("active", followed.contains(c.get("uid")) ? 1 : 0);
            out.add(row);
        }
        return Json.data(out);
    }

    /**
     * Body UserProfile {user_uid, company_uid, email, follow_channel_uids}: replaces the channels the
     * user follows (unknown uids: 400). Answers the profile as saved.
     */
    private Object followChannels(Request req) {
        JsonObject body = req.json();
        String userUid = channelUser(req, Json.str(body, "user_uid"));
        String company = Json.str(body, "company_uid");
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.forbidden("That company is not yours");
        }
        JsonArray uids = new JsonArray();
        if (body.has("follow_channel_uids") && body.get("follow_channel_uids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("follow_channel_uids")) {
                if (store.find("notification_channels", "uid", e.getAsString()) == null) {
                    throw ApiError.badRequest("No notification channel " + e.getAsString());
                }
                if (!uids.contains(e)) {
                    uids.add(e);
                }
            }
        }
        followsOf(userUid).add("follow_channel_uids", uids);
        return Json.obj("user_uid", userUid, "company_uid", Json.str(store.object("company"), "id"),
                "email", Json.str(req.user(), "email"), "follow_channel_uids", uids);
    }

    /**
     * Body DeviceRegistration {device_push_id, ...}: adds a test notification to the caller's list
     * and queues its push message for that device in "pushes" {device_push_id, email, data}. No
     * device push id: 400. SingleStoreResponse {"data": {"success": true}}.
     */
    private Object testPush(Request req) {
        JsonObject user = req.user();
        String device = Json.str(req.json(), "device_push_id");
        if (Json.isBlank(device)) {
            throw ApiError.badRequest("NO_DEVICE", "This device has no push token yet");
        }
        String title = "Thông báo thử nghiệm";
        String message = "Thiết bị của bạn đã nhận được thông báo từ Fabi Manager.";
        String id = store.newId("ntf");
        store.list("notifications").add(Json.obj("_id", id, "email", Json.str(user, "email"),
                "partner_notify", "FABI", "partner_notify_type", "TEST", "notify_title", title,
                "notify_messages", message, "notify_messages_html", "<p>" + message + "</p>",
                "notify_link", "", "type", "TEST_NOTIFICATION", "brand_id", "", "readed", 0,
                "date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        store.list("pushes").add(Json.obj("device_push_id", device.trim(), "email", Json.str(user, "email"),
                "data", Json.obj("title", title, "message", message, "type", "TEST_NOTIFICATION",
                        "partner_notify", "FABI", "partner_notify_id", id)));
        return Json.data(Json.success());
    }

    /**
     * Body DeviceRegistration: the caller's device push token, kept in "user_devices" (one row a
     * token, the last user who registered it). Answers the stored registration.
     */
    private Object registerDevice(Request req) {
        JsonObject body = req.json();
        String device = Json.str(body, "device_push_id");
        if (Json.isBlank(device)) {
            throw ApiError.badRequest("NO_DEVICE", "No device push id");
        }
        JsonObject user = req.user();
        JsonObject row = Json.obj("device_push_id", device.trim(), "user_uid", Json.str(user, "id"),
                "email", Json.str(user, "email"), "company_uid", Json.str(body, "company_uid"),
                "device_os_type", Json.str(body, "device_os_type"), "app_version", Json.str(body, "app_version"));
        store.list("user_devices").asList().removeIf(d -> device.trim().equals(Json.str(d.getAsJsonObject(), "device_push_id")));
        store.list("user_devices").add(row);
        return Json.data(row);
    }
}
