package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The year in review (ReportMetrics) of a brand's stores. The generated bills only cover recent
 * weeks, so the bills of the reviewed year (the path's) are made here, the
 * first time a store is asked about, the way {@link SalesData} makes them: the store's
 * bills_per_day (more at weekends), the brand's sources, menu, promotions and payment methods
 * with their weights, with a fixed random seed per store and day. Only their sums are kept.
 */
final class Reports2Year {
    /** Share of a usual day's bills, by month (Tết in January/February, a quiet summer). */
    private static final int[] SEASON = {125, 115, 95, 95, 100, 90, 85, 90, 95, 100, 105, 120};

    private final DataStore store;
    private final JsonObject config;
    private final ZoneId zone = ZoneId.systemDefault();
    private final Map<String, Totals> byStore = new HashMap<>();

    Reports2Year(DataStore store) {
        this.store = store;
        this.config = store.object("sales_config");
    }

    /** The sums of one store's year. */
    private static final class Totals {
        final long[] monthRevenue = new long[13];
        final long[] monthBills = new long[13];
        final long[] monthPeople = new long[13];
        final Map<LocalDate, long[]> days = new LinkedHashMap<>();
        final Map<String, long[]> items = new LinkedHashMap<>();
        final Map<String, long[]> payments = new LinkedHashMap<>();
        final Map<String, long[]> sources = new LinkedHashMap<>();
        final Map<String, String> names = new HashMap<>();
    }

    /**
     * ?brand_uid=&list_store_uid=&company_uid=: the review of the listed stores of the brand; values
     * of list_store_uid that name no store of the caller (the app sends the brand there) mean all
     * the brand's active stores that the caller sees. The year is the path's.
     */
    JsonObject review(Request req, BackendServer server) {
        int year;
        try {
            year = Integer.parseInt(req.param("year"));
        } catch (NumberFormatException e) {
            throw ApiError.notFound("No review for " + req.param("year"));
        }
        Views views = server.views();
        String brandKey = req.query("brand_uid");
        JsonObject brand = Json.isBlank(brandKey) ? null : views.findBrand(brandKey.trim());
        if (brand == null) {
            throw ApiError.notFound("No brand " + brandKey);
        }
        if (!views.brandsOf(req.user()).contains(brand)) {
            throw ApiError.forbidden("The brand " + brandKey + " is not yours");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : views.storesOf(req.user())) {
            if (Json.str(brand, "id").equals(Json.str(s, "brand_uid")) && Json.num(s, "active", 0) == 1) {
                mine.add(s);
            }
        }
        List<JsonObject> stores = new ArrayList<>();
        for (String key : req.queryList("list_store_uid")) {
            JsonObject s = views.findStore(key);
            if (s != null && mine.contains(s)) {
                stores.add(s);
            }
        }
        if (stores.isEmpty()) {
            stores = mine;
        }
        List<Totals> all = new ArrayList<>();
        for (JsonObject s : stores) {
            all.add(byStore.computeIfAbsent(Json.str(s, "id") + "|" + year, k -> make(s, year)));
        }
        return metrics(all, year);
    }

    private Totals make(JsonObject s, int year) {
        Totals t = new Totals();
        String brandUid = Json.str(s, "brand_uid");
        List<JsonObject> sources = store.where("sources", o -> brandUid.equals(Json.str(o, "brand_uid")));
        List<JsonObject> menu = store.where("menu_items", o -> brandUid.equals(Json.str(o, "brand_uid")));
        List<JsonObject> promotions = store.where("promotions", o -> brandUid.equals(Json.str(o, "brand_uid")));
        List<JsonObject> methods = methods(s);
        int base = (int) Json.num(config.getAsJsonObject("bills_per_day"), Json.str(s, "id"), 15);
        for (LocalDate day = LocalDate.of(year, 1, 1); day.getYear() == year; day = day.plusDays(1)) {
            Random rnd = new Random(Json.num(config, "seed", 1) * 7_919L + Json.str(s, "id").hashCode() * 31L + day.toEpochDay());
            boolean weekend = day.getDayOfWeek().getValue() >= 6;
            int count = base * (weekend ? (int) Json.num(config, "weekend_percent", 100) : 100) / 100;
            count = count * SEASON[day.getMonthValue() - 1] / 100 * (80 + rnd.nextInt(41)) / 100;
            long[] dayTotals = new long[2];
            for (int b = 0; b < count; b++) {
                JsonObject source = weighted(rnd, sources);
                JsonObject promotion = rnd.nextInt(100) < Json.num(config, "promotion_percent", 0) ? weighted(rnd, promotions) : null;
                long percent = promotion == null ? 0 : Json.num(promotion, "percent", 0);
                long net = 0;
                int lines = 1 + rnd.nextInt(4);
                for (int i = 0; i < lines; i++) {
                    JsonObject item = weighted(rnd, menu);
                    int quantity = 1 + (rnd.nextInt(10) < 7 ? 0 : rnd.nextInt(3));
                    long amount = Json.num(item, "price", 0) * quantity;
                    long lineNet = amount - Math.round(amount * percent / 100.0);
                    net += lineNet;
                    add(t, t.items, Json.str(item, "item_id"), Json.str(item, "item_name"), quantity, lineNet);
                }
                boolean postpaid = "POSTPAID".equals(Json.str(source, "payment_type"));
                JsonObject method = postpaid ? source : weighted(rnd, methods);
                int people = Json.bool(source, "dine_in", false) ? 1 + rnd.nextInt(4) : 1;
                add(t, t.payments, Json.str(method, "payment_method_id"), Json.str(method, "payment_method_name"), 1, net);
                add(t, t.sources, Json.str(source, "source_id"), Json.str(source, "source_name"), 1, net);
                int m = day.getMonthValue();
                t.monthRevenue[m] += net;
                t.monthBills[m]++;
                t.monthPeople[m] += people;
                dayTotals[0] += net;
                dayTotals[1]++;
            }
            t.days.put(day, dayTotals);
        }
        return t;
    }

    private static void add(Totals t, Map<String, long[]> map, String id, String name, long count, long amount) {
        long[] v = map.computeIfAbsent(id, k -> new long[2]);
        v[0] += count;
        v[1] += amount;
        t.names.put(id, name);
    }

    /** The brand's payment methods for the store, weighted by sales_config.payment_weights. */
    private List<JsonObject> methods(JsonObject s) {
        JsonObject weights = config.getAsJsonObject("payment_weights");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("payment_methods", o -> Json.str(s, "brand_uid").equals(Json.str(o, "brand_uid")))) {
            String only = Json.str(m, "store_uid");
            long weight = Json.num(weights, Json.str(m, "payment_method_id"), 10);
            if ((Json.isBlank(only) || only.equals(Json.str(s, "id"))) && weight > 0) {
                JsonObject w = m.deepCopy();
                w.addProperty("weight", weight);
                out.add(w);
            }
        }
        if (out.isEmpty()) {
            out.add(Json.obj("payment_method_id", "CASH", "payment_method_name", "Tiền mặt"));
        }
        return out;
    }

    private static JsonObject weighted(Random rnd, List<JsonObject> records) {
        if (records.isEmpty()) {
            return null;
        }
        long total = 0;
        for (JsonObject r : records) {
            total += Json.num(r, "weight", 1);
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

    private JsonObject metrics(List<Totals> all, int year) {
        long[] revenue = new long[13];
        long[] bills = new long[13];
        long[] people = new long[13];
        Map<LocalDate, long[]> days = new LinkedHashMap<>();
        Map<String, long[]> items = new LinkedHashMap<>();
        Map<String, long[]> payments = new LinkedHashMap<>();
        Map<String, long[]> sources = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (Totals t : all) {
            for (int m = 1; m <= 12; m++) {
                revenue[m] += t.monthRevenue[m];
                bills[m] += t.monthBills[m];
                people[m] += t.monthPeople[m];
            }
            merge(days, t.days);
            merge(items, t.items);
            merge(payments, t.payments);
            merge(sources, t.sources);
            names.putAll(t.names);
        }
        long yearRevenue = 0, yearBills = 0, yearPeople = 0;
        int bestRevenue = 1, bestPeople = 1;
        for (int m = 1; m <= 12; m++) {
            yearRevenue += revenue[m];
            yearBills += bills[m];
            yearPeople += people[m];
            bestRevenue = revenue[m] > revenue[bestRevenue] ? m : bestRevenue;
            bestPeople = people[m] > people[bestPeople] ? m : bestPeople;
        }
        JsonObject overall = Json.obj("revenue", yearRevenue, "sales", yearBills, "peo_count", yearPeople,
                "monthly_gmv", yearRevenue / 12);
        JsonArray monthlyRevenue = new JsonArray();
        JsonArray monthlyPeople = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            monthlyRevenue.add(Json.obj("month", m, "revenue", revenue[m], "sales", bills[m], "highest", m == bestRevenue));
            monthlyPeople.add(Json.obj("month", m, "peo_count", people[m], "highest", m == bestPeople));
        }
        LocalDate bestDay = LocalDate.of(year, 1, 1);
        for (Map.Entry<LocalDate, long[]> e : days.entrySet()) {
            if (e.getValue()[0] > days.getOrDefault(bestDay, new long[2])[0]) {
                bestDay = e.getKey();
            }
        }
        long[] best = days.getOrDefault(bestDay, new long[2]);
        JsonObject highest = Json.obj("month", bestDay.getMonthValue(),
                "day", bestDay.atStartOfDay(zone).toInstant().toEpochMilli(), "revenue", best[0], "sales", best[1]);

        JsonArray itemRows = new JsonArray();
        int position = 0;
        for (Map.Entry<String, long[]> e : sorted(items)) {
            if (position == 10) {
                break;
            }
            itemRows.add(Json.obj("item_name", names.get(e.getKey()), "sales", e.getValue()[0],
                    "total_amount", e.getValue()[1], "image", "", "position", position++));
        }
        JsonArray paymentRows = new JsonArray();
        position = 0;
        for (Map.Entry<String, long[]> e : sorted(payments)) {
            paymentRows.add(Json.obj("payment_method_id", e.getKey(), "payment_method_name", names.get(e.getKey()),
                    "sales", e.getValue()[0], "total_amount", e.getValue()[1], "position", position++));
        }
        JsonArray sourceRows = new JsonArray();
        boolean first = true;
        for (Map.Entry<String, long[]> e : sorted(sources)) {
            sourceRows.add(Json.obj("source_id", e.getKey(), "source_name", names.get(e.getKey()),
                    "sales", e.getValue()[0], "total_amount", e.getValue()[1], "gmv", e.getValue()[1], "highest", first));
            first = false;
        }
        return Json.obj("revenue_metric", Json.obj("overall", overall, "monthly", monthlyRevenue, "highest", highest),
                "peo_count_metric", Json.obj("overall", overall.deepCopy(), "monthly", monthlyPeople),
                "item_metric", itemRows, "payment_method_metric", paymentRows, "source_metric", sourceRows);
    }

    private static <K> void merge(Map<K, long[]> into, Map<K, long[]> from) {
        for (Map.Entry<K, long[]> e : from.entrySet()) {
            long[] v = into.computeIfAbsent(e.getKey(), k -> new long[2]);
            v[0] += e.getValue()[0];
            v[1] += e.getValue()[1];
        }
    }

    /** Entries by amount, largest first. */
    private static List<Map.Entry<String, long[]>> sorted(Map<String, long[]> map) {
        List<Map.Entry<String, long[]>> out = new ArrayList<>(map.entrySet());
        out.sort(Comparator.comparingLong((Map.Entry<String, long[]> e) -> e.getValue()[1]).reversed());
        return out;
    }
}
