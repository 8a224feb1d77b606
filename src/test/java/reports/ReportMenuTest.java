/*
 * Walks through the report menu's favourites and checks after each change that the owner's server
 * record and the list above the menu agree. favourites reads the server record, and
 * shownFavourites reads the visible rows. The icon in a menu row adds a report to the favourites
 * or removes it. Edit mode allows removal and drag reordering, which take effect on confirm. Last,
 * opening A01 from the menu must show the revenue report.
 */
package reports;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;
import server.Json;
import ui.report2.RevenueReportFragment;

/** The report menu and its favourites (add, reorder, remove). */
public class ReportMenuTest extends AppTest {

    @Test
    public void favouritesAreAddedReorderedAndRemoved() {
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        host.tapId("add_item");
        // The owner starts with A01 and B04 as favourites.
        assertEquals(List.of("A01", "B04"), favourites());
        assertEquals(List.of("A01 - Tổng doanh thu", "B04 - Mặt hàng bán chạy"), shownFavourites());

        host.tapText("B. Phân tích bán hàng");
        SalesSteps.tapInRow(host, "B03 - Nguồn", "icon");
        // A newly added favourite goes at the end.
        assertEquals(List.of("A01", "B04", "B03"), favourites());

        host.tapId("edit_report_favorite");
        SalesSteps.tapInRow(host, "A01 - Tổng doanh thu", "ic_clear_favorite");
        // Drags B03 by its handle onto B04's place. Together with removing A01 in the same edit,
        // confirming leaves B03 before B04.
        SalesSteps.drag(host, "list_funds", "ic_drag_position", "B03 - Nguồn", "B04 - Mặt hàng bán chạy");
        host.tapId("confirm");
        assertEquals(List.of("B03", "B04"), favourites());
        assertEquals(List.of("B03 - Nguồn", "B04 - Mặt hàng bán chạy"), shownFavourites());

        // The second "B04" row is the one in the menu below the favourites.
        SalesSteps.tapInRow(host, SalesSteps.nth(host, "B04 - Mặt hàng bán chạy", 1), "icon");
        // Tapping the icon of a report that is already a favourite removes it.
        assertEquals(List.of("B03"), favourites());

        host.tapText("A. Doanh thu");
        host.tapText("A01 - Tổng doanh thu");
        assertEquals(RevenueReportFragment.class, SalesSteps.screen(host));
    }

    /** The owner's favourites as the stand-in holds them. */
    private List<String> favourites() {
        List<String> out = new ArrayList<>();
        // Reads while holding the store's monitor, so any writer that locks the same object cannot
        // change the array during the loop.
        synchronized (host.server.store()) {
            JsonObject f = host.server.store().find("favorite_reports", "user_uid", "user-owner");
            for (JsonElement e : f.getAsJsonArray("favorite_reports")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The favourites list above the menu, as shown. */
    private List<String> shownFavourites() {
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.view("listRecyle");
        // Only the children currently attached are read, so favourites scrolled out of view would
        // be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // A row's texts are joined with single spaces, in view order.
            out.add(String.join(" ", texts));
        }
        return out;
    }

    /**
     * Walks the views depth-first and adds each TextView's trimmed text in child order. TextView
     * subclasses such as buttons are included, and other views without children add nothing.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString().trim());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
