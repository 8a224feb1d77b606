package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Which sales a report covers, and the sums and groupings the report paths share.
 *
 * <p>{@link #of} reads the usual report query: company_uid (uid or code; another company is a
 * 403), brand_uid (uid or code; unknown 404, not the caller's 403), list_store_uid or store_uid
 * (comma-separated uids, codes or fb ids; a store the caller does not see is a 403; none = every
 * active store of the caller, of the brand when one is given), start_date and end_date (epoch ms,
 * or seconds when small) and store_open_at (hours): the window is [start + open_at h,
 * end + open_at h] and a sale's business day is the date of tran_date - open_at h.
 * {@link #sales()} are the COMPLETED sales of those stores in the window.
 */
public final class SalesQuery {
    private static final long HOUR = 3_600_000L;

    private final DataStore store;
    public final JsonObject user;
    /** The brand's uid, or null for every brand the caller sees. */
    public final String brandUid;
    /** The stores covered (raw store records). */
    public final List<JsonObject> stores;
    /** The asked range in ms, before the open-at shift. */
    public final long start;
    public final long end;
    public final int openAt;
    private final ZoneId zone = ZoneId.systemDefault();

    private SalesQuery(DataStore store, JsonObject user, String brandUid, List<JsonObject> stores,
                       long start, long end, int openAt) {
        this.store = store;
        this.user = user;
        this.brandUid = brandUid;
        this.stores = stores;
        this.start = start;
        this.end = end;
        this.openAt = openAt;
    }

    /** The query of a report call that names its range start_date / end_date. */
    public static SalesQuery of(Request req, BackendServer server) {
        return of(req, server, "start_date", "end_date");
    }

    /**
     * The query of a report call whose range has other keys (e.g. first_start_date); null keys for
     * a call without a range (then set one with {@link #between}).
     */
    public static SalesQuery of(Request req, BackendServer server, String startKey, String endKey) {
        Views views = server.views();
        JsonObject user = req.user();
        String company = req.query("company_uid");
        if (!Json.isBlank(company) && !views.isCompany(company.trim())) {
            throw ApiError.forbidden("That company is not yours");
        }
        String brandUid = null;
        String brand = req.query("brand_uid");
        if (!Json.isBlank(brand)) {
            JsonObject b = views.findBrand(brand.trim());
            if (b == null) {
                throw ApiError.notFound("No brand " + brand);
            }
            if (!views.brandsOf(user).contains(b)) {
                throw ApiError.forbidden("The brand " + brand + " is not yours");
            }
            brandUid = Json.str(b, "id");
        }
        List<JsonObject> mine = views.storesOf(user);
        List<String> listed = req.queryList("list_store_uid");
        if (listed.isEmpty()) {
            listed = req.queryList("store_uid");
        }
        Set<JsonObject> wanted = new HashSet<>();
        for (String key : listed) {
            JsonObject s = views.findStore(key);
            if (s == null) {
                throw ApiError.notFound("No store " + key);
            }
            if (!mine.contains(s)) {
                throw ApiError.forbidden("The store " + key + " is not yours");
            }
            wanted.add(s);
        }
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject s : mine) {
            if (Json.num(s, "active", 0) == 1 && (brandUid == null || brandUid.equals(Json.str(s, "brand_uid")))
                    && (wanted.isEmpty() || wanted.contains(s))) {
                stores.add(s);
            }
        }
        return new SalesQuery(server.store(), user, brandUid, stores, startKey == null ? 0 : millis(req, startKey),
                endKey == null ? 0 : millis(req, endKey), req.queryInt("store_open_at", 0));
    }

    /** A required epoch time query value in ms (values below 10^11 are taken as seconds). */
    public static long millis(Request req, String key) {
        String value = req.query(key);
        if (Json.isBlank(value)) {
            throw ApiError.badRequest("Query " + key + " is required");
        }
        try {
            long t = Long.parseLong(value.trim());
            return t < 100_000_000_000L ? t * 1000L : t;
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Query " + key + " must be an epoch time");
        }
    }

    /** The same stores over another range. */
    public SalesQuery between(long newStart, long newEnd) {
        return new SalesQuery(store, user, brandUid, stores, newStart, newEnd, openAt);
    }

    /** The same stores and the same offset, for other stores (e.g. one of them). */
    public SalesQuery forStores(List<JsonObject> some) {
        return new SalesQuery(store, user, brandUid, some, start, end, openAt);
    }

    /** The same stores and range with another store_open_at offset (hours). */
    public SalesQuery forOffset(int hours) {
        return new SalesQuery(store, user, brandUid, stores, start, end, hours);
    }

    /**
     * The period of the same length just before this one; when this one is still running, cut at
     * the same elapsed time (today until now against yesterday until this time).
     */
    public SalesQuery previous() {
        long length = ((end - start) / 1000 + 1) * 1000;
        long now = System.currentTimeMillis() - openAt * HOUR;
        long prevEnd = start - 1;
        if (now >= start && now < end) {
            prevEnd = start - length + (now - start);
        }
        return between(start - length, prevEnd);
    }

    /** Start of the window, ms (open-at shift applied). */
    public long from() {
        return start + openAt * HOUR;
    }

    /** End of the window, ms (open-at shift applied). */
    public long to() {
        return end + openAt * HOUR;
    }

    public boolean coversStore(JsonObject sale) {
        String uid = Json.str(sale, "store_uid");
        for (JsonObject s : stores) {
            if (uid.equals(Json.str(s, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** The COMPLETED sales of the stores in the window, oldest first. */
    public List<JsonObject> sales() {
        return sales(SalesData.COMPLETED, null);
    }

    /** The COMPLETED sales that also pass the test. */
    public List<JsonObject> sales(Predicate<JsonObject> test) {
        return sales(SalesData.COMPLETED, test);
    }

    /** The sales of a status (COMPLETED and CANCELLED by tran_date, SERVING by start_date). */
    public List<JsonObject> sales(String status, Predicate<JsonObject> test) {
        String timeKey = SalesData.SERVING.equals(status) ? "start_date" : "tran_date";
        long from = from();
        long to = to();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sale : store.all("sales")) {
            long t = Json.num(sale, timeKey, 0);
            if (status.equals(Json.str(sale, "status")) && t >= from && t <= to && coversStore(sale)
                    && (test == null || test.test(sale))) {
                out.add(sale);
            }
        }
        out.sort(Comparator.comparingLong(s -> Json.num(s, timeKey, 0)));
        return out;
    }

    /** The business day of a sale. */
    public LocalDate day(JsonObject sale) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(Json.num(sale, "tran_date", 0) - openAt * HOUR), zone);
    }

    /** Local midnight of a day, ms. */
    public long dayMillis(LocalDate day) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** The business days of the range, up to today. */
    public List<LocalDate> days() {
        List<LocalDate> out = new ArrayList<>();
        LocalDate first = LocalDate.ofInstant(Instant.ofEpochMilli(start), zone);
        LocalDate last = LocalDate.ofInstant(Instant.ofEpochMilli(end), zone);
        LocalDate today = LocalDate.now(zone);
        for (LocalDate d = first; !d.isAfter(last) && !d.isAfter(today); d = d.plusDays(1)) {
            out.add(d);
        }
        return out;
    }

    // ---- sums and groupings -------------------------------------------------------------------

    public static long gross(JsonObject sale) {
        return Json.num(sale, "amount_origin", 0);
    }

    /** The lines' discounts (a promotion's, per line) and the bill's own discount. */
    public static long discount(JsonObject sale) {
        long lines = 0;
        for (JsonElement d : sale.getAsJsonArray("sale_detail")) {
            lines += Json.num(d.getAsJsonObject(), "discount_amount", 0);
        }
        return lines + Json.num(sale, "discount_extra_amount", 0);
    }

    public static long net(JsonObject sale) {
        return Json.num(sale, "total_amount", 0);
    }

    /**
     * The ReportBase sums of some sales: revenue_gross, discount_amount, revenue_net,
     * commission_amount, total_sales (bills) and peo_count (guests).
     */
    public static JsonObject totals(Collection<JsonObject> sales) {
        long gross = 0;
        long discount = 0;
        long net = 0;
        long commission = 0;
        long people = 0;
        for (JsonObject s : sales) {
            gross += gross(s);
            discount += discount(s);
            net += net(s);
            commission += Json.num(s, "commission_amount", 0);
            people += Json.num(s, "peo_count", 0);
        }
        return Json.obj("revenue_gross", gross, "discount_amount", discount, "revenue_net", net,
                "commission_amount", commission, "total_sales", sales.size(), "peo_count", people);
    }

    /** Sales grouped by a key, keys in first-seen order; a null key leaves the sale out. */
    public static <K> Map<K, List<JsonObject>> group(Collection<JsonObject> sales, Function<JsonObject, K> key) {
        Map<K, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject s : sales) {
            K k = key.apply(s);
            if (k != null) {
                out.computeIfAbsent(k, x -> new ArrayList<>()).add(s);
            }
        }
        return out;
    }

    /** A group key read from a sale field; blank values leave the sale out. */
    public static Function<JsonObject, String> field(String name) {
        return s -> {
            String v = Json.str(s, name);
            return Json.isBlank(v) ? null : v;
        };
    }

    /** One detail line of a sale. */
    public static final class Line {
        public final JsonObject sale;
        public final JsonObject detail;

        Line(JsonObject sale, JsonObject detail) {
            this.sale = sale;
            this.detail = detail;
        }

        public String str(String key) {
            return Json.str(detail, key);
        }

        public long quantity() {
            return Json.num(detail, "quantity", 0);
        }

        public long gross() {
            return Json.num(detail, "amount", 0);
        }

        public long discount() {
            return Json.num(detail, "discount_amount", 0);
        }

        public long net() {
            return gross() - discount();
        }
    }

    /** The detail lines of some sales, in order. */
    public static List<Line> lines(Collection<JsonObject> sales) {
        List<Line> out = new ArrayList<>();
        for (JsonObject s : sales) {
            JsonArray details = s.getAsJsonArray("sale_detail");
            if (details == null) {
                continue;
            }
            for (JsonElement d : details) {
                out.add(new Line(s, d.getAsJsonObject()));
            }
        }
        return out;
    }

    /** Lines grouped by a detail field (blank values left out), keys in first-seen order. */
    public static Map<String, List<Line>> groupLines(Collection<Line> lines, String field) {
        Map<String, List<Line>> out = new LinkedHashMap<>();
        for (Line l : lines) {
            String k = l.str(field);
            if (!Json.isBlank(k)) {
                out.computeIfAbsent(k, x -> new ArrayList<>()).add(l);
            }
        }
        return out;
    }

    /** quantity_sold, revenue_gross, discount_amount, revenue_net of some lines. */
    public static JsonObject lineTotals(Collection<Line> lines) {
        long quantity = 0;
        long gross = 0;
        long discount = 0;
        for (Line l : lines) {
            quantity += l.quantity();
            gross += l.gross();
            discount += l.discount();
        }
        return Json.obj("quantity_sold", quantity, "revenue_gross", gross, "discount_amount", discount,
                "revenue_net", gross - discount);
    }

    /** Entries sorted by a number of their value, largest first, at most limit (limit <= 0: all). */
    public static List<JsonObject> top(List<JsonObject> rows, String key, int limit) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingDouble((JsonObject o) -> o.get(key).getAsDouble()).reversed());
        return limit > 0 && sorted.size() > limit ? new ArrayList<>(sorted.subList(0, limit)) : sorted;
    }

    /** One page of rows ("page" from 1, "results_per_page" default 20): {"data": [...], "total_pages": n}. */
    public static JsonObject page(Request req, List<? extends JsonElement> rows) {
        int page = Math.max(1, req.queryInt("page", 1));
        int size = Math.max(1, req.queryInt("results_per_page", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        int pages = (rows.size() + size - 1) / size;
        return Json.obj("data", data, "total_pages", pages, "page", page, "total", rows.size());
    }
}
