/*
 * Stores the UI language code under key "KEYLANG" in the app's preference store and maps it to an
 * index or a Locale. Only "vi" (index 0) and "en" (index 1) are defined, and Vietnamese is the
 * default when nothing is stored.
 */
package app.util2;

import com.norrevik.fabimanager.app.App;

import java.util.Locale;

public class LanguageSettings {
    public static final String[] LANGUAGE_CODES = {"vi", "en"};

    /**
     * languageIndex must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException before
     * anything is stored.
     */
    public static void setLanguage(int languageIndex) {
        App.getInstance().getStorage().putString("KEYLANG", LANGUAGE_CODES[languageIndex]);
    }

    private static String languageCodeOf(Locale locale) {
        if (locale.getLanguage().equalsIgnoreCase("vi")) {
            return LANGUAGE_CODES[0];
        } else {
            return LANGUAGE_CODES[1];
        }
    }

    public static int getLanguageIndex() {
        String langShow = App.getInstance().getStorage().getString("KEYLANG", LANGUAGE_CODES[0]);
        if (langShow.equalsIgnoreCase("vi")) {
            return 0;
        } else if (langShow.equalsIgnoreCase("en")) {
            return 1;
        }
        // An unrecognised stored value falls back to index 0, Vietnamese.
        return 0;
    }

    public static String getLanguageCode() {
        return LANGUAGE_CODES[getLanguageIndex()];
    }

    public static Locale getLocale() { // Returns locale of current language
        // The default evaluates to "vi"; a stored value is used as it is, so "en" gives
        // Locale("en","EN").
        String langShow = App.getInstance().getStorage().getString("KEYLANG", languageCodeOf(new Locale("vi",countryOf("vi"))));
        return new Locale(langShow, countryOf(langShow));
    }

    public static String countryOf(String languageCode) {
        if (languageCode.equals("vi")) {
            return "VI";
        } else {
            return "EN";
        }
    }

}
