package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The sales core of the stand-in. {@link #load} merges seed-sales.json (payment methods, item
 * types and classes, menu items, sources, promotions, areas, shift templates, ...) into the store,
 * makes each area's tables, and generates with a fixed random seed the bills of the last
 * sales_config.days days (relative to now, none in the future) for every active store, in the
 * app's Sale/SaleDetail JSON shape, plus the day's shifts and a few open ("SERVING") orders.
 * A calendar day always gets the same bills, whatever day the server starts on.
 *
 * <p>Bills are paid with the brand's methods in the shared "payment_methods" collection (a
 * partner source's bills with the source's own postpaid method).
 *
 * <p>Collections: "sales", "shifts", "tables" (made here), and the seed's catalog. Each sale has
 * the Sale keys the app reads plus: status (COMPLETED, CANCELLED or SERVING), source_id,
 * source_name, promotion_id, promotion_name, area_name, peo_count; each detail line also
 * item_class_id and item_class_name.
 */
public final class SalesData {
    public static final String COMPLETED = "COMPLETED";
    public static final String CANCELLED = "CANCELLED";
    public static final String SERVING = "SERVING";

    private static final DateTimeFormatter DAY_CODE = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final DataStore store;
    private final JsonObject config;
    private final ZoneId zone = ZoneId.systemDefault();

    private SalesData(DataStore store) {
        this.store = store;
        this.config = store.object("sales_config");
    }

    /** Merges the sales seed into the store and generates tables, shifts and sales. */
    public static SalesData load(DataStore store) {
        store.merge("/seed-sales.json");
        SalesData data = new SalesData(store);
        data.makeTables();
        data.generate(System.currentTimeMillis());
        return data;
    }

    /** The catalog helpers over a store that {@link #load} has filled (no new data). */
    public static SalesData on(DataStore store) {
        return new SalesData(store);
    }

    public DataStore store() {
        return store;
    }

    /** Catalog look-ups by an id field (e.g. "menu_items", "item_id", "PHO-TAI"), or null. */
    public JsonObject find(String collection, String field, String value) {
        return store.find(collection, field, value);
    }

    /** The records of a collection that belong to a brand (their "brand_uid"). */
    public List<JsonObject> ofBrand(String collection, String brandUid) {
        return store.where(collection, o -> brandUid == null || brandUid.equals(Json.str(o, "brand_uid")));
    }

    /** The records of a collection kept per store (areas, tables, shifts) for the given stores. */
    public List<JsonObject> ofStores(String collection, List<JsonObject> stores) {
        List<String> ids = new ArrayList<>();
        for (JsonObject s : stores) {
            ids.add(Json.str(s, "id"));
        }
        return store.where(collection, o -> ids.contains(Json.str(o, "store_uid")));
    }

    private void makeTables() {
        for (JsonObject area : store.all("areas")) {
            JsonArray ids = new JsonArray();
            JsonObject s = store.byId("stores", Json.str(area, "store_uid"));
            for (int n = 1; n <= Json.num(area, "table_count", 0); n++) {
                String tableId = Json.str(area, "area_id") + "-" + (n < 10 ? "0" : "") + n;
                ids.add(tableId);
                store.list("tables").add(Json.obj("id", "tbl-" + tableId.toLowerCase(), "table_id", tableId,
                        "table_name", "Bàn " + n, "area_id", Json.str(area, "area_id"), "area_uid", Json.str(area, "id"),
                        "area_name", Json.str(area, "area_name"), "store_uid", Json.str(area, "store_uid"),
                        "brand_uid", Json.str(s, "brand_uid"), "company_uid", companyUid(), "active", 1, "sort", n,
                        "description", ""));
            }
            area.add("list_table_id", ids);
            area.addProperty("brand_uid", Json.str(s, "brand_uid"));
            area.addProperty("company_uid", companyUid());
        }
    }

    private String companyUid() {
        return Json.str(store.object("company"), "id");
    }

    private void generate(long now) {
        int days = (int) Json.num(config, "days", 45);
        LocalDate today = LocalDate.now(zone);
        for (JsonObject s : store.all("stores")) {
            if (Json.num(s, "active", 0) != 1) {
                continue;
            }
            for (int back = days - 1; back >= 0; back--) {
                generateDay(s, today.minusDays(back), now);
            }
        }
    }

    private void generateDay(JsonObject s, LocalDate day, long now) {
        String storeUid = Json.str(s, "id");
        String brandUid = Json.str(s, "brand_uid");
        long seed = Json.num(config, "seed", 1) * 1_000_003L + storeUid.hashCode() * 7919L + day.toEpochDay();
        Random rnd = new Random(seed);
        List<JsonObject> shifts = makeShifts(s, day, now);

        int base = (int) Json.num(config.getAsJsonObject("bills_per_day"), storeUid, 15);
        boolean weekend = day.getDayOfWeek().getValue() >= 6;
        int count = base * (weekend ? (int) Json.num(config, "weekend_percent", 100) : 100) / 100;
        count = count * (80 + rnd.nextInt(41)) / 100;
        JsonObject hours = config.getAsJsonObject("hour_weights").getAsJsonObject(brandUid);
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int hour = Integer.parseInt(pick(rnd, hours));
            LocalDateTime at = day.atTime(hour, rnd.nextInt(60), rnd.nextInt(60));
            times.add(at.atZone(zone).toInstant().toEpochMilli());
        }
        times.sort(Comparator.naturalOrder());
        int number = 0;
        for (long time : times) {
            number++;
            if (time > now) {
                continue;
            }
            String status = rnd.nextInt(100) < Json.num(config, "cancel_percent", 0) ? CANCELLED : COMPLETED;
            store.list("sales").add(sale(s, day, number, time, time - (10 + rnd.nextInt(50)) * 60_000L, status, shifts, rnd));
        }
        if (day.equals(LocalDate.now(zone))) {
            int open = 2 + rnd.nextInt(3);
            java.util.Set<String> busy = new java.util.HashSet<>();
            for (int i = 0; i < open; i++) {
                long started = now - (5 + rnd.nextInt(80)) * 60_000L;
                if (started < day.atTime((int) Json.num(s, "open_at", 0), 0).atZone(zone).toInstant().toEpochMilli()) {
                    continue;
                }
                JsonObject sale = sale(s, day, ++number, 0, started, SERVING, shifts, rnd);
                if (!Json.isBlank(Json.str(sale, "table_id")) && busy.add(Json.str(sale, "table_id"))) {
                    store.list("sales").add(sale);
                }
            }
        }
    }

    private List<JsonObject> makeShifts(JsonObject s, LocalDate day, long now) {
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (JsonObject t : store.all("shift_templates")) {
            n++;
            long start = day.atTime((int) Json.num(t, "hour_start", 0), 0).atZone(zone).toInstant().toEpochMilli();
            long end = day.atTime((int) Json.num(t, "hour_end", 0), 0).atZone(zone).toInstant().toEpochMilli();
            if (start > now) {
                continue;
            }
            JsonObject cashier = cashierOf(s, n);
            String shiftId = "SH-" + Json.str(s, "store_id") + "-" + DAY_CODE.format(day) + "-" + n;
            JsonObject shift = Json.obj("id", shiftId.toLowerCase(), "shift_id", shiftId,
                    "shift_name", Json.str(t, "shift_name"), "store_uid", Json.str(s, "id"),
                    "brand_uid", Json.str(s, "brand_uid"), "company_uid", companyUid(),
                    "start_date", start, "end_date", end > now ? 0 : end,
                    "hour_start", Json.num(t, "hour_start", 0), "minute_start", 0,
                    "hour_end", Json.num(t, "hour_end", 0), "minute_end", 0,
                    "status", end > now ? "OPEN" : "CLOSED",
                    "user_uid", Json.str(cashier, "id"), "user_name", Json.str(cashier, "full_name"));
            store.list("shifts").add(shift);
            out.add(shift);
        }
        return out;
    }

    /** The user who works the store's shift n: its own staff in turn, else the first who sees it. */
    private JsonObject cashierOf(JsonObject s, int n) {
        List<JsonObject> staff = new ArrayList<>();
        JsonObject fallback = null;
        for (JsonObject u : store.all("users")) {
            JsonElement ids = u.get("store_uids");
            if (ids == null || !ids.isJsonArray()) {
                fallback = fallback == null ? u : fallback;
            } else if (ids.getAsJsonArray().contains(s.get("id"))) {
                staff.add(u);
            }
        }
        return staff.isEmpty() ? fallback : staff.get(n % staff.size());
    }

    private JsonObject sale(JsonObject s, LocalDate day, int number, long time, long started, String status,
                            List<JsonObject> shifts, Random rnd) {
        String brandUid = Json.str(s, "brand_uid");
        String tranId = Json.str(s, "store_id") + "-" + DAY_CODE.format(day) + "-" + String.format("%03d", number);
        JsonObject source = weighted(rnd, ofBrand("sources", brandUid));
        boolean dineIn = Json.bool(source, "dine_in", false) || SERVING.equals(status);
        JsonObject table = null;
        if (dineIn) {
            List<JsonObject> tables = store.where("tables", t -> Json.str(s, "id").equals(Json.str(t, "store_uid")));
            table = tables.isEmpty() ? null : tables.get(rnd.nextInt(tables.size()));
        }
        JsonObject promotion = rnd.nextInt(100) < Json.num(config, "promotion_percent", 0)
                ? weighted(rnd, ofBrand("promotions", brandUid)) : null;
        int percent = promotion == null ? 0 : (int) Json.num(promotion, "percent", 0);

        JsonArray details = new JsonArray();
        long gross = 0;
        long discount = 0;
        int lines = 1 + rnd.nextInt(4);
        List<JsonObject> menu = ofBrand("menu_items", brandUid);
        long at = time > 0 ? time : started;
        LocalDateTime local = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(at), zone);
        for (int i = 0; i < lines; i++) {
            JsonObject item = weighted(rnd, menu);
            int quantity = 1 + (rnd.nextInt(10) < 7 ? 0 : rnd.nextInt(3));
            long price = Json.num(item, "price", 0);
            long amount = price * quantity;
            long lineDiscount = Math.round(amount * percent / 100.0);
            gross += amount;
            discount += lineDiscount;
            JsonObject type = find("item_types", "item_type_id", Json.str(item, "item_type_id"));
            JsonObject cls = find("item_classes", "item_class_id", Json.str(item, "item_class_id"));
            details.add(Json.obj("tran_id", tranId, "tran_id_detail", i + 1, "id_sale_detail", tranId + "-" + (i + 1),
                    "item_id", Json.str(item, "item_id"), "item_name", Json.str(item, "item_name"),
                    "item_type_id", Json.str(type, "item_type_id"), "item_type_name", Json.str(type, "item_type_name"),
                    "item_class_id", Json.str(cls, "item_class_id"), "item_class_name", Json.str(cls, "item_class_name"),
                    "quantity", quantity, "price", price, "price_org", price, "amount", amount,
                    "discount", percent / 100.0, "discount_amount", lineDiscount,
                    "discount_name", promotion == null ? "" : Json.str(promotion, "promotion_name"),
                    "promotion_id", promotion == null ? "" : Json.str(promotion, "promotion_id"),
                    "vat_tax_rate", 0, "vat_tax_amount", 0, "unit_id", "", "note", "",
                    "hour", local.getHour(), "minute", local.getMinute(), "toppings", new JsonArray()));
        }
        long net = gross - discount;
        boolean postpaid = "POSTPAID".equals(Json.str(source, "payment_type"));
        JsonObject method = postpaid ? source : paymentMethod(s, rnd);
        JsonArray payments = new JsonArray();
        if (!SERVING.equals(status)) {
            payments.add(Json.obj("payment_method_id", Json.str(method, "payment_method_id"),
                    "payment_method_name", Json.str(method, "payment_method_name"), "amount", net, "trace_no", ""));
        }
        long commission = Math.round(net * Json.num(source, "commission", 0) / 100.0);
        JsonObject shift = shiftAt(shifts, at);
        JsonObject cashier = shift == null ? cashierOf(s, 1)
                : store.byId("users", Json.str(shift, "user_uid"));
        int people = dineIn ? 1 + rnd.nextInt(4) : 1;
        JsonObject area = table == null ? null : store.find("areas", "area_id", Json.str(table, "area_id"));

        return Json.obj("id", "sale-" + tranId.toLowerCase(), "tran_id", tranId, "tran_no", String.format("%03d", number),
                "origin_tran_id", "", "status", status,
                "start_date", started, "tran_date", time, "sale_updated_at", at, "edited_at", at,
                "store_uid", Json.str(s, "id"), "store_name", Json.str(s, "store_name"), "brand_uid", brandUid,
                "city_uid", Json.str(s, "city_uid"), "company_uid", companyUid(),
                "source_id", Json.str(source, "source_id"), "source_name", Json.str(source, "source_name"),
                "source_fb_id", Json.str(source, "source_id"), "sale_type", dineIn ? "DI" : "TA",
                "order_type", dineIn ? "DI" : "TA",
                "area_id", area == null ? "" : Json.str(area, "area_id"),
                "area_name", area == null ? "" : Json.str(area, "area_name"),
                "table_id", table == null ? "" : Json.str(table, "table_id"),
                "table_name", table == null ? "" : Json.str(table, "table_name"),
                "shift_id", shift == null ? "" : Json.str(shift, "shift_id"),
                "employee_id", Json.str(cashier, "id"), "employee_name", Json.str(cashier, "full_name"),
                "promotion_id", promotion == null ? "" : Json.str(promotion, "promotion_id"),
                "promotion_name", promotion == null ? "" : Json.str(promotion, "promotion_name"),
                "discount_extra", 0, "discount_extra_name", promotion == null ? "" : Json.str(promotion, "promotion_name"),
                "discount_extra_amount", 0, "amount_origin", gross, "total_amount", net,
                "commission", Json.num(source, "commission", 0), "commission_amount", commission,
                "partner_marketing_amount", 0, "vat_amount", 0, "service_charge_amount", 0, "ship_fee_amount", 0,
                "peo_count", people, "currency", "VND", "device_code", "POS-" + Json.str(s, "store_id"),
                "sale_detail", details, "sale_payment_method", payments, "extra_data", new JsonObject());
    }

    /**
     * A payment method of the store's brand from the shared "payment_methods" (those limited to
     * other stores left out), picked by sales_config.payment_weights (10 when not listed); cash
     * when the brand has none.
     */
    private JsonObject paymentMethod(JsonObject s, Random rnd) {
        JsonObject weights = config.getAsJsonObject("payment_weights");
        List<JsonObject> methods = new ArrayList<>();
        for (JsonObject m : ofBrand("payment_methods", Json.str(s, "brand_uid"))) {
            String only = Json.str(m, "store_uid");
            long weight = Json.num(weights, Json.str(m, "payment_method_id"), 10);
            if ((Json.isBlank(only) || only.equals(Json.str(s, "id"))) && weight > 0) {
                JsonObject w = m.deepCopy();
                w.addProperty("weight", weight);
                methods.add(w);
            }
        }
        JsonObject picked = weighted(rnd, methods);
        return picked != null ? picked : Json.obj("payment_method_id", "CASH", "payment_method_name", "Tiền mặt");
    }

    private static JsonObject shiftAt(List<JsonObject> shifts, long at) {
        for (JsonObject shift : shifts) {
            long end = Json.num(shift, "end_date", 0);
            if (at >= Json.num(shift, "start_date", 0) && (end == 0 || at < end)) {
                return shift;
            }
        }
        return shifts.isEmpty() ? null : shifts.get(shifts.size() - 1);
    }

    /** A record picked at random in proportion to its "weight" (1 when absent), or null. */
    private static JsonObject weighted(Random rnd, List<JsonObject> records) {
        long total = 0;
        for (JsonObject r : records) {
            total += Json.num(r, "weight", 1);
        }
        if (total == 0) {
            return null;
        }
        long x = (long) (rnd.nextDouble() * total);
        for (JsonObject r : records) {
            x -= Json.num(r, "weight", 1);
            if (x < 0) {
                return r;
            }
        }
        return records.get(records.size() - 1);
    }

    /** A key of a {key: weight} object picked in proportion to its weight. */
    private static String pick(Random rnd, JsonObject weights) {
        long total = 0;
        for (Map.Entry<String, JsonElement> e : weights.entrySet()) {
            total += e.getValue().getAsLong();
        }
        long x = (long) (rnd.nextDouble() * total);
        String last = null;
        for (Map.Entry<String, JsonElement> e : weights.entrySet()) {
            last = e.getKey();
            x -= e.getValue().getAsLong();
            if (x < 0) {
                return last;
            }
        }
        return last;
    }
}
