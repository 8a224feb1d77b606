/*
 * Checks the ACCOUNTING tab (tab2): which of its two layouts is shown depends on whether the brand
 * has an accounting_connections entry. The second test removes that entry before signing in, walks
 * the intro pages and checks that the last one writes a new connection.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norrevik.fabimanager.R;

import org.junit.Test;

import server.Json;

/**
 * The ACCOUNTING tab: a brand already connected to accounting shows the menu;
 * one that is not shows the intro, whose last page connects it (connect/register).
 */
public class AccountingTabTest extends ShellScreens {

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private boolean shown(int id) {
        return host.activity().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aConnectedBrandShowsTheAccountingMenu() {
        signInAs(OWNER);
        host.tapId("tab2");
        assertTrue(shown(R.id.layout_menu));
        assertFalse(shown(R.id.layout_intro));
        // The menu list has seven rows; two of its labels are then looked up by text.
        assertEquals(7, rows("list_menu").size());
        host.text("Quản lý thu chi");
        host.text("Mời người theo dõi");
    }

    @Test
    public void anUnconnectedBrandIsConnectedFromTheIntro() {
        // The connection is removed inside edit before signing in, so the tab opens with no
        // connection and shows the intro.
        edit(() -> host.server.store().list("accounting_connections").remove(
                host.server.store().find("accounting_connections", "brand_uid", "brand-pho")));
        signInAs(OWNER);
        host.tapId("tab2");
        assertTrue(shown(R.id.layout_intro));
        assertFalse(shown(R.id.layout_menu));
        // Two taps reach the last intro page, which shows "Bắt đầu"; the third tap connects the
        // brand and shows the menu.
        host.tapId("next");
        host.tapId("next");
        host.text("Bắt đầu");
        host.tapId("next");
        assertTrue(shown(R.id.layout_menu));
        // The store is read under its own lock; the new connection must record the signed-in owner
        // as connected_by.
        synchronized (host.server.store()) {
            assertEquals("user-owner", Json.str(host.server.store()
                    .find("accounting_connections", "brand_uid", "brand-pho"), "connected_by"));
        }
    }
}
