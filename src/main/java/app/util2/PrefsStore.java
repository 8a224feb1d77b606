/*
 * Wraps the app's private "SharePref" SharedPreferences file with typed getters and putters. Reads
 * go straight to the preferences. Writes go through the one shared Editor, and because autoCommit
 * is set true and never changed here, each put is committed at once.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * One Editor is kept and reused for all writes.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean autoCommit = true;

    public PrefsStore(Context c) {
        this.autoCommit = true;
        prefs = c.getSharedPreferences(
                "SharePref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void commit() {
        // commit() writes synchronously and flushes every pending change held in the shared
        // editor, not only the latest put.
        editor.commit();
    }

    public boolean getBoolean(String key, boolean _default) {
        return prefs.getBoolean(key, _default);
    }

    public int getInt(String key, int _default) {
        return prefs.getInt(key, _default);
    }

    public String getString(String key, String _default) {
        return prefs.getString(key, _default);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        if (autoCommit) commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        if (autoCommit) commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        if (autoCommit) commit();
    }
}
