package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.component.ComponentFactory;
import app.component.ItemSummary;
import app.component.NativeVersion;
import app.component.Summary;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import app.locale.LocaleManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import remoteconfig.RemoteConfigSettings;
import serial.json.JsonTypeAdapter;

/** Short examples of the public calls of the library parts other than the barcode readers. */
public class LibraryPartsTest {

    /** app/di + app/component: the container builds the version summary from the entries given to it. */
    @Test
    public void componentContainerBuildsTheVersionSummary() {
        String kotlin = NativeVersion.getNativeVersion();
        ComponentRuntime runtime = new ComponentRuntime(List.<Component<?>>of(
                ComponentFactory.createItem("fabi-manager", "1.0"),
                ComponentFactory.createItem("kotlin", kotlin),
                ItemSummary.create()));

        assertEquals("fabi-manager/1.0 kotlin/" + kotlin, runtime.get(Summary.class).getSummary());
        assertTrue(kotlin, kotlin.startsWith("2."));
    }

    /** serial/json: an adapter writes into a JSON tree; its null-safe form passes nulls through. */
    @Test
    public void typeAdapterWritesTreesAndItsNullSafeFormPassesNulls() throws IOException {
        JsonTypeAdapter<Long> money = new JsonTypeAdapter<Long>() {
            @Override
            public Long read(JsonReader in) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(JsonWriter out, Long value) throws IOException {
                out.value(value + " VND");
            }
        };

        JsonElement tree = money.toJsonTree(4_500_000L);
        assertEquals("4500000 VND", tree.getAsString());
        assertEquals(JsonNull.INSTANCE, money.nullSafe().toJsonTree(null));
        assertNull(money.nullSafe().read(new JsonReader(new StringReader("null"))));
    }

    /** app/locale: locale tags with either separator; a script part is skipped over to the country. */
    @Test
    public void localeTagsAreParsed() {
        Locale vi = LocaleManager.parseLocale("vi_VN");
        assertEquals("vi", vi.getLanguage());
        assertEquals("VN", vi.getCountry());
        Locale zh = LocaleManager.parseLocale("zh-Hant-TW");
        assertEquals("zh", zh.getLanguage());
        assertEquals("TW", zh.getCountry());
    }

    /** remoteconfig: the fetch interval may be zero but never negative. */
    @Test(expected = IllegalArgumentException.class)
    public void remoteConfigRefusesANegativeFetchInterval() {
        assertEquals(0, new RemoteConfigSettings.RemoteConfigSettingsBuilder()
                .setMinimumFetchInterval(0).build().getMinimumFetchInterval());
        new RemoteConfigSettings.RemoteConfigSettingsBuilder().setMinimumFetchInterval(-1);
    }
}
