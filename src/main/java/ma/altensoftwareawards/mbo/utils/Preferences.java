/*
 * Every method opens the same private preferences file, so all keys share one namespace. Numbers
 * read 0 and strings read null until saved. The writes use apply. The Version record has no single
 * key: it is split into eight entries named from a caller-chosen prefix.
 */
package ma.altensoftwareawards.mbo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ma.altensoftwareawards.mbo.models.Version;

/**
 * The app's shared preferences: sync times, daily picks, the chosen month and the Version record.
 * A key that was never saved reads 0.
 */
public class Preferences {

    /**
     * Shared by all callers. Reading a key with a different type than it was saved with throws
     * ClassCastException, so each key must keep one type.
     */
    private static final String NAME = "ecancer";

    private static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long readLongFromPreferences(Context context, String key) {
        return get(context).getLong(key, 0);
    }

    public static void saveLongToPreferences(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    public static int readIntFromPreferences(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void saveIntToPreferences(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * The Version record is kept field by field under the key as a prefix.
     */
    public static Version getVersion(Context context, String key) {
        SharedPreferences preferences = get(context);
        Version version = new Version();
        // Keys are the prefix plus a suffix: with key "version" this reads "version_id",
        // "version_current_version" and so on. An unsaved record therefore has id 0, versions 0
        // and null texts.
        version.setId(preferences.getInt(key + "_id", 0));
        version.setCurrent_version(preferences.getInt(key + "_current_version", 0));
        version.setMin_version(preferences.getInt(key + "_min_version", 0));
        version.setMessage(preferences.getString(key + "_message", null));
        version.setWeb_url(preferences.getString(key + "_web_url", null));
        version.setStore_url(preferences.getString(key + "_store_url", null));
        version.setLast_update(preferences.getLong(key + "_last_update", 0));
        version.setCreated_date(preferences.getLong(key + "_created_date", 0));
        return version;
    }

    /**
     * All eight fields go through one editor and one apply, so they change together. The suffixes
     * must match getVersion exactly.
     */
    public static void saveVersion(Context context, String key, Version version) {
        get(context).edit()
                .putInt(key + "_id", version.getId())
                .putInt(key + "_current_version", version.getCurrent_version())
                .putInt(key + "_min_version", version.getMin_version())
                .putString(key + "_message", version.getMessage())
                .putString(key + "_web_url", version.getWeb_url())
                .putString(key + "_store_url", version.getStore_url())
                .putLong(key + "_last_update", version.getLast_update())
                .putLong(key + "_created_date", version.getCreated_date())
                .apply();
    }
}
