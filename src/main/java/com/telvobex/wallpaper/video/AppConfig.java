package com.telvobex.wallpaper.video;

/**
 * Whether the video wallpapers play their sound, as last read from "sound_key".
 */
public class AppConfig {
    public static final String PREFS = "com.livewallaper_3d_video.wallpaper";
    public static final String KEY_SOUND = "sound_key";

    public static boolean isAllowVolume = true;

    public static boolean isAllowVolume() {
        return isAllowVolume;
    }
}
