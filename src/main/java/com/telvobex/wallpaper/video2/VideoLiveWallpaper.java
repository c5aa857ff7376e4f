/*
 * Plays a video file in a loop on the wallpaper surface through a MediaPlayer. The player is built
 * and started in onSurfaceCreated and released in onSurfaceDestroyed, and visibility changes start
 * or pause it in between. Sound is taken from isSoundOn when the player is set up. After that,
 * muteMusic and unmuteMusic change it by broadcasting ACTION_SOUND to this package, which each
 * engine's receiver hears from onCreate until onDestroy. Subclasses override getVideoPath and
 * isSoundOn to choose another file and sound rule.
 */
package com.telvobex.wallpaper.video2;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Plays files/file.mp4 on the wallpaper surface, looped. It has sound while files/unmute exists;
 * muteMusic and unmuteMusic change it on the running wallpaper too.
 */
public class VideoLiveWallpaper extends WallpaperService {
    /**
     * The receiver is registered as not exported, so these broadcasts carry setPackage with the
     * app's own package name to reach it.
     */
    public static final String ACTION_SOUND = "com.torvibex.transparent.VIDEO_SOUND";
    public static String effect_name;

    public static void muteMusic(Context context) {
        // The "sound" extra says whether to play sound; false mutes the running player.
        context.sendBroadcast(new Intent(ACTION_SOUND).putExtra("sound", false).setPackage(context.getPackageName()));
    }

    public static void unmuteMusic(Context context) {
        context.sendBroadcast(new Intent(ACTION_SOUND).putExtra("sound", true).setPackage(context.getPackageName()));
    }

    /** Opens the live wallpaper chooser on this wallpaper. */
    public static void setToWallPaper(Context context) {
        // Asks the system to preview this service directly; FLAG_ACTIVITY_NEW_TASK lets the call
        // work from a non-Activity context.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoLiveWallpaper.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the direct preview, the generic live wallpaper list opens
            // instead, and the user must pick this wallpaper there.
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    protected String getVideoPath() {
        return getFilesDir() + "/file.mp4";
    }

    protected boolean isSoundOn() {
        // Sound is on exactly while a file named "unmute" exists in the files directory; its
        // contents are not read.
        return new File(getFilesDir(), "unmute").exists();
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        /**
         * A broadcast without the "sound" extra is treated as mute.
         */
        private final BroadcastReceiver soundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setSound(intent.getBooleanExtra("sound", false));
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Registered per engine, so every running engine, such as the preview and the home
            // screen, follows the same sound broadcasts.
            registerReceiver(soundReceiver, new IntentFilter(ACTION_SOUND), Context.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            try {
                mediaPlayer = new MediaPlayer();
                // The surface is attached before prepare so decoded frames go straight to the
                // wallpaper.
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(getVideoPath());
                mediaPlayer.setLooping(true);
                // Volume is set while the player exists, so setSound's null check passes and the
                // sound rule applies from the first frame.
                setSound(isSoundOn());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // No video to play: the wallpaper stays without a player.
                e.printStackTrace();
                // After any failure in setup, the player is released and cleared, so later
                // visibility and sound calls see null and do nothing until a new surface is
                // created.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        private void setSound(boolean on) {
            if (mediaPlayer != null) {
                // Muting sets both channels to 0 while the video keeps playing, so unmuting
                // resumes the sound at the current position.
                mediaPlayer.setVolume(on ? 1f : 0, on ? 1f : 0);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // There is no player after a failed setup or after the surface was destroyed.
            if (mediaPlayer == null) {
                return;
            }
            try {
                if (visible) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                // Cleared after release so later callbacks skip the dead player; the next
                // onSurfaceCreated builds a new one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate.
            unregisterReceiver(soundReceiver);
        }
    }
}
