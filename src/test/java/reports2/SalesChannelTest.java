/*
 * Checks the partner channel report (C13), where a channel's unpaid orders are listed and
 * confirmed paid. The expected orders come from the data store: bills in the range whose tran_id
 * has no source_reconciled entry yet. Confirming writes reconciled entries, which both tests read
 * back after tapping OK.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

import host.AppTest;
import server.Json;

/** A partner channel's orders awaiting payment, confirmed paid. */
public class SalesChannelTest extends AppTest {

    @Test
    public void grabOrdersAwaitingPaymentAreConfirmedPaid() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C13");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");
        host.tapId("source");
        Reports.tapListRow(host, "GrabFood");

        // Taken before any confirmation, so it holds only orders reconciled earlier.
        Set<String> paid = host.server.store().all("source_reconciled").stream()
                .map(r -> Json.str(r, "tran_id")).collect(Collectors.toSet());
        // Awaiting means GrabFood source id and not yet reconciled; the test needs at least one to
        // mean anything.
        List<JsonObject> awaiting = Reports.bills(host, Reports.Q1_UID, Reports.sevenDaysFrom(), Reports.sevenDaysTo(),
                s -> "PHO-GRAB".equals(Json.str(s, "source_id")) && !paid.contains(Json.str(s, "tran_id")));
        assertTrue(awaiting.size() > 0);
        assertEquals(awaiting.size(), Reports.rows(host, "list_shift"));
        // The title ends with the money text of the awaiting orders' net sum.
        assertTrue(Reports.text(host, "title_unpaid_amount").endsWith(Reports.money(Reports.net(awaiting))));

        host.tapId("payment_confirm");
        host.tapId("btn_ok");
        // After confirming the whole list no row is left, and every order that was awaiting now
        // has a reconciled entry.
        assertEquals(0, Reports.rows(host, "list_shift"));
        Set<String> nowPaid = host.server.store().all("source_reconciled").stream()
                .map(r -> Json.str(r, "tran_id")).collect(Collectors.toSet());
        for (JsonObject s : awaiting) {
            assertTrue(nowPaid.contains(Json.str(s, "tran_id")));
        }
    }

    @Test
    public void confirmingOneOrderLeavesTheOthersAwaiting() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C13");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");
        host.tapId("source");
        Reports.tapListRow(host, "ShopeeFood");
        int before = Reports.rows(host, "list_shift");
        // More than one row is needed so a row remains after one confirmation.
        assertTrue(before > 1);
        int paidBefore = host.server.store().list("source_reconciled").size();

        // The confirm button inside row 0 confirms that order only: the list loses one row and
        // source_reconciled gains exactly one entry.
        Reports.tapInRow(host, "list_shift", 0, "payment_confirm");
        host.tapId("btn_ok");
        assertEquals(before - 1, Reports.rows(host, "list_shift"));
        assertEquals(paidBefore + 1, host.server.store().list("source_reconciled").size());
    }
}
