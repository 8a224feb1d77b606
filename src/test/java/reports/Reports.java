package reports;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

import dashboard.SalesSteps;
import host.AppHost;

/** Steps of the report tests: opening a report from the menu, choosing the last seven days. */
final class Reports {
    static final LocalDate TODAY = LocalDate.now();
    static final LocalDate WEEK_START = TODAY.minusDays(7);
    static final LocalDate WEEK_END = TODAY.minusDays(1);

    private Reports() {
    }

    /** From the dashboard: the report menu, a group, then the report with that code. */
    static void open(AppHost host, String group, String code) {
        SalesSteps.closeStartDialogs(host);
        host.tapId("add_item");
        host.tapText(group);
        host.tapText(code + " - ");
    }

    /** Picks "7 ngày qua" in the screen's date menu. */
    static void lastWeek(AppHost host) {
        host.tapId("date");
        host.tapText("7 ngày qua");
    }

    /** The completed Phở Norr sales (open at 6) of the last seven days that pass the test. */
    static List<JsonObject> phoWeek(AppHost host, Predicate<JsonObject> test) {
        return SalesSteps.sales(host, WEEK_START, WEEK_END, 6, SalesSteps.brand(SalesSteps.PHO).and(test));
    }

    /** The number of rows a RecyclerView's adapter holds. */
    static int rows(AppHost host, String id) {
        return ((RecyclerView) host.view(id)).getAdapter().getItemCount();
    }
}
