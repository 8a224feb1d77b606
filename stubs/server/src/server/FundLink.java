package server;

import com.google.gson.JsonObject;

/**
 * Where purchasing meets the funds, categories and vouchers kept by {@link AccountingHandlers}
 * (ktv_funds, ktv_professions, ktv_vouchers): a supplier payment from a fund is an OUT voucher of
 * the "CNNCC" category that the fund's balance counts; cancelling the payment removes it.
 */
final class FundLink {
    private final DataStore store;

    FundLink(DataStore store) {
        this.store = store;
    }

    /** The fund's balance as the funds screens compute it: opening balance plus every entry. */
    double balance(String fundId) {
        JsonObject fund = store.byId("ktv_funds", fundId);
        double balance = fund == null ? 0 : InventoryHandlers.dbl(fund, "first_balance");
        for (String collection : new String[] {"ktv_vouchers", "ktv_debts"}) {
            for (JsonObject entry : store.all(collection)) {
                balance += AccountingHandlers.flow(entry, fundId);
            }
        }
        return balance;
    }

    /**
     * Records the payment's OUT voucher on its fund (a 404 for an unknown fund, a 400 when the fund
     * hasn't the money) and returns the voucher's id.
     */
    String payOut(JsonObject payment, String description, Request req) {
        String fundId = Json.str(payment, "fund_uid");
        JsonObject fund = store.byId("ktv_funds", fundId);
        if (fund == null || !"ACTIVE".equals(Json.str(fund, "status"))) {
            throw ApiError.notFound("Không tìm thấy quỹ " + fundId);
        }
        double amount = InventoryHandlers.dbl(payment, "issue_amount");
        if (amount > balance(fundId) + 0.001) {
            throw ApiError.badRequest("Quỹ " + Json.str(fund, "account_name") + " không đủ tiền");
        }
        String profession = Json.str(payment, "profession_uid");
        if (Json.isBlank(profession) || store.byId("ktv_professions", profession) == null) {
            JsonObject p = store.find("ktv_professions", "profession_id", "CNNCC");
            profession = p == null ? "" : Json.str(p, "id");
        }
        int n = 0;
        for (JsonObject v : store.all("ktv_vouchers")) {
            String code = Json.str(v, "voucher_id");
            if (code != null && code.startsWith("PC")) {
                n = Math.max(n, Integer.parseInt(code.substring(2)));
            }
        }
        long date = Json.num(payment, "issue_date", System.currentTimeMillis());
        JsonObject voucher = Json.obj("id", store.newId("vc"), "voucher_id", String.format("PC%06d", n + 1), "type", "OUT",
                "amount", amount, "profession_uid", profession, "fund_out_uid", fundId, "voucher_date", date,
                "from_date", InventoryHandlers.monthStart(date), "description", description, "source", "KTV",
                "edit", 0, "payment_uid", Json.str(payment, "id"));
        voucher.add("fund_in_uid", null);
        voucher.add("store_uid", null);
        store.list("ktv_vouchers").add(voucher);
        return Json.str(voucher, "id");
    }

    /** Removes a payment's voucher, which gives the money back to its fund. */
    void cancel(String voucherId) {
        JsonObject v = store.byId("ktv_vouchers", voucherId);
        if (v != null) {
            store.list("ktv_vouchers").remove(v);
        }
    }

    /** ProfessionCost of a category (the supplier payment category when none is given). */
    JsonObject professionView(String uid) {
        JsonObject p = Json.isBlank(uid) ? null : store.byId("ktv_professions", uid);
        if (p == null) {
            p = store.find("ktv_professions", "profession_id", "CNNCC");
        }
        if (p == null) {
            return Json.obj("profession_name", "", "profession_image", "");
        }
        JsonObject out = Json.pick(p, "id", "profession_id", "profession_name", "type", "type_description", "category", "image");
        out.addProperty("profession_image", Json.isBlank(Json.str(p, "image")) ? "" : Json.str(p, "image"));
        return out;
    }
}
