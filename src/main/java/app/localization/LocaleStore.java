package app.localization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter side's view of the device locales (channel "flutter/localization"): it sends the
 * preferred locales to Dart and answers string lookups through the resolver it was given.
 */
public class LocaleStore {

    /** Looks up a string resource by name in a language tag (null = current locale). */
    public interface StringResolver {
        String resolve(String key, String language);
    }

    private final MethodChannel channel;
    private StringResolver stringResolver;
    private final List<Locale> locales = new ArrayList<>();

    public LocaleStore(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/localization");
    }

    public void setStringResolver(StringResolver stringResolver) {
        this.stringResolver = stringResolver;
    }

    /** The named string in the language, or null when there is no resolver or no such string. */
    public String getStringResource(String key, String language) {
        return stringResolver == null ? null : stringResolver.resolve(key, language);
    }

    /**
     * Keeps the locales in preference order and sends them as "setLocale" with language,
     * country, script and variant of each, one after another.
     */
    public void updateLocales(List<Locale> locales) {
        this.locales.clear();
        this.locales.addAll(locales);
        List<String> data = new ArrayList<>();
        for (Locale locale : locales) {
            data.add(locale.getLanguage());
            data.add(locale.getCountry());
            data.add(locale.getScript());
            data.add(locale.getVariant());
        }
        channel.invokeMethod("setLocale", data);
    }

    public List<Locale> getLocales() {
        return new ArrayList<>(locales);
    }
}
