/*
 * Static holder for the app's default shared preferences: init stores the handle, and setBoolean
 * writes one flag through it.
 */
package com.fenrivel.androidclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreferences {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setBoolean(String key, boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new flag.
        preferences.edit().putBoolean(key, value).apply();
    }
}
