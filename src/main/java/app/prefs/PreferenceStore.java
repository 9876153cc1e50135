package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key/value store of the app (SharedPreferences "preference_store"). Values are kept as
 * text, so a number stored as text reads back as a number; an absent text is null, an absent
 * number 0 and an absent flag false.
 */
public class PreferenceStore {
    private static final String NAME = "preference_store";
    private final SharedPreferences sp;

    private PreferenceStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore newInstance(Context context) {
        return new PreferenceStore(context);
    }

    /** The key of a value kept per user. */
    public static String getName(String user, String name) {
        return user + "_" + name;
    }

    public void setValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setValue(String key, long value) {
        setValue(key, String.valueOf(value));
    }

    public void setValue(String key, int value) {
        setValue(key, String.valueOf(value));
    }

    public void setValue(String key, boolean value) {
        setValue(key, String.valueOf(value));
    }

    public void removeValue(String key) {
        sp.edit().remove(key).apply();
    }

    public String getStringValue(String key) {
        return sp.getString(key, null);
    }

    public long getLongValue(String key) {
        try {
            return Long.parseLong(sp.getString(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getIntValue(String key) {
        return (int) getLongValue(key);
    }

    public boolean getBooeanValue(String key) {
        return Boolean.parseBoolean(sp.getString(key, "").trim());
    }
}
