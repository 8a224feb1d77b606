/*
 * Serves the purchasing and stock routes from collections in the shared DataStore. register must
 * run before any handler, because it loads the seed data, creates the FundLink and recomputes the
 * stored amounts of each goods document. computeAmounts writes line and document totals once, when
 * a document is created. debtOf re-sums active purchases and payments on each call, and moveStock
 * applies signed quantity changes to ktv_stock rows, so cancelling a receipt reverses the same
 * quantities before its status becomes cancelled. Receipts, cancellations and stocktakes first
 * pass requireOpen for the month, and stocktakes set the counted quantity directly instead of
 * going through moveStock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The accounting service's purchasing and inventory (api/ktv/v2): suppliers, material catalog,
 * goods receipts (purchases) and issues, supplier payments and debts, current stock and
 * stocktaking, and the purchasing dashboard. Also registers {@link CostHandlers} (profit and loss).
 *
 * <p>Data (seed-accounting2.json): ktv_suppliers, ktv_units, ktv_materials (the purchasable
 * catalog), ktv_fb_items (menu items, with recipes), ktv_stock (store/item/unit quantities),
 * ktv_goods (stock documents: kind GR = receipt, GI = issue; good_type 1 purchase, 2 stocktake
 * adjustment), ktv_payments, ktv_stocktakes, ktv_recommend_hidden, ktv_closed_months. A receipt
 * raises stock and the supplier's debt; cancelling it takes both back. A supplier's debt is its
 * active receipts (with VAT) less its active payments. All times are epoch milliseconds.
 */
final class InventoryHandlers implements Area {
    private static final String P = "api/ktv/v2/";
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private DataStore store;
    private Views views;
    private FundLink funds;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        store.merge("/seed-accounting2.json");
        funds = new FundLink(store);
        for (JsonObject doc : store.all("ktv_goods")) {
            computeAmounts(doc);
        }
        router.get(P + "suppliers", this::suppliers);
        router.post(P + "suppliers", this::createSupplier);
        router.put(P + "suppliers", this::updateSupplier);
        router.get(P + "reports/debt/suppliers", this::supplierDebts);
        router.get(P + "catalogs/units", req -> Json.data(store.list("ktv_units")));
        router.get(P + "catalogs/items", this::materials);
        router.post(P + "catalogs/items", this::createMaterial);
        router.put(P + "catalogs/items", this::updateMaterial);
        router.get(P + "catalogs/fb-items", this::menuItems);
        router.get(P + "services/item-recommend", this::recommend);
        router.delete(P + "services/item-recommend", this::hideRecommend);
        router.post(P + "services/goods-receipt", this::createReceipt);
        router.put(P + "services/goods-receipt", this::cancelDocument);
        router.get(P + "services/goods-receipt", this::receipts);
        router.get(P + "services/goods-issue", this::issue);
        router.get(P + "services/payments", this::payments);
        router.post(P + "services/payments", this::createPayment);
        router.put(P + "services/payments", this::cancelPayment);
        router.get(P + "reports/inventory/current", this::stock);
        router.delete(P + "reports/inventory/current", this::deleteStock);
        router.post(P + "inventory/stocktaking", this::stocktake);
        router.get(P + "inventory/stocktaking/history", this::stocktakeHistory);
        router.get(P + "reports/import-inventory", req -> movements(req, "GR"));
        router.get(P + "reports/export-inventory", req -> movements(req, "GI"));
        router.get(P + "reports/dashboard/debt", this::debtDashboard);
        router.get(P + "reports/dashboard/purchase", this::purchaseDashboard);
        router.get(P + "reports/dashboard/purchase-by-month", this::purchaseByMonth);
        new CostHandlers(this).register(router, server);
    }

    DataStore store() {
        return store;
    }

    Views views() {
        return views;
    }

    FundLink funds() {
        return funds;
    }

    // ---- suppliers ----

    /** AccountEntryListResponse: the active suppliers, each with its current debt. */
    private Object suppliers(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject s : store.where("ktv_suppliers", s -> Json.num(s, "active", 1) == 1)) {
            out.add(supplierView(s));
        }
        return Json.obj("data", out, "total_pages", 1);
    }

    private JsonObject supplierView(JsonObject s) {
        JsonObject out = s.deepCopy();
        out.addProperty("debt_amount", debtOf(Json.str(s, "id")));
        return out;
    }

    /** Body Supplier; name and phone required, phone unique among active suppliers. */
    private Object createSupplier(Request req) {
        JsonObject body = req.json();
        JsonObject s = new JsonObject();
        String id = store.newId("sup");
        s.addProperty("id", id);
        s.addProperty("supplier_uid", id);
        s.addProperty("supplier_id", String.format("NCC%03d", store.list("ktv_suppliers").size() + 1));
        s.addProperty("active", 1);
        s.add("list_store_id", new JsonArray());
        applySupplier(s, body);
        store.list("ktv_suppliers").add(s);
        return Json.data(supplierView(s));
    }

    /** Body Supplier with its id; active 0 deactivates it (the app's delete). */
    private Object updateSupplier(Request req) {
        JsonObject body = req.json();
        JsonObject s = findSupplier(Json.str(body, "id"), Json.str(body, "supplier_uid"));
        if (s == null) {
            throw ApiError.notFound("Không tìm thấy nhà cung cấp");
        }
        applySupplier(s, body);
        if (body.has("active")) {
            s.addProperty("active", Json.num(body, "active", 1));
        }
        return Json.data(supplierView(s));
    }

    private void applySupplier(JsonObject s, JsonObject body) {
        String name = Json.str(body, "supplier_name");
        String phone = Json.str(body, "supplier_phone");
        if (Json.isBlank(name)) {
            throw ApiError.badRequest("Tên nhà cung cấp không được để trống");
        }
        if (Json.isBlank(phone)) {
            throw ApiError.badRequest("Số điện thoại không được để trống");
        }
        String id = Json.str(s, "id");
        for (JsonObject other : store.where("ktv_suppliers", o -> Json.num(o, "active", 1) == 1)) {
            if (!Json.str(other, "id").equals(id) && digits(phone).equals(digits(Json.str(other, "supplier_phone")))) {
                throw ApiError.badRequest("Số điện thoại đã thuộc nhà cung cấp " + Json.str(other, "supplier_name"));
            }
        }
        s.addProperty("supplier_name", name.trim());
        s.addProperty("supplier_phone", phone.trim());
        s.addProperty("supplier_address", Json.isBlank(Json.str(body, "supplier_address")) ? "" : Json.str(body, "supplier_address").trim());
        if (body.has("list_store_id") && body.get("list_store_id").isJsonArray()) {
            s.add("list_store_id", body.get("list_store_id").deepCopy());
        }
    }

    JsonObject findSupplier(String id, String phone) {
        JsonObject s = Json.isBlank(id) ? null : store.byId("ktv_suppliers", id);
        if (s == null && !Json.isBlank(id)) {
            s = store.find("ktv_suppliers", "supplier_uid", id);
        }
        if (s == null && !Json.isBlank(phone)) {
            for (JsonObject o : store.all("ktv_suppliers")) {
                if (digits(phone).equals(digits(Json.str(o, "supplier_phone")))) {
                    return o;
                }
            }
        }
        return s;
    }

    /** Without supplier_uid: the suppliers that are owed something; with it: that supplier. */
    private Object supplierDebts(Request req) {
        String uid = req.query("supplier_uid");
        if (!Json.isBlank(uid)) {
            JsonObject s = findSupplier(uid, null);
            if (s == null) {
                throw ApiError.notFound("Không tìm thấy nhà cung cấp");
            }
            return Json.data(supplierView(s));
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : store.all("ktv_suppliers")) {
            if (debtOf(Json.str(s, "id")) != 0) {
                out.add(supplierView(s));
            }
        }
        return Json.obj("data", out, "total_pages", 1);
    }

    /** Active receipts (with VAT) of the supplier less its active payments. */
    double debtOf(String supplierUid) {
        double debt = 0;
        for (JsonObject doc : store.all("ktv_goods")) {
            if (isPurchase(doc) && supplierUid.equals(Json.str(doc, "supplier_uid"))) {
                debt += total(doc);
            }
        }
        for (JsonObject p : store.all("ktv_payments")) {
            if (!isCancelled(p) && supplierUid.equals(Json.str(p, "supplier_uid"))) {
                debt -= Json.num(p, "issue_amount", 0);
            }
        }
        return debt;
    }

    // ---- catalog ----

    /** ?company_uid (the store)&supplier_phone: that supplier's active materials for the store's brand. */
    private Object materials(Request req) {
        String brandCode = brandCodeOfStore(req.query("company_uid"));
        String phone = digits(req.query("supplier_phone"));
        List<JsonObject> found = store.where("ktv_materials", m -> Json.num(m, "active", 1) == 1
                && (phone.isEmpty() || phone.equals(digits(Json.str(m, "supplier_phone"))))
                && (brandCode == null || Json.isBlank(Json.str(m, "brand_id")) || brandCode.equals(Json.str(m, "brand_id"))));
        return page(req, found, this::materialView);
    }

    private JsonObject materialView(JsonObject m) {
        JsonObject out = m.deepCopy();
        JsonObject brand = views.findBrand(Json.isBlank(Json.str(m, "brand_id")) ? "" : Json.str(m, "brand_id"));
        out.addProperty("brand_name", brand == null ? "" : Json.str(brand, "brand_name"));
        return out;
    }

    /** Body PurchaseItem: item_name, unit_id, unit_name, price, supplier_phone, brand_id. */
    private Object createMaterial(Request req) {
        JsonObject body = req.json();
        JsonObject m = new JsonObject();
        String id = store.newId("mat");
        m.addProperty("id", id);
        m.addProperty("item_uid", id);
        m.addProperty("item_id", String.format("NL%03d", store.list("ktv_materials").size() + 1));
        m.addProperty("active", 1);
        applyMaterial(m, body);
        store.list("ktv_materials").add(m);
        return Json.data(withSuccess(materialView(m)));
    }

    /** Body PurchaseItem with item_uid (or id); active 0 removes it from the catalog. */
    private Object updateMaterial(Request req) {
        JsonObject body = req.json();
        String uid = Json.isBlank(Json.str(body, "item_uid")) ? Json.str(body, "id") : Json.str(body, "item_uid");
        JsonObject m = Json.isBlank(uid) ? null : store.find("ktv_materials", "item_uid", uid);
        if (m == null) {
            throw ApiError.notFound("Không tìm thấy nguyên vật liệu");
        }
        if (Json.num(body, "active", 1) == 0) {
            m.addProperty("active", 0);
        } else {
            applyMaterial(m, body);
        }
        return Json.data(withSuccess(materialView(m)));
    }

    private void applyMaterial(JsonObject m, JsonObject body) {
        String name = Json.str(body, "item_name");
        if (Json.isBlank(name)) {
            throw ApiError.badRequest("Tên nguyên vật liệu không được để trống");
        }
        JsonObject unit = store.find("ktv_units", "unit_id", Json.str(body, "unit_id"));
        if (unit == null) {
            throw ApiError.badRequest("Đơn vị tính không hợp lệ");
        }
        if (Json.num(body, "price", 0) < 0) {
            throw ApiError.badRequest("Giá không được âm");
        }
        m.addProperty("item_name", name.trim());
        m.addProperty("unit_uid", Json.str(unit, "id"));
        m.addProperty("unit_id", Json.str(unit, "unit_id"));
        m.addProperty("unit_name", Json.str(unit, "unit_name"));
        m.addProperty("price", Json.num(body, "price", 0));
        m.addProperty("supplier_phone", Json.isBlank(Json.str(body, "supplier_phone")) ? "" : Json.str(body, "supplier_phone"));
        m.addProperty("brand_id", Json.isBlank(Json.str(body, "brand_id")) ? "" : Json.str(body, "brand_id"));
    }

    private static JsonObject withSuccess(JsonObject o) {
        o.addProperty("success", true);
        return o;
    }

    /** ?store_uid: the menu items of the store's brand, priced at this month's sale price. */
    private Object menuItems(Request req) {
        JsonObject s = requireStore(req.query("store_uid"));
        String brandUid = Json.str(s, "brand_uid");
        List<JsonObject> found = store.where("ktv_fb_items", i -> brandUid.equals(Json.str(i, "brand_uid")));
        return page(req, found, i -> {
            JsonObject out = Json.pick(i, "item_uid", "item_id", "item_name", "unit_name");
            out.addProperty("price", CostHandlers.salePrice(store, Json.str(s, "id"), Json.str(i, "item_id"), 0));
            return out;
        });
    }

    // ---- recommendations ----

    /** The supplier's materials, each with the quantity and price of its last receipt at the store. */
    private Object recommend(Request req) {
        String storeUid = requireStore(req.query("store_uid")).get("id").getAsString();
        JsonObject supplier = findSupplier(req.query("supplier_uid"), req.query("supplier_phone"));
        if (supplier == null) {
            throw ApiError.notFound("Không tìm thấy nhà cung cấp");
        }
        String supplierUid = Json.str(supplier, "id");
        String phone = digits(Json.str(supplier, "supplier_phone"));
        Set<String> hidden = new HashSet<>();
        for (JsonObject h : store.all("ktv_recommend_hidden")) {
            if (storeUid.equals(Json.str(h, "store_uid")) && supplierUid.equals(Json.str(h, "supplier_uid"))) {
                hidden.add(Json.str(h, "item_uid"));
            }
        }
        String brandCode = brandCodeOfStore(storeUid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.all("ktv_materials")) {
            String uid = Json.str(m, "item_uid");
            if (Json.num(m, "active", 1) != 1 || hidden.contains(uid) || !phone.equals(digits(Json.str(m, "supplier_phone")))
                    || !(Json.isBlank(Json.str(m, "brand_id")) || Json.str(m, "brand_id").equals(brandCode))) {
                continue;
            }
            JsonObject line = lineFor(m);
            JsonObject last = lastLine(storeUid, supplierUid, uid);
            line.addProperty("quantity", last == null ? 0 : Json.num(last, "quantity", 0));
            line.addProperty("price", last == null ? Json.num(m, "price", 0) : Json.num(last, "price", 0));
            out.add(line);
        }
        return page(req, out, o -> o);
    }

    private JsonObject lineFor(JsonObject m) {
        JsonObject line = Json.pick(m, "item_uid", "item_id", "item_name", "unit_uid", "unit_id", "unit_name", "brand_id");
        line.addProperty("warehouse_uid", "");
        line.addProperty("vat", 0);
        line.addProperty("discount", 0);
        line.addProperty("discount_amount", 0);
        return line;
    }

    private JsonObject lastLine(String storeUid, String supplierUid, String itemUid) {
        JsonObject best = null;
        long bestDate = Long.MIN_VALUE;
        for (JsonObject doc : store.all("ktv_goods")) {
            if (!isPurchase(doc) || !storeUid.equals(Json.str(doc, "store_uid"))
                    || !supplierUid.equals(Json.str(doc, "supplier_uid")) || date(doc) < bestDate) {
                continue;
            }
            for (JsonObject line : lines(doc)) {
                if (itemUid.equals(Json.str(line, "item_uid"))) {
                    best = line;
                    bestDate = date(doc);
                }
            }
        }
        return best;
    }

    /** Hides an item from the supplier's recommendations at the store. */
    private Object hideRecommend(Request req) {
        String storeUid = requireStore(req.query("store_uid")).get("id").getAsString();
        JsonObject supplier = findSupplier(req.query("supplier_uid"), null);
        if (supplier == null || Json.isBlank(req.query("item_uid"))) {
            throw ApiError.badRequest("Thiếu nhà cung cấp hoặc mặt hàng");
        }
        store.list("ktv_recommend_hidden").add(Json.obj("store_uid", storeUid, "supplier_uid", Json.str(supplier, "id"),
                "item_uid", req.query("item_uid"), "user_email", req.query("user_email")));
        return Json.data("ok");
    }

    // ---- goods receipts and issues ----

    /**
     * Body InventoryReceipt: gr_date, supplier_uid (or phone), store_uid, list_item (item_uid,
     * quantity, price, discount | discount_amount, vat). Lines with quantity <= 0 are refused.
     * Raises the store's stock and the supplier's debt.
     */
    private Object createReceipt(Request req) {
        JsonObject body = req.json();
        JsonObject s = requireStore(Json.str(body, "store_uid"));
        JsonObject supplier = findSupplier(Json.str(body, "supplier_uid"), Json.str(body, "supplier_phone"));
        if (supplier == null || Json.num(supplier, "active", 1) != 1) {
            throw ApiError.badRequest("Nhà cung cấp không hợp lệ");
        }
        JsonArray items = body.has("list_item") && body.get("list_item").isJsonArray() ? body.getAsJsonArray("list_item") : new JsonArray();
        if (items.size() == 0) {
            throw ApiError.badRequest("Đơn mua hàng chưa có mặt hàng");
        }
        long when = Json.num(body, "gr_date", System.currentTimeMillis());
        requireOpen(Json.str(s, "id"), when);
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject();
            if (dbl(in, "quantity") <= 0) {
                throw ApiError.badRequest("Số lượng phải lớn hơn 0");
            }
            JsonObject item = findItem(Json.str(in, "item_uid"), Json.str(in, "item_id"));
            if (item == null) {
                throw ApiError.badRequest("Không tìm thấy mặt hàng " + Json.str(in, "item_name"));
            }
            JsonObject line = Json.pick(in, "quantity", "price", "discount", "discount_amount", "vat");
            line.addProperty("item_uid", Json.str(item, "item_uid"));
            if (!line.has("price") || Json.num(line, "price", 0) < 0) {
                throw ApiError.badRequest("Đơn giá không hợp lệ");
            }
            lines.add(line);
        }
        int n = store.where("ktv_goods", d -> "GR".equals(Json.str(d, "kind"))).size() + 1;
        JsonObject doc = Json.obj("id", store.newId("gr"), "gr_id", String.format("PN%04d", n), "kind", "GR", "good_type", 1,
                "store_uid", Json.str(s, "id"), "supplier_uid", Json.str(supplier, "id"), "gr_date", when,
                "created_by", Json.str(req.user(), "email"), "status", "done", "list_item", lines);
        computeAmounts(doc);
        store.list("ktv_goods").add(doc);
        moveStock(doc, 1);
        return Json.data(docView(doc));
    }

    /**
     * Body: the receipt or stock adjustment (id, gr_id or good_id) with extra_reason. Cancels it:
     * its stock movement is reversed and a receipt no longer counts in the supplier's debt.
     */
    private Object cancelDocument(Request req) {
        JsonObject body = req.json();
        JsonObject doc = null;
        for (String key : new String[] {"id", "gr_id", "good_id", "gi_id"}) {
            String v = Json.str(body, key);
            if (doc == null && !Json.isBlank(v)) {
                doc = store.find("ktv_goods", "id", v);
                if (doc == null) {
                    doc = store.find("ktv_goods", key, v);
                }
            }
        }
        if (doc == null) {
            throw ApiError.notFound("Không tìm thấy phiếu kho");
        }
        if (isCancelled(doc)) {
            throw ApiError.badRequest("Phiếu " + number(doc) + " đã bị hủy trước đó");
        }
        requireOpen(Json.str(doc, "store_uid"), date(doc));
        if (isPurchase(doc)) {
            double debt = debtOf(Json.str(doc, "supplier_uid"));
            if (debt - total(doc) < -0.5) {
                throw ApiError.badRequest("Đơn đã được thanh toán, hãy hủy phiếu chi trước");
            }
        }
        moveStock(doc, -1);
        doc.addProperty("status", "cancelled");
        doc.addProperty("extra_reason", Json.isBlank(Json.str(body, "extra_reason")) ? "" : Json.str(body, "extra_reason"));
        doc.addProperty("cancelled_by", Json.str(req.user(), "email"));
        return Json.data(Json.success());
    }

    /**
     * ?uid (gr_id): one receipt. ?from_date&to_date&store_uid: the purchases in the range by day.
     * ?supplier_uid&page&results_per_page: the supplier's purchases by day, paged.
     */
    private Object receipts(Request req) {
        String uid = req.query("uid");
        if (uid != null) {
            JsonObject doc = findDoc(uid);
            if (doc == null || !"GR".equals(Json.str(doc, "kind"))) {
                throw ApiError.notFound("Không tìm thấy phiếu nhập " + uid);
            }
            return Json.data(docView(doc));
        }
        String supplierUid = req.query("supplier_uid");
        if (supplierUid != null) {
            List<JsonObject> docs = store.where("ktv_goods", d -> isPurchase(d) && supplierUid.equals(Json.str(d, "supplier_uid")));
            return pagedByDay(req, docs);
        }
        long from = num(req.query("from_date"), Long.MIN_VALUE);
        long to = num(req.query("to_date"), Long.MAX_VALUE);
        Set<String> stores = storeFilter(req, req.query("store_uid"));
        List<JsonObject> docs = store.where("ktv_goods", d -> isPurchase(d) && stores.contains(Json.str(d, "store_uid"))
                && date(d) >= from && date(d) <= to);
        return Json.obj("data", byDay(docs, this::total), "total_pages", 1);
    }

    /** ?uid (gi_id): one goods issue. */
    private Object issue(Request req) {
        JsonObject doc = findDoc(req.query("uid"));
        if (doc == null || !"GI".equals(Json.str(doc, "kind"))) {
            throw ApiError.notFound("Không tìm thấy phiếu xuất " + req.query("uid"));
        }
        return Json.data(docView(doc));
    }

    private JsonObject findDoc(String number) {
        if (Json.isBlank(number)) {
            return null;
        }
        for (JsonObject d : store.all("ktv_goods")) {
            if (number.equals(Json.str(d, "id")) || number.equals(Json.str(d, "gr_id")) || number.equals(Json.str(d, "gi_id"))) {
                return d;
            }
        }
        return null;
    }

    /** Per line: amount = q x p less the discount (percent, else amount); VAT on top. */
    static void computeAmounts(JsonObject doc) {
        double amount = 0;
        double vat = 0;
        double qty = 0;
        for (JsonElement e : doc.getAsJsonArray("list_item")) {
            JsonObject l = e.getAsJsonObject();
            double gross = Json.num(l, "quantity", 0) * price(l);
            double discount = Json.num(l, "discount", 0) != 0 ? gross * dbl(l, "discount") / 100 : dbl(l, "discount_amount");
            double net = gross - discount;
            double lineVat = net * dbl(l, "vat") / 100;
            l.addProperty("total_amount", net + lineVat);
            amount += net;
            vat += lineVat;
            qty += dbl(l, "quantity");
        }
        doc.addProperty("amount", amount);
        doc.addProperty("amount_vat", vat);
        doc.addProperty("quantity", qty);
    }

    private static double price(JsonObject l) {
        return dbl(l, "price");
    }

    static double dbl(JsonObject o, String key) {
        String s = Json.str(o, key);
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double total(JsonObject doc) {
        return dbl(doc, "amount") + dbl(doc, "amount_vat");
    }

    static long date(JsonObject doc) {
        for (String key : new String[] {"gr_date", "gi_date", "good_date", "issue_date"}) {
            if (doc.has(key)) {
                return Json.num(doc, key, 0);
            }
        }
        return 0;
    }

    static boolean isCancelled(JsonObject o) {
        return "cancelled".equals(Json.str(o, "status"));
    }

    /** An active purchase receipt (not an adjustment, not cancelled). */
    static boolean isPurchase(JsonObject doc) {
        return "GR".equals(Json.str(doc, "kind")) && Json.num(doc, "good_type", 1) == 1 && !isCancelled(doc);
    }

    static String number(JsonObject doc) {
        for (String key : new String[] {"good_id", "gr_id", "gi_id"}) {
            if (!Json.isBlank(Json.str(doc, key))) {
                return Json.str(doc, key);
            }
        }
        return Json.str(doc, "id");
    }

    List<JsonObject> lines(JsonObject doc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : doc.getAsJsonArray("list_item")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** InventoryReceipt as the app reads it: names, amounts and lines filled in. */
    JsonObject docView(JsonObject doc) {
        JsonObject out = doc.deepCopy();
        out.remove("kind");
        JsonObject s = views.findStore(Json.str(doc, "store_uid"));
        out.addProperty("store_name", s == null ? "" : Json.str(s, "store_name"));
        out.addProperty("warehouse_id", s == null ? "" : Json.str(s, "store_id"));
        out.addProperty("warehouse_name", s == null ? "" : Json.str(s, "store_name"));
        JsonObject supplier = findSupplier(Json.str(doc, "supplier_uid"), null);
        if (supplier != null) {
            out.addProperty("supplier_name", Json.str(supplier, "supplier_name"));
            out.addProperty("supplier_phone", Json.str(supplier, "supplier_phone"));
        }
        JsonArray items = new JsonArray();
        for (JsonObject l : lines(doc)) {
            JsonObject line = l.deepCopy();
            JsonObject item = findItem(Json.str(l, "item_uid"), null);
            if (item != null) {
                for (String key : new String[] {"item_id", "item_name", "unit_uid", "unit_id", "unit_name"}) {
                    if (item.has(key)) {
                        line.add(key, item.get(key).deepCopy());
                    }
                }
            }
            items.add(line);
        }
        out.add("list_item", items);
        if (Json.num(doc, "good_type", 1) == 2) {
            out.add("good_detail", items.deepCopy());
            out.addProperty("good_date", date(doc));
        }
        return out;
    }

    /** Groups documents by local day, newest first: DateTransactions / DailyTotal. */
    JsonArray byDay(List<JsonObject> docs, java.util.function.ToDoubleFunction<JsonObject> amountOf) {
        docs.sort(Comparator.comparingLong(InventoryHandlers::date).reversed());
        Map<LocalDate, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject d : docs) {
            days.computeIfAbsent(day(date(d)), k -> new ArrayList<>()).add(d);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> e : days.entrySet()) {
            JsonArray list = new JsonArray();
            double total = 0;
            double qty = 0;
            for (JsonObject d : e.getValue()) {
                list.add(d.has("list_item") ? docView(d) : d);
                total += amountOf.applyAsDouble(d);
                qty += dbl(d, "quantity");
            }
            out.add(Json.obj("date", e.getKey().atStartOfDay(ZONE).toInstant().toEpochMilli(), "total_amount", total,
                    "total_quantity", qty, "list_transactions", list));
        }
        return out;
    }

    private Object pagedByDay(Request req, List<JsonObject> docs) {
        docs.sort(Comparator.comparingLong(InventoryHandlers::date).reversed());
        int size = Math.max(1, req.queryInt("results_per_page", 20));
        int page = Math.max(1, req.queryInt("page", 1));
        int pages = Math.max(1, (docs.size() + size - 1) / size);
        List<JsonObject> slice = docs.subList(Math.min(docs.size(), (page - 1) * size), Math.min(docs.size(), page * size));
        return Json.obj("data", byDay(new ArrayList<>(slice), d -> d.has("issue_amount") ? dbl(d, "issue_amount") : total(d)),
                "total_pages", pages);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    // ---- payments ----

    /** ?supplier_uid&page&results_per_page: the supplier's payments by day. */
    private Object payments(Request req) {
        String supplierUid = req.query("supplier_uid");
        List<JsonObject> found = store.where("ktv_payments", p -> !isCancelled(p)
                && (Json.isBlank(supplierUid) || supplierUid.equals(Json.str(p, "supplier_uid"))));
        List<JsonObject> viewsOf = new ArrayList<>();
        for (JsonObject p : found) {
            viewsOf.add(paymentView(p));
        }
        return pagedByDay(req, viewsOf);
    }

    private JsonObject paymentView(JsonObject p) {
        JsonObject out = Json.pick(p, "id", "issue_amount", "issue_date", "created_by", "supplier_uid", "status", "fund_uid");
        out.addProperty("description", Json.isBlank(Json.str(p, "note")) ? "" : Json.str(p, "note"));
        JsonObject supplier = findSupplier(Json.str(p, "supplier_uid"), null);
        out.addProperty("supplier_name", supplier == null ? "" : Json.str(supplier, "supplier_name"));
        out.addProperty("supplier_phone", supplier == null ? "" : Json.str(supplier, "supplier_phone"));
        out.addProperty("amount", dbl(p, "issue_amount"));
        out.add("profession", funds.professionView(Json.str(p, "profession_uid")));
        return out;
    }

    /**
     * Body FundIssue: supplier_uid (or phone), issue_amount (more than 0, at most the debt),
     * issue_date, fund_uid (optional: the fund pays it out), profession_uid, note.
     */
    private Object createPayment(Request req) {
        JsonObject body = req.json();
        JsonObject supplier = findSupplier(Json.str(body, "supplier_uid"), Json.str(body, "supplier_phone"));
        if (supplier == null) {
            throw ApiError.notFound("Không tìm thấy nhà cung cấp");
        }
        double amount = dbl(body, "issue_amount");
        if (amount <= 0) {
            throw ApiError.badRequest("Số tiền thanh toán phải lớn hơn 0");
        }
        double debt = debtOf(Json.str(supplier, "id"));
        if (amount > debt + 0.5) {
            throw ApiError.badRequest("Số tiền thanh toán vượt quá công nợ còn lại");
        }
        long when = Json.num(body, "issue_date", System.currentTimeMillis());
        JsonObject p = Json.obj("id", store.newId("pay"), "supplier_uid", Json.str(supplier, "id"), "issue_amount", amount,
                "issue_date", when, "note", Json.isBlank(Json.str(body, "note")) ? "" : Json.str(body, "note"),
                "fund_uid", Json.isBlank(Json.str(body, "fund_uid")) ? "" : Json.str(body, "fund_uid"),
                "profession_uid", Json.isBlank(Json.str(body, "profession_uid")) ? "" : Json.str(body, "profession_uid"),
                "created_by", Json.str(req.user(), "email"), "status", "done");
        if (!Json.str(p, "fund_uid").isEmpty()) {
            p.addProperty("voucher_uid", funds.payOut(p, "Trả nợ " + Json.str(supplier, "supplier_name"), req));
        }
        store.list("ktv_payments").add(p);
        JsonObject out = Json.pick(p, "issue_date", "issue_amount", "note", "profession_uid", "fund_uid", "supplier_uid");
        out.addProperty("supplier_phone", Json.str(supplier, "supplier_phone"));
        return Json.data(out);
    }

    /** Body: the payment (id) with extra_reason. Cancels it: the debt and the fund come back. */
    private Object cancelPayment(Request req) {
        JsonObject body = req.json();
        JsonObject p = store.byId("ktv_payments", Json.str(body, "id"));
        if (p == null) {
            throw ApiError.notFound("Không tìm thấy phiếu chi");
        }
        if (isCancelled(p)) {
            throw ApiError.badRequest("Phiếu chi đã bị hủy trước đó");
        }
        p.addProperty("status", "cancelled");
        p.addProperty("extra_reason", Json.isBlank(Json.str(body, "extra_reason")) ? "" : Json.str(body, "extra_reason"));
        if (!Json.isBlank(Json.str(p, "voucher_uid"))) {
            funds.cancel(Json.str(p, "voucher_uid"));
        }
        return Json.data(Json.success());
    }

    // ---- stock ----

    /** ?store_uid&page&results_per_page&search: the store's stock rows. */
    private Object stock(Request req) {
        String storeUid = requireStore(req.query("store_uid")).get("id").getAsString();
        String search = req.query("search") == null ? "" : req.query("search").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("ktv_stock", r -> storeUid.equals(Json.str(r, "store_uid")))) {
            JsonObject v = stockView(row);
            if (search.isEmpty() || Json.str(v, "item_name").toLowerCase().contains(search)
                    || Json.str(v, "item_id").toLowerCase().contains(search)) {
                rows.add(v);
            }
        }
        rows.sort(Comparator.comparing(r -> Json.str(r, "item_id")));
        return page(req, rows, r -> r);
    }

    private JsonObject stockView(JsonObject row) {
        JsonObject out = Json.pick(row, "store_uid", "item_uid", "unit_uid", "quantity");
        JsonObject item = findItem(Json.str(row, "item_uid"), null);
        out.addProperty("item_id", item == null ? "" : Json.str(item, "item_id"));
        out.addProperty("item_name", item == null ? "" : Json.str(item, "item_name"));
        out.addProperty("id", Json.str(row, "store_uid") + ":" + Json.str(row, "item_uid"));
        JsonObject unit = store.byId("ktv_units", Json.str(row, "unit_uid"));
        out.addProperty("unit_name", unit == null ? (item == null ? "" : Json.str(item, "unit_name")) : Json.str(unit, "unit_name"));
        out.addProperty("unit_id", unit == null ? "" : Json.str(unit, "unit_id"));
        out.addProperty("price", item == null ? 0 : Json.num(item, "price", 0));
        return out;
    }

    /** ?store_uid&item_uid&unit_uid: removes the stock row. */
    private Object deleteStock(Request req) {
        JsonObject row = stockRow(req.query("store_uid"), req.query("item_uid"), req.query("unit_uid"), false);
        if (row == null) {
            throw ApiError.notFound("Mặt hàng không có trong kho");
        }
        store.list("ktv_stock").remove(row);
        return Json.data("ok");
    }

    JsonObject stockRow(String storeUid, String itemUid, String unitUid, boolean create) {
        for (JsonObject r : store.all("ktv_stock")) {
            if (Json.str(r, "store_uid").equals(storeUid) && Json.str(r, "item_uid").equals(itemUid)
                    && (Json.isBlank(unitUid) || unitUid.equals(Json.str(r, "unit_uid")))) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject r = Json.obj("store_uid", storeUid, "item_uid", itemUid, "unit_uid", unitUid == null ? "" : unitUid, "quantity", 0);
        store.list("ktv_stock").add(r);
        return r;
    }

    /** Adds (sign 1) or takes back (sign -1) a document's movement: receipts in, issues out. */
    private void moveStock(JsonObject doc, int sign) {
        int direction = "GI".equals(Json.str(doc, "kind")) ? -1 : 1;
        for (JsonObject l : lines(doc)) {
            JsonObject item = findItem(Json.str(l, "item_uid"), null);
            String unit = Json.isBlank(Json.str(l, "unit_uid")) ? (item == null ? "" : Json.str(item, "unit_uid")) : Json.str(l, "unit_uid");
            JsonObject row = stockRow(Json.str(doc, "store_uid"), Json.str(l, "item_uid"), unit, true);
            row.addProperty("quantity", round(dbl(row, "quantity") + sign * direction * dbl(l, "quantity")));
        }
    }

    static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }

    /**
     * Body InventoryItem: store_uid, item_uid, unit_uid, wh_qty (the counted quantity), st_date.
     * Sets the stock to the count, records the history and a stock adjustment document (GI when
     * the count is lower, GR when higher) valued at the item's price.
     */
    private Object stocktake(Request req) {
        JsonObject body = req.json();
        String storeUid = requireStore(Json.str(body, "store_uid")).get("id").getAsString();
        JsonObject row = stockRow(storeUid, Json.str(body, "item_uid"), Json.str(body, "unit_uid"), false);
        if (row == null) {
            throw ApiError.notFound("Mặt hàng không có trong kho");
        }
        double counted = dbl(body, "wh_qty");
        if (counted < 0) {
            throw ApiError.badRequest("Số lượng tồn không được âm");
        }
        long when = Json.num(body, "st_date", System.currentTimeMillis());
        requireOpen(storeUid, when);
        double before = dbl(row, "quantity");
        JsonObject item = findItem(Json.str(row, "item_uid"), null);
        JsonObject record = Json.obj("id", store.newId("st"), "st_date", when, "store_uid", storeUid,
                "item_uid", Json.str(row, "item_uid"), "unit_uid", Json.str(row, "unit_uid"),
                "item_name", item == null ? "" : Json.str(item, "item_name"), "from_quantity", before, "to_quantity", counted,
                "ivt_qty", before, "wh_qty", counted, "created_by", Json.str(req.user(), "email"));
        if (counted != before) {
            boolean out = counted < before;
            int n = store.where("ktv_goods", d -> Json.num(d, "good_type", 1) == 2).size() + 1;
            String number = String.format("DC%04d", n);
            JsonObject line = Json.obj("item_uid", Json.str(row, "item_uid"), "unit_uid", Json.str(row, "unit_uid"),
                    "quantity", round(Math.abs(counted - before)), "price", item == null ? 0 : Json.num(item, "price", 0), "vat", 0);
            JsonArray lines = new JsonArray();
            lines.add(line);
            JsonObject doc = Json.obj("id", store.newId("adj"), "kind", out ? "GI" : "GR", "good_type", 2,
                    "good_type_extra", out ? "GI" : "GR", "good_id", number, out ? "gi_id" : "gr_id", number,
                    out ? "gi_date" : "gr_date", when, "store_uid", storeUid, "status", "done",
                    "description", "Kiểm kho " + fmt(before) + " → " + fmt(counted), "created_by", Json.str(req.user(), "email"),
                    "list_item", lines);
            computeAmounts(doc);
            store.list("ktv_goods").add(doc);
            record.addProperty("description", number);
        }
        row.addProperty("quantity", counted);
        store.list("ktv_stocktakes").add(record);
        return Json.data(record);
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** ?item_uid (empty: every item)&store_uid&page&results_per_page: newest count first. */
    private Object stocktakeHistory(Request req) {
        String storeUid = requireStore(req.query("store_uid")).get("id").getAsString();
        String itemUid = req.query("item_uid");
        List<JsonObject> found = store.where("ktv_stocktakes", r -> storeUid.equals(Json.str(r, "store_uid"))
                && (Json.isBlank(itemUid) || itemUid.equals(Json.str(r, "item_uid"))));
        found.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "st_date", 0)).reversed());
        return page(req, found, r -> r);
    }

    /** ?store_uid&item_uid: the item's receipts (GR) or issues (GI) at the store, by day. */
    private Object movements(Request req, String kind) {
        String storeUid = requireStore(req.query("store_uid")).get("id").getAsString();
        String itemUid = req.query("item_uid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : store.all("ktv_goods")) {
            if (!kind.equals(Json.str(doc, "kind")) || isCancelled(doc) || !storeUid.equals(Json.str(doc, "store_uid"))) {
                continue;
            }
            for (JsonObject l : lines(doc)) {
                if (Json.str(l, "item_uid").equals(itemUid)) {
                    JsonObject v = docView(doc);
                    v.remove("list_item");
                    v.remove("good_detail");
                    v.addProperty("quantity", dbl(l, "quantity"));
                    v.addProperty("amount", dbl(l, "total_amount"));
                    v.addProperty("amount_vat", 0);
                    rows.add(v);
                }
            }
        }
        JsonArray days = byDay(rows, r -> dbl(r, "amount"));
        for (JsonElement d : days) {
            // DailyTotal reads the day in seconds.
            d.getAsJsonObject().addProperty("date", Json.num(d.getAsJsonObject(), "date", 0) / 1000);
        }
        return Json.data(days);
    }

    // ---- dashboard ----

    private Object debtDashboard(Request req) {
        double debt = 0;
        for (JsonObject s : store.all("ktv_suppliers")) {
            debt += debtOf(Json.str(s, "id"));
        }
        return Json.data(Json.obj("debt_amount", debt));
    }

    /**
     * ?from_date&to_date[&is_get_all&store_uid]: the purchases' total and the items bought, most
     * spent first (five unless is_get_all).
     */
    private Object purchaseDashboard(Request req) {
        long from = num(req.query("from_date"), Long.MIN_VALUE);
        long to = num(req.query("to_date"), Long.MAX_VALUE);
        Set<String> stores = storeFilter(req, req.query("store_uid"));
        double total = 0;
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        for (JsonObject doc : store.all("ktv_goods")) {
            if (!isPurchase(doc) || !stores.contains(Json.str(doc, "store_uid")) || date(doc) < from || date(doc) > to) {
                continue;
            }
            total += total(doc);
            for (JsonObject l : lines(doc)) {
                JsonObject item = findItem(Json.str(l, "item_uid"), null);
                JsonObject agg = byItem.computeIfAbsent(Json.str(l, "item_uid"), k -> Json.obj("item_uid", k,
                        "item_id", item == null ? k : Json.str(item, "item_id"),
                        "item_name", item == null ? "" : Json.str(item, "item_name"),
                        "unit_name", item == null ? "" : Json.str(item, "unit_name"), "quantity", 0.0, "total_amount", 0.0));
                agg.addProperty("quantity", dbl(agg, "quantity") + dbl(l, "quantity"));
                agg.addProperty("total_amount", dbl(agg, "total_amount") + dbl(l, "total_amount"));
            }
        }
        List<JsonObject> items = new ArrayList<>(byItem.values());
        items.sort(Comparator.comparingDouble((JsonObject o) -> dbl(o, "total_amount")).reversed());
        boolean all = "true".equalsIgnoreCase(req.query("is_get_all"));
        JsonArray top = new JsonArray();
        for (int i = 0; i < items.size() && (all || i < 5); i++) {
            top.add(items.get(i));
        }
        return Json.data(Json.obj("total_amount", total, "top_items", top));
    }

    /** The last six months' purchase totals, oldest first. */
    private Object purchaseByMonth(Request req) {
        Set<String> stores = storeFilter(req, null);
        JsonArray out = new JsonArray();
        LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
        for (int back = 5; back >= 0; back--) {
            LocalDate m = first.minusMonths(back);
            double amount = 0;
            for (JsonObject doc : store.all("ktv_goods")) {
                if (isPurchase(doc) && stores.contains(Json.str(doc, "store_uid")) && day(date(doc)).withDayOfMonth(1).equals(m)) {
                    amount += total(doc);
                }
            }
            out.add(Json.obj("amount", amount, "timestamp", m.atStartOfDay(ZONE).toInstant().toEpochMilli()));
        }
        return Json.data(out);
    }

    // ---- shared helpers ----

    /** A material or menu item by item_uid (or code). */
    JsonObject findItem(String uid, String code) {
        for (String collection : new String[] {"ktv_materials", "ktv_fb_items"}) {
            for (JsonObject i : store.all(collection)) {
                if ((uid != null && uid.equals(Json.str(i, "item_uid"))) || (uid == null && code != null && code.equals(Json.str(i, "item_id")))) {
                    return i;
                }
            }
        }
        return null;
    }

    /** The store (by uid or code) when the caller sees it; 404 otherwise, 400 when missing. */
    JsonObject requireStore(String key) {
        if (Json.isBlank(key)) {
            throw ApiError.badRequest("Chưa chọn cửa hàng");
        }
        JsonObject s = views.findStore(key.trim());
        if (s == null) {
            throw ApiError.notFound("Không tìm thấy cửa hàng " + key);
        }
        return s;
    }

    /** The caller's store uids, or just the given one (which must be among them). */
    Set<String> storeFilter(Request req, String storeUid) {
        Set<String> mine = new HashSet<>();
        for (JsonObject s : views.storesOf(req.user())) {
            mine.add(Json.str(s, "id"));
        }
        if (Json.isBlank(storeUid) || "all".equals(storeUid)) {
            return mine;
        }
        Set<String> one = new HashSet<>();
        for (String key : storeUid.split(",")) {
            JsonObject s = views.findStore(key.trim());
            if (s != null && mine.contains(Json.str(s, "id"))) {
                one.add(Json.str(s, "id"));
            }
        }
        return one;
    }

    private String brandCodeOfStore(String storeKey) {
        JsonObject s = Json.isBlank(storeKey) ? null : views.findStore(storeKey);
        JsonObject brand = s == null ? null : store.byId("brands", Json.str(s, "brand_uid"));
        return brand == null ? null : Json.str(brand, "brand_id");
    }

    /** Month start (local) of a time in milliseconds. */
    static long monthStart(long millis) {
        return day(millis).withDayOfMonth(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    boolean isLocked(String storeUid, long millis) {
        long month = monthStart(millis);
        return !store.where("ktv_closed_months", c -> storeUid.equals(Json.str(c, "store_uid"))
                && Json.num(c, "month", 0) == month).isEmpty();
    }

    /** A 400 when the month of that time is locked for the store. */
    void requireOpen(String storeUid, long millis) {
        if (isLocked(storeUid, millis)) {
            throw ApiError.badRequest("MONTH_LOCKED", "Tháng " + day(millis).getMonthValue() + "/" + day(millis).getYear()
                    + " đã khóa sổ, không thể thay đổi");
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static long num(String s, long fallback) {
        try {
            return Json.isBlank(s) ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Thời gian không hợp lệ: " + s);
        }
    }

    /** {"data": page of rows, "total_pages": n} for ?page&results_per_page (default: all). */
    Object page(Request req, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> view) {
        int size = Math.max(1, req.queryInt("results_per_page", Math.max(1, rows.size())));
        int page = Math.max(1, req.queryInt("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(view.apply(rows.get(i)));
        }
        return Json.obj("data", out, "total_pages", Math.max(1, (rows.size() + size - 1) / size));
    }
}
