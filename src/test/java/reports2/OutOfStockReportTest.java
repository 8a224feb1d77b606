package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Out-of-stock items of 30 days and one item's detail. */
public class OutOfStockReportTest extends AppTest {

    @Test
    public void itemsThatRanOutThenOneItemsTimes() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C09");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "30 ngày qua");

        assertTrue(Reports.rows(host, "list_shift") > 0);
        List<String> texts = Reports.texts(host);
        // The first row is the item that ran out most often, with its count.
        host.row("list_shift", 0);
        List<String> detail = Reports.texts(host);
        String header = detail.stream().filter(t -> t.startsWith("Lịch sử hết món: ")).findFirst().get();
        String name = header.substring("Lịch sử hết món: ".length());
        assertTrue(texts.contains(name));
        int count = Integer.parseInt(texts.get(texts.indexOf(name) + 1));
        assertEquals(count, Reports.rows(host, "list_sale_change_log"));
    }
}
