/*
 * Static get and put helpers over one private SharedPreferences file. The file is opened through
 * HfApp.instance, which must be set before any call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import net.garterex.b2c.HfApp;

/**
 * The app's one SharedPreferences file. Writes use apply().
 */
public final class PrefStore {

    public static final String PREF_NAME = "HB_B2C_PREF";

    private PrefStore() {
    }

    public static SharedPreferences getPrefs() {
        // The file is looked up on every call rather than kept in a field. Android returns the
        // same SharedPreferences object for the same name.
        return HfApp.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory value at once, so a read right after sees it. It writes to
        // disk in the background and reports no failure.
        getEditor().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
