/*
 * Static helpers shared by list adapters and settings screens: inflating a row from its parent's
 * context, making StringBuilders, a linear blend, reading a saved level through a builder, and
 * writing one int, string or boolean preference. Several methods are plain aliases that call
 * another helper unchanged.
 */
package app.util;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.prefs.SettingsStore;

import java.util.HashMap;

/**
 * Small static helpers: list-row inflation, string builders, typed preference writes and number
 * helpers. The preference writers take the store, then its editor or its SharedPreferences.
 */
public class CommonUtils {

    /**
     * The parent is used only for its context; root and attach are passed on, so attach true adds
     * the new view to root.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder toStringBuilder(String text) {
        return newBuilder(text);
    }

    public static String concat(String text, int value) {
        return text + value;
    }

    /** Linear interpolation from start towards end by weight, offset by base. */
    public static float lerp(float end, float start, float weight, float base) {
        // Example: end 10, start 2, weight 0.5 and base 2 give 8 × 0.5 + 2 = 6; base is not
        // scaled.
        return (end - start) * weight + base;
    }

    /** The stored level under the fragment's string key, read back through text. */
    public static float getSavedValue(Fragment fragment, int keyRes, HashMap<String, Float> levels, StringBuilder builder) {
        // Text already in builder comes first, so pass an empty one; a key with no level appends
        // "null" and parseFloat throws NumberFormatException.
        return Float.parseFloat(builder.append(levels.get(fragment.getString(keyRes))).toString());
    }

    private static SharedPreferences.Editor editor(Object prefs) {
        // Accepts SharedPreferences, whose edit() gives a fresh editor, or an editor itself; any
        // other object throws ClassCastException.
        return prefs instanceof SharedPreferences ? ((SharedPreferences) prefs).edit() : (SharedPreferences.Editor) prefs;
    }

    public static void saveInt(SettingsStore store, Object prefs, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, with
        // no result to check.
        editor(prefs).putInt(key, value).apply();
    }

    public static void putString(SettingsStore store, Object prefs, String key, String value) {
        editor(prefs).putString(key, value).apply();
    }

    public static void saveBoolean(SettingsStore store, Object prefs, String key, boolean value) {
        editor(prefs).putBoolean(key, value).apply();
    }

    public static void j(SettingsStore store, Object prefs, String key, int value) {
        saveInt(store, prefs, key, value);
    }

    public static void k(SettingsStore store, Object prefs, String key, String value) {
        putString(store, prefs, key, value);
    }

    public static void putPreference(SettingsStore store, Object prefs, String key, String value) {
        putString(store, prefs, key, value);
    }

    public static void m(SettingsStore store, Object prefs, String key, boolean value) {
        saveBoolean(store, prefs, key, value);
    }

    public static void putBoolean(SettingsStore store, Object prefs, String key, boolean value) {
        saveBoolean(store, prefs, key, value);
    }
}
