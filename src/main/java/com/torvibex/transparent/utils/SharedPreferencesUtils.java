/*
 * Returns the app's default SharedPreferences, the store that CameraUtil reads the camera id from.
 */
package com.torvibex.transparent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    public static SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
