package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home badges and the account tab: unread notification counts, stores whose licence ends
 * soon, and the company's sales contact.
 */
final class AccountHandlers implements Area {
    private DataStore store;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        router.get("api/v3/pos-manager/get-notify-status", this::notifyStatus);
        router.get("api/v3/pos-manager/get-list-store-expried-soon", this::expiringStores);
        router.get("forward/billing/api/partner/store/getPicSale", this::picSale);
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
}
