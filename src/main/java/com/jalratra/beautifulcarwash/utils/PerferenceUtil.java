package com.jalratra.beautifulcarwash.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value strings (the login token) kept in the app's SharedPreferences; init is called once from
 * MyApplication.
 */
public class PerferenceUtil {
    private static final String NAME = "beautifulcarwash";
    /**
     * Null until init runs, so save or getString before that throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps no Activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write is done.
        sp.edit().putString(key, value).commit();
    }

    /**
     * Returns "" when nothing was saved under the key.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }
}
