/*
 * Drives a store's profit-and-loss screen into its tool-allocation list and checks both the screen
 * and the records the test server holds. openAllocations opens the store, checks that the month's
 * tool cost starts at 1,000,000 ₫ and that one allocation row exists, so each test starts from
 * that seeded state. One test adds a tool through the calculator keypad and the month field. The
 * other cancels the seeded tool and tries a zero-month tool. Both go back to read the month's tool
 * cost again.
 */
package costs;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import host.AppTest;
import inventory.Ktv;
import server.Json;

/** Allocating a tool's cost evenly over months from the store's profit and loss. */
public class AllocationTest extends AppTest {
    /**
     * Set in openAllocations before each test; its records lookups read the server's tables.
     */
    private Ktv ktv;

    @Before
    public void openAllocations() {
        ktv = new Ktv(host).open("Quản lý lãi lỗ");
        host.tapText("Phở Norr Quận 1");
        assertEquals("1,000,000 ₫", ktv.line("tool_cost"));
        host.tapId("allocation");
        // The single seeded tool is the baseline for the later counts, such as two rows after one
        // tool is added.
        assertEquals(1, ktv.rows("listRecyle"));
    }

    /**
     * Returns every ktv_tools record whose tool_name equals name, or an empty list; callers take
     * get(0) only where the tool must already exist.
     */
    private List<JsonObject> tools(String name) {
        return ktv.records("ktv_tools", t -> name.equals(Json.str(t, "tool_name")));
    }

    @Test
    public void aNewToolAddsItsMonthlyShareToTheMonthsCosts() {
        host.tapId("add_tool");
        assertEquals("Thêm phân bổ", ktv.text("header_text"));
        assertEquals("Phở Norr Quận 1", ktv.text("store"));
        host.type("tool_name", "Tủ đông 2 cánh");
        host.tapId("amount");
        // The keys one and two enter 12, and each zerozero key appends two zeros, so the amount
        // becomes 12,000,000, as checked below.
        for (String key : new String[] {"one", "two", "zerozero", "zerozero"}) {
            host.tapId(key);
        }
        host.tapId("create");
        host.type("month", "6");
        host.type("note", "Mua cho bếp mới");
        host.tapId("confirm");
        assertEquals("Thêm công cụ dụng cụ thành công", Ktv.toast());
        assertEquals(12_000_000, Json.num(tools("Tủ đông 2 cánh").get(0), "amount", 0));
        assertEquals(6, Json.num(tools("Tủ đông 2 cánh").get(0), "number_month", 0));
        assertEquals("Mua cho bếp mới", Json.str(tools("Tủ đông 2 cánh").get(0), "description"));
        assertEquals(2, ktv.rows("listRecyle"));
        // 12,000,000 spread over 6 months gives the 2,000,000 monthly share that the new row
        // shows.
        host.text("2,000,000");
        host.back();
        // The seeded 1,000,000 plus the new 2,000,000 share gives 3,000,000.
        assertEquals("3,000,000 ₫", ktv.line("tool_cost"));
    }

    @Test
    public void cancellingAToolStopsItsAllocationAndZeroMonthsAreRefused() {
        ktv.tapRow("Nồi nấu phở 100 lít");
        host.tapId("cancel");
        host.tapId("btn_ok");
        // The default of 1 means a record with no active field fails this check instead of passing
        // it.
        assertEquals(0, Json.num(tools("Nồi nấu phở 100 lít").get(0), "active", 1));
        host.back();
        // With its only tool cancelled, the store has nothing allocated this month.
        assertEquals("0 ₫", ktv.line("tool_cost"));

        host.tapId("allocation");
        host.tapId("add_tool");
        host.type("tool_name", "Bếp từ");
        host.tapId("amount");
        host.tapId("five");
        host.tapId("zerozero");
        host.tapId("create");
        host.type("month", "0");
        host.tapId("confirm");
        // A zero month count is refused with a toast, and no record is written, as the empty
        // lookup below shows.
        assertEquals("Số tháng phân bổ phải từ 1 trở lên", Ktv.toast());
        assertEquals(0, tools("Bếp từ").size());
    }
}
