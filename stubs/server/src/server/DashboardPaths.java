package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the dashboards read besides the sale summaries: Food Book ratings and links, ad campaigns
 * and their events, the revenue assistant (yesterday's revenue per store, the analysis and the
 * weekly forecast, the opt-in), the finance embed link, and the report menu's favourites.
 */
final class DashboardPaths {
    private static final String[] WEEKDAY_NAMES = {"Thứ 2", "Thứ 3", "Thứ 4", "Thứ 5", "Thứ 6", "Thứ 7", "Chủ nhật"};

    private final BackendServer server;
    private final DataStore store;
    private final ZoneId zone = ZoneId.systemDefault();

    DashboardPaths(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Router router) {
        router.get("api/v3/forward/food-book/pos-manager/get-score-sumary", this::scoreSummary);
        router.get("api/v3/forward/food-book/webview/rating", this::ratingLinks);
        router.get("api/pos/v1/adcampaigns", this::adCampaigns);
        router.post("api/pos/v1/adcampaigns/events", this::adCampaignEvent);
        router.get("api/v1/reports/revenue/daily", this::dailyRevenue);
        router.get("api/v1/analysis/revenue", this::analysis);
        router.get("api/v1/forecast/revenue/weekly", this::forecast);
        router.post("api/v3/pos-manager/update-analysis-credential-status", this::updateCredential);
        router.post("api/v3/pos-manager/seedcom/embed-url", this::embedUrl);
        router.get("api/accounts/v1/user-preferences", this::preferences);
        router.post("api/accounts/v1/user-preferences/favorite_reports", this::saveFavorites);
        router.put("api/accounts/v1/user-preferences/favorite_reports", this::addFavorite);
    }

    // ---- Food Book ------------------------------------------------------------------------------

    /**
     * ?brand_id= (a brand's uid, code or name, or the company's uid or code for all its brands)
     * &list_fb_store_id=&date_start=&date_end= ("yyyy-MM-dd HH:mm:ss"). RatingSummary: status 1
     * when one of those brands is linked to Food Book (else 0), and list_data: per star (5 to 1)
     * the count of the linked brands' ratings of those stores in the range.
     */
    private Object scoreSummary(Request req) {
        List<JsonObject> brands = brands(req, req.query("brand_id"));
        JsonObject links = store.object("food_book").getAsJsonObject("links");
        List<String> linked = new ArrayList<>();
        for (JsonObject b : brands) {
            if (links != null && links.has(Json.str(b, "id"))) {
                linked.add(Json.str(b, "id"));
            }
        }
        LocalDateTime from = dateTime(req, "date_start");
        LocalDateTime to = dateTime(req, "date_end");
        List<String> fbIds = req.queryList("list_fb_store_id");
        int[] counts = new int[6];
        JsonArray ratings = store.object("food_book").getAsJsonArray("ratings");
        for (JsonElement e : ratings == null ? new JsonArray() : ratings) {
            JsonObject r = e.getAsJsonObject();
            JsonObject s = store.byId("stores", Json.str(r, "store_uid"));
            LocalDateTime at = LocalDate.now(zone).minusDays(Json.num(r, "days_ago", 0)).atTime(12, 0);
            if (s != null && linked.contains(Json.str(s, "brand_uid"))
                    && (fbIds.isEmpty() || fbIds.contains(Json.str(s, "fb_store_id")))
                    && !at.isBefore(from) && !at.isAfter(to)) {
                counts[(int) Json.num(r, "star", 0)]++;
            }
        }
        JsonArray rows = new JsonArray();
        for (int star = 5; star >= 1; star--) {
            if (counts[star] > 0) {
                rows.add(Json.obj("star", star, "count", counts[star]));
            }
        }
        return Json.data(Json.obj("status", linked.isEmpty() ? 0 : 1, "list_data", rows));
    }

    /**
     * ?brand_id= (brand uid, code or name, or the company; default the caller's brands) &email= .
     * BannerLinks of the first of those brands linked to Food Book; no links when none is.
     */
    private Object ratingLinks(Request req) {
        String key = req.query("brand_id");
        List<JsonObject> brands = Json.isBlank(key) ? server.views().brandsOf(req.user()) : brands(req, key);
        JsonObject links = store.object("food_book").getAsJsonObject("links");
        for (JsonObject b : brands) {
            JsonObject own = links == null ? null : links.getAsJsonObject(Json.str(b, "id"));
            if (own != null) {
                return Json.data(Json.pick(own, "review_link", "setting_link", "detail_link"));
            }
        }
        return Json.data(new JsonObject());
    }

    /** The caller's brands a key names: one brand (uid, code or name) or, for the company, all. */
    private List<JsonObject> brands(Request req, String key) {
        if (!Json.isBlank(key) && server.views().isCompany(key)) {
            return server.views().brandsOf(req.user());
        }
        return List.of(brand(req, key));
    }

    private JsonObject brand(Request req, String key) {
        if (Json.isBlank(key)) {
            throw ApiError.badRequest("Query brand_id is required");
        }
        for (JsonObject b : server.views().brandsOf(req.user())) {
            if (key.equals(Json.str(b, "id")) || key.equals(Json.str(b, "brand_id"))
                    || key.equals(Json.str(b, "brand_name"))) {
                return b;
            }
        }
        throw ApiError.notFound("No brand " + key + " of yours");
    }

    private static LocalDateTime dateTime(Request req, String key) {
        String value = req.query(key);
        try {
            return LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (DateTimeParseException | NullPointerException e) {
            throw ApiError.badRequest("Query " + key + " must be yyyy-MM-dd HH:mm:ss");
        }
    }

    // ---- ad campaigns ---------------------------------------------------------------------------

    /** AdCampaign list: the active campaigns (id, name, type 0 banner / 1 popup / 2 full screen, title, data). */
    private Object adCampaigns(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.all("adcampaigns")) {
            if (Json.num(c, "active", 0) == 1) {
                out.add(Json.pick(c, "id", "name", "type", "title", "data"));
            }
        }
        return Json.data(out);
    }

    /**
     * CampaignRequest body (campaign_uid, campaign_name, action VIEW/CLICK/CLOSE or
     * CLICK_BUTTON_PRIMARY/SECONDARY, email,
     * list_fb_store_id): kept in "adcampaign_events" with the caller and the time; echoes it.
     */
    private Object adCampaignEvent(Request req) {
        JsonObject body = req.json();
        String uid = Json.str(body, "campaign_uid");
        if (store.byId("adcampaigns", uid) == null) {
            throw ApiError.notFound("No campaign " + uid);
        }
        String action = Json.str(body, "action");
        if (!List.of("VIEW", "CLICK", "CLOSE", "CLICK_BUTTON_PRIMARY", "CLICK_BUTTON_SECONDARY").contains(action)) {
            throw ApiError.badRequest("action must be VIEW, CLICK, CLOSE or CLICK_BUTTON_PRIMARY/SECONDARY");
        }
        JsonObject event = body.deepCopy();
        event.addProperty("user_uid", Json.str(req.user(), "id"));
        event.addProperty("created_at", System.currentTimeMillis());
        store.list("adcampaign_events").add(event);
        return Json.data(body);
    }

    // ---- revenue assistant ----------------------------------------------------------------------

    /**
     * ?brand_uid=&company_uid=&list_store_uid= . RestAllDmSource: report_date_time (yesterday)
     * and per store its yesterday (revenue, date_time, report_date, day_name), previous_day,
     * previous_weeks (the same weekday of the four weeks before, latest first), new_record
     * (above all of them), fb_store_id, data_analysis_credential and is_one_store.
     */
    private Object dailyRevenue(Request req) {
        SalesQuery q = SalesQuery.of(req, server, null, null);
        LocalDate yesterday = LocalDate.now(zone).minusDays(1);
        JsonArray rows = new JsonArray();
        for (JsonObject s : q.stores) {
            SalesQuery one = q.forStores(List.of(s));
            int openAt = (int) Json.num(s, "open_at", 0);
            long revenue = revenueOn(one, yesterday, openAt);
            JsonArray weeks = new JsonArray();
            boolean record = revenue > 0;
            for (int w = 1; w <= 4; w++) {
                JsonObject day = dayEntry(one, yesterday.minusWeeks(w), openAt);
                record &= revenue > Json.num(day, "revenue", 0);
                weeks.add(day);
            }
            JsonObject row = Json.obj("store_uid", Json.str(s, "id"), "store_name", Json.str(s, "store_name"),
                    "report_date", SaleSummaryPaths.DAY_LABEL.format(yesterday), "date_time", q.dayMillis(yesterday),
                    "day_name", WEEKDAY_NAMES[yesterday.getDayOfWeek().getValue() - 1], "revenue", revenue,
                    "previous_day", dayEntry(one, yesterday.minusDays(1), openAt), "previous_weeks", weeks,
                    "previous_holiday", new JsonArray(), "is_holiday", false, "new_record", record,
                    "fb_store_id", Json.num(s, "fb_store_id", 0), "data_analysis_credential", credential(s),
                    "is_one_store", q.stores.size() == 1);
            rows.add(row);
        }
        return Json.obj("data", rows, "report_date_time", q.dayMillis(yesterday));
    }

    private JsonObject dayEntry(SalesQuery one, LocalDate day, int openAt) {
        return Json.obj("date_time", one.dayMillis(day), "date", SaleSummaryPaths.DAY_LABEL.format(day),
                "day_name", WEEKDAY_NAMES[day.getDayOfWeek().getValue() - 1],
                "revenue", revenueOn(one, day, openAt), "day_report", false, "is_draw_icon", false);
    }

    /** The net revenue of the query's stores on one business day. */
    private static long revenueOn(SalesQuery q, LocalDate day, int openAt) {
        long start = q.dayMillis(day);
        SalesQuery d = q.between(start, start + 86_399_999L);
        long sum = 0;
        for (JsonObject s : d.forOffset(openAt).sales()) {
            sum += SalesQuery.net(s);
        }
        return sum;
    }

    private int credential(JsonObject s) {
        JsonObject c = store.find("analysis_credentials", "store_uid", Json.str(s, "id"));
        return c == null ? 0 : (int) Json.num(c, "data_analysis_credential", 0);
    }

    /** The one store a revenue-assistant call names (store_uid); optedIn: its opt-in is required. */
    private JsonObject assistantStore(Request req, boolean optedIn) {
        SalesQuery q = SalesQuery.of(req, server, null, null);
        if (q.stores.size() != 1) {
            throw ApiError.badRequest("Query store_uid must name one of your stores");
        }
        JsonObject s = q.stores.get(0);
        if (optedIn && credential(s) != 1) {
            throw ApiError.forbidden("The store has not agreed to the revenue analysis");
        }
        return s;
    }

    /**
     * ?brand_uid=&company_uid=&store_uid= (opted-in store). Analysis of yesterday against the
     * average of the same weekday in the four weeks before: overview and indicators (revenue and
     * bills as text with ratio %, average bill as double_column, revenue by source as
     * multiple_column with yours/theirs per source) and suggestions.
     */
    private Object analysis(Request req) {
        JsonObject s = assistantStore(req, true);
        SalesQuery one = SalesQuery.of(req, server, null, null);
        int openAt = (int) Json.num(s, "open_at", 0);
        LocalDate yesterday = LocalDate.now(zone).minusDays(1);
        List<JsonObject> mine = salesOn(one, yesterday, openAt);
        List<JsonObject> before = new ArrayList<>();
        for (int w = 1; w <= 4; w++) {
            before.addAll(salesOn(one, yesterday.minusWeeks(w), openAt));
        }
        JsonObject t = SalesQuery.totals(mine);
        JsonObject avg = SalesQuery.totals(before);
        double revenue = t.get("revenue_net").getAsDouble();
        double usual = avg.get("revenue_net").getAsDouble() / 4;
        double bills = mine.size();
        double usualBills = before.size() / 4.0;
        JsonObject overview = indicator("text", "revenue", "Doanh thu", revenue, usual);
        JsonArray indicators = new JsonArray();
        indicators.add(overview);
        indicators.add(indicator("text", "bills", "Số hoá đơn", bills, usualBills));
        indicators.add(indicator("double_column", "average_bill", "Giá trị trung bình hoá đơn",
                bills == 0 ? 0 : Math.round(revenue / bills), usualBills == 0 ? 0 : Math.round(usual / usualBills)));
        JsonObject bySource = indicator("multiple_column", "sources", "Doanh thu theo nguồn đơn", revenue, usual);
        JsonArray pairs = new JsonArray();
        Map<String, long[]> sources = new LinkedHashMap<>();
        for (JsonObject sale : before) {
            sources.computeIfAbsent(Json.str(sale, "source_name"), k -> new long[2])[1] += SalesQuery.net(sale);
        }
        for (JsonObject sale : mine) {
            sources.computeIfAbsent(Json.str(sale, "source_name"), k -> new long[2])[0] += SalesQuery.net(sale);
        }
        for (Map.Entry<String, long[]> e : sources.entrySet()) {
            pairs.add(Json.obj("name", e.getKey(), "yours", e.getValue()[0], "theirs", Math.round(e.getValue()[1] / 4.0)));
        }
        bySource.add("sources", pairs);
        indicators.add(bySource);
        JsonArray suggestions = new JsonArray();
        if (revenue < usual) {
            suggestions.add("Doanh thu hôm qua thấp hơn trung bình 4 tuần, hãy xem lại khuyến mãi và nguồn đơn.");
        } else {
            suggestions.add("Doanh thu hôm qua cao hơn trung bình 4 tuần, hãy giữ nhịp bán như hiện tại.");
        }
        if (bills < usualBills) {
            suggestions.add("Số hoá đơn giảm: cân nhắc chương trình thu hút khách mới.");
        }
        return Json.data(Json.obj("overview", overview, "indicators", indicators, "suggestions", suggestions));
    }

    private static JsonObject indicator(String type, String name, String label, double yours, double theirs) {
        double ratio = theirs == 0 ? 0 : Math.round((yours - theirs) / theirs * 1000) / 10.0;
        return Json.obj("chart_type", type, "iname", name, "vname", label, "yours", yours, "theirs", theirs,
                "ratio", ratio, "state", ratio >= 0 ? "UP" : "DOWN", "sources", new JsonArray());
    }

    private static List<JsonObject> salesOn(SalesQuery q, LocalDate day, int openAt) {
        long start = q.dayMillis(day);
        return q.between(start, start + 86_399_999L).forOffset(openAt).sales();
    }

    /**
     * ?brand_uid=&company_uid=&store_uid= (any store of the caller's). ChartData for this week, Monday to
     * Sunday: per day forecast_revenue (average of that weekday in the four weeks before),
     * forecast_min/forecast_max (15% either side) and real_revenue (days up to today); chart
     * holds the min and max of those.
     */
    private Object forecast(Request req) {
        JsonObject s = assistantStore(req, false);
        SalesQuery one = SalesQuery.of(req, server, null, null);
        int openAt = (int) Json.num(s, "open_at", 0);
        LocalDate monday = LocalDate.now(zone).with(DayOfWeek.MONDAY);
        JsonArray days = new JsonArray();
        double min = Double.MAX_VALUE;
        double max = 0;
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            long sum = 0;
            for (int w = 1; w <= 4; w++) {
                sum += revenueOn(one, day.minusWeeks(w), openAt);
            }
            long forecast = Math.round(sum / 4.0);
            long real = day.isAfter(LocalDate.now(zone)) ? 0 : revenueOn(one, day, openAt);
            long low = Math.round(forecast * 0.85);
            long high = Math.round(forecast * 1.15);
            min = Math.min(min, Math.min(low, real > 0 ? real : low));
            max = Math.max(max, Math.max(high, real));
            days.add(Json.obj("date", one.dayMillis(day), "forecast_revenue", forecast, "forecast_min", low,
                    "forecast_max", high, "real_revenue", real));
        }
        return Json.data(Json.obj("chart", Json.obj("min", min, "max", max), "revenue", days));
    }

    /**
     * AnalysisCredentialRequest body (store_uid, brand_uid, company_uid,
     * data_analysis_credential 0/1) for one of the caller's stores: sets the store's opt-in.
     * ModelResponse {"data": the stored values}.
     */
    private Object updateCredential(Request req) {
        JsonObject body = req.json();
        String storeUid = Json.str(body, "store_uid");
        JsonObject s = storeUid == null ? null : server.views().findStore(storeUid);
        if (s == null || !server.views().storesOf(req.user()).contains(s)) {
            throw ApiError.forbidden("The store " + storeUid + " is not yours");
        }
        long value = Json.num(body, "data_analysis_credential", -1);
        if (value != 0 && value != 1) {
            throw ApiError.badRequest("data_analysis_credential must be 0 or 1");
        }
        JsonObject c = store.find("analysis_credentials", "store_uid", Json.str(s, "id"));
        if (c == null) {
            c = Json.obj("store_uid", Json.str(s, "id"));
            store.list("analysis_credentials").add(c);
        }
        c.addProperty("data_analysis_credential", value);
        c.addProperty("updated_by", Json.str(req.user(), "id"));
        return Json.data(Json.obj("store_uid", Json.str(s, "id"), "brand_uid", Json.str(s, "brand_uid"),
                "company_uid", Json.str(store.object("company"), "id"), "data_analysis_credential", value));
    }

    /** BrandLink body (brand_uid of the caller's): the finance report's embed link for that brand. */
    private Object embedUrl(Request req) {
        JsonObject b = brand(req, Json.str(req.json(), "brand_uid"));
        return Json.data(Json.obj("brand_uid", Json.str(b, "id"),
                "link", "https://finance.example/embed?brand=" + Json.str(b, "brand_id")));
    }

    // ---- report favourites ----------------------------------------------------------------------

    private JsonObject favorites(Request req) {
        String userId = Json.str(req.user(), "id");
        JsonObject f = store.find("favorite_reports", "user_uid", userId);
        if (f == null) {
            f = Json.obj("user_uid", userId, "favorite_reports", new JsonArray());
            store.list("favorite_reports").add(f);
        }
        return f;
    }

    /** FavoriteReports of the caller: favorite_reports, the report codes in order. */
    private Object preferences(Request req) {
        return Json.data(Json.pick(favorites(req), "favorite_reports"));
    }

    /** POST {favorite_reports: [codes]}: replaces the caller's favourites (order kept, no repeats). */
    private Object saveFavorites(Request req) {
        JsonElement codes = req.json().get("favorite_reports");
        if (codes == null || !codes.isJsonArray()) {
            throw ApiError.badRequest("favorite_reports must be a list of report codes");
        }
        JsonArray clean = new JsonArray();
        for (JsonElement c : codes.getAsJsonArray()) {
            if (!clean.contains(c)) {
                clean.add(c);
            }
        }
        favorites(req).add("favorite_reports", clean);
        return Json.data(Json.success());
    }

    /** PUT {favorite_report: code}: adds one code at the end of the caller's favourites. */
    private Object addFavorite(Request req) {
        String code = Json.str(req.json(), "favorite_report");
        if (Json.isBlank(code)) {
            throw ApiError.badRequest("favorite_report is required");
        }
        JsonArray list = favorites(req).getAsJsonArray("favorite_reports");
        if (!list.contains(new com.google.gson.JsonPrimitive(code))) {
            list.add(code);
        }
        return Json.data(Json.success());
    }
}
