package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GET api/v1/reports/sale-summary/{overview,days,weekdays,hours,stores,promotions,sources,items,
 * item-types,payment-methods,areas}: the summaries the dashboards and report screens read,
 * computed from the sales that {@link SalesQuery} selects. The shared day series
 * ({@link #salesByDay}, {@link #linesByDay}) are here for the other report paths too.
 */
final class SaleSummaryPaths {
    private static final String SS = "api/v1/reports/sale-summary/";
    static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final BackendServer server;
    private final DataStore store;

    SaleSummaryPaths(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Router router) {
        router.get(SS + "overview", this::overview);
        router.get(SS + "days", this::days);
        router.get(SS + "weekdays", this::weekdays);
        router.get(SS + "hours", this::hours);
        router.get(SS + "stores", this::stores);
        router.get(SS + "promotions", this::promotions);
        router.get(SS + "sources", this::sources);
        router.get(SS + "items", this::items);
        router.get(SS + "item-types", this::itemTypes);
        router.get(SS + "payment-methods", this::paymentMethods);
        router.get(SS + "areas", this::areas);
    }

    /**
     * ComparisonReport: the totals; with prev_period=1 also previous_period (the totals of the
     * period before, its start_date/end_date and the revenue change in percent); with
     * sale_tracking=1 also sale_tracking (the orders being served now).
     */
    private Object overview(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        JsonObject out = SalesQuery.totals(q.sales());
        if (req.queryInt("prev_period", 0) == 1) {
            SalesQuery prev = q.previous();
            JsonObject before = SalesQuery.totals(prev.sales());
            double now = out.get("revenue_net").getAsDouble();
            double then = before.get("revenue_net").getAsDouble();
            before.addProperty("percentage", then > 0 ? Math.round((now - then) / then * 10000) / 100.0 : 0);
            before.addProperty("start_date", prev.start);
            before.addProperty("end_date", prev.end);
            out.add("previous_period", before);
        }
        if (req.queryInt("sale_tracking", 0) == 1) {
            out.add("sale_tracking", tracking(q));
        }
        return Json.data(out);
    }

    /** OrderSummary of the orders being served now in the query's stores. */
    JsonObject tracking(SalesQuery q) {
        long now = System.currentTimeMillis();
        List<JsonObject> serving = q.between(now - 86_400_000L, now).sales(SalesData.SERVING, null);
        Set<String> tables = new HashSet<>();
        long people = 0;
        long amount = 0;
        JsonArray list = new JsonArray();
        for (JsonObject s : serving) {
            tables.add(Json.str(s, "table_id"));
            people += Json.num(s, "peo_count", 0);
            amount += SalesQuery.net(s);
            list.add(Json.obj("table_id", Json.str(s, "table_id"), "table_name", Json.str(s, "table_name"),
                    "tran_id", Json.str(s, "tran_id"), "people_count", Json.num(s, "peo_count", 0),
                    "total_amount", SalesQuery.net(s)));
        }
        int tableTotal = server.store().where("tables", t -> q.stores.stream()
                .anyMatch(st -> Json.str(st, "id").equals(Json.str(t, "store_uid")))).size();
        return Json.obj("time", now, "table_count", tables.size(), "people_count", people, "total_amount", amount,
                "table_total", tableTotal, "tables_list", list, "brand_uid", q.brandUid == null ? "" : q.brandUid,
                "store_uid", q.stores.size() == 1 ? Json.str(q.stores.get(0), "id") : "");
    }

    /** ReportGroup: the totals and, with by_days=1 (default), one DailyReport per day of the range. */
    private Object days(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> sales = q.sales();
        JsonObject out = SalesQuery.totals(sales);
        out.add("list_data", req.queryInt("by_days", 1) == 1 ? salesByDay(q, sales) : new JsonArray());
        return Json.data(out);
    }

    /** One row per business day of the range: date, tran_date, total_bill and the ReportBase sums. */
    static JsonArray salesByDay(SalesQuery q, Collection<JsonObject> sales) {
        Map<LocalDate, List<JsonObject>> byDay = SalesQuery.group(sales, q::day);
        JsonArray out = new JsonArray();
        for (LocalDate day : q.days()) {
            List<JsonObject> some = byDay.getOrDefault(day, List.of());
            JsonObject row = SalesQuery.totals(some);
            row.addProperty("date", DAY_LABEL.format(day));
            row.addProperty("tran_date", q.dayMillis(day));
            row.addProperty("total_bill", some.size());
            row.addProperty("total_amount", row.get("revenue_net").getAsLong());
            out.add(row);
        }
        return out;
    }

    /** One row per business day of the range from item lines (quantity_sold and the line sums). */
    static JsonArray linesByDay(SalesQuery q, Collection<SalesQuery.Line> lines, boolean dateAsMillis) {
        Map<LocalDate, List<SalesQuery.Line>> byDay = new LinkedHashMap<>();
        for (SalesQuery.Line l : lines) {
            byDay.computeIfAbsent(q.day(l.sale), d -> new ArrayList<>()).add(l);
        }
        JsonArray out = new JsonArray();
        for (LocalDate day : q.days()) {
            List<SalesQuery.Line> some = byDay.getOrDefault(day, List.of());
            JsonObject row = SalesQuery.lineTotals(some);
            Set<String> bills = new HashSet<>();
            for (SalesQuery.Line l : some) {
                bills.add(Json.str(l.sale, "tran_id"));
            }
            row.addProperty("total_bill", bills.size());
            row.addProperty("tran_date", q.dayMillis(day));
            if (dateAsMillis) {
                row.addProperty("date", q.dayMillis(day));
            } else {
                row.addProperty("date", DAY_LABEL.format(day));
            }
            out.add(row);
        }
        return out;
    }

    /** WeekdayRevenue, Monday to Sunday: day_of_week (MONDAY...), transaction_quantity, revenue. */
    private Object weekdays(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(byWeekday(q, "revenue"));
    }

    static JsonArray byWeekday(SalesQuery q, String revenueKey) {
        Map<DayOfWeek, List<JsonObject>> groups = SalesQuery.group(q.sales(), s -> q.day(s).getDayOfWeek());
        JsonArray out = new JsonArray();
        for (DayOfWeek d : DayOfWeek.values()) {
            List<JsonObject> some = groups.getOrDefault(d, List.of());
            out.add(Json.obj("day_of_week", d.name(), "transaction_quantity", some.size(),
                    revenueKey, SalesQuery.totals(some).get("revenue_net")));
        }
        return out;
    }

    /** HourlyRevenue, one row per hour 0-23 ("6"): hour, transaction_quantity, revenue. */
    private Object hours(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(byHour(q, "revenue"));
    }

    static JsonArray byHour(SalesQuery q, String revenueKey) {
        ZoneId zone = ZoneId.systemDefault();
        Map<Integer, List<JsonObject>> groups = SalesQuery.group(q.sales(), s ->
                LocalDateTime.ofInstant(Instant.ofEpochMilli(Json.num(s, "tran_date", 0)), zone).getHour());
        JsonArray out = new JsonArray();
        for (int h = 0; h < 24; h++) {
            List<JsonObject> some = groups.getOrDefault(h, List.of());
            out.add(Json.obj("hour", String.valueOf(h), "transaction_quantity", some.size(),
                    revenueKey, SalesQuery.totals(some).get("revenue_net")));
        }
        return out;
    }

    /** StoreReport per store with sales (store_uid, store_name, sums), by revenue, at most limit. */
    private Object stores(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(storeRows(q, req.queryInt("limit", 0)));
    }

    static JsonArray storeRows(SalesQuery q, int limit) {
        Map<String, List<JsonObject>> groups = SalesQuery.group(q.sales(), SalesQuery.field("store_uid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : q.stores) {
            List<JsonObject> some = groups.getOrDefault(Json.str(s, "id"), List.of());
            if (some.isEmpty()) {
                continue;
            }
            JsonObject row = SalesQuery.totals(some);
            row.addProperty("store_uid", Json.str(s, "id"));
            row.addProperty("store_name", Json.str(s, "store_name"));
            rows.add(row);
        }
        return array(SalesQuery.top(rows, "revenue_net", limit));
    }

    /**
     * PromotionSummary per promotion used (promotion_id, promotion_name, total_bill, revenue_net,
     * discount_amount and their total_* forms), by revenue, at most limit; with by_days=1 each with
     * its day rows.
     */
    private Object promotions(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(promotionRows(q, req.queryInt("by_days", 0) == 1, req.queryInt("limit", 0)));
    }

    static JsonArray promotionRows(SalesQuery q, boolean byDays, int limit) {
        Map<String, List<JsonObject>> groups = SalesQuery.group(q.sales(), SalesQuery.field("promotion_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            JsonObject t = SalesQuery.totals(e.getValue());
            JsonObject row = Json.obj("promotion_id", e.getKey(),
                    "promotion_name", Json.str(e.getValue().get(0), "promotion_name"),
                    "total_bill", e.getValue().size(), "revenue_net", t.get("revenue_net"),
                    "discount_amount", t.get("discount_amount"), "total_revenue_net", t.get("revenue_net"),
                    "total_discount_amount", t.get("discount_amount"),
                    "total_revenue_gross", t.get("revenue_gross").getAsString(),
                    "list_data", byDays ? salesByDay(q, e.getValue()) : new JsonArray());
            rows.add(row);
        }
        return array(SalesQuery.top(rows, "revenue_net", limit));
    }

    /**
     * SourceReport per source used (source_id, source_name, total_amount, revenue_net,
     * discount_amount, commission_amount, partner_marketing_amount, total_cost = commission +
     * discount + marketing, total_count and total_bill = bills, peo_count), by revenue, at most
     * limit; with by_days=1 each with its day rows.
     */
    private Object sources(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(sourceRows(q, req.queryInt("by_days", 0) == 1, req.queryInt("limit", 0)));
    }

    static JsonArray sourceRows(SalesQuery q, boolean byDays, int limit) {
        Map<String, List<JsonObject>> groups = SalesQuery.group(q.sales(), SalesQuery.field("source_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            rows.add(sourceRow(e.getKey(), e.getValue(), byDays ? salesByDay(q, e.getValue()) : new JsonArray()));
        }
        return array(SalesQuery.top(rows, "revenue_net", limit));
    }

    static JsonObject sourceRow(String sourceId, List<JsonObject> sales, JsonArray days) {
        JsonObject t = SalesQuery.totals(sales);
        long marketing = 0;
        for (JsonObject s : sales) {
            marketing += Json.num(s, "partner_marketing_amount", 0);
        }
        return Json.obj("source_id", sourceId, "source_name", Json.str(sales.get(0), "source_name"),
                "total_amount", t.get("revenue_net"), "revenue_net", t.get("revenue_net"),
                "revenue_gross", t.get("revenue_gross"), "discount_amount", t.get("discount_amount"),
                "commission_amount", t.get("commission_amount"), "partner_marketing_amount", marketing,
                "total_cost", t.get("commission_amount").getAsLong() + t.get("discount_amount").getAsLong() + marketing,
                "total_count", sales.size(), "total_bill", String.valueOf(sales.size()),
                "peo_count", t.get("peo_count"), "list_data", days);
    }

    /**
     * ReturnReport: the sums of the item lines (total_sales = bills) with list_data_item_return,
     * one ItemSalesReport per item, sorted by order_by (revenue_net, the default, or
     * quantity_sold), at most limit, each with its day rows when by_days=1; other_data lists the
     * item types sold.
     */
    private Object items(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        String orderBy = "quantity_sold".equals(req.query("order_by")) ? "quantity_sold" : "revenue_net";
        boolean byDays = req.queryInt("by_days", 0) == 1;
        List<JsonObject> sales = q.sales();
        List<SalesQuery.Line> lines = SalesQuery.lines(sales);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<SalesQuery.Line>> e : SalesQuery.groupLines(lines, "item_id").entrySet()) {
            rows.add(itemRow(q, e.getValue(), byDays, orderBy));
        }
        JsonObject out = SalesQuery.lineTotals(lines);
        out.addProperty("total_sales", sales.size());
        out.add("list_data_item_return", array(SalesQuery.top(rows, orderBy, req.queryInt("limit", 0))));
        JsonArray types = new JsonArray();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(lines, "item_type_id").values()) {
            types.add(Json.pick(some.get(0).detail, "item_type_id", "item_type_name"));
        }
        out.add("other_data", types);
        return Json.data(out);
    }

    static JsonObject itemRow(SalesQuery q, List<SalesQuery.Line> lines, boolean byDays, String orderBy) {
        JsonObject row = SalesQuery.lineTotals(lines);
        Set<String> bills = new HashSet<>();
        for (SalesQuery.Line l : lines) {
            bills.add(Json.str(l.sale, "tran_id"));
        }
        row.addProperty("total_sales", bills.size());
        for (String key : new String[] {"item_id", "item_name", "item_type_id", "item_type_name", "item_class_id",
                "item_class_name"}) {
            row.addProperty(key, lines.get(0).str(key));
        }
        row.addProperty("order_by", orderBy);
        row.add("list_data", byDays ? linesByDay(q, lines, false) : new JsonArray());
        return row;
    }

    /**
     * ItemTypeSlice per item type sold (item_type_id, item_type_name, revenue_net, quantity_sold),
     * by revenue, at most limit; each with its day rows when by_days=1.
     */
    private Object itemTypes(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(itemTypeRows(q, req.queryInt("by_days", 0) == 1, req.queryInt("limit", 0)));
    }

    static JsonArray itemTypeRows(SalesQuery q, boolean byDays, int limit) {
        List<JsonObject> rows = new ArrayList<>();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(SalesQuery.lines(q.sales()), "item_type_id").values()) {
            JsonObject row = SalesQuery.lineTotals(some);
            row.addProperty("item_type_id", some.get(0).str("item_type_id"));
            row.addProperty("item_type_name", some.get(0).str("item_type_name"));
            row.add("list_data", byDays ? linesByDay(q, some, false) : new JsonArray());
            rows.add(row);
        }
        return array(SalesQuery.top(rows, "revenue_net", limit));
    }

    /**
     * PaymentMethodReport per method used (payment_method_id, payment_method_name, total_amount,
     * total_bill, total_count), by amount, at most limit; with by_days=1 each with its day rows
     * (date, tran_date, total_bill, total_amount).
     */
    private Object paymentMethods(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(paymentRows(q, req.queryInt("by_days", 0) == 1, req.queryInt("limit", 0)));
    }

    static JsonArray paymentRows(SalesQuery q, boolean byDays, int limit) {
        Map<String, List<JsonObject>> bills = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        Map<String, Long> amounts = new HashMap<>();
        for (JsonObject s : q.sales()) {
            for (JsonElement p : s.getAsJsonArray("sale_payment_method")) {
                JsonObject pay = p.getAsJsonObject();
                String id = Json.str(pay, "payment_method_id");
                bills.computeIfAbsent(id, k -> new ArrayList<>()).add(s);
                names.put(id, Json.str(pay, "payment_method_name"));
                amounts.merge(id, Json.num(pay, "amount", 0), Long::sum);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : bills.entrySet()) {
            JsonArray days = new JsonArray();
            if (byDays) {
                for (JsonElement d : salesByDay(q, e.getValue())) {
                    JsonObject day = d.getAsJsonObject();
                    day.addProperty("total_amount", paidWith(q, e.getValue(), e.getKey(), day));
                    days.add(day);
                }
            }
            rows.add(Json.obj("payment_method_id", e.getKey(), "payment_method_name", names.get(e.getKey()),
                    "total_amount", amounts.get(e.getKey()), "total_bill", e.getValue().size(),
                    "total_count", String.valueOf(e.getValue().size()), "list_data", days));
        }
        return array(SalesQuery.top(rows, "total_amount", limit));
    }

    private static long paidWith(SalesQuery q, List<JsonObject> sales, String methodId, JsonObject day) {
        long sum = 0;
        for (JsonObject s : sales) {
            if (q.dayMillis(q.day(s)) != Json.num(day, "tran_date", -1)) {
                continue;
            }
            for (JsonElement p : s.getAsJsonArray("sale_payment_method")) {
                if (methodId.equals(Json.str(p.getAsJsonObject(), "payment_method_id"))) {
                    sum += Json.num(p.getAsJsonObject(), "amount", 0);
                }
            }
        }
        return sum;
    }

    /**
     * TableRevenue rows of one store's dine-in sales (store_uid): one per area of the store, or
     * only the areas in list_area_id; with list_table_id one per listed table instead. employee_id
     * keeps only that employee's bills. Each: area_id, area_name, table_id, table_name,
     * total_bill, revenue_net, peo_count; by revenue.
     */
    private Object areas(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        String employee = req.query("employee_id");
        List<String> areaIds = req.queryList("list_area_id");
        List<String> tableIds = req.queryList("list_table_id");
        List<JsonObject> sales = q.sales(s -> Json.isBlank(employee) || employee.equals(Json.str(s, "employee_id")));
        SalesData data = SalesData.on(store);
        List<JsonObject> rows = new ArrayList<>();
        if (!tableIds.isEmpty()) {
            Map<String, List<JsonObject>> groups = SalesQuery.group(sales, SalesQuery.field("table_id"));
            for (JsonObject t : data.ofStores("tables", q.stores)) {
                if (tableIds.contains(Json.str(t, "table_id"))) {
                    rows.add(tableRow(t, groups.getOrDefault(Json.str(t, "table_id"), List.of())));
                }
            }
        } else {
            Map<String, List<JsonObject>> groups = SalesQuery.group(sales, SalesQuery.field("area_id"));
            for (JsonObject a : data.ofStores("areas", q.stores)) {
                if (areaIds.isEmpty() || areaIds.contains(Json.str(a, "area_id"))) {
                    JsonObject row = tableRow(a, groups.getOrDefault(Json.str(a, "area_id"), List.of()));
                    row.addProperty("table_id", "");
                    row.addProperty("table_name", "");
                    rows.add(row);
                }
            }
        }
        return Json.data(array(SalesQuery.top(rows, "revenue_net", 0)));
    }

    private static JsonObject tableRow(JsonObject place, List<JsonObject> sales) {
        JsonObject t = SalesQuery.totals(sales);
        return Json.obj("area_id", Json.str(place, "area_id"), "area_name", Json.str(place, "area_name"),
                "table_id", Json.str(place, "table_id"), "table_name", Json.str(place, "table_name"),
                "total_bill", sales.size(), "revenue_net", t.get("revenue_net"), "peo_count", t.get("peo_count"));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }
}
