/*
 * Maps a background id to its folder under the app's private files directory and deletes such
 * folders through Util.deleteDir.
 */
package com.telvobex.wallpaper.utils;

import android.content.Context;

import com.telvobex.lib.Util;

import java.io.File;

public class StorageHelper {

    public static File getBackgroundFolder(String id, Context context) {
        // For example, id "rain" gives files/backgrounds/rain; the id is not checked.
        return new File(context.getFilesDir(), "backgrounds/" + id);
    }

    public static void deleteFolder(File folder) {
        Util.deleteDir(folder);
    }
}
