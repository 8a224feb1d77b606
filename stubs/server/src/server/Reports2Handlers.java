package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The second set of sales reports: the overview of one store, shifts and their bills and cash,
 * bills by date, a device's order history, edited/deleted bills, changes after print, live
 * tracking, removed items, out-of-stock items, deposits, partner reconciliation, cash in/out,
 * customer debts, cooking and completion times and the year in review. Everything is computed
 * from the bills of {@link SalesData} (selected with {@link SalesQuery}) and the records that
 * {@link Reports2Records} makes from them; confirmations change those records.
 */
final class Reports2Handlers implements Area {
    private static final String PM = "api/v3/pos-manager/";
    private static final String R = PM + "report/";
    private static final String DEBT = "api/v3/report/pos-manager/";
    private static final String DW = "forward/dw/pos-manager/api/v3/";
    private static final DateTimeFormatter DAY_SLASH = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private BackendServer server;
    private DataStore store;
    private final ZoneId zone = ZoneId.systemDefault();
    private Reports2Year year;

    @Override
    public void register(Router router, BackendServer server) {
        this.server = server;
        this.store = server.store();
        store.merge("/seed-reports2.json");
        new Reports2Records(store, System.currentTimeMillis()).make();
        year = new Reports2Year(store);

        router.get(R + "general/revenue", req -> Json.data(general(req)));
        router.get(R + "general/package", req -> Json.data(general(req)));
        router.get(R + "top-payment-method-detail", req -> top(req, this::paymentRows));
        router.get(R + "top-source-detail", req -> top(req, this::sourceRows));
        router.get(R + "top-promotion-detail", req -> top(req, this::promotionRows));
        router.get(R + "top-item-type-detail", req -> top(req, this::itemTypeRows));
        router.get(R + "shift", this::shifts);
        router.get(R + "shift-detail", this::shiftDetail);
        router.get(PM + "get-sale-by-shift-id", this::billsOfShift);
        router.get(PM + "get-cash-in-out-by-shift-id", this::cashOfShift);
        router.get(PM + "get-sale-by-tran-id", this::saleByTranId);
        router.get(R + "sale-by-date", this::billsByDate);
        router.get(PM + "pos-device", this::devices);
        router.get(PM + "sale-change-log", this::changeLog);
        router.get(R + "sale-edit-delete", this::editsAndDeletes);
        router.get(R + "sale-change-after-print-check-list", this::changesAfterPrint);
        router.get(PM + "sale-tracking", this::tracking);
        router.get(R + "sale-change-log-remove-item", this::removedItems);
        router.get(R + "out-of-stock-item", this::outOfStock);
        router.get("api/v1/deposit/days", this::depositDays);
        router.get("api/v1/deposit/items", this::depositItems);
        router.get(PM + "sale-by-source-reconcile", this::awaitingPayment);
        router.post(PM + "sale-by-source-reconcile", this::confirmPaid);
        router.get(PM + "cash-in-out", this::cashInOut);
        router.get(DEBT + "debt", this::debts);
        router.get(DEBT + "sales-in-debt", this::salesInDebt);
        router.post(DEBT + "debt-reconcile", this::settleDebts);
        router.get(DW + "cooking-item-avg-time", this::cookingByItem);
        router.get("api/v3/forward/dw/report/fabi/controller/item/detail", this::cookingLines);
        router.get(DW + "complete-sale-avg-time", this::completionByDay);
        router.get("api/v1/reports/year-in-review/{year}", req -> Json.data(year.review(req, server)));
    }

    // ---- general report (ShiftReport) ----------------------------------------------------------

    /** ShiftReport of the stores and range asked, with number_shift_open. */
    private JsonObject general(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> shifts = shiftsIn(q.stores, q.from(), q.to());
        JsonObject report = report(q.sales(), cashIn(q.stores, q.from(), q.to()), editsIn(q.stores, q.from(), q.to()));
        report.addProperty("number_shift_open", shifts.stream().filter(s -> "OPEN".equals(Json.str(s, "status"))).count());
        report.addProperty("start_date", q.from());
        report.addProperty("end_date", q.to());
        return report;
    }

    /**
     * The ShiftReport sums of some bills (gross, line discounts, bill discounts beyond them,
     * commission, fees, net, count, average, guests), the cash in/out entries, and its sections:
     * payment methods, items, item types and classes, promotions, sources, devices, packages
     * (none: the menu has no combos) and the edited/deleted bills.
     */
    private JsonObject report(List<JsonObject> sales, List<JsonObject> cash, List<JsonObject> edits) {
        long gross = 0, lineDiscount = 0, billDiscount = 0, commission = 0, net = 0, people = 0;
        long service = 0, ship = 0, vat = 0;
        for (JsonObject s : sales) {
            long lines = 0;
            for (SalesQuery.Line l : SalesQuery.lines(List.of(s))) {
                lines += l.discount();
            }
            gross += SalesQuery.gross(s);
            lineDiscount += lines;
            billDiscount += Math.max(0, SalesQuery.discount(s) - lines);
            commission += Json.num(s, "commission_amount", 0);
            net += SalesQuery.net(s);
            people += Json.num(s, "peo_count", 0);
            service += Json.num(s, "service_charge_amount", 0);
            ship += Json.num(s, "ship_fee_amount", 0);
            vat += Json.num(s, "vat_amount", 0);
        }
        long in = sum(cash, "IN");
        long out = sum(cash, "OUT");
        List<SalesQuery.Line> lines = SalesQuery.lines(sales);
        JsonArray payments = new JsonArray();
        for (JsonObject p : paymentGroups(sales).values()) {
            payments.add(Json.pick(p, "payment_method_id", "payment_method_name", "total_count", "total_amount"));
        }
        JsonArray items = new JsonArray();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(lines, "item_id").values()) {
            JsonObject t = SalesQuery.lineTotals(some);
            items.add(Json.obj("item_id", some.get(0).str("item_id"), "item_name", some.get(0).str("item_name"),
                    "quantity", t.get("quantity_sold"), "revenue", t.get("revenue_net")));
        }
        JsonArray edited = new JsonArray();
        for (JsonObject e : edits) {
            edited.add(Json.pick(e, "total_amount", "status", "tran_id", "origin_tran_id"));
        }
        return Json.obj("total_revenue_before_discount_amount", gross,
                "total_discount_sale_detail_amount", lineDiscount, "total_amount_discount_detail", lineDiscount,
                "total_amount_discount_price", 0, "total_discount_extra_amount", billDiscount,
                "total_commission_amount", commission, "total_service_charge_amount", service,
                "total_ship_fee_amount", ship, "total_vat_tax_amount", vat, "total_voucher_amount", 0,
                "total_revenue_after_discount_amount", net, "total_cash_in_amount", in, "total_cash_out_amount", out,
                "total_number_sale", sales.size(), "average_sale_amount", sales.isEmpty() ? 0 : net / sales.size(),
                "total_customer", people, "peo_count", people, "cash_drawer_total", 0,
                "first_balance", 0, "last_balance", 0, "change_after_close", 0, "number_shift_open", 0,
                "list_payment_method", payments, "list_item", items,
                "list_item_type", lineGroups(lines, "item_type_id", "item_type_name"),
                "list_item_class", lineGroups(lines, "item_class_id", "item_class_name"),
                "list_promotion", billGroups(sales, "promotion_id", "promotion_name"),
                "list_source", billGroups(sales, "source_id", "source_name"),
                "list_device_code", devicesOf(sales), "list_package", new JsonArray(),
                "list_item_in_combo", new JsonArray(), "list_debt_payment", new JsonArray(),
                "list_sale_edit_delete", edited);
    }

    private static long sum(List<JsonObject> cash, String type) {
        long total = 0;
        for (JsonObject c : cash) {
            if (type.equals(Json.str(c, "type"))) {
                total += Json.num(c, "amount", 0);
            }
        }
        return total;
    }

    /** Payments grouped by method: payment_method_id/name, total_count, total_amount. */
    private static Map<String, JsonObject> paymentGroups(List<JsonObject> sales) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject s : sales) {
            for (JsonElement e : s.getAsJsonArray("sale_payment_method")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject row = out.computeIfAbsent(Json.str(p, "payment_method_id"), k -> Json.obj(
                        "payment_method_id", k, "payment_method_name", Json.str(p, "payment_method_name"),
                        "total_count", 0, "total_amount", 0));
                row.addProperty("total_count", Json.num(row, "total_count", 0) + 1);
                row.addProperty("total_amount", Json.num(row, "total_amount", 0) + Json.num(p, "amount", 0));
            }
        }
        return out;
    }

    /** Lines grouped by a detail field: id, name, total_count (quantity), total_amount (net). */
    private static JsonArray lineGroups(List<SalesQuery.Line> lines, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(lines, idKey).values()) {
            JsonObject t = SalesQuery.lineTotals(some);
            out.add(Json.obj(idKey, some.get(0).str(idKey), nameKey, some.get(0).str(nameKey),
                    "total_count", t.get("quantity_sold"), "total_amount", t.get("revenue_net")));
        }
        return out;
    }

    /** Bills grouped by a bill field: id, name, total_count (bills), total_amount (net). */
    private static JsonArray billGroups(List<JsonObject> sales, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (List<JsonObject> some : SalesQuery.group(sales, SalesQuery.field(idKey)).values()) {
            out.add(Json.obj(idKey, Json.str(some.get(0), idKey), nameKey, Json.str(some.get(0), nameKey),
                    "total_count", some.size(), "total_amount", SalesQuery.totals(some).get("revenue_net")));
        }
        return out;
    }

    private static JsonArray devicesOf(List<JsonObject> sales) {
        JsonArray out = new JsonArray();
        for (List<JsonObject> some : SalesQuery.group(sales, SalesQuery.field("device_code")).values()) {
            Set<String> names = new java.util.LinkedHashSet<>();
            for (JsonObject s : some) {
                names.add(Json.str(s, "employee_name"));
            }
            long amount = (long) SalesQuery.totals(some).get("revenue_net").getAsDouble();
            JsonObject cash = paymentGroups(some).get("CASH");
            long cod = cash == null ? 0 : Json.num(cash, "total_amount", 0);
            out.add(Json.obj("device_code", Json.str(some.get(0), "device_code"), "amount", amount,
                    "amount_cod", cod, "amount_remaining", amount - cod, "number_sale", some.size(),
                    "employee", "", "employee_list", Json.strings(names)));
        }
        return out;
    }

    // ---- top sections of the overview ----------------------------------------------------------

    private Object top(Request req, Function<List<JsonObject>, List<JsonObject>> rows) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> all = rows.apply(q.sales());
        String key = all.isEmpty() ? "revenue_net" : all.get(0).has("revenue_net") ? "revenue_net" : "total_amount";
        return Json.data(SaleSummaryPaths.array(SalesQuery.top(all, key, req.queryInt("limit", 0))));
    }

    /** PaymentMethodSale rows. */
    private List<JsonObject> paymentRows(List<JsonObject> sales) {
        return new ArrayList<>(paymentGroups(sales).values());
    }

    /** SourceRevenueSummary rows: source_id, source_name, total_bill, revenue_net. */
    private List<JsonObject> sourceRows(List<JsonObject> sales) {
        return billRows(sales, "source_id", "source_name");
    }

    /** PromotionSales rows: promotion_id, promotion_name, total_bill, revenue_net. */
    private List<JsonObject> promotionRows(List<JsonObject> sales) {
        return billRows(sales, "promotion_id", "promotion_name");
    }

    private static List<JsonObject> billRows(List<JsonObject> sales, String idKey, String nameKey) {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> some : SalesQuery.group(sales, SalesQuery.field(idKey)).values()) {
            out.add(Json.obj(idKey, Json.str(some.get(0), idKey), nameKey, Json.str(some.get(0), nameKey),
                    "total_bill", some.size(), "revenue_net", SalesQuery.totals(some).get("revenue_net")));
        }
        return out;
    }

    /** ItemTypeSales rows: item_type_id, item_type_name, quantity_sold, revenue_net. */
    private List<JsonObject> itemTypeRows(List<JsonObject> sales) {
        List<JsonObject> out = new ArrayList<>();
        for (List<SalesQuery.Line> some : SalesQuery.groupLines(SalesQuery.lines(sales), "item_type_id").values()) {
            JsonObject t = SalesQuery.lineTotals(some);
            out.add(Json.obj("item_type_id", some.get(0).str("item_type_id"),
                    "item_type_name", some.get(0).str("item_type_name"),
                    "quantity_sold", t.get("quantity_sold"), "revenue_net", t.get("revenue_net")));
        }
        return out;
    }

    // ---- shifts --------------------------------------------------------------------------------

    private List<JsonObject> shiftsIn(List<JsonObject> stores, long from, long to) {
        Set<String> ids = ids(stores);
        List<JsonObject> out = store.where("shifts", s -> ids.contains(Json.str(s, "store_uid"))
                && Json.num(s, "start_date", 0) >= from && Json.num(s, "start_date", 0) <= to);
        out.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "start_date", 0)).reversed());
        return out;
    }

    private static Set<String> ids(List<JsonObject> stores) {
        Set<String> ids = new HashSet<>();
        for (JsonObject s : stores) {
            ids.add(Json.str(s, "id"));
        }
        return ids;
    }

    private List<JsonObject> salesOfShift(JsonObject shift) {
        String id = Json.str(shift, "shift_id");
        List<JsonObject> out = store.where("sales", s -> id.equals(Json.str(s, "shift_id"))
                && SalesData.COMPLETED.equals(Json.str(s, "status")));
        out.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        return out;
    }

    private List<JsonObject> cashOf(JsonObject shift) {
        String id = Json.str(shift, "shift_id");
        List<JsonObject> out = store.where("shift_cash", c -> id.equals(Json.str(c, "shift_id")));
        out.sort(Comparator.comparingLong(c -> Json.num(c, "time", 0)));
        return out;
    }

    private long openingBalance(JsonObject shift) {
        return Json.num(store.object("reports2_config").getAsJsonObject("opening_balance"), Json.str(shift, "shift_name"), 0);
    }

    /** Opening balance + cash payments + cash in - cash out. */
    private long drawer(JsonObject shift, List<JsonObject> sales, List<JsonObject> cash) {
        long total = openingBalance(shift) + sum(cash, "IN") - sum(cash, "OUT");
        for (JsonObject s : sales) {
            for (JsonElement e : s.getAsJsonArray("sale_payment_method")) {
                if ("CASH".equals(Json.str(e.getAsJsonObject(), "payment_method_id"))) {
                    total += Json.num(e.getAsJsonObject(), "amount", 0);
                }
            }
        }
        return total;
    }

    /** ShiftRecord of a shift: its times, cashier, opening balance, drawer, bills and revenue. */
    private JsonObject shiftRecord(JsonObject shift) {
        List<JsonObject> sales = salesOfShift(shift);
        long net = (long) SalesQuery.totals(sales).get("revenue_net").getAsDouble();
        boolean open = "OPEN".equals(Json.str(shift, "status"));
        JsonObject out = Json.pick(shift, "id", "shift_id", "shift_name", "start_date", "end_date", "hour_start",
                "minute_start", "hour_end", "minute_end", "user_name", "user_uid", "store_uid", "brand_uid",
                "company_uid");
        out.addProperty("status", open ? "opening" : "closed");
        out.addProperty("balance", openingBalance(shift));
        out.addProperty("cash_drawer_total", drawer(shift, sales, cashOf(shift)));
        out.addProperty("amount", net);
        out.addProperty("revenue_apply_formula", net);
        out.addProperty("number_order", sales.size());
        String device = "POS-" + Json.str(store.byId("stores", Json.str(shift, "store_uid")), "store_id");
        out.addProperty("device_code", device);
        out.addProperty("user_close", open ? "" : Json.str(shift, "user_name"));
        out.addProperty("device_close", open ? "" : device);
        out.addProperty("change_after_close", 0);
        return out;
    }

    /** ShiftPageResponse: the shifts opened in the range at the stores asked, newest first. */
    private Object shifts(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shift : shiftsIn(q.stores, q.start, q.end)) {
            rows.add(shiftRecord(shift));
        }
        return SalesQuery.page(req, rows);
    }

    /** The caller's shift named by shift_id, or a 404. */
    private JsonObject shiftOf(Request req) {
        String id = req.query("shift_id");
        if (Json.isBlank(id)) {
            throw ApiError.badRequest("Query shift_id is required");
        }
        JsonObject shift = store.find("shifts", "shift_id", id.trim());
        if (shift == null || !ids(server.views().storesOf(req.user())).contains(Json.str(shift, "store_uid"))) {
            throw ApiError.notFound("No shift " + id);
        }
        return shift;
    }

    /** GeneralReportResponse of one shift: its bills, cash and edits, with balances. */
    private Object shiftDetail(Request req) {
        JsonObject shift = shiftOf(req);
        List<JsonObject> sales = salesOfShift(shift);
        List<JsonObject> cash = cashOf(shift);
        String id = Json.str(shift, "shift_id");
        List<JsonObject> edits = store.where("sale_edits", e -> id.equals(Json.str(e, "shift_id")));
        JsonObject report = report(sales, cash, edits);
        long drawer = drawer(shift, sales, cash);
        report.addProperty("shift_id", id);
        report.addProperty("user_name", Json.str(shift, "user_name"));
        report.addProperty("start_date", Json.num(shift, "start_date", 0));
        report.addProperty("end_date", Json.num(shift, "end_date", 0));
        report.addProperty("first_balance", openingBalance(shift));
        report.addProperty("cash_drawer_total", drawer);
        report.addProperty("last_balance", drawer);
        report.addProperty("time", Json.str(shift, "shift_name"));
        return Json.data(report);
    }

    /** OrderPage of the shift's completed bills, newest first. */
    private Object billsOfShift(Request req) {
        return SalesQuery.page(req, salesOfShift(shiftOf(req)));
    }

    /** CashInOutResponse of the shift's entries of one type (IN or OUT; blank: both). */
    private Object cashOfShift(Request req) {
        String type = req.query("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : cashOf(shiftOf(req))) {
            if (Json.isBlank(type) || type.equals(Json.str(c, "type"))) {
                rows.add(c);
            }
        }
        return SalesQuery.page(req, rows);
    }

    private List<JsonObject> cashIn(List<JsonObject> stores, long from, long to) {
        Set<String> ids = ids(stores);
        List<JsonObject> out = store.where("shift_cash", c -> ids.contains(Json.str(c, "store_uid"))
                && Json.num(c, "time", 0) >= from && Json.num(c, "time", 0) <= to);
        out.sort(Comparator.comparingLong((JsonObject c) -> Json.num(c, "time", 0)).reversed());
        return out;
    }

    /**
     * CashInOutResponse of the stores and range: the entries (newest first), the shifts that hold
     * them (data_shift) and the methods they were paid with (data_payment_method).
     */
    private Object cashInOut(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> rows = cashIn(q.stores, q.start, q.end);
        Map<String, JsonObject> shifts = new LinkedHashMap<>();
        Map<String, JsonObject> methods = new LinkedHashMap<>();
        for (JsonObject c : rows) {
            shifts.computeIfAbsent(Json.str(c, "shift_id"), id -> shiftRecord(store.find("shifts", "shift_id", id)));
            methods.computeIfAbsent(Json.str(c, "payment_method_id"), id -> Json.obj("payment_method_id", id,
                    "payment_method_name", Json.str(c, "payment_method_name")));
        }
        JsonObject out = Json.obj("data", SaleSummaryPaths.array(rows), "total_pages", 1);
        out.add("data_shift", SaleSummaryPaths.array(new ArrayList<>(shifts.values())));
        out.add("data_payment_method", SaleSummaryPaths.array(new ArrayList<>(methods.values())));
        return out;
    }

    // ---- bills ---------------------------------------------------------------------------------

    /** BillResponse: the caller's bill by tran_id (a current bill or an edited bill's original). */
    private Object saleByTranId(Request req) {
        String tranId = req.query("tran_id");
        if (Json.isBlank(tranId)) {
            throw ApiError.badRequest("Query tran_id is required");
        }
        JsonObject sale = store.find("sales", "tran_id", tranId.trim());
        if (sale == null) {
            sale = store.find("sale_originals", "tran_id", tranId.trim());
        }
        if (sale == null || !ids(server.views().storesOf(req.user())).contains(Json.str(sale, "store_uid"))) {
            throw ApiError.notFound("No bill " + tranId);
        }
        return Json.data(sale);
    }

    /** OrderPage of the store's completed bills in the range, newest first. */
    private Object billsByDate(Request req) {
        List<JsonObject> sales = SalesQuery.of(req, server).sales();
        sales.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        return SalesQuery.page(req, sales);
    }

    /** DeviceInfo list of the stores asked. */
    private Object devices(Request req) {
        Set<String> ids = ids(SalesQuery.of(req, server, null, null).stores);
        return Json.data(SaleSummaryPaths.array(store.where("pos_devices", d -> ids.contains(Json.str(d, "store_uid")))));
    }

    /**
     * DmChangeSaleLogResponse: the change log of the store's bills in the range, newest first:
     * each closed or cancelled bill (SALE_CHANGE, on its POS) and each check-list print
     * (PRINT_CHECK_LIST, on the PDA). device_code keeps one device's entries, tran_id one bill's
     * (then not paged).
     */
    private Object changeLog(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        String device = req.query("device_code");
        String tranId = req.query("tran_id");
        Set<String> ids = ids(q.stores);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.all("sales")) {
            long t = Json.num(s, "tran_date", 0);
            if (ids.contains(Json.str(s, "store_uid")) && !SalesData.SERVING.equals(Json.str(s, "status"))
                    && t >= q.from() && t <= q.to()) {
                rows.add(Json.obj("sale_change_id", Json.str(s, "id") + "-c", "tran_id", Json.str(s, "tran_id"),
                        "log_type", "SALE_CHANGE", "change_data", s, "log_time", t, "device_code", Json.str(s, "device_code")));
            }
        }
        for (JsonObject p : store.all("sale_print_logs")) {
            long t = Json.num(p, "edited_at", 0);
            if (ids.contains(Json.str(p, "store_uid")) && t >= q.from() && t <= q.to()) {
                rows.add(Json.obj("sale_change_id", Json.str(p, "sale_after_change_id"), "tran_id", Json.str(p, "tran_id"),
                        "log_type", Json.str(p, "log_type"), "change_data", p.get("data"), "log_time", t,
                        "device_code", Json.str(p, "device_code")));
            }
        }
        rows.removeIf(r -> (!Json.isBlank(device) && !device.equals(Json.str(r, "device_code")))
                || (!Json.isBlank(tranId) && !tranId.equals(Json.str(r, "tran_id"))));
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "log_time", 0)).reversed());
        if (!Json.isBlank(tranId)) {
            return Json.obj("data", SaleSummaryPaths.array(rows), "total_pages", 1);
        }
        return SalesQuery.page(req, rows);
    }

    private List<JsonObject> editsIn(List<JsonObject> stores, long from, long to) {
        Set<String> ids = ids(stores);
        List<JsonObject> out = store.where("sale_edits", e -> ids.contains(Json.str(e, "store_uid"))
                && Json.num(e, "tran_date", 0) >= from && Json.num(e, "tran_date", 0) <= to);
        out.sort(Comparator.comparingLong((JsonObject e) -> Json.num(e, "updated_at", 0)).reversed());
        return out;
    }

    /** ShiftReportResponse: edited and deleted bills of the range (newest first) and their shifts. */
    private Object editsAndDeletes(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        List<JsonObject> rows = editsIn(q.stores, q.from(), q.to());
        JsonObject out = SalesQuery.page(req, rows);
        Map<String, JsonObject> shifts = new LinkedHashMap<>();
        for (JsonObject e : rows) {
            JsonObject shift = store.find("shifts", "shift_id", Json.str(e, "shift_id"));
            if (shift != null) {
                shifts.computeIfAbsent(Json.str(shift, "shift_id"), id -> shiftRecord(shift));
            }
        }
        out.add("data_shift", SaleSummaryPaths.array(new ArrayList<>(shifts.values())));
        return out;
    }

    /**
     * With tran_id: SaleChangeAfterPrintListResponse, the bill's printed versions. Else: OrderPage
     * of the store's bills of the range that changed after a print, newest first.
     */
    private Object changesAfterPrint(Request req) {
        String tranId = req.query("tran_id");
        if (!Json.isBlank(tranId)) {
            Set<String> ids = ids(SalesQuery.of(req, server, null, null).stores);
            List<JsonObject> logs = store.where("sale_print_logs", p -> tranId.equals(Json.str(p, "tran_id"))
                    && ids.contains(Json.str(p, "store_uid")));
            return Json.obj("data", SaleSummaryPaths.array(logs), "total_pages", 1);
        }
        SalesQuery q = SalesQuery.of(req, server);
        Set<String> printed = new HashSet<>();
        for (JsonObject p : store.all("sale_print_logs")) {
            printed.add(Json.str(p, "tran_id"));
        }
        List<JsonObject> sales = q.sales(s -> printed.contains(Json.str(s, "tran_id")));
        sales.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        return SalesQuery.page(req, sales);
    }

    /**
     * ReportPageResponse of removed-item logs (newest first) in the range; with tran_id only that
     * bill's, unpaged.
     */
    private Object removedItems(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        String tranId = req.query("tran_id");
        Set<String> ids = ids(q.stores);
        List<JsonObject> rows = store.where("sale_removals", r -> ids.contains(Json.str(r, "store_uid"))
                && Json.num(r, "log_date", 0) >= q.from() && Json.num(r, "log_date", 0) <= q.to()
                && (Json.isBlank(tranId) || tranId.equals(Json.str(r, "tran_id"))));
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "log_date", 0)).reversed());
        if (!Json.isBlank(tranId)) {
            return Json.obj("data", SaleSummaryPaths.array(rows), "total_pages", 1);
        }
        return SalesQuery.page(req, rows);
    }

    // ---- live tracking -------------------------------------------------------------------------

    /**
     * SalesReportResponse: points every hour from the store's opening through the range (until now
     * for today) and a last point at the end or now, each with the tables being served then (bills
     * started and not yet closed), their guests and amount; tables_list on each point.
     */
    private Object tracking(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        long now = System.currentTimeMillis();
        long end = Math.min(q.end, now);
        List<JsonObject> bills = new ArrayList<>();
        Set<String> ids = ids(q.stores);
        for (JsonObject s : store.all("sales")) {
            if (ids.contains(Json.str(s, "store_uid")) && !SalesData.CANCELLED.equals(Json.str(s, "status"))
                    && !Json.isBlank(Json.str(s, "table_id"))) {
                bills.add(s);
            }
        }
        JsonArray points = new JsonArray();
        int openAt = q.stores.size() == 1 ? (int) Json.num(q.stores.get(0), "open_at", 0) : 0;
        // Before the store opens, now is the only point.
        long first = Math.min(q.start + openAt * 3_600_000L, end);
        for (long t = first; t <= end; t = t + 3_600_000L > end && t < end ? end : t + 3_600_000L) {
            points.add(point(q, bills, t));
            if (t == end) {
                break;
            }
        }
        return Json.data(points);
    }

    private JsonObject point(SalesQuery q, List<JsonObject> bills, long t) {
        JsonArray tables = new JsonArray();
        long amount = 0;
        long people = 0;
        for (JsonObject s : bills) {
            long closed = Json.num(s, "tran_date", 0);
            if (Json.num(s, "start_date", 0) <= t && (closed == 0 || closed > t)) {
                tables.add(Json.obj("table_id", Json.str(s, "table_id"),
                        "table_name", Json.str(s, "area_name") + " - " + Json.str(s, "table_name"),
                        "tran_id", Json.str(s, "tran_id"), "people_count", Json.num(s, "peo_count", 0),
                        "total_amount", SalesQuery.net(s)));
                amount += SalesQuery.net(s);
                people += Json.num(s, "peo_count", 0);
            }
        }
        long tableTotal = 0;
        for (JsonObject s : q.stores) {
            tableTotal += store.where("tables", x -> Json.str(s, "id").equals(Json.str(x, "store_uid"))).size();
        }
        JsonObject s0 = q.stores.isEmpty() ? new JsonObject() : q.stores.get(0);
        return Json.obj("_id", "trk-" + t, "track_id", "trk-" + t, "time", t, "table_count", tables.size(),
                "people_count", people, "total_amount", amount, "company_uid", Json.str(s0, "company_uid"),
                "brand_uid", Json.str(s0, "brand_uid"), "store_uid", Json.str(s0, "id"), "created_by", "",
                "table_total", tableTotal, "tables_list", tables);
    }

    // ---- out of stock --------------------------------------------------------------------------

    /**
     * CampaignPageResponse: the items of the brand's daily_stock that ran out on days of the range
     * (their day's sold and served quantity reached the stock), by times out: name, count, items
     * (name "dd/MM/yyyy HH:mm" of the moment, count the cashier).
     */
    private Object outOfStock(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        JsonObject stock = store.object("daily_stock");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Set<String> ids = ids(q.stores);
        List<JsonObject> bills = store.where("sales", s -> ids.contains(Json.str(s, "store_uid"))
                && !SalesData.CANCELLED.equals(Json.str(s, "status"))
                && Json.num(s, "start_date", 0) >= q.from() && Json.num(s, "start_date", 0) <= q.to());
        bills.sort(Comparator.comparingLong(s -> Json.num(s, "start_date", 0)));
        Map<String, Long> sold = new LinkedHashMap<>();
        for (JsonObject s : bills) {
            String day = Json.str(s, "store_uid") + "|" + LocalDate.ofInstant(
                    Instant.ofEpochMilli(Json.num(s, "start_date", 0) - q.openAt * 3_600_000L), zone);
            for (SalesQuery.Line l : SalesQuery.lines(List.of(s))) {
                String item = l.str("item_id");
                if (!stock.has(item)) {
                    continue;
                }
                String key = day + "|" + item;
                long before = sold.getOrDefault(key, 0L);
                long after = before + l.quantity();
                sold.put(key, after);
                long limit = Json.num(stock, item, 0);
                if (before < limit && after >= limit) {
                    JsonObject row = rows.computeIfAbsent(item, k -> Json.obj("name", l.str("item_name"), "count", 0,
                            "items", new JsonArray()));
                    row.addProperty("count", Json.num(row, "count", 0) + 1);
                    String at = Instant.ofEpochMilli(Json.num(s, "start_date", 0)).atZone(zone).format(DAY_SLASH)
                            + " " + Instant.ofEpochMilli(Json.num(s, "start_date", 0)).atZone(zone).format(TIME);
                    row.getAsJsonArray("items").add(Json.obj("name", at, "count", Json.str(s, "employee_name")));
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "count", 0)).reversed());
        return SalesQuery.page(req, list);
    }

    // ---- deposits ------------------------------------------------------------------------------

    private List<JsonObject> depositsIn(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        Set<String> ids = ids(q.stores);
        List<JsonObject> out = store.where("deposits", d -> ids.contains(Json.str(d, "store_uid"))
                && Json.num(d, "tran_date", 0) >= q.start && Json.num(d, "tran_date", 0) <= q.end);
        out.sort(Comparator.comparingLong(d -> Json.num(d, "tran_date", 0)));
        return out;
    }

    /** DepositDaysResponse: per day of the range with deposits: status counts and the deposits. */
    private Object depositDays(Request req) {
        Map<Long, List<JsonObject>> days = SalesQuery.group(depositsIn(req), d -> Json.num(d, "day", 0));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : days.entrySet()) {
            JsonObject status = Json.obj("CREATED", 0, "RECEIVED", 0, "COMPLETED", 0, "CANCELLED", 0);
            JsonArray deposits = new JsonArray();
            for (JsonObject d : e.getValue()) {
                String st = Json.str(d, "status_deposit");
                status.addProperty(st, Json.num(status, st, 0) + 1);
                JsonObject row = d.deepCopy();
                row.remove("items");
                deposits.add(row);
            }
            rows.add(Json.obj("date", e.getKey(), "status", status, "deposit", deposits));
        }
        return SalesQuery.page(req, rows);
    }

    /** ListResponse: per day of the range, the items to serve for its deposits not cancelled. */
    private Object depositItems(Request req) {
        Map<Long, List<JsonObject>> days = SalesQuery.group(depositsIn(req), d -> Json.num(d, "day", 0));
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> e : days.entrySet()) {
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonObject d : e.getValue()) {
                if ("CANCELLED".equals(Json.str(d, "status_deposit"))) {
                    continue;
                }
                for (JsonElement i : d.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject row = items.computeIfAbsent(Json.str(item, "item_id"), k -> Json.obj("item_id", k,
                            "item_name", Json.str(item, "item_name"), "quantity", 0));
                    row.addProperty("quantity", Json.num(row, "quantity", 0) + Json.num(item, "quantity", 0));
                }
            }
            if (!items.isEmpty()) {
                out.add(Json.obj("date", e.getKey(), "items", SaleSummaryPaths.array(new ArrayList<>(items.values()))));
            }
        }
        return Json.data(out);
    }

    // ---- partner reconciliation ----------------------------------------------------------------

    private Set<String> reconciled() {
        Set<String> out = new HashSet<>();
        for (JsonObject r : store.all("source_reconciled")) {
            out.add(Json.str(r, "tran_id"));
        }
        return out;
    }

    private boolean postpaid(JsonObject sale) {
        JsonObject source = store.find("sources", "source_id", Json.str(sale, "source_id"));
        return "POSTPAID".equals(Json.str(source, "payment_type"));
    }

    /**
     * OrderPage of the store's bills in the range from postpaid partner sources (source_id when
     * given): with status POSTPAID_PAYMENT_REQUIRED those not yet confirmed paid, else all.
     */
    private Object awaitingPayment(Request req) {
        SalesQuery q = SalesQuery.of(req, server);
        String source = req.query("source_id");
        boolean unpaidOnly = "POSTPAID_PAYMENT_REQUIRED".equals(req.query("status"));
        Set<String> paid = reconciled();
        List<JsonObject> sales = q.sales(s -> postpaid(s) && (Json.isBlank(source) || source.equals(Json.str(s, "source_id")))
                && (!unpaidOnly || !paid.contains(Json.str(s, "tran_id"))));
        sales.sort(Comparator.comparingLong((JsonObject s) -> Json.num(s, "tran_date", 0)).reversed());
        return Json.obj("data", SaleSummaryPaths.array(sales), "total_pages", 1);
    }

    /**
     * TransactionSyncRequest (company_uid, brand_uid, list_tran_id): confirms the partner bills
     * paid. Each must be a postpaid bill of the caller's stores, of that brand, not yet confirmed.
     */
    private Object confirmPaid(Request req) {
        JsonObject body = req.json();
        JsonElement list = body.get("list_tran_id");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw ApiError.badRequest("list_tran_id is required");
        }
        String brand = Json.str(body, "brand_uid");
        Set<String> mine = ids(server.views().storesOf(req.user()));
        Set<String> paid = reconciled();
        List<JsonObject> sales = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject sale = store.find("sales", "tran_id", e.getAsString());
            if (sale == null || !mine.contains(Json.str(sale, "store_uid"))
                    || (!Json.isBlank(brand) && !brand.equals(Json.str(sale, "brand_uid")))) {
                throw ApiError.notFound("No bill " + e.getAsString());
            }
            if (!postpaid(sale) || !SalesData.COMPLETED.equals(Json.str(sale, "status"))) {
                throw ApiError.badRequest("The bill " + e.getAsString() + " is not a partner bill awaiting payment");
            }
            if (paid.contains(Json.str(sale, "tran_id"))) {
                throw ApiError.badRequest("The bill " + e.getAsString() + " is already confirmed paid");
            }
            sales.add(sale);
        }
        for (JsonObject sale : sales) {
            store.list("source_reconciled").add(Json.obj("tran_id", Json.str(sale, "tran_id"),
                    "reconciled_at", System.currentTimeMillis(), "reconciled_by", Json.str(req.user(), "id")));
        }
        return Json.obj("data", SaleSummaryPaths.array(sales), "total_pages", 1);
    }

    // ---- customer debts ------------------------------------------------------------------------

    private List<JsonObject> openDebts(Request req, Predicate<JsonObject> test) {
        Set<String> ids = ids(SalesQuery.of(req, server, null, null).stores);
        List<JsonObject> out = store.where("sale_debts", d -> ids.contains(Json.str(d, "store_uid"))
                && Json.num(d, "debt_amount", 0) > 0 && test.test(d));
        out.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "tran_date", 0)).reversed());
        return out;
    }

    /** ModelListPagedResponse: customers with open debts at the stores, largest debt first. */
    private Object debts(Request req) {
        Map<String, List<JsonObject>> byCustomer = SalesQuery.group(openDebts(req, d -> true), SalesQuery.field("customer_phone"));
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> some : byCustomer.values()) {
            long debt = 0;
            for (JsonObject d : some) {
                debt += Json.num(d, "debt_amount", 0);
            }
            rows.add(Json.obj("customer_phone", Json.str(some.get(0), "customer_phone"),
                    "customer_name", Json.str(some.get(0), "customer_name"), "debt_amount", debt, "total_bill", some.size()));
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "debt_amount", 0)).reversed());
        return SalesQuery.page(req, rows);
    }

    /** SaleDetailUnitListResponse: the customer's open debt bills (TranSummary). */
    private Object salesInDebt(Request req) {
        String phone = req.query("customer_phone");
        if (Json.isBlank(phone)) {
            throw ApiError.badRequest("Query customer_phone is required");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : openDebts(req, d -> phone.equals(Json.str(d, "customer_phone")))) {
            rows.add(Json.pick(d, "tran_id", "tran_no", "tran_date", "total_amount", "debt_amount"));
        }
        return SalesQuery.page(req, rows);
    }

    /**
     * TranFilterRequest: settles the open debts of the store (store_uid) named by list_tran_id, or
     * all of the customers in list_customer_phone (comma-separated). A 400 when none match.
     */
    private Object settleDebts(Request req) {
        JsonObject body = req.json();
        List<String> trans = split(Json.str(body, "list_tran_id"));
        List<String> phones = split(Json.str(body, "list_customer_phone"));
        if (trans.isEmpty() && phones.isEmpty()) {
            throw ApiError.badRequest("list_tran_id or list_customer_phone is required");
        }
        Set<String> mine = ids(server.views().storesOf(req.user()));
        String storeUid = Json.str(body, "store_uid");
        if (!Json.isBlank(storeUid)) {
            JsonObject s = server.views().findStore(storeUid);
            if (s == null || !mine.contains(Json.str(s, "id"))) {
                throw ApiError.forbidden("The store " + storeUid + " is not yours");
            }
            mine = Set.of(Json.str(s, "id"));
        }
        Set<String> stores = mine;
        List<JsonObject> open = store.where("sale_debts", d -> stores.contains(Json.str(d, "store_uid"))
                && Json.num(d, "debt_amount", 0) > 0
                && (trans.contains(Json.str(d, "tran_id")) || phones.contains(Json.str(d, "customer_phone"))));
        if (open.isEmpty()) {
            throw ApiError.badRequest("No open debt matches");
        }
        for (JsonObject d : open) {
            d.addProperty("debt_amount", 0);
            d.addProperty("reconciled_at", System.currentTimeMillis());
        }
        return Json.data(Json.success());
    }

    private static List<String> split(String value) {
        List<String> out = new ArrayList<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.isBlank()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    // ---- cooking and completion times ----------------------------------------------------------

    /**
     * The bills of a ReportApi call: the store store_id (uid or code), else every store of the
     * brand brand_id (uid or code) the caller sees; completed in the from/to_timestamp range
     * (seconds), by employee_id when given.
     */
    private List<JsonObject> timedSales(Request req) {
        String key = req.query("store_id");
        String brandKey = req.query("brand_id");
        List<JsonObject> mine = server.views().storesOf(req.user());
        Set<String> stores = new HashSet<>();
        if (!Json.isBlank(key)) {
            JsonObject s = server.views().findStore(key.trim());
            if (s == null || !mine.contains(s)) {
                throw ApiError.notFound("No store " + key);
            }
            stores.add(Json.str(s, "id"));
        } else if (!Json.isBlank(brandKey)) {
            JsonObject brand = server.views().findBrand(brandKey.trim());
            if (brand == null || !server.views().brandsOf(req.user()).contains(brand)) {
                throw ApiError.notFound("No brand " + brandKey);
            }
            for (JsonObject s : mine) {
                if (Json.str(brand, "id").equals(Json.str(s, "brand_uid"))) {
                    stores.add(Json.str(s, "id"));
                }
            }
        } else {
            throw ApiError.badRequest("Query store_id or brand_id is required");
        }
        long from = SalesQuery.millis(req, "from_timestamp");
        long to = SalesQuery.millis(req, "to_timestamp");
        String employee = req.query("employee_id");
        List<JsonObject> out = store.where("sales", b -> stores.contains(Json.str(b, "store_uid"))
                && SalesData.COMPLETED.equals(Json.str(b, "status"))
                && Json.num(b, "tran_date", 0) >= from && Json.num(b, "tran_date", 0) <= to
                && (Json.isBlank(employee) || employee.equals(Json.str(b, "employee_id"))));
        out.sort(Comparator.comparingLong((JsonObject b) -> Json.num(b, "start_date", 0)).reversed());
        return out;
    }

    /**
     * Each line of a bill is cooked from the order time plus a minute per earlier line, for its
     * item type's cooking_minutes plus up to 3 minutes by the line; duration in ms.
     */
    private List<JsonObject> cookedLines(List<JsonObject> sales) {
        JsonObject minutes = store.object("cooking_minutes");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sales) {
            JsonArray details = s.getAsJsonArray("sale_detail");
            for (int i = 0; i < details.size(); i++) {
                JsonObject d = details.get(i).getAsJsonObject();
                String id = Json.str(d, "id_sale_detail");
                long start = Json.num(s, "start_date", 0) + i * Reports2Records.MINUTE;
                long duration = Json.num(minutes, Json.str(d, "item_type_id"), 5) * Reports2Records.MINUTE
                        + Reports2Records.hash(id, 9, 180) * 1000L;
                out.add(Json.obj("item_id", Json.str(d, "item_id"), "item_name", Json.str(d, "item_name"),
                        "quantity", Json.num(d, "quantity", 1), "start_time", start, "end_time", start + duration,
                        "duration", duration, "avg_time", duration, "employee_name", Json.str(s, "employee_name"),
                        "table_name", Json.isBlank(Json.str(s, "table_name")) ? Json.str(s, "source_name")
                                : Json.str(s, "area_name") + " - " + Json.str(s, "table_name"),
                        "sale_id", Json.str(s, "tran_id")));
            }
        }
        return out;
    }

    /** DmRoleAverageTimeListResponse: per item, quantity and average cooking time (ms), slowest first. */
    private Object cookingByItem(Request req) {
        Map<String, List<JsonObject>> byItem = SalesQuery.group(cookedLines(timedSales(req)), SalesQuery.field("item_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> some : byItem.values()) {
            long quantity = 0;
            long total = 0;
            for (JsonObject l : some) {
                quantity += Json.num(l, "quantity", 0);
                total += Json.num(l, "duration", 0);
            }
            rows.add(Json.obj("item_id", Json.str(some.get(0), "item_id"), "item_name", Json.str(some.get(0), "item_name"),
                    "quantity", quantity, "avg_time", total / some.size()));
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.num(r, "avg_time", 0)).reversed());
        return SalesQuery.page(req, rows);
    }

    /** DmRoleAverageTimeListResponse: each cooked line, newest first. */
    private Object cookingLines(Request req) {
        return SalesQuery.page(req, cookedLines(timedSales(req)));
    }

    /** DmRoleAverageTimeResponse: per day, the average time (ms) from order to payment; tran_date in seconds. */
    private Object completionByDay(Request req) {
        Map<LocalDate, List<JsonObject>> byDay = SalesQuery.group(timedSales(req),
                s -> LocalDate.ofInstant(Instant.ofEpochMilli(Json.num(s, "tran_date", 0)), zone));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<LocalDate, List<JsonObject>> e : byDay.entrySet()) {
            long total = 0;
            for (JsonObject s : e.getValue()) {
                total += Json.num(s, "tran_date", 0) - Json.num(s, "start_date", 0);
            }
            rows.add(Json.obj("tran_date", e.getKey().atStartOfDay(zone).toEpochSecond(),
                    "avg_time", total / e.getValue().size()));
        }
        rows.sort(Comparator.comparingLong(r -> Json.num(r, "tran_date", 0)));
        return Json.data(SaleSummaryPaths.array(rows));
    }
}
