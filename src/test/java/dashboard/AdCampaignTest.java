/*
 * Signs in as the owner and checks the campaign popup and banner fed by the server's adcampaigns
 * table. It checks which of them show, the VIEW and click events the app writes to
 * adcampaign_events, and the URL or request that a tap produces. Several tests edit a campaign
 * record under the store's lock before signing in, so the app reads the changed data at login.
 * Links that leave the app are read from the last entry of host.external.
 */
package dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import host.AppTest;
import server.Json;
import ui.report2.TopSourceReportFragment;

/** The stand-in's campaign popup, its events and its link. */
public class AdCampaignTest extends AppTest {

    @Test
    public void thePopupIsShownLoggedAndOpensTheReportItNames() {
        signIn("owner@fabi.test", "owner123");
        assertTrue(host.texts().contains("Báo cáo nguồn đơn mới"));
        // Both campaigns log a VIEW as soon as the owner signs in.
        assertTrue(actions("camp-popup-1").contains("VIEW"));
        assertTrue(actions("camp-yearend-2023").contains("VIEW"));

        host.tapText("Xem ngay");
        // The primary button opens the report the popup names.
        assertEquals(TopSourceReportFragment.class, SalesSteps.screen(host));
        assertTrue(actions("camp-popup-1").contains("CLICK_BUTTON_PRIMARY"));
    }

    @Test
    public void aPopupSeenTodayIsNotShownAgain() {
        signIn("owner@fabi.test", "owner123");
        // Dismisses the popup, then signs out from tab5 and signs in again the same day.
        host.tapText("Để sau");
        SalesSteps.closeStartDialogs(host);
        host.tapId("tab5");
        host.tapId("sign_out");
        host.tapText("Đồng ý");
        signIn("owner@fabi.test", "owner123");
        assertFalse(host.texts().contains("Báo cáo nguồn đơn mới"));
        // Exactly one VIEW: the second sign-in neither showed nor logged the popup.
        assertEquals(1, count(actions("camp-popup-1"), "VIEW"));
    }

    @Test
    public void aBannerLinkToAnOutsideSiteCarriesNoSessionTokenPhoneOrEmail() {
        synchronized (host.server.store()) {
            // Turning the popup off leaves only the banner, whose link now points to an outside
            // site.
            host.server.store().byId("adcampaigns", "camp-popup-1").addProperty("active", 0);
            host.server.store().byId("adcampaigns", "camp-yearend-2023").getAsJsonObject("data")
                    .addProperty("link", "https://partner.example/promo");
        }
        signIn("owner@fabi.test", "owner123");
        SalesSteps.closeStartDialogs(host);
        host.tapId("banner");

        String link = host.external.get(host.external.size() - 1).getDataString();
        // The opened URL gets brandid and campid query parameters added and carries no token,
        // phone or email parameter.
        assertTrue(link, link.startsWith("https://partner.example/promo?brandid=") && link.contains("&campid=camp-yearend-2023"));
        assertFalse(link, link.contains("token=") || link.contains("phone=") || link.contains("email="));
    }

    @Test
    public void ownSiteLinksWithNavigationOnlyInTheirPathOpenAsLinks() {
        synchronized (host.server.store()) {
            JsonObject popup = host.server.store().byId("adcampaigns", "camp-popup-1").getAsJsonObject("data");
            // The popup cannot be dismissed, and its button's callback is a plain page URL on the
            // app owner's side.
            popup.addProperty("dismissable", false);
            popup.getAsJsonObject("primary_button").addProperty("link_callback_api", "https://manager.vendor.example/navigation-guide");
            host.server.store().byId("adcampaigns", "camp-yearend-2023").getAsJsonObject("data")
                    .addProperty("link", "https://manager.example/navigation-guide");
        }
        signIn("owner@fabi.test", "owner123");
        host.tapText("Xem ngay");
        // Each own-site URL opens exactly as stored, with nothing appended.
        assertEquals("https://manager.vendor.example/navigation-guide", host.external.get(host.external.size() - 1).getDataString());

        SalesSteps.closeStartDialogs(host);
        host.tapId("banner");
        assertEquals("https://manager.example/navigation-guide", host.external.get(host.external.size() - 1).getDataString());
    }

    @Test
    public void aPopupButtonsCallToAnOutsideServerCarriesNoSessionHeader() {
        // Filled on the stand-in's thread, read on the test's.
        List<String> authorization = new CopyOnWriteArrayList<>();
        // A GET /promo route on the test server records the Authorization header; String.valueOf
        // turns a missing header into "null".
        host.server.router().open("GET", "promo", req -> {
            authorization.add(String.valueOf(req.header("Authorization")));
            return Json.obj("data", "https://partner.example/thanks");
        });
        synchronized (host.server.store()) {
            host.server.store().byId("adcampaigns", "camp-popup-1").getAsJsonObject("data").getAsJsonObject("primary_button")
                    .addProperty("link_callback_api", "http://localhost:" + host.server.port() + "/promo");
        }
        signIn("owner@fabi.test", "owner123");
        host.tapText("Xem ngay");
        // Exactly one call reached the route, and it had no Authorization header.
        assertEquals(List.of("null"), authorization);
    }

    /**
     * Collects the action of every event for the campaign, in store order, while holding the
     * store's lock.
     */
    private List<String> actions(String campaign) {
        List<String> out = new ArrayList<>();
        synchronized (host.server.store()) {
            for (JsonObject e : host.server.store().all("adcampaign_events")) {
                if (campaign.equals(Json.str(e, "campaign_uid"))) {
                    out.add(Json.str(e, "action"));
                }
            }
        }
        return out;
    }

    /**
     * Counts the entries equal to value.
     */
    private static int count(List<String> list, String value) {
        int n = 0;
        for (String s : list) {
            n += s.equals(value) ? 1 : 0;
        }
        return n;
    }
}
