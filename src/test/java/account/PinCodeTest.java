/*
 * Drives the store PIN screen from the account tab and checks both the PIN field on screen and the
 * stored store record. pinOf reads pin_code from a store's extra_data in host.server's store. It
 * holds that store object's lock while reading, so it cannot run at the same time as any other
 * code that locks the same object. pinField reads the EditText as typed. The tests cover a refused
 * short PIN, a generated six-character PIN that is saved, a store whose record is gone, and a role
 * that lacks the entry.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.Json;
import start.ShellScreens;

/**
 * A store's PIN (TYPE 50): pick the store, see its PIN, generate a new one and save
 * it; fewer than 6 characters are refused. Only roles with MANAGER.PIN see the entry.
 */
public class PinCodeTest extends ShellScreens {

    private String pinOf(String storeId) {
        synchronized (host.server.store()) {
            JsonObject s = host.server.store().byId("stores", storeId);
            return Json.str(s.getAsJsonObject("extra_data"), "pin_code");
        }
    }

    private String pinField() {
        return ((EditText) host.view("pincode")).getText().toString();
    }

    @Test
    public void generateAndSaveAStorePin() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("pin_code");
        host.tapText("Phở Norr Quận 1");
        // The field opens on the store's seeded PIN, 1234, which the refused save below must leave
        // untouched.
        assertEquals("1234", pinField());

        // Five characters is one short of the minimum, so saving shows the length toast and the
        // stored PIN stays 1234.
        host.type("pincode", "12345");
        host.tapId("save");
        assertEquals("Mã PIN phải có ít nhất 6 ký tự", toast());
        assertEquals("1234", pinOf("store-pho-q1"));

        // gen_pin fills the field with a six-character PIN, and the save is then checked against
        // the store record, not only against the toast.
        host.tapId("gen_pin");
        String pin = pinField();
        assertEquals(6, pin.length());
        host.tapId("save");
        assertEquals("thành công", toast());
        assertEquals(pin, pinOf("store-pho-q1"));
    }

    @Test
    public void aStoreThatFailsToLoadHidesSaveOnlyUntilAnotherLoads() {
        signInAs(OWNER);
        openAccountTab();
        host.tapId("pin_code");
        // The record is removed through edit before the store is tapped, so loading it fails: the
        // field stays empty and save is hidden. Picking another store afterwards must bring save
        // back and store the PIN on that store.
        edit(() -> host.server.store().list("stores").remove(host.server.store().byId("stores", "store-pho-q1")));
        host.tapText("Phở Norr Quận 1");
        assertEquals("", pinField());
        assertFalse(host.activity().findViewById(com.norrevik.fabimanager.R.id.save).isShown());

        host.tapId("store");
        host.tapText("Phở Norr Quận 3");
        host.tapId("gen_pin");
        String pin = pinField();
        host.tapId("save");
        assertEquals(pin, pinOf("store-pho-q3"));
    }

    @Test
    public void rolesWithoutThePinPermissionDoNotSeeIt() {
        signInAs(MANAGER);
        host.back();
        openAccountTab();
        assertFalse(host.activity().findViewById(com.norrevik.fabimanager.R.id.pin_code).isShown());
    }
}
