/*
 * Signs in as the owner, closes the dialogs shown on sign-in, then taps each dashboard shortcut by
 * view id and checks which report fragment the top activity shows.
 */
package dashboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import host.AppTest;
import ui.report2.BestSellerFragment;
import ui.report2.PaymentReportFragment;
import ui.report2.PromotionReportFragment;
import ui.report2.ReportFragment;
import ui.report2.RevenueReportFragment;
import ui.report2.SaleSummaryByStoreFragment;
import ui.report2.TopCategoriesFragment;
import ui.report2.TopSourceReportFragment;

/** Each card's shortcut opens its report screen. */
public class ShortcutTest extends AppTest {

    @Test
    public void eachShortcutOpensItsReport() {
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        // Each pair is a view id and the class SalesSteps.screen must return once it is tapped;
        // add_item leads to ReportFragment itself.
        Object[][] shortcuts = {
                {"detail_revenue_by_day", RevenueReportFragment.class},
                {"detail_item", BestSellerFragment.class},
                {"detail_item_type", TopCategoriesFragment.class},
                {"detail_promotion", PromotionReportFragment.class},
                {"detail_source", TopSourceReportFragment.class},
                {"detail_payment_method", PaymentReportFragment.class},
                {"detail_revenue_by_store", SaleSummaryByStoreFragment.class},
                {"add_item", ReportFragment.class},
        };
        for (Object[] s : shortcuts) {
            host.tapId((String) s[0]);
            // The id is the failure message. Going back returns to the dashboard, so every tap
            // starts from the same screen.
            assertEquals((String) s[0], s[1], SalesSteps.screen(host));
            host.back();
        }
    }
}
