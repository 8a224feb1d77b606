package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * Despite the names, editor holds the SharedPreferences and prefs holds its Editor. One Editor
     * is kept and reused for all writes.
     */
    private SharedPreferences editor;
    private SharedPreferences.Editor prefs;
    /**
     * Never changed in this class, so every put commits synchronously.
     */
    private boolean autoCommit = true;

    public PrefsStore(Context c) {
        this.autoCommit = true;
        editor = c.getSharedPreferences(
                "SharePref", Context.MODE_PRIVATE);
        prefs = editor.edit();
    }

    public void commit() {
        prefs.commit();
    }

    public boolean getBoolean(String key, boolean _default) {
        return editor.getBoolean(key, _default);
    }

    public int getInt(String key, int _default) {
        return editor.getInt(key, _default);
    }

    public String getString(String key, String _default) {
        return editor.getString(key, _default);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        if (autoCommit) commit();
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
        if (autoCommit) commit();
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
        if (autoCommit) commit();
    }
}
