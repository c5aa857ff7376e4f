package com.telvobex.wallpaper.video;

import com.telvobex.AppUtil;
import com.telvobex.wallpaper.video2.VideoLiveWallpaper;

/**
 * Plays the video that CopyWall copies to the temp data folder, with sound as "sound_key" says.
 */
public class GLWallpaperService extends VideoLiveWallpaper {

    @Override
    protected String getVideoPath() {
        return AppUtil.getPath_DataTemp() + "/video.mp4";
    }

    @Override
    protected boolean isSoundOn() {
        return getSharedPreferences(AppConfig.PREFS, MODE_PRIVATE).getBoolean(AppConfig.KEY_SOUND, true);
    }
}
