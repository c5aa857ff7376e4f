/*
 * Stand-in for the device's wallpaper manager under Robolectric. Robolectric 4.18.1's own shadow
 * of WallpaperManager refers to a class that SDK 35 lacks (android.app.wallpaper.WallpaperDescription)
 * and can't be loaded, so robolectric.properties puts this one in its place: the device shows a
 * static wallpaper (no live wallpaper info), and clear() leaves it so and counts its calls.
 */
package com.torvibex.start;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }

    public static int clears;

    @Implementation
    protected void clear() {
        clears++;
    }
}
