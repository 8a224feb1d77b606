package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The api/v3/pos-manager report paths of the dashboards and the sales report screens (trends,
 * bills of one area/table/promotion/source/payment method, items by source, item classes, the
 * first dashboard's report/* cards) and the catalog lists they read (source, item-class, area,
 * table, accounts users). All computed from the sales that {@link SalesQuery} selects.
 */
final class SaleReportPaths {
    private static final String PM = "api/v3/pos-manager/";
    private static final String R = PM + "report/";

    private final BackendServer server;
    private final DataStore store;
    private final SalesData data;

    SaleReportPaths(BackendServer server, SalesData data) {
        this.server = server;
        this.store = server.store();
        this.data = data;
    }

    void register(Router router) {
        router.get(R + "sale-trend-by-hour", req -> trend(req, "hour"));
        router.get(R + "sale-trend-by-day-of-week", req -> trend(req, "weekday"));
        router.get(R + "sale-trend-by-month-of-year", req -> trend(req, "month"));
        router.get(R + "sale-by-area", req -> bills(req, "area_id", "area_id"));
        router.get(R + "sale-by-table", req -> bills(req, "table_id", "table_id"));
        router.get(R + "sale-by-promotion", req -> bills(req, "promotion_id", "promotion_id"));
        router.get(R + "sale-by-source", req -> bills(req, "source_id", "source_id"));
        router.get(R + "sale-by-payment-method", req -> bills(req, "payment_method_id", null));
        router.get(R + "top-item-detail", this::itemsBySource);
        router.get(R + "top-item-class-detail-chart", this::itemClasses);
        router.get(R + "sale-summary", this::saleSummary);
        router.get(R + "top-item", this::topItems);
        router.get(R + "top-item-type", this::topItemTypes);
        router.get(R + "top-source", this::topSources);
        router.get(R + "top-payment-method", this::topPaymentMethods);
        router.get(R + "top-promotion-detail-chart", this::topPromotions);
        router.get(R + "sale-summary-by-store", this::summaryByStore);
        router.get(PM + "source", this::sources);
        router.get(PM + "item-class", this::itemClassList);
        router.get(PM + "area", this::areaList);
        router.get(PM + "table", this::tableList);
        router.get("api/accounts/v1/users", this::users);
    }

    /**
     * The two ranges first_start_date..first_end_date and second_start_date..second_end_date of
     * the same stores, each {list_data, start_date, end_date}: rows per hour 0-23 (hour), per
     * weekday MONDAY-SUNDAY (day_of_week) or per month "T1"-"T12" (month), each with
     * transaction_quantity and revenue_net.
     */
    private Object trend(Request req, String by) {
        SalesQuery first = SalesQuery.of(req, server, "first_start_date", "first_end_date");
        SalesQuery second = first.between(SalesQuery.millis(req, "second_start_date"),
                SalesQuery.millis(req, "second_end_date"));
        JsonArray out = new JsonArray();
        for (SalesQuery q : new SalesQuery[] {first, second}) {
            JsonArray rows;
            if (by.equals("hour")) {
                rows = SaleSummaryPaths.byHour(q, "revenue_net");
            } else if (by.equals("weekday")) {
                rows = SaleSummaryPaths.byWeekday(q, "revenue_net");
            } else {
                rows = byMonth(q);
            }
            out.add(Json.obj("list_data", rows, "start_date", q.start, "end_date", q.end));
        }
        return Json.data(out);
    }

    private static JsonArray byMonth(SalesQuery q) {
        Map<Integer, List<JsonObject>> groups = SalesQuery.group(q.sales(), s -> q.day(s).getMonthValue());
        JsonArray rows = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            List<JsonObject> some = groups.getOrDefault(m, List.of());
            rows.add(Json.obj("month", "T" + m, "transaction_quantity", some.size(),
                    "revenue_net", SalesQuery.totals(some).get("revenue_net")));
        }
        return rows;
    }

    /**
     * OrderPage of the bills (Sale JSON, newest first) whose saleKey equals the query value of
     * queryKey (payment method: any payment with that id), in the stores and range asked;
     * shift_id, when not blank, keeps that shift's bills. page / results_per_page.
     */
    private Object bills(Request req, String queryKey, String saleKey) {
        SalesQuery q = SalesQuery.of(req, server);
        String wanted = req.query(queryKey);
        if (Json.isBlank(wanted)) {
            throw ApiError.badRequest("Query " + queryKey + " is required");
        }
        String shift = req.query("shift_id");
        Predicate<JsonObject> test = s -> (saleKey != null ? wanted.equals(Json.str(s, saleKey)) : paidWith(s, wanted))
                && (Json.isBlank(shift) || shift.equals(Json.str(s, "shift_id")));
        List<JsonObject> sales = q.sales(test);
        sales.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        return SalesQuery.page(req, sales);
    }

    private static boolean paidWith(JsonObject sale, String methodId) {
        for (JsonElement p : sale.getAsJsonArray("sale_payment_method")) {
            if (methodId.equals(Json.str(p.getAsJsonObject(), "payment_method_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * OtherDataReportResponse: ItemSales rows (stt, item and type ids and names, item_class_id,
     * quantity_sold, revenue_gross, discount_amount, revenue_net) of the bills from the sources in
     * list_source_id (all when blank), by revenue, at most limit; other_data the item types.
     */
    private Object itemsBySource(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<String> sources = req.queryList("list_source_id");
        List<SalesQuery.Line> lines = SalesQuery.lines(q.sales(s -> sources.isEmpty()
                || sources.contains(Json.str(s, "source_id"))));
        List<JsonObject> rows = new ArrayList<>();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(lines, "item_id").values()) {
            rows.add(SaleSummaryPaths.itemRow(q, some, false, "revenue_net"));
        }
        rows = SalesQuery.top(rows, "revenue_net", req.queryInt("limit", 0));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("stt", i + 1);
            rows.get(i).remove("list_data");
        }
        JsonArray types = new JsonArray();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(lines, "item_type_id").values()) {
            types.add(Json.pick(some.get(0).detail, "item_type_id", "item_type_name"));
        }
        return Json.obj("data", SaleSummaryPaths.array(rows), "other_data", types, "total_pages", 1);
    }

    /**
     * TrendReportResponse: ItemClassReport per item class sold (item_class_id, item_class_name,
     * stt, total_quantity_sold, total_revenue_gross, total_discount_amount, total_revenue_net as
     * strings), by revenue, at most limit, each with DailySales rows (date in ms).
     */
    private Object itemClasses(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> rows = new ArrayList<>();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(SalesQuery.lines(q.sales()), "item_class_id").values()) {
            JsonObject t = SalesQuery.lineTotals(some);
            rows.add(Json.obj("item_class_id", some.get(0).str("item_class_id"),
                    "item_class_name", some.get(0).str("item_class_name"),
                    "revenue_net", t.get("revenue_net"),
                    "total_quantity_sold", t.get("quantity_sold").getAsString(),
                    "total_revenue_gross", t.get("revenue_gross").getAsString(),
                    "total_discount_amount", t.get("discount_amount").getAsString(),
                    "total_revenue_net", t.get("revenue_net").getAsString(),
                    "list_data", SaleSummaryPaths.linesByDay(q, some, true)));
        }
        rows = SalesQuery.top(rows, "revenue_net", req.queryInt("limit", 0));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("stt", i + 1);
        }
        return Json.data(SaleSummaryPaths.array(rows));
    }

    // ---- the first dashboard's cards ----------------------------------------------------------

    /** ReportDetail: revenue_net and discount_amount (and the other sums). */
    private Object saleSummary(Request req) {
        return Json.data(SalesQuery.totals(SalesQuery.of(req, server).sales()));
    }

    /** PieSliceData per item: item_name, revenue (net), the ten best by revenue. */
    private Object topItems(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> rows = new ArrayList<>();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(SalesQuery.lines(q.sales()), "item_id").values()) {
            rows.add(Json.obj("item_id", some.get(0).str("item_id"), "item_name", some.get(0).str("item_name"),
                    "revenue", SalesQuery.lineTotals(some).get("revenue_net")));
        }
        return Json.data(SaleSummaryPaths.array(SalesQuery.top(rows, "revenue", 10)));
    }

    /** ItemTypeSlice rows, the five best by revenue. */
    private Object topItemTypes(Request req) {
        return Json.data(SaleSummaryPaths.itemTypeRows(SalesQuery.of(req, server), false, 5));
    }

    /** SourceReport rows, the five best by revenue. */
    private Object topSources(Request req) {
        return Json.data(SaleSummaryPaths.sourceRows(SalesQuery.of(req, server), false, 5));
    }

    /** PaymentMethodReport rows, the five largest by amount. */
    private Object topPaymentMethods(Request req) {
        return Json.data(SaleSummaryPaths.paymentRows(SalesQuery.of(req, server), false, 5));
    }

    /** PromotionSummary rows with their day rows, at most limit. */
    private Object topPromotions(Request req) {
        return Json.data(SaleSummaryPaths.promotionRows(SalesQuery.of(req, server), true, req.queryInt("limit", 0)));
    }

    /** StoreRevenue per store: store_uid, store_name, revenue_net, at most limit. */
    private Object summaryByStore(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        return Json.data(SaleSummaryPaths.storeRows(q, req.queryInt("limit", 0)));
    }

    // ---- catalog lists -------------------------------------------------------------------------

    /**
     * DeliveryOrder list of the brand's sources (id, source_id, source_name, brand_uid,
     * company_uid, store_uid, active, description, extra_data.payment_type); priority keeps those
     * of that priority, partner_config=1 the partner sources. Paged: page / results_per_page.
     */
    private Object sources(Request req) {
        String brandUid = brandOf(req);
        String priority = req.query("priority");
        String partner = req.query("partner_config");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : data.ofBrand("sources", brandUid)) {
            if ((Json.isBlank(priority) || priority.equals(Json.str(s, "priority")))
                    && (Json.isBlank(partner) || partner.equals(Json.str(s, "partner_config")))) {
                JsonObject row = Json.pick(s, "id", "source_id", "source_name", "brand_uid", "active");
                row.addProperty("company_uid", Json.str(store.object("company"), "id"));
                row.addProperty("store_uid", Json.isBlank(req.query("store_uid")) ? "" : req.query("store_uid"));
                row.addProperty("description", "");
                row.add("extra_data", Json.obj("payment_type", Json.str(s, "payment_type")));
                rows.add(row);
            }
        }
        return SalesQuery.page(req, rows);
    }

    /** ItemClass list of the brand: item_class_id, item_class_name, brand_id, company_id, active. */
    private Object itemClassList(Request req) {
        String brandUid = brandOf(req);
        JsonArray out = new JsonArray();
        for (JsonObject c : data.ofBrand("item_classes", brandUid)) {
            JsonObject row = Json.pick(c, "item_class_id", "item_class_name", "active");
            row.addProperty("brand_id", Json.str(c, "brand_uid"));
            row.addProperty("company_id", Json.str(store.object("company"), "id"));
            out.add(row);
        }
        return Json.data(out);
    }

    /** AreaInfo list of the store (store_uid) with list_table_id; paged (results_per_page). */
    private Object areaList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : data.ofStores("areas", storesOf(req))) {
            rows.add(Json.pick(a, "id", "area_id", "area_name", "active", "store_uid", "brand_uid", "company_uid",
                    "sort", "list_table_id"));
        }
        return SalesQuery.page(req, rows);
    }

    /** TableInfo list of the store (store_uid); paged (results_per_page). */
    private Object tableList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : data.ofStores("tables", storesOf(req))) {
            rows.add(t.deepCopy());
        }
        return SalesQuery.page(req, rows);
    }

    /**
     * Employee list of the company's users who work in the store (store_uid) or the brand
     * (brand_uid): a user with no store list works everywhere.
     */
    private Object users(Request req) {
        List<JsonObject> stores = storesOf(req);
        JsonArray out = new JsonArray();
        for (JsonObject u : store.all("users")) {
            JsonElement ids = u.get("store_uids");
            boolean works = ids == null || !ids.isJsonArray()
                    || stores.stream().anyMatch(s -> ids.getAsJsonArray().contains(s.get("id")));
            if (works && Json.bool(u, "active", true)) {
                out.add(server.views().user(u));
            }
        }
        return Json.data(out);
    }

    /** The brand_uid the caller asks about (uid or code, must be the caller's), or null for all. */
    private String brandOf(Request req) {
        String brand = req.query("brand_uid");
        if (Json.isBlank(brand)) {
            return null;
        }
        JsonObject b = server.views().findBrand(brand.trim());
        if (b == null) {
            throw ApiError.notFound("No brand " + brand);
        }
        if (!server.views().brandsOf(req.user()).contains(b)) {
            throw ApiError.forbidden("The brand " + brand + " is not yours");
        }
        return Json.str(b, "id");
    }

    /** The caller's stores the call names (store_uid / list_store_uid, else of brand_uid). */
    private List<JsonObject> storesOf(Request req) {
        List<JsonObject> out = new ArrayList<>();
        String brandUid = brandOf(req);
        List<String> keys = new ArrayList<>(req.queryList("store_uid"));
        keys.addAll(req.queryList("list_store_uid"));
        List<JsonObject> mine = server.views().storesOf(req.user());
        for (JsonObject s : mine) {
            boolean named = keys.contains(Json.str(s, "id")) || keys.contains(Json.str(s, "store_id"));
            if (keys.isEmpty() ? brandUid == null || brandUid.equals(Json.str(s, "brand_uid")) : named) {
                out.add(s);
            }
        }
        if (!keys.isEmpty() && out.isEmpty()) {
            throw ApiError.forbidden("Those stores are not yours");
        }
        return out;
    }
}
