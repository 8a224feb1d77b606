package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The JSON shapes the app's model classes read, built from store records, and what a user may
 * see: CompanyInfo, EmployeeBrand, CityInfo, StoreInfo, EmployeeRole, Employee and
 * EmployeeSession. A user sees the stores listed in its "store_uids", or every store of the
 * company when it has none.
 */
public final class Views {
    private final DataStore store;

    public Views(DataStore store) {
        this.store = store;
    }

    /** CompanyInfo: id, company_id, company_name. */
    public JsonObject company() {
        return Json.pick(store.object("company"), "id", "company_id", "company_name");
    }

    /** True when value names the company by its uid ("id") or its code ("company_id"). */
    public boolean isCompany(String value) {
        JsonObject company = store.object("company");
        return value != null && (value.equals(Json.str(company, "id"))
                || value.equals(Json.str(company, "company_id")));
    }

    /** The user's store records (raw), in seed order. */
    public List<JsonObject> storesOf(JsonObject user) {
        if (!user.has("store_uids") || !user.get("store_uids").isJsonArray()) {
            return store.all("stores");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : user.getAsJsonArray("store_uids")) {
            ids.add(e.getAsString());
        }
        return store.where("stores", s -> ids.contains(Json.str(s, "id")));
    }

    /** True when the user sees every store of the company. */
    public boolean seesAll(JsonObject user) {
        return !user.has("store_uids") || !user.get("store_uids").isJsonArray();
    }

    /** The user's brand records: all brands for a company-wide user, else its stores' brands. */
    public List<JsonObject> brandsOf(JsonObject user) {
        if (seesAll(user)) {
            return store.all("brands");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject s : storesOf(user)) {
            ids.add(Json.str(s, "brand_uid"));
        }
        return store.where("brands", b -> ids.contains(Json.str(b, "id")));
    }

    /** Finds a store by its uid, code (store_id) or numeric fb_store_id. */
    public JsonObject findStore(String key) {
        for (JsonObject s : store.all("stores")) {
            if (key.equals(Json.str(s, "id")) || key.equals(Json.str(s, "store_id"))
                    || key.equals(Json.str(s, "fb_store_id"))) {
                return s;
            }
        }
        return null;
    }

    /** Finds a brand by its uid or its code (brand_id). */
    public JsonObject findBrand(String key) {
        JsonObject b = store.byId("brands", key);
        return b != null ? b : store.find("brands", "brand_id", key);
    }

    /** StoreInfo: the store's own keys plus brand_id, city_id and city_name from its brand and city. */
    public JsonObject store(JsonObject s) {
        JsonObject out = Json.pick(s, "id", "store_id", "fb_store_id", "store_name", "brand_uid",
                "city_uid", "active", "expiry_date", "open_at", "phone", "address", "extra_data");
        JsonObject brand = store.byId("brands", Json.str(s, "brand_uid"));
        JsonObject city = store.byId("cities", Json.str(s, "city_uid"));
        out.addProperty("brand_id", brand == null ? "" : Json.str(brand, "brand_id"));
        out.addProperty("brand_name", brand == null ? "" : Json.str(brand, "brand_name"));
        out.addProperty("city_id", city == null ? "" : Json.str(city, "city_id"));
        out.addProperty("city_name", city == null ? "" : Json.str(city, "city_name"));
        if (!out.has("extra_data")) {
            out.add("extra_data", Json.obj("pin_code", ""));
        }
        return out;
    }

    public JsonArray stores(List<JsonObject> stores) {
        JsonArray out = new JsonArray();
        for (JsonObject s : stores) {
            out.add(store(s));
        }
        return out;
    }

    /** CityInfo list: each city that holds one of the stores, with those stores, in seed order. */
    public JsonArray cities(List<JsonObject> stores) {
        Map<String, List<JsonObject>> byCity = new LinkedHashMap<>();
        for (JsonObject city : store.all("cities")) {
            byCity.put(Json.str(city, "id"), new ArrayList<>());
        }
        for (JsonObject s : stores) {
            List<JsonObject> list = byCity.get(Json.str(s, "city_uid"));
            if (list != null) {
                list.add(s);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byCity.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            JsonObject city = Json.pick(store.byId("cities", entry.getKey()), "id", "city_id", "city_name");
            city.add("stores", stores(entry.getValue()));
            out.add(city);
        }
        return out;
    }

    /** EmployeeBrand list of the user, each with its cities and the user's stores in them. */
    public JsonArray brands(JsonObject user) {
        List<JsonObject> visible = storesOf(user);
        JsonArray out = new JsonArray();
        for (JsonObject b : brandsOf(user)) {
            String brandUid = Json.str(b, "id");
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject s : visible) {
                if (brandUid.equals(Json.str(s, "brand_uid"))) {
                    own.add(s);
                }
            }
            JsonObject brand = Json.pick(b, "id", "brand_id", "brand_name", "currency", "active");
            brand.add("cities", cities(own));
            out.add(brand);
        }
        return out;
    }

    /** EmployeeRole of the user: id, role_id, role_name, description, company_uid, reject_permissions. */
    public JsonObject role(JsonObject user) {
        JsonObject r = store.byId("roles", Json.str(user, "role_uid"));
        if (r == null) {
            return Json.obj("reject_permissions", new JsonArray());
        }
        JsonObject out = Json.pick(r, "id", "role_id", "role_name", "description", "reject_permissions");
        out.addProperty("company_uid", Json.str(store.object("company"), "id"));
        if (!out.has("reject_permissions")) {
            out.add("reject_permissions", new JsonArray());
        }
        return out;
    }

    /** brand uid -> city uid -> store uids, the BRANDS_CITIES_STORES map of the user's stores. */
    public JsonObject accessMap(JsonObject user) {
        JsonObject map = new JsonObject();
        for (JsonObject s : storesOf(user)) {
            String brand = Json.str(s, "brand_uid");
            String city = Json.str(s, "city_uid");
            if (!map.has(brand)) {
                map.add(brand, new JsonObject());
            }
            JsonObject cities = map.getAsJsonObject(brand);
            if (!cities.has(city)) {
                cities.add(city, new JsonArray());
            }
            cities.getAsJsonArray(city).add(Json.str(s, "id"));
        }
        return map;
    }

    /**
     * Employee (the "user" of a session), without the password. permission.POS.PERMISSIONS
     * holds the role's "pos_permissions" as flags: "ITEM" stands for ITEM.VIEW/CREATE/EDIT/DELETE.
     */
    public JsonObject user(JsonObject user) {
        JsonObject company = store.object("company");
        String companyUid = Json.str(company, "id");
        JsonObject out = Json.pick(user, "id", "email", "full_name");
        out.addProperty("phone", user.has("phone") ? Json.str(user, "phone") : "");
        out.addProperty("user_name", Json.str(user, "email"));
        out.addProperty("company_uid", companyUid);
        out.addProperty("company_id", Json.str(company, "company_id"));
        JsonArray roles = new JsonArray();
        roles.add(role(user));
        out.add("roles", roles);
        out.add("brands", brands(user));

        JsonObject flags = new JsonObject();
        JsonObject r = store.byId("roles", Json.str(user, "role_uid"));
        if (r != null && r.has("pos_permissions")) {
            for (JsonElement e : r.getAsJsonArray("pos_permissions")) {
                String key = e.getAsString();
                if (key.contains(".")) {
                    flags.addProperty(key, true);
                } else {
                    for (String action : new String[] {"VIEW", "CREATE", "EDIT", "DELETE"}) {
                        flags.addProperty(key + "." + action, true);
                    }
                }
            }
        }
        JsonObject map = accessMap(user);
        out.add("permission", Json.obj("POS", Json.obj("PERMISSIONS", flags, "BRANDS_CITIES_STORES", map)));
        JsonArray access = new JsonArray();
        access.add(Json.obj("scope", "POS", "subject", "POS", "permission", "BRANDS_CITIES_STORES",
                "id", Json.str(user, "id") + "-access", "company_uid", companyUid,
                "user_uid", Json.str(user, "id"), "value", map.deepCopy()));
        out.add("user_permissions", access);
        out.addProperty("token_auto_generate", 0);
        return out;
    }

    /**
     * EmployeeSession: brands, token, cities, stores, user_role, company, device_push_id, user,
     * genai_perms, genai_access.
     */
    public JsonObject session(JsonObject user, String token) {
        List<JsonObject> visible = storesOf(user);
        JsonObject out = new JsonObject();
        out.add("brands", brands(user));
        out.addProperty("token", token);
        out.add("cities", cities(visible));
        out.add("stores", stores(visible));
        out.add("user_role", role(user));
        out.add("company", company());
        out.addProperty("device_push_id", "");
        out.add("user", user(user));
        JsonObject perms = user.has("genai_perms") ? user.getAsJsonObject("genai_perms").deepCopy()
                : Json.obj("CONTENT_WRITING", false, "FEEDBACK_REVIEW", false,
                        "OPERATION_SUSGESTION", false, "REVENUE_ANALYSIS", false);
        out.add("genai_perms", perms);
        out.addProperty("genai_access", Json.bool(user, "genai_access", false));
        return out;
    }
}
