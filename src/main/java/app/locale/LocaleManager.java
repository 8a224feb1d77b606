/*
 * Chooses and applies locales for the app. Construction hands a string resolver to the
 * LocaleStore, so the store can fetch string resources by name in a requested language.
 * findBestMatchingLocale picks one of the supported locales from the device's locale settings,
 * using a different strategy per API level. onConfigurationChanged forwards the locales of a new
 * configuration to the store, and parseLocale turns tags such as zh_Hant_TW or en-US into a Locale
 * for the resolver.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.localization.LocaleStore;

public class LocaleManager {
    private final Context context;
    private final LocaleStore localeStore;

    public LocaleManager(Context context, LocaleStore localeStore) {
        this.context = context;
        this.localeStore = localeStore;
        // Field initializers run before the constructor body, so stringResolver is already built
        // here.
        localeStore.setStringResolver(stringResolver);
    }

    /**
     * Underscores count as hyphens. A four-letter second part is a script, and the following part
     * becomes the region only if it has two or three characters. Example: zh_Hant_TW builds zh,
     * Hant, TW via Locale.Builder, en-US gives new Locale(en, US), and en-x gives plain en. A null
     * tag throws NullPointerException.
     */
    public static Locale parseLocale(String localeTag) {
        String[] parts = localeTag.replace('_', '-').split("-", -1);
        String language = parts[0];
        String script = "";
        String country = "";
        int index = 1;
        // there is a script code
        if (parts.length > 1 && parts[1].length() == 4) {
            script = parts[1];
            index++;
        }
        if (parts.length > index && parts[index].length() >= 2 && parts[index].length() <= 3) {
            country = parts[index];
        }
        if (!script.isEmpty()) {
            return new Locale.Builder().setLanguage(language).setScript(script).setRegion(country).build();
        }
        return new Locale(language, country, script);
    }

    /**
     * Returns null only for a null or empty list; otherwise the result is one of the supported
     * locales, falling back to the first, so list order sets the default.
     */
    public Locale findBestMatchingLocale(List<Locale> supportedLocales) {
        if (supportedLocales == null || supportedLocales.isEmpty()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each device locale adds three ranges: its full tag with any script and country, the
            // bare language, and a language wildcard. For example, zh-Hant-TW yields zh-Hant-TW,
            // zh and zh-*.
            List<Locale.LanguageRange> languageRanges = new ArrayList<>();

            LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
            for (int index = 0, end = systemLocales.size(); index < end; ++index) {
                Locale locale = systemLocales.get(index);
                String tag = locale.getLanguage();
                if (!locale.getScript().isEmpty()) {
                    tag = tag + "-" + locale.getScript();
                }
                if (!locale.getCountry().isEmpty()) {
                    tag = tag + "-" + locale.getCountry();
                }
                languageRanges.add(new Locale.LanguageRange(tag));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage()));
                languageRanges.add(new Locale.LanguageRange(locale.getLanguage() + "-*"));
            }

            Locale bestMatch = Locale.lookup(languageRanges, supportedLocales);
            if (bestMatch != null) {
                return bestMatch;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each device locale, in order, goes through all three tests before the next one is
            // tried. Matching its language against the supported locale's full tag lets a device
            // de-AT match a supported plain de but not de-DE.
            LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
            for (int index = 0, end = systemLocales.size(); index < end; ++index) {
                Locale locale = systemLocales.get(index);

                // First try to find the same locale tag for two Locale instances.
                for (Locale supportedLocale : supportedLocales) {
                    if (locale.equals(supportedLocale)) {
                        return supportedLocale;
                    }
                }

                // Then try to match the language tag.
                for (Locale supportedLocale : supportedLocales) {
                    if (locale.getLanguage().equals(supportedLocale.toLanguageTag())) {
                        return supportedLocale;
                    }
                }

                // Then try to match the general language identity.
                for (Locale supportedLocale : supportedLocales) {
                    if (locale.getLanguage().equals(supportedLocale.getLanguage())) {
                        return supportedLocale;
                    }
                }
            }
        } else {
            // Before API 24 only the single configured locale is consulted. Its second test
            // compares the language with the supported locale's toString, which matches only a
            // supported locale made of the language alone.
            Locale systemLocale = context.getResources().getConfiguration().locale;
            if (systemLocale != null) {
                // First try to find the same locale tag for two Locale instances.
                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.equals(supportedLocale)) {
                        return supportedLocale;
                    }
                }
                // Then try to match the general language identity.
                for (Locale supportedLocale : supportedLocales) {
                    if (systemLocale.getLanguage().equals(supportedLocale.toString())) {
                        return supportedLocale;
                    }
                }
            }
        }

        return supportedLocales.get(0);
    }

    /**
     * Collects every locale in the new configuration, or the single legacy locale before API 24,
     * and hands the list to the store.
     */
    public void onConfigurationChanged(Configuration configuration) {
        List<Locale> available = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = configuration.getLocales();
            for (int index = 0, end = list.size(); index < end; ++index) {
                available.add(list.get(index));
            }
        } else {
            available.add(configuration.locale);
        }
        localeStore.updateLocales(available);
    }

    /**
     * Looks up a string resource by name. A null language uses the current configuration, and a
     * key with no matching resource yields null.
     */
    final LocaleStore.StringResolver stringResolver = new LocaleStore.StringResolver() {
        @Override
        public String resolve(String key, String language) {
            Context context = LocaleManager.this.context;
            Locale restoreLocale = null;
            if (language != null) {
                Locale locale = parseLocale(language);
                // Before API 17 the shared Resources are switched to the target locale here and
                // switched back after the lookup.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Resources resources = LocaleManager.this.context.getResources();
                    Configuration conf = resources.getConfiguration();
                    restoreLocale = conf.locale;
                    conf.locale = locale;
                    resources.updateConfiguration(conf, null);
                } else {
                    // The configuration is copied, so the app's own configuration stays untouched
                    // and only the derived context carries the requested locale.
                    Configuration conf = new Configuration(LocaleManager.this.context.getResources().getConfiguration());
                    conf.setLocale(locale);
                    context = LocaleManager.this.context.createConfigurationContext(conf);
                }
            }

            String packageName = LocaleManager.this.context.getPackageName();
            int resId = context.getResources().getIdentifier(key, "string", packageName);
            String string = resId != 0 ? context.getResources().getString(resId) : null;

            if (language != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Resources resources = LocaleManager.this.context.getResources();
                    Configuration conf = resources.getConfiguration();
                    conf.locale = restoreLocale;
                    resources.updateConfiguration(conf, null);
                }
            }

            return string;
        }
    };
}
