package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Employees, positions and store PINs: the company's users and roles, creating or editing a user
 * with a role and a brand/city/store scope, and a store's PIN code (in its extra_data). Creating
 * needs the caller's role to hold EMPLOYEE.CREATE, editing EMPLOYEE.EDIT; PINs need MANAGER.PIN.
 */
final class StaffHandlers implements Area {
    private static final String POS = "api/v3/pos-manager/";

    private DataStore store;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        router.get(POS + "user", this::users);
        router.post(POS + "user", this::saveUser);
        router.get(POS + "role", this::roles);
        router.get(POS + "store", this::storeInfo);
        router.post(POS + "update-pin-code", this::updatePin);
    }

    private void checkCompany(String company) {
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.forbidden("That company is not yours");
        }
    }

    /** True when the user's role holds the POS permission, as "EMPLOYEE" or "EMPLOYEE.CREATE". */
    private boolean can(JsonObject user, String subject, String action) {
        JsonObject role = store.byId("roles", Json.str(user, "role_uid"));
        if (role == null || !role.has("pos_permissions")) {
            return false;
        }
        JsonArray perms = role.getAsJsonArray("pos_permissions");
        for (JsonElement e : perms) {
            if (e.getAsString().equals(subject) || e.getAsString().equals(subject + "." + action)) {
                return true;
            }
        }
        return false;
    }

    /** Employee as the app reads it; the scope chosen when it was saved stands as its access value. */
    private JsonObject employee(JsonObject user) {
        JsonObject out = views.user(user);
        if (user.has("access")) {
            out.getAsJsonArray("user_permissions").get(0).getAsJsonObject().add("value", user.get("access").deepCopy());
        }
        return out;
    }

    /** ?company_uid= . EmployeeListResponse {"data": [Employee]}: the company's users. */
    private Object users(Request req) {
        req.user();
        checkCompany(req.query("company_uid"));
        JsonArray out = new JsonArray();
        for (JsonObject u : store.all("users")) {
            out.add(employee(u));
        }
        return Json.data(out);
    }

    /** ?company_uid= . EmployeeRoleListResponse {"data": [EmployeeRole]}: the positions a user can be given (all but OWNER). */
    private Object roles(Request req) {
        req.user();
        checkCompany(req.query("company_uid"));
        JsonArray out = new JsonArray();
        for (JsonObject r : store.all("roles")) {
            if (!"OWNER".equals(Json.str(r, "role_id"))) {
                JsonObject role = Json.pick(r, "id", "role_id", "role_name", "description", "reject_permissions");
                role.addProperty("company_uid", Json.str(store.object("company"), "id"));
                out.add(role);
            }
        }
        return Json.data(out);
    }

    /**
     * Body Employee {id?, email, full_name, phone, company_uid, roles: [EmployeeRole],
     * user_permissions: [{value: {brand uid: {city uid: [store uids]}}}]}. Without id (or an id
     * that names no user) a new user is made, who signs in once given a password; with one, that
     * user is changed. The scope must name brands, cities and stores the caller sees; an empty city
     * map means the whole brand, an empty store list the whole city. EmployeeResponse {"data": Employee}.
     */
    private Object saveUser(Request req) {
        JsonObject caller = req.user();
        JsonObject body = req.json();
        checkCompany(Json.str(body, "company_uid"));
        JsonObject user = Json.isBlank(Json.str(body, "id")) ? null : store.byId("users", Json.str(body, "id"));
        if (!can(caller, "EMPLOYEE", user == null ? "CREATE" : "EDIT")) {
            throw ApiError.forbidden("Your role may not " + (user == null ? "create" : "change") + " employees");
        }
        if (user != null && "OWNER".equals(Json.str(store.byId("roles", Json.str(user, "role_uid")), "role_id"))) {
            throw ApiError.forbidden("The owner's account cannot be changed here");
        }
        String email = Json.str(body, "email");
        String name = Json.str(body, "full_name");
        String phone = PhoneHandlers.normalize(Json.str(body, "phone"));
        if (Json.isBlank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.badRequest("INVALID_EMAIL", "The email is not valid");
        }
        JsonObject other = AuthHandlers.findUser(store, email);
        if (other != null && other != user) {
            throw ApiError.badRequest("EMAIL_IN_USE", "Another account already uses this email");
        }
        if (Json.isBlank(name)) {
            throw ApiError.badRequest("The full name is required");
        }
        if (!phone.matches("\\d{8,15}")) {
            throw ApiError.badRequest("INVALID_PHONE", "The phone number is not valid");
        }
        JsonObject role = roleOf(body);
        JsonObject access = accessOf(body);
        Set<String> storeUids = storesIn(caller, access);
        if (user == null) {
            user = Json.obj("id", store.newId("user"), "active", true, "phone_verified", false);
            store.list("users").add(user);
        }
        user.addProperty("email", email.trim());
        user.addProperty("full_name", name.trim());
        user.addProperty("phone", phone);
        user.addProperty("role_uid", Json.str(role, "id"));
        user.add("store_uids", Json.strings(storeUids));
        user.add("access", access);
        return Json.data(employee(user));
    }

    /** The role named by roles[0] (its id or role_id); none, unknown or OWNER: 400. */
    private JsonObject roleOf(JsonObject body) {
        JsonObject given = null;
        if (body.has("roles") && body.get("roles").isJsonArray() && body.getAsJsonArray("roles").size() > 0
                && body.getAsJsonArray("roles").get(0).isJsonObject()) {
            given = body.getAsJsonArray("roles").get(0).getAsJsonObject();
        }
        JsonObject role = given == null ? null : store.byId("roles", Json.str(given, "id"));
        if (role == null && given != null) {
            role = store.find("roles", "role_id", Json.str(given, "role_id"));
        }
        if (role == null || "OWNER".equals(Json.str(role, "role_id"))) {
            throw ApiError.badRequest("NO_POSITION", "Choose the employee's position");
        }
        return role;
    }

    /** user_permissions[0].value, the BRANDS_CITIES_STORES map ({} when absent). */
    private static JsonObject accessOf(JsonObject body) {
        if (body.has("user_permissions") && body.get("user_permissions").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("user_permissions")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("value") && e.getAsJsonObject().get("value").isJsonObject()) {
                    return e.getAsJsonObject().getAsJsonObject("value").deepCopy();
                }
            }
        }
        return new JsonObject();
    }

    /** The store uids a scope map covers among the caller's stores; an unknown or foreign part, or nothing: 400. */
    private Set<String> storesIn(JsonObject caller, JsonObject access) {
        List<JsonObject> visible = views.storesOf(caller);
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, JsonElement> brand : access.entrySet()) {
            List<JsonObject> ofBrand = new ArrayList<>();
            for (JsonObject s : visible) {
                if (brand.getKey().equals(Json.str(s, "brand_uid"))) {
                    ofBrand.add(s);
                }
            }
            if (ofBrand.isEmpty() || !brand.getValue().isJsonObject()) {
                throw ApiError.badRequest("INVALID_SCOPE", "No brand " + brand.getKey() + " among your stores");
            }
            JsonObject cities = brand.getValue().getAsJsonObject();
            if (cities.size() == 0) {
                ofBrand.forEach(s -> out.add(Json.str(s, "id")));
            }
            for (Map.Entry<String, JsonElement> city : cities.entrySet()) {
                List<String> inCity = new ArrayList<>();
                for (JsonObject s : ofBrand) {
                    if (city.getKey().equals(Json.str(s, "city_uid"))) {
                        inCity.add(Json.str(s, "id"));
                    }
                }
                if (inCity.isEmpty() || !city.getValue().isJsonArray()) {
                    throw ApiError.badRequest("INVALID_SCOPE", "No city " + city.getKey() + " in brand " + brand.getKey());
                }
                JsonArray picked = city.getValue().getAsJsonArray();
                if (picked.size() == 0) {
                    out.addAll(inCity);
                }
                for (JsonElement s : picked) {
                    if (!inCity.contains(s.getAsString())) {
                        throw ApiError.badRequest("INVALID_SCOPE", "No store " + s.getAsString() + " in city " + city.getKey());
                    }
                    out.add(s.getAsString());
                }
            }
        }
        if (out.isEmpty()) {
            throw ApiError.badRequest("NO_SCOPE", "Choose the brands or stores this employee works at");
        }
        return out;
    }

    /** One of the caller's stores named by uid/code/fb id, within the brand (uid or code) when given. */
    private JsonObject callersStore(JsonObject caller, String key, String brand) {
        JsonObject s = Json.isBlank(key) ? null : views.findStore(key.trim());
        JsonObject b = Json.isBlank(brand) ? null : views.findBrand(brand.trim());
        if (s == null || (!Json.isBlank(brand) && (b == null || !Json.str(b, "id").equals(Json.str(s, "brand_uid"))))) {
            throw ApiError.notFound("No store " + key + (Json.isBlank(brand) ? "" : " in brand " + brand));
        }
        if (!views.storesOf(caller).contains(s)) {
            throw ApiError.forbidden("That store is not yours");
        }
        return s;
    }

    /** ?id=&brand_uid=&company_uid= . SingleWModelResponse {"data": StoreInfo} (its PIN in extra_data). */
    private Object storeInfo(Request req) {
        JsonObject caller = req.user();
        checkCompany(req.query("company_uid"));
        return Json.data(views.store(callersStore(caller, req.query("id"), req.query("brand_uid"))));
    }

    /** Body StorePinRequest {store_uid, brand_uid, company_uid, pin_code}: 6 to 8 digits. Answers the store. */
    private Object updatePin(Request req) {
        JsonObject caller = req.user();
        if (!AccountHandlers.allowed(views, caller, "MANAGER.PIN")) {
            throw ApiError.forbidden("Your role may not change PIN codes");
        }
        JsonObject body = req.json();
        checkCompany(Json.str(body, "company_uid"));
        JsonObject s = callersStore(caller, Json.str(body, "store_uid"), Json.str(body, "brand_uid"));
        String pin = Json.str(body, "pin_code");
        if (pin == null || !pin.trim().matches("\\d{6,8}")) {
            throw ApiError.badRequest("INVALID_PIN", "The PIN must have 6 to 8 digits");
        }
        if (!s.has("extra_data") || !s.get("extra_data").isJsonObject()) {
            s.add("extra_data", new JsonObject());
        }
        s.getAsJsonObject("extra_data").addProperty("pin_code", pin.trim());
        return Json.data(views.store(s));
    }
}
