package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounting tab (api/ktv/): connecting a brand, funds and their balances, income, expense
 * and transfer vouchers, lending and borrowing, the cash in/out setting, and followers. All data
 * is the company's, in seed-accounting1.json:
 * <ul>
 * <li>accounting_connections (seed-shell.json): connected brands. ktv_users: accounting accounts
 * (app_user links a signed-in user; viewing names the account whose books the user follows);
 * ktv_follows (follower, owner).</li>
 * <li>ktv_funds (first_balance, status ACTIVE/DELETED), ktv_banks, ktv_payment_methods (per store,
 * linked to a fund by fund_uid), ktv_professions (the voucher categories).</li>
 * <li>ktv_vouchers: IN (fund_in_uid), OUT (fund_out_uid) and TRANSFER (both) entries, source KTV
 * or POS; balance adjustments are IN/OUT vouchers of profession prf-adjust. ktv_contacts and
 * ktv_debts: lend, borrow and repayments (type IN/OUT, with an optional fund_uid).</li>
 * <li>ktv_cash_config: whether the POS's cash in/out counts, and its change log.</li>
 * </ul>
 * A fund's balance is never stored: it is its first_balance plus every voucher and debt entry
 * that moves money in or out of it ({@link #balance}). Times are epoch milliseconds.
 */
final class AccountingHandlers implements Area {
    static final String BASE = "api/ktv/v2/";
    private static final String ADJUST = "prf-adjust";
    private static final String TRANSFER = "prf-transfer";
    private static final List<String> MODULES =
            List.of("report", "fund", "supplier", "follow", "introduce", "community", "price");

    private DataStore store;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        store.merge("/seed-accounting1.json");
        router.post(BASE + "connect/register", this::register);
        router.post(BASE + "connect/connecting", this::connecting);
        router.get("api/ktv/v2.1/funds", this::funds);
        router.delete("api/ktv/v2.1/funds", this::deleteFund);
        router.post(BASE + "funds", this::saveFund);
        router.get(BASE + "payment-method", this::paymentMethods);
        router.get(BASE + "banks", req -> Json.data(store.list("ktv_banks")));
        router.post("api/ktv/v2.1/voucher", this::saveVoucher);
        router.delete("api/ktv/v2.1/voucher", this::deleteVoucher);
        router.get(BASE + "voucher", req -> Json.data(voucherView(requireVoucher(req.query("voucher_uid")), lang(req))));
        router.get(BASE + "funds/history", this::fundHistory);
        router.get(BASE + "funds/history/cash", this::fundHistoryPage);
        router.get(BASE + "funds/history/bank", this::fundHistoryPage);
        router.get(BASE + "history-vouchers", this::historyVouchers);
        router.get(BASE + "history/income-expense", this::incomeExpense);
        router.get(BASE + "history/income-expense-chart", this::incomeExpenseChart);
        router.get(BASE + "history/fund-in-out/detail", this::fundInOutDetail);
        router.get(BASE + "cash-in-out/config", req -> Json.data(store.object("ktv_cash_config")));
        router.put(BASE + "cash-in-out/config", this::saveCashConfig);
        router.get(BASE + "profession", this::professions);
        router.get(BASE + "stores", req -> Json.data(views.stores(activeStores(req.user()))));
        router.get(BASE + "debts/contacts", this::contacts);
        router.get(BASE + "debts/transactions", this::contactEntries);
        router.post(BASE + "debts/transactions", req -> saveDebt(req, null));
        router.get(BASE + "debts/transactions/{id}", req -> Json.data(debtView(requireDebt(req.param("id")), lang(req))));
        router.put(BASE + "debts/transactions/{id}", req -> saveDebt(req, requireDebt(req.param("id"))));
        router.delete(BASE + "debts/transactions/{id}", this::deleteDebt);
        router.get(BASE + "debts/tracking/{type}", this::tracking);
        router.get(BASE + "users/follow", this::follows);
        router.post(BASE + "users/follow", this::follow);
        router.delete(BASE + "users/follow", this::unfollow);
    }

    // ---- connecting and the accounting account ------------------------------------------

    /**
     * CompanyBrandRequest: connects the brand to accounting (once; the same accounting_connections
     * records as AccountHandlers) and answers the caller's UserSession.
     */
    private Object register(Request req) {
        JsonObject brand = accountingBrand(req);
        JsonObject connection = store.find("accounting_connections", "brand_uid", Json.str(brand, "id"));
        if (connection == null) {
            connection = Json.obj("brand_uid", Json.str(brand, "id"), "connected_by", Json.str(req.user(), "id"),
                    "connect_ivt", 0, "module", Json.strings(MODULES));
            store.list("accounting_connections").add(connection);
        }
        return Json.data(session(account(req.user()), connection));
    }

    /** CompanyBrandRequest: the UserSession when the brand is connected, else one without a user. */
    private Object connecting(Request req) {
        JsonObject brand = accountingBrand(req);
        JsonObject connection = store.find("accounting_connections", "brand_uid", Json.str(brand, "id"));
        if (connection == null) {
            return Json.data(Json.obj("module", new JsonArray(), "token", ""));
        }
        return Json.data(session(account(req.user()), connection));
    }

    /** The brand of the body, one of the caller's; roles without MANAGER_KTV.VIEW get a 403. */
    private JsonObject accountingBrand(Request req) {
        JsonObject user = req.user();
        if (!AccountHandlers.allowed(views, user, "MANAGER_KTV.VIEW")) {
            throw ApiError.forbidden("Your role has no access to accounting");
        }
        String company = Json.str(req.json(), "company_uid");
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.forbidden("That company is not yours");
        }
        String brand = Json.str(req.json(), "brand_uid");
        JsonObject b = Json.isBlank(brand) ? null : views.findBrand(brand.trim());
        if (b == null || !views.brandsOf(user).contains(b)) {
            throw ApiError.notFound("No brand " + brand);
        }
        return b;
    }

    /** The signed-in user's accounting account, made on first use. */
    private JsonObject account(JsonObject user) {
        String userId = Json.str(user, "id");
        JsonObject acc = store.find("ktv_users", "app_user", userId);
        if (acc == null) {
            acc = Json.obj("id", store.newId("accu"), "user_id", "KTV" + (100000 + store.list("ktv_users").size() * 7919),
                    "app_user", userId, "full_name", Json.str(user, "full_name"), "email", Json.str(user, "email"),
                    "phone", Json.str(user, "phone"), "company_uid", Json.str(store.object("company"), "id"));
            store.list("ktv_users").add(acc);
        }
        return acc;
    }

    /**
     * UserSession: the account whose books are shown, the connection's modules, and, while the
     * user views another account's books, that account's code and email.
     */
    private JsonObject session(JsonObject acc, JsonObject connection) {
        JsonObject viewed = viewed(acc);
        JsonElement modules = connection.has("module") ? connection.get("module") : Json.strings(MODULES);
        JsonObject out = Json.obj("user", profile(viewed, 1), "token", "ktv-" + Json.str(acc, "id"),
                "connect_ivt", Json.num(connection, "connect_ivt", 0), "function", "all", "module", modules);
        if (viewed != acc) {
            out.addProperty("follow_user_uid", Json.str(viewed, "user_id"));
            out.addProperty("follow_email", Json.str(viewed, "email"));
        }
        return out;
    }

    private JsonObject viewed(JsonObject acc) {
        JsonObject other = store.byId("ktv_users", Json.str(acc, "viewing"));
        return other == null ? acc : other;
    }

    private static JsonObject profile(JsonObject acc, int active) {
        JsonObject p = Json.pick(acc, "id", "user_id", "full_name", "email", "phone", "company_uid");
        p.addProperty("active", active);
        return p;
    }

    // ---- funds --------------------------------------------------------------------------

    /** FundSummary: the active funds with their balances, totals, and what is lent and borrowed. */
    private Object funds(Request req) {
        JsonArray funds = new JsonArray();
        JsonArray cash = new JsonArray();
        JsonArray bank = new JsonArray();
        double total = 0;
        double totalCash = 0;
        for (JsonObject f : activeFunds()) {
            JsonObject view = fundView(f);
            double balance = balance(Json.str(f, "id"));
            total += balance;
            funds.add(view);
            if ("BANK".equals(Json.str(f, "fund_type"))) {
                bank.add(view);
            } else {
                cash.add(view);
                totalCash += balance;
            }
        }
        double lent = owedTotal("BORROWER");
        double borrowed = owedTotal("LENDER");
        return Json.data(Json.obj("funds", funds, "money_cash", cash, "money_bank", bank,
                "total_money", total, "total_money_cash", totalCash, "total_money_bank", total - totalCash,
                "total_balance", total, "count_voucher_pending", 0, "total_borrow", lent,
                "total_lender", borrowed, "financial_statement", total + lent - borrowed));
    }

    /** ?id= : the fund leaves every list; its entries stay in the histories. */
    private Object deleteFund(Request req) {
        JsonObject fund = requireFund(req.query("id"));
        fund.addProperty("status", "DELETED");
        for (JsonObject pm : store.where("ktv_payment_methods", p -> Json.str(fund, "id").equals(Json.str(p, "fund_uid")))) {
            pm.addProperty("fund_uid", "");
        }
        return Json.data("Deleted " + Json.str(fund, "account_name"));
    }

    /**
     * Fund body. Without id: a new CASH or BANK fund whose balance is its opening balance. With id:
     * name, note and (BANK) payment methods change, and a balance other than the current one is
     * recorded as a balance adjustment of the difference.
     */
    private Object saveFund(Request req) {
        JsonObject body = req.json();
        String id = Json.str(body, "id");
        String name = Json.str(body, "account_name");
        double balance = dbl(body, "balance");
        if (Json.isBlank(name)) {
            throw ApiError.badRequest("Enter the fund's name");
        }
        if (balance < 0) {
            throw ApiError.badRequest("The balance can't be below 0");
        }
        for (JsonObject other : activeFunds()) {
            if (name.trim().equalsIgnoreCase(Json.str(other, "account_name")) && !Json.str(other, "id").equals(id)) {
                throw ApiError.badRequest("A fund named " + name.trim() + " already exists");
            }
        }
        JsonObject fund;
        if (Json.isBlank(id)) {
            String type = Json.str(body, "fund_type");
            if (!"CASH".equals(type) && !"BANK".equals(type)) {
                throw ApiError.badRequest("A fund is CASH or BANK");
            }
            fund = Json.obj("id", store.newId("fund"), "fund_id", String.format("Q%03d", store.list("ktv_funds").size() + 1),
                    "fund_type", type, "first_balance", balance, "status", "ACTIVE", "created_at", System.currentTimeMillis());
            if ("BANK".equals(type)) {
                String bank = Json.str(body, "bank_id");
                if (Json.isBlank(bank) || store.find("ktv_banks", "bank_id", bank) == null) {
                    throw ApiError.badRequest("Pick the fund's bank");
                }
                fund.addProperty("bank_id", bank);
            }
            store.list("ktv_funds").add(fund);
        } else {
            fund = requireFund(id);
            double diff = balance - balance(id);
            if (Math.abs(diff) >= 0.5) {
                JsonObject adjust = Json.obj("id", store.newId("vc"), "voucher_id", nextCode(diff > 0 ? "PT" : "PC"),
                        "type", diff > 0 ? "IN" : "OUT", "amount", Math.abs(diff), "profession_uid", ADJUST,
                        diff > 0 ? "fund_in_uid" : "fund_out_uid", id, "voucher_date", System.currentTimeMillis(),
                        "from_date", monthStart(System.currentTimeMillis()), "description", Json.str(body, "description"),
                        "source", "KTV", "edit", 0);
                store.list("ktv_vouchers").add(adjust);
            }
        }
        fund.addProperty("account_name", name.trim());
        fund.addProperty("description", Json.str(body, "description") == null ? "" : Json.str(body, "description"));
        if ("BANK".equals(Json.str(fund, "fund_type")) && body.has("stores") && body.get("stores").isJsonArray()) {
            linkPaymentMethods(Json.str(fund, "id"), body.getAsJsonArray("stores"));
        }
        return Json.data(Json.obj("success", true, "id", Json.str(fund, "id")));
    }

    /** The checked methods of the sent stores now pay into the fund; the fund's others are unlinked. */
    private void linkPaymentMethods(String fundId, JsonArray stores) {
        List<String> checked = new ArrayList<>();
        for (JsonElement s : stores) {
            JsonElement methods = s.getAsJsonObject().get("payment_method");
            if (methods != null && methods.isJsonArray()) {
                for (JsonElement m : methods.getAsJsonArray()) {
                    if (Json.bool(m.getAsJsonObject(), "check", false)) {
                        checked.add(Json.str(m.getAsJsonObject(), "id"));
                    }
                }
            }
        }
        for (JsonObject pm : store.all("ktv_payment_methods")) {
            if (checked.contains(Json.str(pm, "id"))) {
                pm.addProperty("fund_uid", fundId);
            } else if (fundId.equals(Json.str(pm, "fund_uid"))) {
                pm.addProperty("fund_uid", "");
            }
        }
    }

    /** ?fund_uid= : the caller's stores with their payment methods; those of that fund carry its uid. */
    private Object paymentMethods(Request req) {
        String fundId = req.query("fund_uid");
        JsonArray out = new JsonArray();
        for (JsonObject s : activeStores(req.user())) {
            JsonArray methods = new JsonArray();
            for (JsonObject pm : store.where("ktv_payment_methods", p -> Json.str(s, "id").equals(Json.str(p, "store_uid")))) {
                boolean mine = !Json.isBlank(fundId) && fundId.equals(Json.str(pm, "fund_uid"));
                methods.add(Json.obj("id", Json.str(pm, "id"), "payment_method_id", Json.str(pm, "payment_method_id"),
                        "payment_method_name", Json.str(pm, "payment_method_name"), "fund_uid", mine ? fundId : "",
                        "check", false, "image_path", ""));
            }
            if (methods.size() > 0) {
                JsonObject view = views.store(s);
                view.add("payment_method", methods);
                out.add(view);
            }
        }
        return Json.data(out);
    }

    List<JsonObject> activeFunds() {
        return store.where("ktv_funds", f -> "ACTIVE".equals(Json.str(f, "status")));
    }

    private JsonObject requireFund(String id) {
        JsonObject fund = Json.isBlank(id) ? null : store.byId("ktv_funds", id);
        if (fund == null || !"ACTIVE".equals(Json.str(fund, "status"))) {
            throw ApiError.notFound("No fund " + id);
        }
        return fund;
    }

    /** The fund's opening balance plus every entry that moves money in or out of it. */
    double balance(String fundId) {
        JsonObject fund = store.byId("ktv_funds", fundId);
        double balance = fund == null ? 0 : dbl(fund, "first_balance");
        for (JsonObject v : store.all("ktv_vouchers")) {
            balance += flow(v, fundId);
        }
        for (JsonObject d : store.all("ktv_debts")) {
            balance += flow(d, fundId);
        }
        return balance;
    }

    /** What an entry adds to (+) or takes from (-) the fund; 0 when it doesn't touch it. */
    static double flow(JsonObject entry, String fundId) {
        double amount = dbl(entry, "amount");
        if (entry.has("contact_uid")) {
            if (!fundId.equals(Json.str(entry, "fund_uid"))) {
                return 0;
            }
            return "IN".equals(Json.str(entry, "type")) ? amount : -amount;
        }
        double flow = 0;
        if (fundId.equals(Json.str(entry, "fund_in_uid")) && !"OUT".equals(Json.str(entry, "type"))) {
            flow += amount;
        }
        if (fundId.equals(Json.str(entry, "fund_out_uid")) && !"IN".equals(Json.str(entry, "type"))) {
            flow -= amount;
        }
        return flow;
    }

    private JsonObject fundView(JsonObject f) {
        JsonObject view = Json.pick(f, "id", "fund_id", "fund_type", "account_name", "bank_id", "bank_number",
                "description", "first_balance", "status");
        view.addProperty("fund_name", Json.str(f, "account_name"));
        view.addProperty("bank_name", Json.str(f, "bank_id"));
        view.addProperty("balance", balance(Json.str(f, "id")));
        view.addProperty("image", fundImage(f));
        view.addProperty("count_voucher_pending", 0);
        return view;
    }

    private JsonObject fundInfo(String fundId) {
        JsonObject f = store.byId("ktv_funds", fundId);
        if (f == null) {
            return null;
        }
        JsonObject info = Json.pick(f, "id", "fund_id", "fund_type", "bank_number", "bank_id", "account_name");
        info.addProperty("fund_name", Json.str(f, "account_name"));
        info.addProperty("image", fundImage(f));
        return info;
    }

    private String fundImage(JsonObject f) {
        JsonObject bank = store.find("ktv_banks", "bank_id", Json.str(f, "bank_id"));
        return bank == null ? "" : Json.str(bank, "image");
    }

    // ---- vouchers -----------------------------------------------------------------------

    /**
     * Transaction body: a new voucher, or (with id) a change to one that may be edited. IN needs an
     * income category, OUT an expense one; a fund they name must exist, and TRANSFER needs two
     * different funds. No entry may take a fund below zero.
     */
    private Object saveVoucher(Request req) {
        JsonObject body = req.json();
        String id = Json.str(body, "id");
        JsonObject old = null;
        if (!Json.isBlank(id)) {
            old = requireVoucher(id);
            if (Json.num(old, "edit", 1) != 1) {
                throw ApiError.badRequest("This voucher can't be changed here");
            }
        }
        String type = Json.str(body, "type");
        double amount = dbl(body, "amount");
        if (amount <= 0) {
            throw ApiError.badRequest("The amount must be above 0");
        }
        String in = blankToNull(Json.str(body, "fund_in_uid"));
        String out = blankToNull(Json.str(body, "fund_out_uid"));
        String profession = Json.str(body, "profession_uid");
        if ("TRANSFER".equals(type)) {
            if (in == null || out == null) {
                throw ApiError.badRequest("Pick the fund to move money from and the one to move it to");
            }
            if (in.equals(out)) {
                throw ApiError.badRequest("Pick two different funds");
            }
            profession = TRANSFER;
        } else if ("IN".equals(type) || "OUT".equals(type)) {
            JsonObject p = store.byId("ktv_professions", profession);
            if (p == null || !type.equals(Json.str(p, "type_description"))) {
                throw ApiError.badRequest("Pick a category for " + ("IN".equals(type) ? "income" : "expense"));
            }
            if ("IN".equals(type)) {
                out = null;
            } else {
                in = null;
            }
        } else {
            throw ApiError.badRequest("A voucher is IN, OUT or TRANSFER");
        }
        for (String fund : new String[] {in, out}) {
            if (fund != null) {
                requireFund(fund);
            }
        }
        String storeUid = blankToNull(Json.str(body, "store_uid"));
        if (storeUid != null && store.byId("stores", storeUid) == null) {
            throw ApiError.notFound("No store " + storeUid);
        }
        long date = Json.num(body, "voucher_date", 0);
        if (date <= 0) {
            date = System.currentTimeMillis();
        }
        long month = Json.num(body, "from_date", 0);
        JsonObject v = old != null ? old : Json.obj("id", store.newId("vc"), "source", "KTV", "edit", 1,
                "voucher_id", nextCode("TRANSFER".equals(type) ? "CQ" : "IN".equals(type) ? "PT" : "PC"));
        JsonObject updated = v.deepCopy();
        updated.addProperty("type", type);
        updated.addProperty("amount", amount);
        updated.addProperty("profession_uid", profession);
        updated.addProperty("fund_in_uid", in);
        updated.addProperty("fund_out_uid", out);
        updated.addProperty("store_uid", storeUid);
        updated.addProperty("voucher_date", date);
        updated.addProperty("from_date", monthStart(month > 0 ? month : date));
        updated.addProperty("description", Json.str(body, "description") == null ? "" : Json.str(body, "description"));
        updated.addProperty("report_month_id", Json.str(body, "report_month_id"));
        if (out != null) {
            double available = balance(out) - (old == null ? 0 : flow(old, out));
            if (amount > available + 0.001) {
                throw ApiError.badRequest("Not enough money in " + Json.str(store.byId("ktv_funds", out), "account_name"));
            }
        }
        if (old == null) {
            store.list("ktv_vouchers").add(updated);
        } else {
            for (String key : updated.keySet()) {
                old.add(key, updated.get(key));
            }
        }
        return Json.data(voucherView(old == null ? updated : old, lang(req)));
    }

    /** ?id= : removes the voucher; balance adjustments stay. */
    private Object deleteVoucher(Request req) {
        JsonObject v = requireVoucher(req.query("id"));
        if (Json.num(v, "edit", 1) == 0 || Json.num(v, "edit", 1) == 3) {
            throw ApiError.badRequest("This voucher can't be deleted");
        }
        String in = Json.str(v, "fund_in_uid");
        if ("TRANSFER".equals(Json.str(v, "type")) && in != null && balance(in) < dbl(v, "amount") - 0.001) {
            throw ApiError.badRequest("The money has already left " + Json.str(store.byId("ktv_funds", in), "account_name"));
        }
        store.list("ktv_vouchers").remove(v);
        return Json.data(voucherView(v, lang(req)));
    }

    private JsonObject requireVoucher(String id) {
        JsonObject v = Json.isBlank(id) ? null : store.byId("ktv_vouchers", id);
        if (v == null) {
            throw ApiError.notFound("No voucher " + id);
        }
        return v;
    }

    private String nextCode(String prefix) {
        int n = 1;
        for (JsonObject v : store.all("ktv_vouchers")) {
            String code = Json.str(v, "voucher_id");
            if (code != null && code.matches(prefix + "\\d+")) {
                n = Math.max(n, Integer.parseInt(code.substring(prefix.length())) + 1);
            }
        }
        return String.format("%s%06d", prefix, n);
    }

    /** Transaction: the voucher with its category, store and funds spelled out. */
    private JsonObject voucherView(JsonObject v, String lang) {
        JsonObject out = Json.pick(v, "id", "voucher_id", "type", "amount", "voucher_date", "description",
                "profession_uid", "store_uid", "from_date", "report_month_id", "fund_in_uid", "fund_out_uid", "edit", "source");
        addProfession(out, Json.str(v, "profession_uid"), lang);
        JsonObject s = store.byId("stores", Json.str(v, "store_uid"));
        out.addProperty("store_name", s == null ? "" : Json.str(s, "store_name"));
        out.addProperty("txn_date", Json.num(v, "voucher_date", 0));
        String fund = "IN".equals(Json.str(v, "type")) ? Json.str(v, "fund_in_uid") : Json.str(v, "fund_out_uid");
        addFund(out, fund);
        if (Json.str(v, "fund_in_uid") != null) {
            out.add("fund_in", fundInfo(Json.str(v, "fund_in_uid")));
        }
        // A cost paid from no fund still has a fund_out: an empty one, which the cost form shows as no fund.
        JsonObject fundOut = Json.str(v, "fund_out_uid") == null ? null : fundInfo(Json.str(v, "fund_out_uid"));
        out.add("fund_out", fundOut == null ? new JsonObject() : fundOut);
        return out;
    }

    private void addFund(JsonObject out, String fundId) {
        JsonObject f = fundId == null ? null : store.byId("ktv_funds", fundId);
        if (f != null) {
            out.addProperty("fund_uid", fundId);
            out.addProperty("fund_type", Json.str(f, "fund_type"));
            out.addProperty("fund_icon", fundImage(f));
            out.addProperty("account_name", Json.str(f, "account_name"));
        }
    }

    private void addProfession(JsonObject out, String professionUid, String lang) {
        JsonObject p = store.byId("ktv_professions", professionUid);
        if (p != null) {
            out.addProperty("profession_id", Json.str(p, "profession_id"));
            out.addProperty("profession_name", name(p, lang));
            out.addProperty("profession_type", Json.str(p, "type"));
            out.addProperty("profession_category", Json.str(p, "category"));
            out.addProperty("profession_image", Json.str(p, "image"));
            out.addProperty("profession", name(p, lang));
        }
    }

    // ---- histories and reports ----------------------------------------------------------

    /**
     * ?fund_uid&start_date&end_date&type(IN|OUT|"") : AccountBalanceResponse of the fund's entries
     * in the range by day, the money in and out among them, and the fund's balance now.
     */
    private Object fundHistory(Request req) {
        String fundId = Json.str(requireFund(req.query("fund_uid")), "id");
        long from = queryLong(req, "start_date", 0);
        long to = queryLong(req, "end_date", Long.MAX_VALUE);
        String type = req.query("type");
        String lang = lang(req);
        List<JsonObject> rows = new ArrayList<>();
        double in = 0;
        double out = 0;
        for (JsonObject e : fundEntries(fundId, from, to, type)) {
            double flow = flow(e, fundId);
            if (flow > 0) {
                in += flow;
            } else {
                out -= flow;
            }
            rows.add(entryView(e, lang));
        }
        return Json.obj("data", byDay(rows), "balance", balance(fundId), "total_income", in, "total_expense", out, "total_pages", 1);
    }

    /** ?fund_uid&start_date&end_date&profession_uid&type&page&results_per_page : VoucherListResponse. */
    private Object fundHistoryPage(Request req) {
        String fundId = Json.str(requireFund(req.query("fund_uid")), "id");
        String profession = req.query("profession_uid");
        String type = req.query("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : fundEntries(fundId, queryLong(req, "start_date", 0), queryLong(req, "end_date", Long.MAX_VALUE), null)) {
            boolean typeOk = Json.isBlank(type) || type.equals(Json.str(e, "type"));
            if (typeOk && (Json.isBlank(profession) || profession.equals(Json.str(e, "profession_uid")))) {
                rows.add(entryView(e, lang(req)));
            }
        }
        int size = Math.max(1, req.queryInt("results_per_page", 20));
        int page = Math.max(1, req.queryInt("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        return Json.obj("data", data, "total_pages", Math.max(1, (rows.size() + size - 1) / size),
                "count_voucher_pending", 0, "balance", balance(fundId));
    }

    /** Vouchers and debt entries that move the fund's money in the range, newest first; type IN/OUT is the direction. */
    private List<JsonObject> fundEntries(String fundId, long from, long to, String direction) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : allEntries()) {
            double flow = flow(e, fundId);
            long time = time(e);
            if (flow == 0 || time < from || time > to) {
                continue;
            }
            if ("IN".equals(direction) && flow < 0 || "OUT".equals(direction) && flow > 0) {
                continue;
            }
            out.add(e);
        }
        return out;
    }

    /**
     * ?start_date&end_date&profession_uid&income_expense&type&store_uid&source&translate :
     * AccountBalanceResponse by day. income_expense=1 keeps income and expense vouchers only (no
     * transfers, adjustments or debts); type IN/OUT narrows to one side; store_uid "no_store_filter"
     * keeps vouchers without a store; source POS/KTV keeps where they were entered.
     */
    private Object historyVouchers(Request req) {
        long from = queryLong(req, "start_date", 0);
        long to = queryLong(req, "end_date", Long.MAX_VALUE);
        boolean incomeExpense = req.queryInt("income_expense", 0) == 1;
        String profession = req.query("profession_uid");
        String type = req.query("type");
        String storeUid = req.query("store_uid");
        String source = req.query("source");
        String lang = lang(req);
        List<JsonObject> rows = new ArrayList<>();
        double income = 0;
        double expense = 0;
        for (JsonObject e : allEntries()) {
            long time = time(e);
            boolean debt = e.has("contact_uid");
            if (time < from || time > to
                    || incomeExpense && (debt || !isIncomeOrExpense(e))
                    || !Json.isBlank(type) && !type.equals(Json.str(e, "type"))
                    || !Json.isBlank(profession) && !profession.equals(Json.str(e, "profession_uid"))
                    || "no_store_filter".equals(storeUid) && Json.str(e, "store_uid") != null
                    || !Json.isBlank(storeUid) && !"no_store_filter".equals(storeUid) && !storeUid.equals(Json.str(e, "store_uid"))
                    || !Json.isBlank(source) && !source.equals(debt ? "KTV" : Json.str(e, "source"))) {
                continue;
            }
            if ("IN".equals(Json.str(e, "type"))) {
                income += dbl(e, "amount");
            } else if ("OUT".equals(Json.str(e, "type"))) {
                expense += dbl(e, "amount");
            }
            rows.add(entryView(e, lang));
        }
        return Json.obj("data", byDay(rows), "total_income", income, "total_expense", expense, "total_pages", 1);
    }

    /**
     * ?start_time&end_time&translate : IncomeExpense of the income and expense vouchers in the
     * range, income by category (largest first), and the months that hold vouchers (newest first).
     */
    private Object incomeExpense(Request req) {
        long from = queryLong(req, "start_time", 0);
        long to = queryLong(req, "end_time", Long.MAX_VALUE);
        double income = 0;
        double expense = 0;
        Map<String, Double> byProfession = new LinkedHashMap<>();
        List<Long> months = new ArrayList<>();
        for (JsonObject v : store.all("ktv_vouchers")) {
            if (!isIncomeOrExpense(v)) {
                continue;
            }
            long month = monthStart(time(v));
            if (!months.contains(month)) {
                months.add(month);
            }
            if (time(v) < from || time(v) > to) {
                continue;
            }
            double amount = dbl(v, "amount");
            if ("IN".equals(Json.str(v, "type"))) {
                income += amount;
                byProfession.merge(Json.str(v, "profession_uid"), amount, Double::sum);
            } else {
                expense += amount;
            }
        }
        List<JsonObject> detail = new ArrayList<>();
        for (Map.Entry<String, Double> e : byProfession.entrySet()) {
            JsonObject p = store.byId("ktv_professions", e.getKey());
            JsonObject cost = Json.pick(p, "id", "profession_id", "type", "type_description", "category", "image");
            cost.addProperty("profession_name", name(p, lang(req)));
            cost.addProperty("amount", e.getValue());
            detail.add(cost);
        }
        detail.sort(Comparator.comparingDouble((JsonObject c) -> dbl(c, "amount")).reversed());
        months.sort(Comparator.reverseOrder());
        JsonArray monthList = new JsonArray();
        months.forEach(monthList::add);
        return Json.data(Json.obj("income", income, "expense", expense, "income_detail", detail,
                "list_data_filter", monthList));
    }

    /** MonthlyTotal of income and expense vouchers for each of the last six months, oldest first. */
    private Object incomeExpenseChart(Request req) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate first = LocalDate.now(zone).withDayOfMonth(1).minusMonths(5);
        JsonArray out = new JsonArray();
        for (int i = 0; i < 6; i++) {
            long start = first.plusMonths(i).atStartOfDay(zone).toInstant().toEpochMilli();
            long end = first.plusMonths(i + 1).atStartOfDay(zone).toInstant().toEpochMilli() - 1;
            double in = 0;
            double outAmount = 0;
            for (JsonObject v : store.all("ktv_vouchers")) {
                if (isIncomeOrExpense(v) && time(v) >= start && time(v) <= end) {
                    if ("IN".equals(Json.str(v, "type"))) {
                        in += dbl(v, "amount");
                    } else {
                        outAmount += dbl(v, "amount");
                    }
                }
            }
            out.add(Json.obj("month", start, "total_amount_in", in, "total_amount_out", outAmount));
        }
        return Json.data(out);
    }

    /**
     * ?month= : ProfessionAmount per category and side for the income and expense vouchers of that
     * month. Cash counted at the POS is included only while the cash in/out setting is on.
     */
    private Object fundInOutDetail(Request req) {
        long month = monthStart(queryLong(req, "month", System.currentTimeMillis()));
        long next = Instant.ofEpochMilli(month).atZone(ZoneId.systemDefault()).toLocalDate().plusMonths(1)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        boolean withPos = Json.num(store.object("ktv_cash_config"), "config_cash_in_out", 0) == 1;
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject v : store.all("ktv_vouchers")) {
            if (!isIncomeOrExpense(v) || time(v) < month || time(v) >= next
                    || !withPos && "POS".equals(Json.str(v, "source"))) {
                continue;
            }
            String key = Json.str(v, "type") + "/" + Json.str(v, "profession_uid");
            JsonObject row = rows.computeIfAbsent(key, k -> Json.obj("profession_name",
                    name(store.byId("ktv_professions", Json.str(v, "profession_uid")), lang(req)),
                    "type", Json.str(v, "type"), "amount", 0));
            row.addProperty("amount", dbl(row, "amount") + dbl(v, "amount"));
        }
        return Json.data(new ArrayList<>(rows.values()));
    }

    /** TormeTorConfig body: turns counting POS cash in/out on (1) or off (0), logged. */
    private Object saveCashConfig(Request req) {
        boolean on = Json.num(req.json(), "config_cash_in_out", 0) == 1;
        JsonObject config = store.object("ktv_cash_config");
        if (!config.has("logs")) {
            config.add("logs", new JsonArray());
        }
        if (Json.num(config, "config_cash_in_out", 0) != (on ? 1 : 0)) {
            config.addProperty("config_cash_in_out", on ? 1 : 0);
            config.getAsJsonArray("logs").add(Json.obj("time", System.currentTimeMillis(), "status", on ? "ON" : "OFF"));
        }
        return Json.data(config);
    }

    private boolean isIncomeOrExpense(JsonObject v) {
        String type = Json.str(v, "type");
        return ("IN".equals(type) || "OUT".equals(type)) && !ADJUST.equals(Json.str(v, "profession_uid"));
    }

    private List<JsonObject> allEntries() {
        List<JsonObject> all = new ArrayList<>(store.all("ktv_vouchers"));
        all.addAll(store.all("ktv_debts"));
        all.sort(Comparator.comparingLong(AccountingHandlers::time).reversed());
        return all;
    }

    private static long time(JsonObject e) {
        return Json.num(e, e.has("contact_uid") ? "txn_date" : "voucher_date", 0);
    }

    private JsonObject entryView(JsonObject e, String lang) {
        return e.has("contact_uid") ? debtView(e, lang) : voucherView(e, lang);
    }

    /** DailySummary list: the rows (newest first) grouped by local day, with each day's IN and OUT sums. */
    private static JsonArray byDay(List<JsonObject> rows) {
        Map<Long, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            long day = Instant.ofEpochMilli(Json.num(row, "txn_date", 0)).atZone(ZoneId.systemDefault())
                    .toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject d = days.computeIfAbsent(day, k -> Json.obj("date", k, "income", 0, "expense", 0,
                    "list_transactions", new JsonArray()));
            String type = Json.str(row, "type");
            if ("IN".equals(type) || "OUT".equals(type)) {
                String key = "IN".equals(type) ? "income" : "expense";
                d.addProperty(key, dbl(d, key) + dbl(row, "amount"));
            }
            d.getAsJsonArray("list_transactions").add(row);
        }
        JsonArray out = new JsonArray();
        days.values().forEach(out::add);
        return out;
    }

    static long monthStart(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().withDayOfMonth(1)
                .atStartOfDay(zone).toInstant().toEpochMilli();
    }

    // ---- categories and stores ----------------------------------------------------------

    /**
     * ?profession_id= : that category (SingleSummaryResponse). Else ?type_description=IN|OUT|TRANSFER
     * (or empty for every category one can pick) and ?translate : ProfessionResponse.
     */
    private Object professions(Request req) {
        String lang = lang(req);
        String code = req.query("profession_id");
        if (code != null) {
            JsonObject p = store.find("ktv_professions", "profession_id", code);
            if (p == null) {
                throw ApiError.notFound("No category " + code);
            }
            return Json.data(professionView(p, lang));
        }
        String type = req.query("type_description");
        JsonArray out = new JsonArray();
        for (JsonObject p : store.all("ktv_professions")) {
            boolean pick = Json.isBlank(type) ? !"SYSTEM".equals(Json.str(p, "category"))
                    : type.equals(Json.str(p, "type_description"));
            if (pick) {
                out.add(professionView(p, lang));
            }
        }
        return Json.obj("data", out, "status_report", "open");
    }

    private static JsonObject professionView(JsonObject p, String lang) {
        JsonObject view = Json.pick(p, "id", "profession_id", "type", "type_description", "category", "image");
        view.addProperty("profession_name", name(p, lang));
        view.addProperty("profession_image", Json.str(p, "image"));
        return view;
    }

    private static String name(JsonObject p, String lang) {
        if (p == null) {
            return "";
        }
        String en = Json.str(p, "profession_name_en");
        return lang.startsWith("en") && en != null ? en : Json.str(p, "profession_name");
    }

    private static String lang(Request req) {
        String lang = req.query("translate");
        return lang == null ? "vi" : lang.toLowerCase();
    }

    private List<JsonObject> activeStores(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : views.storesOf(user)) {
            if (Json.num(s, "active", 0) == 1) {
                out.add(s);
            }
        }
        return out;
    }

    // ---- lending and borrowing ----------------------------------------------------------

    /** ?type=BORROWER|LENDER : the contacts of that side, most recently used first. */
    private Object contacts(Request req) {
        String type = req.query("type");
        List<JsonObject> list = store.where("ktv_contacts", c -> Json.isBlank(type) || type.equals(Json.str(c, "type")));
        list.sort(Comparator.comparingLong(this::lastUsed).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(contactView(c));
        }
        return Json.data(out);
    }

    private long lastUsed(JsonObject contact) {
        long last = 0;
        for (JsonObject d : debtsOf(Json.str(contact, "id"))) {
            last = Math.max(last, Json.num(d, "txn_date", 0));
        }
        return last;
    }

    /** ?contact_uid= : the contact's entries by day and the contact with its balance. */
    private Object contactEntries(Request req) {
        JsonObject contact = store.byId("ktv_contacts", req.query("contact_uid"));
        if (contact == null) {
            throw ApiError.notFound("No contact " + req.query("contact_uid"));
        }
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> debts = debtsOf(Json.str(contact, "id"));
        debts.sort(Comparator.comparingLong((JsonObject d) -> Json.num(d, "txn_date", 0)).reversed());
        for (JsonObject d : debts) {
            rows.add(debtView(d, lang(req)));
        }
        JsonObject view = contactView(contact);
        return Json.obj("data", byDay(rows), "contact", view, "balance", dbl(view, "remaining_balance"), "total_pages", 1);
    }

    /**
     * Transaction body: a lend (CV) or borrow (DV) entry, or a repayment (THN from a borrower, TRN to
     * a lender), for the contact named by name and phone (made when new). A repayment can't be more
     * than is owed, and money leaving a fund can't take it below zero.
     */
    private Object saveDebt(Request req, JsonObject old) {
        JsonObject body = req.json();
        JsonObject p = store.byId("ktv_professions", Json.str(body, "profession_uid"));
        if (p == null || !"DEBT".equals(Json.str(p, "category"))) {
            throw ApiError.badRequest("Pick a lending or borrowing category");
        }
        String code = Json.str(p, "profession_id");
        String side = "CV".equals(code) || "THN".equals(code) ? "BORROWER" : "LENDER";
        String direction = Json.str(p, "type_description");
        double amount = dbl(body, "amount");
        if (amount <= 0) {
            throw ApiError.badRequest("The amount must be above 0");
        }
        String name = Json.str(body, "name");
        if (Json.isBlank(name)) {
            throw ApiError.badRequest("Name the " + ("BORROWER".equals(side) ? "borrower" : "lender"));
        }
        String fund = blankToNull(Json.str(body, "fund_uid"));
        if (fund != null) {
            requireFund(fund);
        }
        JsonObject contact = findContact(name, Json.str(body, "phone"), side);
        boolean repayment = "THN".equals(code) || "TRN".equals(code);
        if (repayment) {
            double owed = contact == null ? 0 : owed(contact) - (old == null ? 0 : signed(old));
            if (amount > owed + 0.001) {
                throw ApiError.badRequest(name.trim() + " owes " + Math.round(owed) + ", less than " + Math.round(amount));
            }
        }
        if (fund != null && "OUT".equals(direction)) {
            double available = balance(fund) - (old == null ? 0 : flow(old, fund));
            if (amount > available + 0.001) {
                throw ApiError.badRequest("Not enough money in " + Json.str(store.byId("ktv_funds", fund), "account_name"));
            }
        }
        if (contact == null) {
            contact = Json.obj("id", store.newId("ct"), "name", name.trim(), "phone",
                    Json.str(body, "phone") == null ? "" : Json.str(body, "phone").trim(), "type", side);
            store.list("ktv_contacts").add(contact);
        }
        long date = Json.num(body, "txn_date", 0);
        if (date <= 0) {
            date = System.currentTimeMillis();
        }
        JsonObject d = old != null ? old : Json.obj("id", store.newId("dt"));
        d.addProperty("contact_uid", Json.str(contact, "id"));
        d.addProperty("profession_uid", Json.str(p, "id"));
        d.addProperty("type", direction);
        d.addProperty("amount", amount);
        d.addProperty("fund_uid", fund);
        d.addProperty("txn_date", date);
        d.addProperty("due_date", repayment ? 0 : Json.num(body, "due_date", 0));
        d.addProperty("from_date", monthStart(date));
        d.addProperty("description", Json.str(body, "description") == null ? "" : Json.str(body, "description"));
        if (old == null) {
            store.list("ktv_debts").add(d);
        }
        return Json.data(Json.obj("success", true, "id", Json.str(d, "id")));
    }

    private Object deleteDebt(Request req) {
        JsonObject d = requireDebt(req.param("id"));
        JsonObject view = debtView(d, lang(req));
        store.list("ktv_debts").remove(d);
        return Json.data(view);
    }

    private JsonObject requireDebt(String id) {
        JsonObject d = store.byId("ktv_debts", id);
        if (d == null) {
            throw ApiError.notFound("No lending or borrowing entry " + id);
        }
        return d;
    }

    private JsonObject findContact(String name, String phone, String side) {
        for (JsonObject c : store.all("ktv_contacts")) {
            if (side.equals(Json.str(c, "type")) && name.trim().equalsIgnoreCase(Json.str(c, "name"))
                    && (Json.isBlank(phone) || phone.trim().equals(Json.str(c, "phone")))) {
                return c;
            }
        }
        return null;
    }

    private List<JsonObject> debtsOf(String contactId) {
        return store.where("ktv_debts", d -> contactId.equals(Json.str(d, "contact_uid")));
    }

    /** What the entry adds to the contact's debt: a loan adds, a repayment takes off. */
    private double signed(JsonObject debt) {
        JsonObject p = store.byId("ktv_professions", Json.str(debt, "profession_uid"));
        String code = p == null ? "" : Json.str(p, "profession_id");
        double amount = dbl(debt, "amount");
        return "CV".equals(code) || "DV".equals(code) ? amount : -amount;
    }

    private double owed(JsonObject contact) {
        double owed = 0;
        for (JsonObject d : debtsOf(Json.str(contact, "id"))) {
            owed += signed(d);
        }
        return owed;
    }

    private double owedTotal(String side) {
        double total = 0;
        for (JsonObject c : store.where("ktv_contacts", c -> side.equals(Json.str(c, "type")))) {
            total += Math.max(0, owed(c));
        }
        return total;
    }

    /**
     * Party: what is still owed, the sum lent or borrowed, ongoing while something is owed, and
     * the earliest due date of its loans while it is.
     */
    private JsonObject contactView(JsonObject c) {
        double total = 0;
        long due = 0;
        for (JsonObject d : debtsOf(Json.str(c, "id"))) {
            if (signed(d) > 0) {
                total += signed(d);
                long dueDate = Json.num(d, "due_date", 0);
                if (dueDate > 0 && (due == 0 || dueDate < due)) {
                    due = dueDate;
                }
            }
        }
        double owed = Math.max(0, owed(c));
        JsonObject out = Json.pick(c, "id", "name", "phone", "type");
        out.addProperty("remaining_balance", owed);
        out.addProperty("total_balance", total);
        out.addProperty("status", owed > 0 ? "ongoing" : "completed");
        out.addProperty("due_date", owed > 0 ? due : 0);
        out.addProperty("profession_icon", "");
        out.addProperty("show_edit", true);
        return out;
    }

    /** {type} BORROWER|LENDER : ContactTotal, ongoing contacts first, and the total still owed. */
    private Object tracking(Request req) {
        String side = req.param("type");
        if (!"BORROWER".equals(side) && !"LENDER".equals(side)) {
            throw ApiError.badRequest("Ask for BORROWER or LENDER");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.where("ktv_contacts", c -> side.equals(Json.str(c, "type")))) {
            if (!debtsOf(Json.str(c, "id")).isEmpty()) {
                list.add(contactView(c));
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> !"ongoing".equals(Json.str(c, "status")))
                .thenComparing(Comparator.comparingDouble((JsonObject c) -> dbl(c, "remaining_balance")).reversed()));
        JsonArray contacts = new JsonArray();
        list.forEach(contacts::add);
        return Json.data(Json.obj("total_amount", owedTotal(side), "contacts", contacts));
    }

    /** Transaction of a debt entry: contact, fund and category spelled out. */
    private JsonObject debtView(JsonObject d, String lang) {
        JsonObject out = Json.pick(d, "id", "type", "amount", "txn_date", "due_date", "description", "from_date", "fund_uid");
        out.addProperty("voucher_date", Json.num(d, "txn_date", 0));
        addProfession(out, Json.str(d, "profession_uid"), lang);
        out.addProperty("profession_uid", Json.str(d, "profession_uid"));
        JsonObject c = store.byId("ktv_contacts", Json.str(d, "contact_uid"));
        if (c != null) {
            out.addProperty("name", Json.str(c, "name"));
            out.addProperty("phone", Json.str(c, "phone"));
        }
        addFund(out, Json.str(d, "fund_uid"));
        out.addProperty("edit", 1);
        out.addProperty("status", "DONE");
        return out;
    }

    // ---- followers ----------------------------------------------------------------------

    /** ?option= : UserFollows (no envelope): me, whom I follow and who follows me; active = being viewed. */
    private Object follows(Request req) {
        JsonObject me = account(req.user());
        String meId = Json.str(me, "id");
        JsonArray following = new JsonArray();
        JsonArray followers = new JsonArray();
        for (JsonObject f : store.all("ktv_follows")) {
            if (meId.equals(Json.str(f, "follower"))) {
                JsonObject owner = store.byId("ktv_users", Json.str(f, "owner"));
                following.add(profile(owner, Json.str(owner, "id").equals(Json.str(me, "viewing")) ? 1 : 0));
            } else if (meId.equals(Json.str(f, "owner"))) {
                JsonObject follower = store.byId("ktv_users", Json.str(f, "follower"));
                followers.add(profile(follower, meId.equals(Json.str(follower, "viewing")) ? 1 : 0));
            }
        }
        return Json.obj("me", profile(me, viewed(me) == me ? 1 : 0), "data", new JsonArray(),
                "following", following, "followers", followers);
    }

    /** {user_id}: follow the account with that code and view its books; one's own code views one's own. */
    private Object follow(Request req) {
        JsonObject me = account(req.user());
        String code = Json.str(req.json(), "user_id");
        JsonObject owner = Json.isBlank(code) ? null : store.find("ktv_users", "user_id", code.trim().toUpperCase());
        if (owner == null) {
            throw ApiError.notFound("No account has the code " + (code == null ? "" : code.trim()));
        }
        if (owner == me) {
            me.remove("viewing");
        } else {
            if (findFollow(Json.str(me, "id"), Json.str(owner, "id")) == null) {
                store.list("ktv_follows").add(Json.obj("follower", Json.str(me, "id"), "owner", Json.str(owner, "id"),
                        "at", DataStore.nowSeconds()));
            }
            me.addProperty("viewing", Json.str(owner, "id"));
        }
        return Json.data(Json.pick(owner, "user_id", "email"));
    }

    /**
     * ?option=FOLLOW_UNFOLLOW|OWNER_UNFOLLOW&email= : stop following that account, or remove that
     * follower; whoever was viewing the other's books goes back to their own.
     */
    private Object unfollow(Request req) {
        JsonObject me = account(req.user());
        String email = req.query("email");
        JsonObject other = Json.isBlank(email) ? null : store.find("ktv_users", "email", email.trim());
        boolean mine = "FOLLOW_UNFOLLOW".equals(req.query("option"));
        if (!mine && !"OWNER_UNFOLLOW".equals(req.query("option"))) {
            throw ApiError.badRequest("option is FOLLOW_UNFOLLOW or OWNER_UNFOLLOW");
        }
        JsonObject follower = mine ? me : other;
        JsonObject owner = mine ? other : me;
        JsonObject link = other == null ? null : findFollow(Json.str(follower, "id"), Json.str(owner, "id"));
        if (link == null) {
            throw ApiError.notFound(mine ? "You don't follow " + email : email + " doesn't follow you");
        }
        store.list("ktv_follows").remove(link);
        if (Json.str(owner, "id").equals(Json.str(follower, "viewing"))) {
            follower.remove("viewing");
        }
        return Json.data(Json.pick(other, "user_id", "email"));
    }

    private JsonObject findFollow(String follower, String owner) {
        for (JsonObject f : store.all("ktv_follows")) {
            if (follower.equals(Json.str(f, "follower")) && owner.equals(Json.str(f, "owner"))) {
                return f;
            }
        }
        return null;
    }

    private static double dbl(JsonObject o, String key) {
        String s = Json.str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A millisecond time (or other long) query value; absent gives the fallback, junk a 400. */
    private static long queryLong(Request req, String name, long fallback) {
        String value = req.query(name);
        if (Json.isBlank(value)) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Query " + name + " must be a whole number");
        }
    }

    private static String blankToNull(String s) {
        return Json.isBlank(s) ? null : s.trim();
    }
}
