/*
 * Stores and reads boolean flags, such as the is_admin key, in the app's default
 * SharedPreferences.
 */
package com.bririro.Util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefs {
    public static final String IS_ADMIN = "is_admin";

    public static void save(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // An unset key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
