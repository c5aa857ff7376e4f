/*
 * Robolectric tests for the video wallpaper preview activity and the video wallpaper services it
 * hands off to. Each launch first writes the sound setting into AppConfig.PREFS, then calls
 * textureAvailable so TextureView listeners get their surface as the system would give it once the
 * window is drawn. The tests read the private mediaPlayer field of an activity or engine and check
 * its state, data source, looping and volume through ShadowMediaPlayer. Further tests cover what
 * apply copies and which chooser it opens, a theme that was never downloaded, VideoLiveWallpaper's
 * mute and unmute calls, and GLWallpaperService playing the file CopyWall prepared.
 */
package com.telvobex.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;
import android.widget.Switch;

import com.telvobex.AppOpenManager;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.ServerTest;
import com.telvobex.wallpaper.video.AppConfig;
import com.telvobex.wallpaper.video.GLWallpaperService;
import com.telvobex.wallpaper.video.SettingsVideoActivity;
import com.telvobex.wallpaper.video2.VideoLiveWallpaper;
import com.torvibex.start.StartApp;
import com.torvibex.start.WallpaperManagerShadow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoWallPapertActivityTest extends ServerTest {

    /**
     * Only the device is set up here; tests that need the theme call installTheme themselves, so
     * one test can run with no theme present.
     */
    @Before
    public void setUpDevice() {
        StartApp.installDevice();
    }

    /**
     * sound is committed before the activity is built, so the value is in place before the
     * activity reads it.
     */
    private ActivityController<PreviewVideoWallPapertActivity> launch(boolean sound) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS, 0)
                .edit().putBoolean(AppConfig.KEY_SOUND, sound).commit();
        ActivityController<PreviewVideoWallPapertActivity> controller = Robolectric.buildActivity(
                PreviewVideoWallPapertActivity.class, new Intent().putExtra("source_link", "theme1")).setup();
        // The tests expect a started player right after this, so playback is started from the
        // texture callback.
        StartApp.textureAvailable(controller.get().getWindow().getDecorView());
        idle();
        return controller;
    }

    /**
     * Works for both the activity and a wallpaper engine, as each keeps its player in a field
     * named mediaPlayer.
     */
    private static MediaPlayer player(Object owner) {
        return ReflectionHelpers.getField(owner, "mediaPlayer");
    }

    private static ViewGroup root(Activity activity) {
        return activity.findViewById(R.id.layoutRoot);
    }

    @Test
    public void previewPlaysTheThemeVideoLoopedAsTheSoundSettingSays() {
        StartApp.installTheme("theme1");
        MediaPlayer player = player(launch(false).get());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        // The source path sits in a private dataSource field of the shadow's DataSource, so it is
        // read by reflection.
        assertEquals(AppUtil.getPath_source_effect("theme1") + "/video.mp4",
                ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource"));
        // With sound off the left volume is 0; with sound on, the second launch below, it is 1.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        assertEquals(1f, shadowOf(player(launch(true).get())).getLeftVolume(), 0);
    }

    @Test
    public void soundSwitchIsHonouredOnReturnFromSettings() {
        StartApp.installTheme("theme1");
        ActivityController<PreviewVideoWallPapertActivity> controller = launch(true);
        // Child 4 of layoutRoot opens SettingsVideoActivity; pausing the preview must also pause
        // its player.
        root(controller.get()).getChildAt(4).performClick();
        assertEquals(new ComponentName(controller.get(), SettingsVideoActivity.class),
                shadowOf(controller.get()).getNextStartedActivity().getComponent());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player(controller.get())).getState());

        SettingsVideoActivity settings = Robolectric.buildActivity(SettingsVideoActivity.class).setup().get();
        // The switch is the first child of the content frame and starts checked because
        // launch(true) saved sound on; unchecking it must reach the player on resume, which comes
        // back STARTED at volume 0.
        Switch sound = (Switch) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(sound.isChecked());
        sound.setChecked(false);

        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(controller.get())).getState());
        assertEquals(0f, shadowOf(player(controller.get())).getLeftVolume(), 0);
    }

    @Test
    public void applyCopiesTheVideoAndOpensTheChooserOnTheVideoWallpaper() throws Exception {
        StartApp.installTheme("theme1");
        PreviewVideoWallPapertActivity activity = launch(false).get();
        // An empty unmute file is created so the check below can see apply remove it.
        Files.write(new File(activity.getFilesDir(), "unmute").toPath(), new byte[0]);
        // The clear count is kept so the final check can show that apply did not clear the
        // device's current wallpaper.
        int clears = WallpaperManagerShadow.clears;
        root(activity).getChildAt(5).performClick();

        // Apply must leave files/file.mp4 byte for byte equal to the theme's video.mp4.
        assertArrayEquals(Files.readAllBytes(new File(AppUtil.getPath_source_effect("theme1"), "video.mp4").toPath()),
                Files.readAllBytes(new File(activity.getFilesDir(), "file.mp4").toPath()));
        assertEquals("theme1", PreferenceManager.getDefaultSharedPreferences(activity).getString("background", null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, VideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Waits for apply to remove the unmute file.
        waitForFile(new File(activity.getFilesDir(), "unmute"), false);

        AppOpenManager.allow_show = true;
        // A cancelled chooser must clear allow_show and finish the activity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(AppOpenManager.allow_show);
        assertTrue(activity.isFinishing());
        // The static wallpaper the device had is still there.
        assertEquals(clears, WallpaperManagerShadow.clears);
    }

    @Test
    public void themeNotDownloadedShowsNoVideoAndApplyDoesNothing() {
        // No installTheme here, so the theme's video file does not exist; the media info provider
        // returns null for it and the player stays IDLE.
        PreviewVideoWallPapertActivity activity = launch(true).get();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).getState());
        // Apply must then start nothing and copy no file.
        root(activity).getChildAt(5).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), "file.mp4").exists());
    }

    @Test
    public void videoWallpaperLoopsItsFileAndFollowsMuteAndUnmute() throws Exception {
        // Before files/file.mp4 exists the engine has no player at all.
        WallpaperService.Engine empty = StartApp.attach(VideoLiveWallpaper.class, false);
        StartApp.surface(empty, 540, 960);
        StartApp.show(empty, true);
        assertNull(player(empty));

        StartApp.installTheme("theme1");
        Context context = RuntimeEnvironment.getApplication();
        // The video goes to files/file.mp4, the place apply copies it to.
        Files.copy(new File(AppUtil.getPath_source_effect("theme1"), "video.mp4").toPath(),
                new File(context.getFilesDir(), "file.mp4").toPath());
        WallpaperService.Engine engine = StartApp.attach(VideoLiveWallpaper.class, false);
        StartApp.surface(engine, 540, 960);
        StartApp.show(engine, true);
        MediaPlayer player = player(engine);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        // idle() lets the main looper run whatever the static calls queued before the volume is
        // read.
        VideoLiveWallpaper.unmuteMusic(context);
        idle();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        VideoLiveWallpaper.muteMusic(context);
        idle();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);

        // Hiding the wallpaper pauses playback rather than stopping it.
        StartApp.show(engine, false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
    }

    @Test
    public void copiedVideoWallpaperPlaysWhatCopyWallPrepared() throws Exception {
        StartApp.installTheme("theme1");
        PreviewVideoWallPapertActivity activity = launch(false).get();
        // CopyWall is run directly with the theme's video path.
        activity.new CopyWall(AppUtil.getPath_source_effect("theme1") + "/video.mp4").execute();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, GLWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Attached as a chooser preview; the player must play the copy in
        // AppUtil.getPath_DataTemp(), start, and stay at volume 0.
        WallpaperService.Engine engine = StartApp.attach(GLWallpaperService.class, true);
        StartApp.surface(engine, 540, 960);
        MediaPlayer player = player(engine);
        assertEquals(AppUtil.getPath_DataTemp() + "/video.mp4",
                ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
    }

    /** The preview deletes and creates files/unmute in another process. */
    private static void waitForFile(File file, boolean exists) throws InterruptedException {
        for (int i = 0; i < 50 && file.exists() != exists; i++) {
            Thread.sleep(20);
        }
        assertEquals(exists, file.exists());
    }

}
