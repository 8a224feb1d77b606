/*
 * Checks the accounting tab for a brand with no accounting connection and for one that is
 * connected. The unconnected brand is picked on the reports tab before the accounting tab is
 * opened, which shows the intro pages. The third next tap, now labelled to start, creates one
 * accounting_connections record for brand-cafe and shows the full menu.
 */
package accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dashboard.SalesSteps;
import host.AppTest;

/** Connect accounting for the brand picked on the reports from the ACCOUNTING tab and see its menu. */
public class ConnectTest extends AppTest {

    @Test
    public void startOnTheLastIntroPageConnectsAndShowsTheMenu() {
        signIn("owner@fabi.test", "owner123");
        // Phở Norr is connected; Cà Phê Vik, picked on the reports tab, is not yet.
        SalesSteps.closeStartDialogs(host);
        host.tapId("brand");
        host.tapText("Cà Phê Vik");
        Screens.accountingTab(host);
        assertTrue(host.view("layout_intro").isShown());
        host.tapId("next");
        host.tapId("next");
        // After two next taps the same button carries the start label, so the third tap connects
        // rather than turning a page.
        assertEquals("Bắt đầu", Screens.text(host, "next"));
        host.tapId("next");

        assertTrue(host.view("layout_menu").isShown());
        String menu = String.join(" | ", host.texts());
        for (String item : new String[] {"Quản lý lãi lỗ", "Quản lý thu chi", "Mua hàng và công nợ",
                "Mời người theo dõi", "Giới thiệu kế toán", "Cộng đồng kế toán"}) {
            // Each expected item is matched against all on-screen texts joined with " | ", and the
            // joined text goes into the failure message.
            assertTrue(item + " in " + menu, menu.contains(item));
        }
        assertEquals(1, Screens.records(host, "accounting_connections", "brand_uid", "brand-cafe").size());
    }

    @Test
    public void aConnectedCompanyOpensOnTheMenuAndItsItemsOpenTheirScreens() {
        signIn("owner@fabi.test", "owner123");
        Screens.accountingTab(host);
        assertTrue(host.view("layout_menu").isShown());
        host.tapText("Quản lý thu chi");
        assertEquals(32, Screens.type(host));
        host.back();
        // Back from a menu item returns to the menu, which names the account being followed. The
        // invite item then opens a screen that lists a follower.
        assertTrue(host.texts().contains("Đang theo dõi: Nguyễn Văn Chủ"));
        host.tapText("Mời người theo dõi");
        assertEquals(10, Screens.type(host));
        assertTrue(Screens.screen(host).contains("lan.ketoan@fabi.test"));
    }
}
