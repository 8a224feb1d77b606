/*
 * Exercises debt reconciliation (D02) for Q1 against sale_debts. The list shows one row per
 * distinct customer_phone, and tapping a customer shows one row per open bill of hers. openDebts
 * is read again after each action so it reflects the settlement the screen just made. One test
 * settles a single bill and the other settles a whole customer, each checking both the list and
 * the server's store.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** Debt reconciliation (report menu D02): the customers in debt, one customer's bills, one bill settled. */
public class DebtReconciliationTest extends AppTest {

    private List<JsonObject> openDebts() {
        // A debt counts as open only while debt_amount is above zero, so a settled record with
        // amount 0 drops out even though it stays in the store.
        return host.server.store().where("sale_debts", d -> Reports.Q1_UID.equals(Json.str(d, "store_uid"))
                && Json.num(d, "debt_amount", 0) > 0);
    }

    @Test
    public void aCustomersBillInDebtIsSettled() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_D, "D02");
        Reports.pickStore(host, Reports.Q1);

        List<JsonObject> open = openDebts();
        // Two debts with the same phone make one customer row.
        long customers = open.stream().map(d -> Json.str(d, "customer_phone")).distinct().count();
        assertEquals(customers, Reports.rows(host, "list_shift"));

        JsonObject debt = open.get(0);
        String phone = Json.str(debt, "customer_phone");
        // Her bills are sorted newest tran_date first, because the final assertion expects the
        // confirm and OK taps to settle the newest bill, hers.get(0).
        List<JsonObject> hers = open.stream().filter(d -> phone.equals(Json.str(d, "customer_phone")))
                .sorted((a, b) -> Long.compare(Json.num(b, "tran_date", 0), Json.num(a, "tran_date", 0)))
                .collect(Collectors.toList());
        host.tap(Reports.find(host, phone));
        assertEquals(hers.size(), Reports.rows(host, "list_sale"));
        // Turning the device keeps her bills.
        host.rotate();
        assertEquals(hers.size(), Reports.rows(host, "list_sale"));

        host.tapId("confirm");
        host.tapId("btn_ok");
        assertEquals(hers.size() - 1, Reports.rows(host, "list_sale"));
        // Exactly one open debt must disappear from the server's store, not just one row from the
        // list.
        assertEquals(open.size() - 1, openDebts().size());
        assertTrue(openDebts().stream().noneMatch(d -> Json.str(d, "tran_id").equals(Json.str(hers.get(0), "tran_id"))));
    }

    @Test
    public void settlingACustomerSettlesAllHerBillsAndDropsHer() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_D, "D02");
        Reports.pickStore(host, Reports.Q1);
        int customers = Reports.rows(host, "list_shift");
        // Takes a debt of the customer whose summed debt is largest. total queries openDebts again
        // for each comparison.
        JsonObject top = openDebts().stream().max((a, b) -> Long.compare(total(Json.str(a, "customer_phone")),
                total(Json.str(b, "customer_phone")))).get();

        // The rows come largest debt first.
        Reports.tapInRow(host, "list_shift", 0, "payment");
        host.tapId("btn_ok");
        assertEquals(customers - 1, Reports.rows(host, "list_shift"));
        String phone = Json.str(top, "customer_phone");
        assertTrue(openDebts().stream().noneMatch(d -> phone.equals(Json.str(d, "customer_phone"))));
    }

    /**
     * Sums debt_amount over one phone's open debts; 50000 and 30000 give 80000.
     */
    private long total(String phone) {
        return openDebts().stream().filter(d -> phone.equals(Json.str(d, "customer_phone")))
                .mapToLong(d -> Json.num(d, "debt_amount", 0)).sum();
    }
}
