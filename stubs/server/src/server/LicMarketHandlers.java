package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Licence renewal (billing) and the marketplace (Hermes): licence packages, vouchers, licence
 * orders and their payment checks, and the marketplace's orders, listings, banks
 * and payments. No money ever moves here: every payment check answers unpaid until a test marks
 * the order paid with {@link #markPaid}.
 */
public final class LicMarketHandlers implements Area {
    private static final String BILLING = "forward/billing/pos-manager/api/v3/";
    private static final String HERMES = "forward/hermes/api/v1/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 20;

    private DataStore store;
    private Views views;

    @Override
    public void register(Router router, BackendServer server) {
        store = server.store();
        views = server.views();
        store.merge("/seed-licmarketlibs.json");
        router.get(BILLING + "service-list", this::serviceList);
        router.post(BILLING + "check-voucher-code", this::checkVoucher);
        router.post(BILLING + "order-store-license", this::orderLicense);
        router.get(BILLING + "get-qr", this::licenseQr);
        router.get(BILLING + "check-payment", this::licenseCheckPayment);
        router.get(HERMES + "order-online/detail", this::marketOrder);
        router.get(HERMES + "order-online/history", this::marketHistory);
        router.get(HERMES + "order-online/check-payment", this::marketCheckPayment);
        router.get(HERMES + "bank-list", req -> Json.data(store.list("market_banks")));
        router.post(HERMES + "payment/momo", this::marketMomo);
        router.get(HERMES + "payment/zalopay/get-qr", this::marketQr);
        router.get(HERMES + "products", this::listings);
        router.get(HERMES + "products/detail", this::listing);
        router.get(HERMES + "articles/mine", this::myArticles);
    }

    /**
     * The test's own call, standing in for a payment the provider confirmed: marks the licence
     * order or marketplace order with this code paid. Returns false when there is no such order.
     */
    public static boolean markPaid(BackendServer server, String orderCode) {
        DataStore data = server.store();
        synchronized (data) {
            JsonObject order = data.find("license_orders", "orderCode", orderCode);
            if (order != null) {
                order.addProperty("status", "PAID");
                return true;
            }
            order = data.find("market_orders", "order_code", orderCode);
            if (order != null) {
                order.addProperty("status", "PAID");
                return true;
            }
            return false;
        }
    }

    /** A copy of the licence order with this code, or null. */
    public static JsonObject licenseOrder(BackendServer server, String orderCode) {
        synchronized (server.store()) {
            JsonObject order = server.store().find("license_orders", "orderCode", orderCode);
            return order == null ? null : order.deepCopy();
        }
    }

    /** Copies of every licence order, oldest first. */
    public static List<JsonObject> licenseOrders(BackendServer server) {
        synchronized (server.store()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : server.store().all("license_orders")) {
                out.add(o.deepCopy());
            }
            return out;
        }
    }

    // ---- Licence renewal (billing) ----

    /** ?productCode= . ServiceListResponse {"data": [ServiceItem]}: the product's active services, by sort. */
    private Object serviceList(Request req) {
        String product = req.query("productCode");
        if (Json.isBlank(product)) {
            throw ApiError.badRequest("productCode is required");
        }
        List<JsonObject> found = store.where("license_services",
                s -> product.equals(Json.str(s, "productCode")) && "ACTIVE".equals(Json.str(s, "status")));
        found.sort(Comparator.comparingLong(s -> Json.num(s, "sort", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject s : found) {
            JsonObject copy = s.deepCopy();
            copy.remove("status");
            out.add(copy);
        }
        return Json.data(out);
    }

    /**
     * OrderRequest {productCode, voucherCode, details}. CheckoutRequest {"data": Voucher} when the
     * code is valid today for these lines; a 400 with the reason otherwise.
     */
    private Object checkVoucher(Request req) {
        JsonObject body = req.json();
        JsonArray details = lines(body);
        JsonObject voucher = validVoucher(Json.str(body, "voucherCode"), Json.str(body, "productCode"),
                subtotal(details));
        return Json.data(voucherView(voucher));
    }

    /**
     * CheckoutOrder. PaymentResponse {"data": CheckoutOrder} with its new orderCode, unpaid. The
     * company and store must be the caller's; the total must be the catalogue price of the lines
     * less the voucher's discount, and a discount needs a valid voucher.
     */
    private Object orderLicense(Request req) {
        JsonObject body = req.json();
        JsonObject user = req.user();
        if (!views.isCompany(Json.str(body, "companyId"))) {
            throw ApiError.forbidden("That company is not yours");
        }
        JsonObject shop = ownStore(user, Json.str(body, "storeId"));
        JsonArray details = lines(body);
        double subtotal = subtotal(details);
        double discount = Json.num(body, "discountAmount", 0);
        JsonObject sentVoucher = body.has("voucher") && body.get("voucher").isJsonObject()
                ? body.getAsJsonObject("voucher") : null;
        if (sentVoucher == null) {
            if (discount != 0) {
                throw ApiError.badRequest("A discount needs a voucher");
            }
            if (giftLines(details) > 0) {
                throw ApiError.badRequest("Gifts need a voucher");
            }
        } else {
            JsonObject voucher = validVoucher(Json.str(sentVoucher, "voucherCode"), Json.str(body, "productCode"), subtotal);
            double allowed = "DISCOUNT".equals(Json.str(voucher, "type")) ? Json.num(voucher, "discountAmount", 0) : 0;
            if (discount != allowed) {
                throw ApiError.badRequest("The discount does not match voucher " + Json.str(voucher, "voucherCode"));
            }
            if (giftLines(details) != voucher.getAsJsonArray("gifts").size()) {
                throw ApiError.badRequest("The gifts do not match voucher " + Json.str(voucher, "voucherCode"));
            }
        }
        double amount = Json.num(body, "amount", -1);
        if (Math.abs(amount - (subtotal - discount)) > 0.5) {
            throw ApiError.badRequest("The total " + (long) amount + " should be " + (long) (subtotal - discount));
        }
        JsonObject order = body.deepCopy();
        order.addProperty("orderCode", "LIC-" + (1001 + store.list("license_orders").size()));
        order.addProperty("status", "UNPAID");
        order.addProperty("storeUid", Json.str(shop, "id"));
        order.addProperty("createdBy", Json.str(user, "email"));
        order.addProperty("createdTime", LocalDateTime.now().format(TIME));
        order.add("payments", new JsonArray());
        store.list("license_orders").add(order);
        return Json.data(licenseView(order));
    }

    /**
     * ?companyId&storeId&brandId&paymentMethod&amount&tranId&desc. ResultResponse {"data":
     * ZaloPayOrderResponse}: a ZaloPay transaction token for the unpaid order tranId.
     */
    private Object licenseQr(Request req) {
        JsonObject order = ownLicenseOrder(req);
        if ("PAID".equals(Json.str(order, "status"))) {
            throw ApiError.badRequest("Order " + Json.str(order, "orderCode") + " is already paid");
        }
        if (!String.valueOf(Json.num(order, "storeId", 0)).equals(req.query("storeId"))) {
            throw ApiError.badRequest("The order is not for store " + req.query("storeId"));
        }
        if (Math.abs(Json.num(order, "amount", 0) - parseAmount(req.query("amount"))) > 0.5) {
            throw ApiError.badRequest("The amount does not match the order");
        }
        String token = newToken();
        order.getAsJsonArray("payments").add(Json.obj("method", req.query("paymentMethod"), "token", token,
                "time", LocalDateTime.now().format(TIME)));
        return Json.data(Json.obj("returncode", 1, "returnmessage", "Thành công", "zptranstoken", token,
                "orderId", Json.str(order, "orderCode"), "appid", "", "orderurl", ""));
    }

    /**
     * ?companyId&paymentMethod&tranId. PaymentResponse: {"data": CheckoutOrder} once the order is
     * paid; while unpaid a 402 with the reason under "error".
     */
    private Object licenseCheckPayment(Request req) {
        JsonObject order = ownLicenseOrder(req);
        order.addProperty("checks", Json.num(order, "checks", 0) + 1);
        if ("PAID".equals(Json.str(order, "status"))) {
            return Json.data(licenseView(order));
        }
        throw new ApiError(402, "UNPAID", "Đơn hàng " + Json.str(order, "orderCode") + " chưa được thanh toán");
    }

    private JsonArray lines(JsonObject body) {
        JsonArray details = body.has("details") && body.get("details").isJsonArray()
                ? body.getAsJsonArray("details") : new JsonArray();
        if (details.isEmpty()) {
            throw ApiError.badRequest("The order has no lines");
        }
        return details;
    }

    /** The catalogue price of the paid lines: each service or package part at its price, times its quantity. */
    private double subtotal(JsonArray details) {
        double sum = 0;
        for (JsonElement e : details) {
            JsonObject line = e.getAsJsonObject();
            if (Json.num(line, "isGift", 0) == 1) {
                continue;
            }
            JsonObject item = catalogueItem(Json.str(line, "serviceCode"));
            if (item == null) {
                throw ApiError.badRequest("Unknown service " + Json.str(line, "serviceCode"));
            }
            double price = Json.num(item, "marketPrice", 0) != 0 ? Json.num(item, "marketPrice", 0)
                    : Json.num(item, "unitPrice", 0);
            sum += price * Json.num(line, "quantity", 0);
        }
        return sum;
    }

    private static int giftLines(JsonArray details) {
        int n = 0;
        for (JsonElement e : details) {
            if (Json.num(e.getAsJsonObject(), "isGift", 0) == 1) {
                n++;
            }
        }
        return n;
    }

    /** An active service, or a part of an active package, by code. */
    private JsonObject catalogueItem(String code) {
        for (JsonObject s : store.all("license_services")) {
            if (!"ACTIVE".equals(Json.str(s, "status"))) {
                continue;
            }
            if (code != null && code.equals(Json.str(s, "code"))) {
                return s;
            }
            for (JsonElement d : s.getAsJsonArray("details")) {
                if (code != null && code.equals(Json.str(d.getAsJsonObject(), "code"))) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The voucher with this code, if it is active, running today and the order reaches its minimum. */
    private JsonObject validVoucher(String code, String productCode, double subtotal) {
        if (Json.isBlank(code)) {
            throw ApiError.badRequest("Nhập mã giảm giá");
        }
        JsonObject voucher = null;
        for (JsonObject v : store.all("license_vouchers")) {
            if (code.trim().equalsIgnoreCase(Json.str(v, "voucherCode"))) {
                voucher = v;
            }
        }
        if (voucher == null || !"ACTIVE".equals(Json.str(voucher, "status"))
                || (productCode != null && !productCode.equals(Json.str(voucher, "productCode")))) {
            throw new ApiError(404, "VOUCHER_NOT_FOUND", "Mã giảm giá " + code.trim() + " không tồn tại");
        }
        String now = LocalDateTime.now().format(TIME);
        if (now.compareTo(Json.str(voucher, "startTime")) < 0 || now.compareTo(Json.str(voucher, "endTime")) > 0) {
            throw ApiError.badRequest("VOUCHER_EXPIRED", "Mã giảm giá " + Json.str(voucher, "voucherCode") + " đã hết hạn");
        }
        if (subtotal < Json.num(voucher, "min_amount", 0)) {
            throw ApiError.badRequest("VOUCHER_MIN_AMOUNT", "Đơn hàng chưa đạt giá trị tối thiểu của mã "
                    + Json.str(voucher, "voucherCode"));
        }
        return voucher;
    }

    private static JsonObject voucherView(JsonObject voucher) {
        JsonObject out = voucher.deepCopy();
        out.remove("min_amount");
        out.remove("productCode");
        return out;
    }

    private static JsonObject licenseView(JsonObject order) {
        JsonObject out = order.deepCopy();
        out.remove("payments");
        out.remove("checks");
        out.remove("storeUid");
        return out;
    }

    /** One of the caller's stores by its numeric id; a 404 when it is none of them. */
    private JsonObject ownStore(JsonObject user, String fbStoreId) {
        for (JsonObject s : views.storesOf(user)) {
            if (fbStoreId != null && fbStoreId.equals(String.valueOf(Json.num(s, "fb_store_id", -1)))) {
                return s;
            }
        }
        throw ApiError.notFound("No store " + fbStoreId + " of yours");
    }

    /** The licence order named by ?tranId, of the caller's company (?companyId) and stores. */
    private JsonObject ownLicenseOrder(Request req) {
        if (!views.isCompany(req.query("companyId"))) {
            throw ApiError.forbidden("That company is not yours");
        }
        JsonObject order = store.find("license_orders", "orderCode", req.query("tranId"));
        if (order == null) {
            throw ApiError.notFound("No order " + req.query("tranId"));
        }
        ownStore(req.user(), String.valueOf(Json.num(order, "storeId", 0)));
        return order;
    }

    // ---- Marketplace (Hermes) ----

    /** ?order_code. ApiResponse {"data": DmOrderOnline}: one of the company's orders with its images. */
    private Object marketOrder(Request req) {
        return Json.data(marketView(ownMarketOrder(req.query("order_code"))));
    }

    /**
     * ?order_type (ORDER or NVL)&page (from 1). ApiResponse {"data": DmHistoryOrderDetail}: the
     * company's orders of that type, newest first, 20 a page, with the total count.
     */
    private Object marketHistory(Request req) {
        String type = req.query("order_type");
        if (!"ORDER".equals(type) && !"NVL".equals(type)) {
            throw ApiError.badRequest("order_type must be ORDER or NVL");
        }
        int page = req.queryInt("page", 1);
        if (page < 1) {
            throw ApiError.badRequest("page starts at 1");
        }
        String company = Json.str(store.object("company"), "company_id");
        List<JsonObject> found = store.where("market_orders",
                o -> type.equals(Json.str(o, "order_type")) && company.equals(Json.str(o, "company_id")));
        found.sort(Comparator.comparingLong((JsonObject o) -> Json.num(o, "created_at", 0)).reversed());
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            rows.add(marketView(found.get(i)));
        }
        return Json.data(Json.obj("count", String.valueOf(found.size()), "numPerPage", String.valueOf(PAGE_SIZE),
                "data", rows));
    }

    /**
     * ?companyId&storeId&brandId&paymentMethod&tranId. ApiResponse {"data": DmOrderOnline} once the
     * order is paid; while unpaid {"data": null}.
     */
    private Object marketCheckPayment(Request req) {
        if (!views.isCompany(req.query("companyId"))) {
            throw ApiError.forbidden("That company is not yours");
        }
        JsonObject order = ownMarketOrder(req.query("tranId"));
        return Json.data("PAID".equals(Json.str(order, "status")) ? marketView(order) : null);
    }

    /**
     * DmCallBackMoMo {amount, transId (order code + "-" + time), phoneNumber, data (the wallet's
     * token)}. The token is recorded; the answer is the paid order, or a 402 while the order is
     * unpaid: no charge is ever made here.
     */
    private Object marketMomo(Request req) {
        JsonObject body = req.json();
        String transId = Json.str(body, "transId");
        if (Json.isBlank(Json.str(body, "data"))) {
            throw ApiError.badRequest("The MoMo token is missing");
        }
        int dash = transId == null ? -1 : transId.lastIndexOf('-');
        JsonObject order = ownMarketOrder(dash < 0 ? transId : transId.substring(0, dash));
        if ((long) Json.num(order, "amount", 0) != Json.num(body, "amount", -1)) {
            throw ApiError.badRequest("The amount does not match the order");
        }
        if (!order.has("momo_tokens")) {
            order.add("momo_tokens", new JsonArray());
        }
        order.getAsJsonArray("momo_tokens").add(Json.str(body, "data"));
        if (!"PAID".equals(Json.str(order, "status"))) {
            throw new ApiError(402, "UNPAID", "Đơn hàng " + Json.str(order, "order_code") + " chưa được thanh toán");
        }
        return Json.data(marketView(order));
    }

    /** ?companyId&storeId&brandId&paymentMethod&amount&tranId&desc. ApiResponse {"data": DmQRCode}. */
    private Object marketQr(Request req) {
        if (!views.isCompany(req.query("companyId"))) {
            throw ApiError.forbidden("That company is not yours");
        }
        JsonObject order = ownMarketOrder(req.query("tranId"));
        if (!"PAYING".equals(Json.str(order, "status"))) {
            throw ApiError.badRequest("Order " + Json.str(order, "order_code") + " is not waiting for payment");
        }
        if (Math.abs(Json.num(order, "amount", 0) - parseAmount(req.query("amount"))) > 0.5) {
            throw ApiError.badRequest("The amount does not match the order");
        }
        String token = newToken();
        order.addProperty("zp_trans_token", token);
        return Json.data(Json.obj("zptranstoken", token, "order_url", ""));
    }

    /**
     * ?product_type (PURCHASE, NVL or ARTICLE)&locate_id (the start address: a store uid). ApiResponse
     * {"data": [ArticleModel]}: confirmed listings of that type in the start address's city, newest first.
     */
    private Object listings(Request req) {
        String type = req.query("product_type");
        String locate = req.query("locate_id");
        if (Json.isBlank(type) || Json.isBlank(locate)) {
            throw ApiError.badRequest("product_type and locate_id are required");
        }
        JsonObject shop = views.findStore(locate.trim());
        if (shop == null) {
            throw ApiError.notFound("No start address " + locate);
        }
        String city = Json.str(shop, "city_uid");
        return Json.data(listingViews(store.where("market_listings", l -> type.equals(Json.str(l, "product_type"))
                && "CONFIRMED".equals(Json.str(l, "status")) && city.equals(Json.str(l, "city_uid")))));
    }

    /**
     * ?id. ApiResponse {"data": ArticleModel}: a listing on sale (or sold), or any of the company's
     * own; a 404 for another company's listing that is not public.
     */
    private Object listing(Request req) {
        JsonObject l = store.byId("market_listings", req.query("id"));
        String status = l == null ? null : Json.str(l, "status");
        if (l == null || !("CONFIRMED".equals(status) || "SOLD".equals(status) || views.isCompany(Json.str(l, "company_id")))) {
            throw ApiError.notFound("No listing " + req.query("id"));
        }
        return Json.data(listingViews(new ArrayList<>(List.of(l))).get(0));
    }

    /** ?status. ApiResponse {"data": [ArticleModel]}: the company's own articles with that status, newest first. */
    private Object myArticles(Request req) {
        String status = req.query("status");
        if (Json.isBlank(status)) {
            throw ApiError.badRequest("status is required");
        }
        String company = Json.str(store.object("company"), "company_id");
        return Json.data(listingViews(store.where("market_listings", l -> "ARTICLE".equals(Json.str(l, "product_type"))
                && status.equals(Json.str(l, "status")) && company.equals(Json.str(l, "company_id")))));
    }

    private static JsonArray listingViews(List<JsonObject> listings) {
        listings.sort(Comparator.comparingLong((JsonObject l) -> Json.num(l, "created_at", 0)).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject l : listings) {
            out.add(Json.pick(l, "id", "title", "description", "price", "unit_name", "status", "product_type",
                    "created_at"));
        }
        return out;
    }

    /** The company's marketplace order with this code; a 404 for any other. */
    private JsonObject ownMarketOrder(String code) {
        JsonObject order = store.find("market_orders", "order_code", code);
        if (order == null || !views.isCompany(Json.str(order, "company_id"))) {
            throw ApiError.notFound("No order " + code);
        }
        return order;
    }

    private static JsonObject marketView(JsonObject order) {
        return Json.pick(order, "order_code", "status", "company_id", "store_id", "brand_id", "store_name",
                "supplier_name", "payment_method", "amount", "discount_amount", "created_at", "images");
    }

    private static double parseAmount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw ApiError.badRequest("amount must be a number");
        }
    }

    private static String newToken() {
        return "zp-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
