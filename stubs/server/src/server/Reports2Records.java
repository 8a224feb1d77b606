package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The records the second set of sales reports reads besides the bills themselves, made once from
 * the bills that {@link SalesData} generated (so the same bills always give the same records):
 * <ul>
 * <li>"pos_devices": a counter POS (the bills' device_code) and a waiter PDA per active store.</li>
 * <li>"shift_cash": cash in/out entries of each shift (ShiftTransaction shape, time in ms).</li>
 * <li>"sale_edits": edited (EDIT) and deleted (DELETE) bills (TransactionRecord shape); every
 * CANCELLED bill is a deletion, every edit_every-th completed bill an edit whose original
 * version (one more of its first item) is kept in "sale_originals" as tran_id + "-0".</li>
 * <li>"sale_print_logs" and "sale_removals": every print_change_every-th completed dine-in bill
 * was printed on the PDA with one more item, which was then removed (and, for every other such
 * bill, printed again with one more of its last item, one of which was then taken off); the
 * print logs hold the printed versions, the removal logs the removed lines (negative quantity).
 * Cancelled dine-in bills log the removal of all their lines (has_sale 0).</li>
 * <li>"deposits": table reservations with a deposit, from 45 days back to deposit_days_ahead
 * days ahead; a past one that was kept is the day's largest dine-in bill.</li>
 * <li>"sale_debts": every debt_every-th completed bill of the shop's own sources was left on a
 * customer's account; those older than debt_settled_after_days are settled.</li>
 * <li>"source_reconciled": partner (postpaid) bills older than reconciled_after_days, taken as
 * already confirmed paid.</li>
 * </ul>
 */
final class Reports2Records {
    static final long MINUTE = 60_000L;
    static final long DAY = 86_400_000L;

    private final DataStore store;
    private final JsonObject config;
    private final ZoneId zone = ZoneId.systemDefault();
    private final long now;

    Reports2Records(DataStore store, long now) {
        this.store = store;
        this.config = store.object("reports2_config");
        this.now = now;
    }

    /** A stable number in [0, mod) for a key and a salt. */
    static int hash(String key, int salt, int mod) {
        return Math.floorMod((key + "#" + salt).hashCode() * 31 + salt, mod);
    }

    void make() {
        devices();
        List<JsonObject> sales = new ArrayList<>(store.all("sales"));
        sales.sort(Comparator.comparingLong(s -> Json.num(s, "start_date", 0)));
        for (JsonObject shift : store.all("shifts")) {
            cash(shift);
        }
        for (JsonObject sale : sales) {
            String status = Json.str(sale, "status");
            if (SalesData.CANCELLED.equals(status)) {
                deletion(sale);
            } else if (SalesData.COMPLETED.equals(status)) {
                String tranId = Json.str(sale, "tran_id");
                if (hash(tranId, 1, (int) Json.num(config, "edit_every", 17)) == 0) {
                    edit(sale);
                } else if ("DI".equals(Json.str(sale, "sale_type"))
                        && hash(tranId, 2, (int) Json.num(config, "print_change_every", 7)) == 0) {
                    printChanges(sale);
                }
                debt(sale);
                reconciled(sale);
            }
        }
        for (JsonObject s : store.all("stores")) {
            if (Json.num(s, "active", 0) == 1) {
                deposits(s);
            }
        }
    }

    // ---- devices -------------------------------------------------------------------------------

    private void devices() {
        for (JsonObject s : store.all("stores")) {
            if (Json.num(s, "active", 0) != 1) {
                continue;
            }
            String code = Json.str(s, "store_id");
            String[][] kinds = {{"POS-", "Máy POS thu ngân"}, {"PDA-", "Máy PDA phục vụ"}};
            for (String[] kind : kinds) {
                store.list("pos_devices").add(Json.obj("id", "dev-" + (kind[0] + code).toLowerCase(),
                        "device_id", kind[0] + code, "device_code", kind[0] + code, "device_name", kind[1],
                        "active", 1, "company_uid", companyUid(), "city_uid", Json.str(s, "city_uid"),
                        "store_uid", Json.str(s, "id"), "brand_uid", Json.str(s, "brand_uid"),
                        "store_id", code, "brand_id", "", "address", "", "push_id", "",
                        "hardware_info", "", "software_info", "", "description", ""));
            }
        }
    }

    static String pdaOf(JsonObject sale) {
        return Json.str(sale, "device_code").replaceFirst("^POS-", "PDA-");
    }

    // ---- cash in / out -------------------------------------------------------------------------

    private void cash(JsonObject shift) {
        String shiftId = Json.str(shift, "shift_id");
        Random rnd = new Random(shiftId.hashCode());
        long start = Json.num(shift, "start_date", 0);
        long end = Json.num(shift, "end_date", 0) == 0 ? now : Json.num(shift, "end_date", 0);
        JsonObject user = store.byId("users", Json.str(shift, "user_uid"));
        List<JsonObject> reasons = store.all("cash_reasons");
        int count = rnd.nextInt(4);
        for (int i = 0; i < count; i++) {
            JsonObject reason = reasons.get(rnd.nextInt(reasons.size()));
            long min = Json.num(reason, "min", 10000) / 10000;
            long max = Json.num(reason, "max", 10000) / 10000;
            long amount = (min + rnd.nextInt((int) (max - min + 1))) * 10000;
            long time = start + 15 * MINUTE + (long) (rnd.nextDouble() * Math.max(1, end - start - 20 * MINUTE));
            if (time > now) {
                continue;
            }
            store.list("shift_cash").add(Json.obj("id", "cash-" + shiftId.toLowerCase() + "-" + (i + 1),
                    "shift_id", shiftId, "shift_name", Json.str(shift, "shift_name"),
                    "payment_method_id", "CASH", "payment_method_name", "Tiền mặt",
                    "brand_uid", Json.str(shift, "brand_uid"), "store_uid", Json.str(shift, "store_uid"),
                    "company_uid", Json.str(shift, "company_uid"), "type", Json.str(reason, "type"),
                    "employee_email", Json.str(user, "email"), "profession_name", Json.str(reason, "name"),
                    "time", time, "amount", amount, "note", ""));
        }
    }

    // ---- edits and deletions -------------------------------------------------------------------

    private JsonObject editRecord(JsonObject sale, String status, long updatedAt) {
        return Json.obj("tran_id", Json.str(sale, "tran_id"), "employee_name", Json.str(sale, "employee_name"),
                "origin_tran_id", "", "sale_note", "", "shift_id", Json.str(sale, "shift_id"),
                "total_amount", 0, "total_amount_origin", SalesQuery.net(sale), "status", status,
                "table_name", Json.str(sale, "table_name"), "store_uid", Json.str(sale, "store_uid"),
                "store_name", Json.str(sale, "store_name"), "updated_at", updatedAt,
                "tran_date", Json.num(sale, "tran_date", 0));
    }

    private void deletion(JsonObject sale) {
        JsonArray notes = store.list("delete_reasons");
        JsonObject record = editRecord(sale, "DELETE", Json.num(sale, "tran_date", 0));
        record.addProperty("sale_note", notes.size() == 0 ? ""
                : notes.get(hash(Json.str(sale, "tran_id"), 3, notes.size())).getAsString());
        store.list("sale_edits").add(record);
        if ("DI".equals(Json.str(sale, "sale_type")) && hash(Json.str(sale, "tran_id"), 4, 2) == 0) {
            JsonArray removed = new JsonArray();
            for (JsonElement d : sale.getAsJsonArray("sale_detail")) {
                removed.add(scaled(d.getAsJsonObject(), -Json.num(d.getAsJsonObject(), "quantity", 1)));
            }
            removal(sale, removed, Json.num(sale, "tran_date", 0) - MINUTE, 0);
        }
    }

    private void edit(JsonObject sale) {
        String tranId = Json.str(sale, "tran_id");
        JsonArray details = new JsonArray();
        JsonArray lines = sale.getAsJsonArray("sale_detail");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject d = lines.get(i).getAsJsonObject();
            details.add(i == 0 ? scaled(d, Json.num(d, "quantity", 1) + 1) : d.deepCopy());
        }
        long tranDate = Json.num(sale, "tran_date", 0);
        JsonObject original = version(sale, details, tranDate);
        original.addProperty("tran_id", tranId + "-0");
        original.addProperty("id", Json.str(sale, "id") + "-0");
        original.addProperty("status", "EDITED");
        for (JsonElement p : original.getAsJsonArray("sale_payment_method")) {
            p.getAsJsonObject().addProperty("amount", SalesQuery.net(original));
        }
        store.list("sale_originals").add(original);
        JsonObject record = editRecord(sale, "EDIT", Math.min(now, tranDate + 10 * MINUTE));
        record.addProperty("origin_tran_id", tranId + "-0");
        record.addProperty("total_amount", SalesQuery.net(sale));
        record.addProperty("total_amount_origin", SalesQuery.net(original));
        record.addProperty("sale_note", "Bớt 1 " + Json.str(lines.get(0).getAsJsonObject(), "item_name"));
        store.list("sale_edits").add(record);
    }

    // ---- prints and removals -------------------------------------------------------------------

    private void printChanges(JsonObject sale) {
        String tranId = Json.str(sale, "tran_id");
        JsonArray lines = sale.getAsJsonArray("sale_detail");
        long started = Json.num(sale, "start_date", 0);
        long closed = Json.num(sale, "tran_date", 0);
        JsonObject extraItem = otherItem(sale);
        JsonObject extra = line(sale, lines.get(0).getAsJsonObject(), extraItem, 1, tranId + "-x");

        JsonArray first = deepCopy(lines);
        first.add(extra.deepCopy());
        long printedAt = started + 2 * MINUTE;
        printLog(sale, version(sale, first, printedAt), 1);
        JsonArray removed = new JsonArray();
        removed.add(scaled(extra, -1));
        removal(sale, removed, printedAt + 3 * MINUTE, 1);

        if (hash(tranId, 5, 2) == 0 && closed - started > 12 * MINUTE) {
            JsonArray second = deepCopy(lines);
            JsonObject last = second.get(second.size() - 1).getAsJsonObject();
            second.set(second.size() - 1, scaled(last, Json.num(last, "quantity", 1) + 1));
            long againAt = started + (closed - started) / 2;
            printLog(sale, version(sale, second, againAt), 2);
            JsonArray less = new JsonArray();
            less.add(scaled(last, -1));
            removal(sale, less, againAt + 2 * MINUTE, 1);
        }
    }

    private void printLog(JsonObject sale, JsonObject printed, int n) {
        printed.addProperty("device_code", pdaOf(sale));
        store.list("sale_print_logs").add(Json.obj("sale_after_change_id", Json.str(sale, "id") + "-p" + n,
                "tran_id", Json.str(sale, "tran_id"), "log_type", "PRINT_CHECK_LIST", "type", "PRINTED",
                "edited_by", Json.str(sale, "employee_name"), "edited_at", Json.num(printed, "edited_at", 0),
                "data", printed, "store_uid", Json.str(sale, "store_uid"), "brand_uid", Json.str(sale, "brand_uid"),
                "city_uid", Json.str(sale, "city_uid"), "company_uid", Json.str(sale, "company_uid"),
                "device_code", pdaOf(sale)));
    }

    private void removal(JsonObject sale, JsonArray removedLines, long at, int hasSale) {
        JsonObject change = sale.deepCopy();
        change.add("sale_detail", removedLines);
        change.addProperty("edited_at", at);
        int n = store.where("sale_removals", r -> Json.str(sale, "tran_id").equals(Json.str(r, "tran_id"))).size();
        store.list("sale_removals").add(Json.obj("sale_change_id", Json.str(sale, "id") + "-r" + (n + 1),
                "tran_id", Json.str(sale, "tran_id"), "tran_no", Json.str(sale, "tran_no"),
                "employee_name", Json.str(sale, "employee_name"), "log_date", at,
                "table_name", Json.str(sale, "table_name"), "has_sale", hasSale, "change_data", change,
                "store_uid", Json.str(sale, "store_uid"), "brand_uid", Json.str(sale, "brand_uid")));
    }

    /** A menu item of the sale's brand that the bill does not hold (the first one otherwise). */
    private JsonObject otherItem(JsonObject sale) {
        List<String> held = new ArrayList<>();
        for (JsonElement d : sale.getAsJsonArray("sale_detail")) {
            held.add(Json.str(d.getAsJsonObject(), "item_id"));
        }
        List<JsonObject> menu = store.where("menu_items",
                m -> Json.str(sale, "brand_uid").equals(Json.str(m, "brand_uid")));
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject m : menu) {
            if (!held.contains(Json.str(m, "item_id"))) {
                free.add(m);
            }
        }
        List<JsonObject> from = free.isEmpty() ? menu : free;
        return from.get(hash(Json.str(sale, "tran_id"), 6, from.size()));
    }

    // ---- debts and partner payments ------------------------------------------------------------

    private void debt(JsonObject sale) {
        JsonObject source = store.find("sources", "source_id", Json.str(sale, "source_id"));
        if (Json.num(source, "partner_config", 0) == 1
                || hash(Json.str(sale, "tran_id"), 7, (int) Json.num(config, "debt_every", 23)) != 0) {
            return;
        }
        JsonArray customers = store.list("report_customers");
        JsonObject customer = customers.get(hash(Json.str(sale, "tran_id"), 8, customers.size())).getAsJsonObject();
        long tranDate = Json.num(sale, "tran_date", 0);
        boolean settled = now - tranDate > Json.num(config, "debt_settled_after_days", 20) * DAY;
        store.list("sale_debts").add(Json.obj("tran_id", Json.str(sale, "tran_id"), "tran_no", Json.str(sale, "tran_no"),
                "tran_date", tranDate, "total_amount", SalesQuery.net(sale),
                "debt_amount", settled ? 0 : SalesQuery.net(sale),
                "customer_name", Json.str(customer, "customer_name"),
                "customer_phone", Json.str(customer, "customer_phone"),
                "store_uid", Json.str(sale, "store_uid"), "brand_uid", Json.str(sale, "brand_uid"),
                "reconciled_at", settled ? tranDate + 7 * DAY : 0));
    }

    private void reconciled(JsonObject sale) {
        JsonObject source = store.find("sources", "source_id", Json.str(sale, "source_id"));
        long tranDate = Json.num(sale, "tran_date", 0);
        if ("POSTPAID".equals(Json.str(source, "payment_type"))
                && now - tranDate > Json.num(config, "reconciled_after_days", 7) * DAY) {
            store.list("source_reconciled").add(Json.obj("tran_id", Json.str(sale, "tran_id"),
                    "reconciled_at", tranDate + 3 * DAY, "reconciled_by", ""));
        }
    }

    // ---- deposits ------------------------------------------------------------------------------

    private void deposits(JsonObject s) {
        LocalDate today = LocalDate.now(zone);
        int back = (int) Json.num(store.object("sales_config"), "days", 45) - 1;
        int ahead = (int) Json.num(config, "deposit_days_ahead", 7);
        List<JsonObject> menu = store.where("menu_items", m -> Json.str(s, "brand_uid").equals(Json.str(m, "brand_uid")));
        JsonArray customers = store.list("report_customers");
        for (LocalDate day = today.minusDays(back); !day.isAfter(today.plusDays(ahead)); day = day.plusDays(1)) {
            Random rnd = new Random(Json.str(s, "id").hashCode() * 131L + day.toEpochDay());
            int count = rnd.nextInt(3);
            for (int i = 0; i < count; i++) {
                int hour = i == 0 ? 11 : 18;
                long at = day.atTime(hour, 30).atZone(zone).toInstant().toEpochMilli();
                JsonObject customer = customers.get(rnd.nextInt(customers.size())).getAsJsonObject();
                long amount = (2 + rnd.nextInt(9)) * 100_000L;
                boolean cancelled = rnd.nextInt(6) == 0;
                JsonObject sale = at < now && !cancelled ? largestDineIn(s, day, i) : null;
                JsonArray names = new JsonArray();
                JsonArray items = new JsonArray();
                long total = 0;
                int people;
                String tranId = "";
                if (sale != null) {
                    for (JsonElement d : sale.getAsJsonArray("sale_detail")) {
                        JsonObject line = d.getAsJsonObject();
                        names.add(Json.str(line, "item_name"));
                        items.add(Json.pick(line, "item_id", "item_name", "quantity"));
                    }
                    total = SalesQuery.net(sale);
                    people = (int) Json.num(sale, "peo_count", 1);
                    tranId = Json.str(sale, "tran_id");
                    at = Json.num(sale, "start_date", at);
                } else {
                    people = 4 + rnd.nextInt(9);
                    int kinds = 2 + rnd.nextInt(2);
                    for (int k = 0; k < kinds; k++) {
                        JsonObject item = menu.get((rnd.nextInt(menu.size()) + k) % menu.size());
                        int quantity = Math.max(1, people / kinds);
                        names.add(Json.str(item, "item_name"));
                        items.add(Json.obj("item_id", Json.str(item, "item_id"), "item_name", Json.str(item, "item_name"),
                                "quantity", quantity));
                        total += Json.num(item, "price", 0) * quantity;
                    }
                }
                long created = at - (1 + rnd.nextInt(3)) * DAY - (2 + rnd.nextInt(6)) * 3_600_000L;
                String status = cancelled ? "CANCELLED" : at < now ? (sale != null ? "COMPLETED" : "CANCELLED")
                        : day.equals(today) || rnd.nextBoolean() ? "RECEIVED" : "CREATED";
                store.list("deposits").add(Json.obj("id", "dep-" + Json.str(s, "store_id").toLowerCase() + "-"
                                + day.toString().replace("-", "") + "-" + (i + 1),
                        "tran_id", tranId, "customer_name", Json.str(customer, "customer_name"),
                        "customer_phone", Json.str(customer, "customer_phone"),
                        "tran_date", sale != null ? Json.num(sale, "tran_date", at) : at,
                        "process_time", created,
                        "deposit_payment_name", rnd.nextBoolean() ? "Tiền mặt" : "Chuyển khoản",
                        "deposit_amount", Math.min(amount, Math.max(100_000L, total / 100_000 * 100_000)),
                        "status_deposit", status, "item_name", names, "items", items,
                        "note_deposit", people >= 8 ? "Đặt bàn " + people + " người, cần ghép bàn" : "Đặt bàn " + people + " người",
                        "peo_count", people, "total_amount", total,
                        "created_at", LocalDateTime.ofInstant(Instant.ofEpochMilli(created), zone).toString().replace('T', ' '),
                        "store_uid", Json.str(s, "id"), "brand_uid", Json.str(s, "brand_uid"),
                        "day", day.atStartOfDay(zone).toInstant().toEpochMilli()));
            }
        }
    }

    /** The n-th largest completed dine-in bill of the store that day, or null. */
    private JsonObject largestDineIn(JsonObject s, LocalDate day, int n) {
        long from = day.atStartOfDay(zone).toInstant().toEpochMilli();
        List<JsonObject> bills = store.where("sales", b -> Json.str(s, "id").equals(Json.str(b, "store_uid"))
                && SalesData.COMPLETED.equals(Json.str(b, "status")) && "DI".equals(Json.str(b, "sale_type"))
                && Json.num(b, "tran_date", 0) >= from && Json.num(b, "tran_date", 0) < from + DAY);
        bills.sort(Comparator.comparingLong(SalesQuery::net).reversed());
        return n < bills.size() ? bills.get(n) : null;
    }

    // ---- bill versions -------------------------------------------------------------------------

    private static JsonArray deepCopy(JsonArray lines) {
        return lines.deepCopy();
    }

    /** A copy of a detail line with another quantity (amounts follow; negative for removals). */
    static JsonObject scaled(JsonObject line, long quantity) {
        JsonObject out = line.deepCopy();
        long price = Json.num(line, "price", 0);
        double rate = line.get("discount").getAsDouble();
        long amount = price * quantity;
        out.addProperty("quantity", quantity);
        out.addProperty("amount", amount);
        out.addProperty("discount_amount", Math.round(amount * rate));
        return out;
    }

    /** A new detail line for another menu item, shaped like the template line of the same bill. */
    private JsonObject line(JsonObject sale, JsonObject template, JsonObject item, long quantity, String id) {
        JsonObject out = template.deepCopy();
        JsonObject type = store.find("item_types", "item_type_id", Json.str(item, "item_type_id"));
        JsonObject cls = store.find("item_classes", "item_class_id", Json.str(item, "item_class_id"));
        out.addProperty("item_id", Json.str(item, "item_id"));
        out.addProperty("item_name", Json.str(item, "item_name"));
        out.addProperty("item_type_id", Json.str(item, "item_type_id"));
        out.addProperty("item_type_name", Json.str(type, "item_type_name"));
        out.addProperty("item_class_id", Json.str(item, "item_class_id"));
        out.addProperty("item_class_name", Json.str(cls, "item_class_name"));
        out.addProperty("price", Json.num(item, "price", 0));
        out.addProperty("price_org", Json.num(item, "price", 0));
        out.addProperty("id_sale_detail", id);
        out.addProperty("tran_id_detail", sale.getAsJsonArray("sale_detail").size() + 1);
        return scaled(out, quantity);
    }

    /** A copy of the bill with other lines (totals follow) as it stood at a time. */
    static JsonObject version(JsonObject sale, JsonArray details, long at) {
        JsonObject out = sale.deepCopy();
        long gross = 0;
        long discount = 0;
        for (JsonElement d : details) {
            gross += Json.num(d.getAsJsonObject(), "amount", 0);
            discount += Json.num(d.getAsJsonObject(), "discount_amount", 0);
        }
        out.add("sale_detail", details);
        out.addProperty("amount_origin", gross);
        out.addProperty("total_amount", gross - discount);
        out.addProperty("edited_at", at);
        out.addProperty("sale_updated_at", at);
        return out;
    }

    private String companyUid() {
        return Json.str(store.object("company"), "id");
    }
}
