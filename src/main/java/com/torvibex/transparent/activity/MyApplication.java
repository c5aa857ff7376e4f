package com.torvibex.transparent.activity;

import android.app.Application;

public class MyApplication extends Application {

    /**
     * Preference key of a camera setting, one per camera: key 3 of camera 1 is "3_1".
     */
    public static String createKey(int cameraId, String key) {
        return key + "_" + cameraId;
    }
}
