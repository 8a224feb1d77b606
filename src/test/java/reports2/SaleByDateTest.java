/*
 * Checks the by-date bills report (C03) for store Q1, counting the bills in the app's data store
 * for the same range against the rows the list shows. The first test follows the list's paging as
 * it is scrolled. The second sets a start time and leaves the end time as first shown.
 */
package reports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TimePicker;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import host.AppTest;

/** Bills by date, 20 a page, the next page when the list is scrolled to its end. */
public class SaleByDateTest extends AppTest {

    @Test
    public void billsOfSevenDaysComePagedAsTheListScrolls() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C03");
        Reports.pickStore(host, Reports.Q1);
        Reports.pickRange(host, "7 ngày qua");

        // A null filter keeps every Q1 bill in the range. More than 40 bills means the second page
        // is full, so the row count after one scroll is exactly 40 rather than the bill total.
        List<JsonObject> bills = Reports.bills(host, Reports.Q1_UID, Reports.sevenDaysFrom(), Reports.sevenDaysTo(), null);
        assertTrue(bills.size() > 40);
        assertEquals(20, Reports.rows(host, "list_shift"));
        Reports.scrollToEnd(host, "list_shift");
        assertEquals(40, Reports.rows(host, "list_shift"));
    }

    @Test
    public void aStartTimeWithTheEndLeftAsShownIsAccepted() {
        signIn("owner@fabi.test", "owner123");
        Reports.openReport(host, Reports.GROUP_C, "C03");
        Reports.pickStore(host, Reports.Q1);
        host.tapId("time");
        TimePicker end = (TimePicker) host.view("time_end");
        // Hour and minute are joined without zero padding, the same form as the expected "0:1"
        // start.
        String shownEnd = end.getHour() + ":" + end.getMinute();
        TimePicker start = (TimePicker) host.view("time_start");
        start.setHour(0);
        start.setMinute(1);
        // Tapping add_item applies the picked times, and the "time" label then shows "start -
        // end".
        host.tapId("add_item");
        assertEquals("0:1 - " + shownEnd, Reports.text(host, "time"));
    }
}
