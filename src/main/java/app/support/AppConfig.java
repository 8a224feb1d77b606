/*
 * Hands out Typeface objects for the five font files in assets, creating each one on its first
 * request and caching it by asset path. Every getter goes through load, and several getters name
 * the same file, so getRobotoMedium and getRobotoBold return the same object. App keeps a single
 * instance, so screens that ask it share one cache.
 */
package app.support;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces the app's text views use, each loaded once from the fonts in assets.
 */
public class AppConfig {
    private static final String ROBOTO_REGULAR = "fonts/Roboto-Regular.ttf";
    private static final String ROBOTO_MEDIUM = "fonts/Roboto-Medium.ttf";
    private static final String SF_REGULAR = "fonts/SanFranciscoDisplay-Regular_1.otf";
    private static final String SF_MEDIUM = "fonts/SanFranciscoDisplay-Medium_1.otf";
    private static final String SF_BLACK = "fonts/SanFranciscoDisplay-Black_1.otf";

    private final Context context;
    /**
     * Maps an asset path to the Typeface made from it; load fills it lazily and nothing removes
     * entries.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public AppConfig(Context context) {
        this.context = context;
    }

    /**
     * Typeface.createFromAsset throws when the file is not in assets, so a bad path fails on the
     * first call to its getter, not when AppConfig is constructed.
     */
    private Typeface load(String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    public Typeface getTypeface() {
        return load(SF_REGULAR);
    }

    public Typeface getOpenSanRegular() {
        return load(ROBOTO_REGULAR);
    }

    public Typeface getOpenSanLight() {
        return load(ROBOTO_REGULAR);
    }

    public Typeface getOpenSanSemiBold() {
        return load(ROBOTO_MEDIUM);
    }

    public Typeface getOpenSanBold() {
        return load(ROBOTO_MEDIUM);
    }

    public Typeface getRobotoRegular() {
        return load(ROBOTO_REGULAR);
    }

    public Typeface getRobotoLight() {
        return load(ROBOTO_REGULAR);
    }

    public Typeface getRobotoMedium() {
        return load(ROBOTO_MEDIUM);
    }

    public Typeface getRobotoBold() {
        return load(ROBOTO_MEDIUM);
    }

    public Typeface getSanfanciscoRegular() {
        return load(SF_REGULAR);
    }

    public Typeface getSanfanciscoMedium() {
        return load(SF_MEDIUM);
    }

    public Typeface getSanfanciscoSemibold() {
        return load(SF_MEDIUM);
    }

    public Typeface getSanfanciscoBold() {
        return load(SF_MEDIUM);
    }

    public Typeface getSanfanciscoHeavy() {
        return load(SF_BLACK);
    }

    public Typeface getSanfanciscoBlack() {
        return load(SF_BLACK);
    }
}
