package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounting service's profit and loss per store and month (api/ktv/v2 and v2.1), registered
 * by {@link InventoryHandlers}: revenue from the store's completed bills (as the sales reports
 * sum them), the items sold from the monthly sales ledger (ktv_sales_plan: quantity and price
 * history per store and menu item, over the last 13 months, the current month counted up to
 * today), material cost in the company's mode (ktv_settings.ivt_price: 0 the declared cost
 * prices ktv_item_costs, 1 the recipes priced at the average purchase price, 2 the month's
 * purchases, 3 declared plus purchases; ktv_settings.use_ivt: the stores that keep stock), one-time costs from the COST category vouchers of
 * {@link AccountingHandlers}, tools (ktv_tools) allocated evenly over their months, month locks
 * (ktv_closed_months) and the menu prices over 13 months.
 */
final class CostHandlers {
    private static final String P = "api/ktv/v2/";
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final int MONTHS = 13;

    private final InventoryHandlers inv;
    private DataStore store;

    CostHandlers(InventoryHandlers inv) {
        this.inv = inv;
    }

    void register(Router router, BackendServer server) {
        store = server.store();
        router.get(P + "reports/chart", this::chart);
        router.get(P + "reports/months", this::monthReport);
        router.get(P + "reports/months/status", this::costStatus);
        router.get(P + "reports/report-month-id", this::openMonth);
        router.get(P + "reports/closing-entry", this::closeMonth);
        router.get(P + "reports/one-time-cost/detail", this::oneTimeCosts);
        router.get("api/ktv/v2.1/reports/one-time-cost/voucher-detail", this::costVoucherDetail);
        router.get(P + "reports/allocation-cost/detail", this::allocations);
        router.post("api/ktv/v2.1/tool", this::saveTool);
        router.get(P + "reports/material-cost/detail", this::declaredCosts);
        router.get(P + "reports/material-cost-order/detail", this::purchaseCosts);
        router.get(P + "reports/material-cost-purchase/detail", this::inventoryCosts);
        router.post(P + "item-cost-price", this::saveCostPrices);
        router.post(P + "item-cost-price-ivt", this::recalculate);
        router.put(P + "ivt/price", this::setMode);
        router.get(P + "products/price", this::prices);
        router.get(P + "products/price-change", this::priceChanges);
        router.get(P + "products/13-months", this::thirteenMonths);
    }

    // ---- months ----

    private static YearMonth month(long millis) {
        return YearMonth.from(InventoryHandlers.day(millis));
    }

    private static long start(YearMonth m) {
        return m.atDay(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private static int monthsAgo(YearMonth m) {
        return (int) (YearMonth.now(ZONE).getMonthValue() + 12L * YearMonth.now(ZONE).getYear()
                - m.getMonthValue() - 12L * m.getYear());
    }

    /** The asked month, kept within the 13 report months. */
    private static YearMonth reportMonth(Request req, String key) {
        String v = req.query(key);
        YearMonth now = YearMonth.now(ZONE);
        if (Json.isBlank(v)) {
            return now;
        }
        YearMonth m;
        try {
            m = month(Long.parseLong(v.trim()));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Tháng không hợp lệ: " + v);
        }
        if (m.isAfter(now)) {
            return now;
        }
        return m.isBefore(now.minusMonths(MONTHS - 1)) ? now.minusMonths(MONTHS - 1) : m;
    }

    private String status(String storeUid, YearMonth m) {
        return inv.isLocked(storeUid, start(m)) ? "close" : "open";
    }

    // ---- sales ----

    /** The item's sale price at the store in the month so many months back (0 if it isn't sold there). */
    static double salePrice(DataStore store, String storeUid, String itemId, int monthsAgo) {
        for (JsonObject plan : store.all("ktv_sales_plan")) {
            if (storeUid.equals(Json.str(plan, "store_uid")) && itemId.equals(Json.str(plan, "item_id"))) {
                return priceOf(plan, monthsAgo);
            }
        }
        return 0;
    }

    private static double priceOf(JsonObject plan, int monthsAgo) {
        double price = 0;
        int best = Integer.MAX_VALUE;
        for (JsonElement e : plan.getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            int from = (int) Json.num(p, "from_months_ago", 0);
            if (from >= monthsAgo && from < best) {
                best = from;
                price = InventoryHandlers.dbl(p, "price");
            }
        }
        return price;
    }

    /** One sold item of a month: item_id, item_name, quantity, price, revenue. */
    private List<JsonObject> sold(String storeUid, YearMonth m) {
        int ago = monthsAgo(m);
        List<JsonObject> out = new ArrayList<>();
        if (ago < 0 || ago >= MONTHS) {
            return out;
        }
        double share = ago == 0 ? (double) LocalDate.now(ZONE).getDayOfMonth() / m.lengthOfMonth() : 1;
        for (JsonObject plan : store.where("ktv_sales_plan", p -> storeUid.equals(Json.str(p, "store_uid")))) {
            double factor = 1 + (((ago * 7 + Json.str(plan, "item_id").length()) % 5) - 2) / 20.0;
            double qty = Math.round(Json.num(plan, "quantity", 0) * factor * share);
            double price = priceOf(plan, ago);
            JsonObject item = store.find("ktv_fb_items", "item_id", Json.str(plan, "item_id"));
            out.add(Json.obj("item_id", Json.str(plan, "item_id"), "item_name", item == null ? "" : Json.str(item, "item_name"),
                    "quantity", qty, "price", price, "revenue", qty * price));
        }
        return out;
    }

    /** The net total of the store's completed bills whose business day (tran_date - open_at h) is in the month. */
    private double revenue(String storeUid, YearMonth m) {
        long openAt = Json.num(inv.views().findStore(storeUid), "open_at", 0) * 3_600_000L;
        double total = 0;
        for (JsonObject sale : store.all("sales")) {
            if (SalesData.COMPLETED.equals(Json.str(sale, "status")) && storeUid.equals(Json.str(sale, "store_uid"))
                    && month(Json.num(sale, "tran_date", 0) - openAt).equals(m)) {
                total += SalesQuery.net(sale);
            }
        }
        return total;
    }

    // ---- costs ----

    private int mode() {
        return (int) Json.num(store.object("ktv_settings"), "ivt_price", 0);
    }

    /** The declared cost price of a menu item at the store, or -1. */
    private double declared(String storeUid, String itemId) {
        for (JsonObject c : store.all("ktv_item_costs")) {
            if (storeUid.equals(Json.str(c, "store_uid")) && itemId.equals(Json.str(c, "item_id"))) {
                return InventoryHandlers.dbl(c, "cost_price");
            }
        }
        return -1;
    }

    /** A menu item's cost from its recipe, each material at its average purchase price at the store. */
    private double recipeCost(String storeUid, String itemId, YearMonth upTo) {
        JsonObject item = store.find("ktv_fb_items", "item_id", itemId);
        double cost = 0;
        if (item == null || !item.has("recipe")) {
            return 0;
        }
        for (JsonElement e : item.getAsJsonArray("recipe")) {
            JsonObject r = e.getAsJsonObject();
            cost += InventoryHandlers.dbl(r, "quantity") * averagePrice(storeUid, Json.str(r, "item_uid"), upTo);
        }
        return Math.round(cost);
    }

    private double averagePrice(String storeUid, String materialUid, YearMonth upTo) {
        double qty = 0;
        double amount = 0;
        long end = start(upTo.plusMonths(1));
        for (JsonObject doc : store.all("ktv_goods")) {
            if (!InventoryHandlers.isPurchase(doc) || !storeUid.equals(Json.str(doc, "store_uid")) || InventoryHandlers.date(doc) >= end) {
                continue;
            }
            for (JsonObject l : inv.lines(doc)) {
                if (materialUid.equals(Json.str(l, "item_uid"))) {
                    qty += InventoryHandlers.dbl(l, "quantity");
                    amount += InventoryHandlers.dbl(l, "total_amount");
                }
            }
        }
        if (qty > 0) {
            return amount / qty;
        }
        JsonObject m = inv.findItem(materialUid, null);
        return m == null ? 0 : InventoryHandlers.dbl(m, "price");
    }

    private List<JsonObject> purchases(String storeUid, YearMonth m) {
        return store.where("ktv_goods", d -> InventoryHandlers.isPurchase(d) && storeUid.equals(Json.str(d, "store_uid"))
                && month(InventoryHandlers.date(d)).equals(m));
    }

    private double purchaseTotal(String storeUid, YearMonth m) {
        double total = 0;
        for (JsonObject d : purchases(storeUid, m)) {
            total += inv.total(d);
        }
        return total;
    }

    private double declaredTotal(String storeUid, YearMonth m) {
        double total = 0;
        for (JsonObject s : sold(storeUid, m)) {
            total += InventoryHandlers.dbl(s, "quantity") * Math.max(0, declared(storeUid, Json.str(s, "item_id")));
        }
        return total;
    }

    private double materialCost(String storeUid, YearMonth m) {
        switch (mode()) {
            case 1:
                double total = 0;
                for (JsonObject s : sold(storeUid, m)) {
                    total += InventoryHandlers.dbl(s, "quantity") * recipeCost(storeUid, Json.str(s, "item_id"), m);
                }
                return total;
            case 2:
                return purchaseTotal(storeUid, m);
            case 3:
                return declaredTotal(storeUid, m) + purchaseTotal(storeUid, m);
            default:
                return declaredTotal(storeUid, m);
        }
    }

    /** The store's OUT vouchers of a COST category in the month (by their accounting month). */
    private List<JsonObject> costVouchers(String storeUid, YearMonth m, String professionUid) {
        return store.where("ktv_vouchers", v -> "OUT".equals(Json.str(v, "type")) && storeUid.equals(Json.str(v, "store_uid"))
                && isCost(store.byId("ktv_professions", Json.str(v, "profession_uid")))
                && (professionUid == null || professionUid.equals(Json.str(v, "profession_uid")))
                && month(Json.num(v, "from_date", Json.num(v, "voucher_date", 0))).equals(m));
    }

    private static boolean isCost(JsonObject profession) {
        return profession != null && "COST".equals(Json.str(profession, "type")) && "OUT".equals(Json.str(profession, "type_description"));
    }

    private double sum(List<JsonObject> rows, String key) {
        double total = 0;
        for (JsonObject r : rows) {
            total += InventoryHandlers.dbl(r, key);
        }
        return total;
    }

    /** Other income: the store's IN vouchers of an income category other than sales. */
    private double otherIncome(String storeUid, YearMonth m) {
        return sum(store.where("ktv_vouchers", v -> "IN".equals(Json.str(v, "type")) && storeUid.equals(Json.str(v, "store_uid"))
                && "OTHER".equals(Json.str(store.byId("ktv_professions", Json.str(v, "profession_uid")), "type"))
                && month(Json.num(v, "from_date", Json.num(v, "voucher_date", 0))).equals(m)), "amount");
    }

    /** The tools of the store whose allocation covers the month. */
    private List<JsonObject> tools(String storeUid, YearMonth m) {
        return store.where("ktv_tools", t -> storeUid.equals(Json.str(t, "store_uid")) && covers(t, m));
    }

    private static boolean covers(JsonObject tool, YearMonth m) {
        YearMonth first = month(Json.num(tool, "tool_date", 0));
        return !m.isBefore(first) && m.isBefore(first.plusMonths(Math.max(1, Json.num(tool, "number_month", 1))));
    }

    private static double monthly(JsonObject tool) {
        return InventoryHandlers.dbl(tool, "amount") / Math.max(1, Json.num(tool, "number_month", 1));
    }

    private double toolCost(String storeUid, YearMonth m) {
        double total = 0;
        for (JsonObject t : tools(storeUid, m)) {
            if (Json.num(t, "active", 1) == 1) {
                total += monthly(t);
            }
        }
        return total;
    }

    private static double percent(double part, double whole) {
        return whole <= 0 ? 0 : Math.round(part * 10000 / whole) / 100.0;
    }

    // ---- reports ----

    /** ?store_uid: revenue, cost and profit of each of the 13 months, oldest first. */
    private Object chart(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        JsonArray out = new JsonArray();
        for (int ago = MONTHS - 1; ago >= 0; ago--) {
            YearMonth m = YearMonth.now(ZONE).minusMonths(ago);
            double revenue = revenue(storeUid, m) + otherIncome(storeUid, m);
            double cost = materialCost(storeUid, m) + sum(costVouchers(storeUid, m, null), "amount") + toolCost(storeUid, m);
            out.add(Json.obj("ts_time", start(m), "revenue", revenue, "cost", cost, "profit", revenue - cost));
        }
        return Json.data(out);
    }

    /** ?store_uid&date_time: ProfitReport of that month. */
    private Object monthReport(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        double revenue = revenue(storeUid, m);
        double income = otherIncome(storeUid, m);
        double material = materialCost(storeUid, m);
        List<JsonObject> vouchers = costVouchers(storeUid, m, null);
        double inex = sum(vouchers, "amount");
        double tool = toolCost(storeUid, m);
        double profit = revenue + income - material - inex - tool;
        double base = revenue + income;
        List<JsonObject> sold = sold(storeUid, m);
        int priced = 0;
        for (JsonObject s : sold) {
            if (declared(storeUid, Json.str(s, "item_id")) >= 0) {
                priced++;
            }
        }
        int costCategories = 0;
        int usedCategories = 0;
        for (JsonObject p : store.all("ktv_professions")) {
            if (isCost(p)) {
                costCategories++;
                String id = Json.str(p, "id");
                if (vouchers.stream().anyMatch(v -> id.equals(Json.str(v, "profession_uid")))) {
                    usedCategories++;
                }
            }
        }
        JsonArray months = new JsonArray();
        for (int ago = 0; ago < MONTHS; ago++) {
            months.add(start(YearMonth.now(ZONE).minusMonths(ago)));
        }
        String status = status(storeUid, m);
        return Json.data(Json.obj("ts_time", start(m), "status_report", status, "revenue_net", revenue, "income_amount", income,
                "material_cost", material, "percentage_material", percent(material, base),
                "cost_amount_inex", inex, "percentage_inex", percent(inex, base),
                "tool_cost", tool, "percentage_tool", percent(tool, base), "count_tool", tools(storeUid, m).size(),
                "profit", profit, "percentage_profit", percent(profit, base),
                "count_item", sold.size(), "count_item_price", priced, "count_item_not_price", sold.size() - priced,
                "count_cost_out", usedCategories, "count_cost_out_all", costCategories,
                "require_close_report", "open".equals(status) && m.isBefore(YearMonth.now(ZONE)) ? 1 : 0,
                "ivt_price", mode(), "date_time_filter", months));
    }

    /** ?store_uid: {"status": "open"} while a sold item's declared cost is above its sale price. */
    private Object costStatus(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        boolean check = false;
        for (JsonObject s : sold(storeUid, YearMonth.now(ZONE))) {
            check |= declared(storeUid, Json.str(s, "item_id")) > InventoryHandlers.dbl(s, "price");
        }
        return Json.data(Json.obj("status", check ? "open" : "close"));
    }

    /** ?store_uid: the earliest report month not locked yet (ReportMonth). */
    private Object openMonth(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = YearMonth.now(ZONE).minusMonths(MONTHS - 1);
        for (JsonObject c : store.where("ktv_closed_months", c -> storeUid.equals(Json.str(c, "store_uid")))) {
            YearMonth closed = month(Json.num(c, "month", 0));
            if (!closed.isBefore(m)) {
                m = closed.plusMonths(1);
            }
        }
        return Json.data(Json.obj("month", start(m), "report_month_id", storeUid + "-" + m));
    }

    /** ?store_uid&date_time: locks the month; the current month and a locked one are refused. */
    private Object closeMonth(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        if (!m.isBefore(YearMonth.now(ZONE))) {
            throw ApiError.badRequest("Chỉ khóa sổ được tháng đã kết thúc");
        }
        if (inv.isLocked(storeUid, start(m))) {
            throw ApiError.badRequest("Tháng " + m.getMonthValue() + "/" + m.getYear() + " đã khóa sổ");
        }
        store.list("ktv_closed_months").add(Json.obj("store_uid", storeUid, "month", start(m),
                "closed_by", Json.str(req.user(), "email"), "closed_at", System.currentTimeMillis()));
        return Json.data(Json.success());
    }

    /** ?store_uid&date_time&revenue_net: each COST category with the month's total and share. */
    private Object oneTimeCosts(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        double base = Json.isBlank(req.query("revenue_net")) ? revenue(storeUid, m) : Double.parseDouble(req.query("revenue_net"));
        boolean en = req.query("translate") != null && req.query("translate").startsWith("en");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.all("ktv_professions")) {
            if (!isCost(p)) {
                continue;
            }
            double cost = sum(costVouchers(storeUid, m, Json.str(p, "id")), "amount");
            String name = en && !Json.isBlank(Json.str(p, "profession_name_en")) ? Json.str(p, "profession_name_en") : Json.str(p, "profession_name");
            rows.add(Json.obj("id", Json.str(p, "id"), "profession_id", Json.str(p, "profession_id"), "profession_name", name,
                    "type", Json.str(p, "type"), "type_description", Json.str(p, "type_description"), "category", Json.str(p, "category"),
                    "image", Json.str(p, "image"), "profession_image", Json.str(p, "image"),
                    "cost", cost, "amount", cost, "percentage", percent(cost, base)));
        }
        // Declared costs first, then the categories without any this month (the app's two groups).
        rows.sort(Comparator.comparing((JsonObject r) -> InventoryHandlers.dbl(r, "cost") <= 0));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return Json.obj("data", out, "status_report", status(storeUid, m));
    }

    /** ?store_uid&profession_uid&date_time&page: that category's vouchers of the month, by day, 20 days a page. */
    private Object costVoucherDetail(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        JsonObject profession = store.byId("ktv_professions", req.query("profession_uid"));
        if (profession == null) {
            throw ApiError.notFound("Không tìm thấy loại chi phí " + req.query("profession_uid"));
        }
        List<JsonObject> vouchers = costVouchers(storeUid, m, Json.str(profession, "id"));
        vouchers.sort(Comparator.comparingLong((JsonObject v) -> Json.num(v, "voucher_date", 0)).reversed());
        Map<LocalDate, JsonObject> days = new LinkedHashMap<>();
        JsonObject s = inv.views().findStore(storeUid);
        for (JsonObject v : vouchers) {
            JsonObject view = Json.pick(v, "id", "voucher_id", "type", "amount", "voucher_date", "description", "profession_uid",
                    "store_uid", "from_date", "report_month_id", "fund_out_uid", "edit", "source");
            view.addProperty("profession_id", Json.str(profession, "profession_id"));
            view.addProperty("profession_name", Json.str(profession, "profession_name"));
            view.addProperty("profession_type", Json.str(profession, "type"));
            view.addProperty("profession_category", Json.str(profession, "category"));
            view.addProperty("profession_image", Json.str(profession, "image"));
            view.addProperty("store_name", s == null ? "" : Json.str(s, "store_name"));
            view.addProperty("txn_date", Json.num(v, "voucher_date", 0));
            JsonObject fund = store.byId("ktv_funds", Json.str(v, "fund_out_uid"));
            if (fund != null) {
                view.addProperty("fund_uid", Json.str(fund, "id"));
                view.addProperty("account_name", Json.str(fund, "account_name"));
                view.addProperty("fund_type", Json.str(fund, "fund_type"));
            }
            LocalDate day = InventoryHandlers.day(Json.num(v, "voucher_date", 0));
            JsonObject d = days.computeIfAbsent(day, k -> Json.obj("date", k.atStartOfDay(ZONE).toInstant().toEpochMilli(),
                    "income", 0, "expense", 0.0, "list_transactions", new JsonArray()));
            d.addProperty("expense", InventoryHandlers.dbl(d, "expense") + InventoryHandlers.dbl(v, "amount"));
            d.getAsJsonArray("list_transactions").add(view);
        }
        JsonObject out = SalesQuery.page(req, new ArrayList<>(days.values()));
        out.addProperty("total_pages", Math.max(1, out.get("total_pages").getAsInt()));
        out.addProperty("total_expense", sum(vouchers, "amount"));
        out.addProperty("total_income", 0);
        out.addProperty("status_report", status(storeUid, m));
        return out;
    }

    // ---- allocation ----

    /** ?store_uid&date_time: the store's tools covering the month, each with its monthly share. */
    private Object allocations(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        JsonArray out = new JsonArray();
        for (JsonObject t : tools(storeUid, m)) {
            out.add(toolView(t));
        }
        return Json.obj("data", out, "status_report", status(storeUid, m));
    }

    private JsonObject toolView(JsonObject t) {
        JsonObject out = t.deepCopy();
        out.addProperty("from_date", start(month(Json.num(t, "tool_date", 0))));
        out.addProperty("monthly_amount", monthly(t));
        JsonObject s = inv.views().findStore(Json.str(t, "store_uid"));
        out.addProperty("store_name", s == null ? "" : Json.str(s, "store_name"));
        JsonObject fund = store.byId("ktv_funds", Json.str(t, "fund_uid"));
        if (fund != null) {
            out.add("fund", Json.pick(fund, "id", "fund_id", "fund_type", "account_name"));
        }
        return out;
    }

    /**
     * Body Tool: a new tool (no id) or a change to one; active 0 cancels it. The cost is spread
     * evenly over number_month months from the purchase month, which must not be locked.
     */
    private Object saveTool(Request req) {
        JsonObject body = req.json();
        String id = Json.str(body, "id");
        JsonObject tool = Json.isBlank(id) ? null : store.byId("ktv_tools", id);
        if (!Json.isBlank(id) && tool == null) {
            throw ApiError.notFound("Không tìm thấy công cụ dụng cụ " + id);
        }
        if (Json.isBlank(Json.str(body, "tool_name"))) {
            throw ApiError.badRequest("Tên công cụ dụng cụ không được để trống");
        }
        if (InventoryHandlers.dbl(body, "amount") <= 0) {
            throw ApiError.badRequest("Giá trị phải lớn hơn 0");
        }
        if (Json.num(body, "number_month", 0) < 1) {
            throw ApiError.badRequest("Số tháng phân bổ phải từ 1 trở lên");
        }
        String storeUid = inv.requireStore(Json.str(body, "store_uid")).get("id").getAsString();
        long when = Json.num(body, "tool_date", 0);
        if (when <= 0) {
            throw ApiError.badRequest("Ngày mua không hợp lệ");
        }
        inv.requireOpen(storeUid, when);
        if (tool == null) {
            tool = Json.obj("id", store.newId("tool"), "tool_id", String.format("CCDC%03d", store.list("ktv_tools").size() + 1));
            store.list("ktv_tools").add(tool);
        } else {
            inv.requireOpen(Json.str(tool, "store_uid"), Json.num(tool, "tool_date", 0));
        }
        tool.addProperty("tool_name", Json.str(body, "tool_name").trim());
        tool.addProperty("amount", InventoryHandlers.dbl(body, "amount"));
        tool.addProperty("number_month", Json.num(body, "number_month", 1));
        tool.addProperty("tool_date", when);
        tool.addProperty("store_uid", storeUid);
        tool.addProperty("description", Json.isBlank(Json.str(body, "description")) ? "" : Json.str(body, "description"));
        tool.addProperty("fund_uid", Json.isBlank(Json.str(body, "fund_uid")) ? "" : Json.str(body, "fund_uid"));
        tool.addProperty("active", Json.num(body, "active", 1));
        return Json.data(toolView(tool));
    }

    // ---- material costs ----

    private JsonObject reportEnvelope(String storeUid, YearMonth m, Object data) {
        JsonObject company = store.object("company");
        return Json.obj("data", data, "status_report", status(storeUid, m),
                "use_ivt", Json.num(store.object("ktv_settings").getAsJsonObject("use_ivt"), storeUid, 0),
                "infor_sale", Json.obj("name", Json.str(company.getAsJsonObject("pic_sale"), "name"),
                        "phone", Json.str(company.getAsJsonObject("pic_sale"), "phone"),
                        "email", Json.str(company.getAsJsonObject("pic_sale"), "email")));
    }

    /**
     * One MaterialCost row per sold item; price_cost the declared (ivt false) or recipe cost, and
     * price_cost_declaration, which the row shows, the declared one (-1 if none) or the recipe cost.
     */
    private JsonArray costRows(String storeUid, YearMonth m, boolean recipe) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sold(storeUid, m)) {
            String itemId = Json.str(s, "item_id");
            double declared = declared(storeUid, itemId);
            double cost = recipe ? recipeCost(storeUid, itemId, m) : Math.max(0, declared);
            out.add(Json.obj("item_id", itemId, "item_name", Json.str(s, "item_name"), "quantity", s.get("quantity"),
                    "price", s.get("price"), "price_cost", cost, "cost_item", cost * InventoryHandlers.dbl(s, "quantity"),
                    "price_cost_declaration", recipe ? cost : declared, "ivt", recipe, "ivt_price", recipe ? cost : 0));
        }
        return out;
    }

    /** ?store_uid&date_time: the sold items with their declared cost prices (mode 0). */
    private Object declaredCosts(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        return reportEnvelope(storeUid, m, costRows(storeUid, m, false));
    }

    /** ?store_uid&date_time: the month's purchases by day (mode 2). */
    private Object purchaseCosts(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        return reportEnvelope(storeUid, m, inv.byDay(purchases(storeUid, m), inv::total));
    }

    /**
     * ?store_uid&date_time&revenue_net: CostBreakdown. Mode 3: declared costs and the purchases;
     * otherwise the recipe costs and the month's stock adjustments (the consumed materials).
     */
    private Object inventoryCosts(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "date_time");
        double base = Json.isBlank(req.query("revenue_net")) ? revenue(storeUid, m) : Double.parseDouble(req.query("revenue_net"));
        boolean mix = mode() == 3;
        JsonArray rows = costRows(storeUid, m, !mix);
        List<JsonObject> docs = mix ? purchases(storeUid, m)
                : store.where("ktv_goods", d -> Json.num(d, "good_type", 1) == 2 && !InventoryHandlers.isCancelled(d)
                        && storeUid.equals(Json.str(d, "store_uid")) && month(InventoryHandlers.date(d)).equals(m));
        double materials = 0;
        for (JsonElement e : rows) {
            materials += InventoryHandlers.dbl(e.getAsJsonObject(), "cost_item");
        }
        double moved = 0;
        for (JsonObject d : docs) {
            moved += inv.total(d);
        }
        return reportEnvelope(storeUid, m, Json.obj("percentage_material", percent(materials, base),
                "percentage_purchase", percent(moved, base), "material_cost_detail", rows,
                "purchase_detail", inv.byDay(docs, inv::total)));
    }

    /** Body StoreItems {store_uid, items: [{item_id, cost_price}]}: sets the declared cost prices. */
    private Object saveCostPrices(Request req) {
        JsonObject body = req.json();
        String storeUid = inv.requireStore(Json.str(body, "store_uid")).get("id").getAsString();
        inv.requireOpen(storeUid, System.currentTimeMillis());
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (InventoryHandlers.dbl(it, "cost_price") < 0) {
                throw ApiError.badRequest("Giá vốn không được âm");
            }
            if (store.find("ktv_fb_items", "item_id", Json.str(it, "item_id")) == null) {
                throw ApiError.notFound("Không tìm thấy món " + Json.str(it, "item_id"));
            }
        }
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String itemId = Json.str(it, "item_id");
            JsonObject row = null;
            for (JsonObject c : store.all("ktv_item_costs")) {
                if (storeUid.equals(Json.str(c, "store_uid")) && itemId.equals(Json.str(c, "item_id"))) {
                    row = c;
                }
            }
            if (row == null) {
                row = Json.obj("store_uid", storeUid, "item_id", itemId);
                store.list("ktv_item_costs").add(row);
            }
            row.addProperty("cost_price", InventoryHandlers.dbl(it, "cost_price"));
        }
        return Json.data(Json.success());
    }

    /** ?store_uid: recomputes the recipe costs (they always follow the purchases here). */
    private Object recalculate(Request req) {
        inv.requireStore(req.query("store_uid"));
        return Json.data(Json.success());
    }

    /** Body InventoryPrice {ivt_price}: the company's material cost mode, 0 to 4 (4 = 1). */
    private Object setMode(Request req) {
        long mode = Json.num(req.json(), "ivt_price", -1);
        if (mode < 0 || mode > 4) {
            throw ApiError.badRequest("Cách tính giá vốn không hợp lệ");
        }
        store.object("ktv_settings").addProperty("ivt_price", mode == 4 ? 1 : mode);
        return Json.data(Json.obj("ivt_price", mode));
    }

    // ---- prices ----

    /** ?store_uid&month: each item sold at the store with its price that month. */
    private Object prices(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        YearMonth m = reportMonth(req, "month");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : sold(storeUid, m)) {
            rows.add(Json.obj("item_id", Json.str(s, "item_id"), "item_name", Json.str(s, "item_name"), "price", s.get("price"),
                    "quantity", s.get("quantity"), "total_amount", s.get("revenue")));
        }
        return inv.page(req, rows, r -> r);
    }

    /** ?list_store_uid (comma-separated, empty = all): the items whose price changed this month. */
    private Object priceChanges(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (String storeUid : inv.storeFilter(req, req.query("list_store_uid"))) {
            JsonObject s = inv.views().findStore(storeUid);
            for (JsonObject plan : store.where("ktv_sales_plan", p -> storeUid.equals(Json.str(p, "store_uid")))) {
                double now = priceOf(plan, 0);
                double before = priceOf(plan, 1);
                if (now != before && before > 0) {
                    JsonObject item = store.find("ktv_fb_items", "item_id", Json.str(plan, "item_id"));
                    rows.add(Json.obj("item_id", Json.str(plan, "item_id"), "item_name", item == null ? "" : Json.str(item, "item_name"),
                            "store_name", Json.str(s, "store_name"), "current_price", now, "previous_price", before,
                            "increase", (int) Math.round((now - before) * 100 / before)));
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "store_name")).thenComparing(r -> Json.str(r, "item_id")));
        return inv.page(req, rows, r -> r);
    }

    /** ?store_uid&item_id: the item's price in each of the 13 months, oldest first. */
    private Object thirteenMonths(Request req) {
        String storeUid = inv.requireStore(req.query("store_uid")).get("id").getAsString();
        String itemId = req.query("item_id");
        if (store.find("ktv_fb_items", "item_id", itemId) == null) {
            throw ApiError.notFound("Không tìm thấy món " + itemId);
        }
        JsonArray out = new JsonArray();
        for (int ago = MONTHS - 1; ago >= 0; ago--) {
            out.add(Json.obj("month", start(YearMonth.now(ZONE).minusMonths(ago)), "price", salePrice(store, storeUid, itemId, ago)));
        }
        return Json.data(out);
    }
}
