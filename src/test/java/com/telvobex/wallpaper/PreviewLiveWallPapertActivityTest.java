/*
 * Robolectric tests for the live wallpaper preview activity and the wallpaper service it applies,
 * run at a fixed screen size with native graphics. Before each test the device is registered and
 * theme1 is downloaded and unzipped, so the activity launched with source_link "theme1" finds its
 * files. The tests check four things: the first-launch hint, how the tilt moves the foreground
 * layer, the layer movement setting, and the apply step with its chooser results. They also check
 * that the service's engine draws the saved theme and drops its sensor listener when hidden.
 * Movement is measured by rendering a GLWallpaperPreview to a bitmap and comparing the column
 * where its centre row changes colour.
 */
package com.telvobex.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.telvobex.AppOpenManager;
import com.telvobex.R;
import com.telvobex.ServerTest;
import com.telvobex.wallpaper.live.GLWallpaperPreview;
import com.telvobex.wallpaper.live.MyWallpaperService;
import com.telvobex.wallpaper.live.SettingsActivity;
import com.torvibex.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PreviewLiveWallPapertActivityTest extends ServerTest {

    /**
     * Runs before each test: cameras, accelerometer and media info from installDevice, then the
     * theme1 archive unzipped into the theme folder.
     */
    @Before
    public void installTheme() {
        StartApp.installDevice();
        StartApp.installTheme("theme1");
    }

    /**
     * setup() takes the activity through create, start and resume with source_link naming the
     * theme installed in installTheme.
     */
    private ActivityController<PreviewLiveWallPapertActivity> launch() {
        Intent intent = new Intent().putExtra("source_link", "theme1");
        ActivityController<PreviewLiveWallPapertActivity> controller =
                Robolectric.buildActivity(PreviewLiveWallPapertActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static ViewGroup root(Activity activity) {
        return activity.findViewById(R.id.layoutRoot);
    }

    /**
     * Returns the first x on the middle row whose colour differs from the pixel at x 0, or -1 if
     * the whole row matches. A smaller value after a tilt means the circle moved left.
     */
    private static int centrePixelColumn(GLWallpaperPreview preview) {
        // The column where the foreground circle's middle row turns from background to circle.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        int y = preview.getHeight() / 2;
        int background = bitmap.getPixel(0, y);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) != background) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void previewShowsTheHintOnceAndMovesTheLayersWithTheTilt() {
        ActivityController<PreviewLiveWallPapertActivity> controller = launch();
        // The first launch is expected to open the hint dialog; clicking child 4 of its layoutRoot
        // closes it.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((ViewGroup) hint.findViewById(R.id.layoutRoot)).getChildAt(4).performClick();
        assertFalse(hint.isShowing());

        GLWallpaperPreview preview = ReflectionHelpers.getField(controller.get(), "wpPreview");
        int still = centrePixelColumn(preview);
        // An x reading of -4 m/s2 with y 0; the foreground column must get smaller, so the circle
        // moves left.
        StartApp.tilt(-4, 0);
        int tilted = centrePixelColumn(preview);
        assertTrue("the foreground moves against its vector", tilted < still);

        // Once paused, the preview must no longer be registered with the SensorManager, so
        // readings stop reaching it.
        controller.pause();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        assertFalse(shadowOf(sensors).hasListener(preview));

        // With the dialog record cleared, a second launch must show no hint, so the hint's shown
        // state outlasts the first activity.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void layerMovementSettingIsReadByThePreview() {
        PreviewLiveWallPapertActivity activity = launch().get();
        // Child 4 of layoutRoot is expected to start SettingsActivity.
        root(activity).getChildAt(4).performClick();
        assertEquals(new ComponentName(activity, SettingsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The seek bar is the second child of the first child of the content frame. Setting it to
        // 0 must leave the foreground column where it was after a tilt.
        SeekBar strength = (SeekBar) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        strength.setProgress(0);

        GLWallpaperPreview preview = ReflectionHelpers.getField(activity, "wpPreview");
        int still = centrePixelColumn(preview);
        StartApp.tilt(-4, 0);
        assertEquals(still, centrePixelColumn(preview));
    }

    @Test
    public void applySavesTheThemeOpensTheChooserAndReportsItsResult() throws Exception {
        PreviewLiveWallPapertActivity activity = launch().get();
        // Child 5 of layoutRoot is the apply control.
        root(activity).getChildAt(5).performClick();

        // Apply stores the theme name under "background" in the default preferences, where the
        // wallpaper service's test below puts it before attaching.
        assertEquals("theme1", PreferenceManager.getDefaultSharedPreferences(activity).getString("background", null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // RESULT_OK must bring up a dialog whose layoutRoot child 2 shows the success text.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("Set Wallpaper Sucessful!",
                ((android.widget.TextView) ((ViewGroup) success.findViewById(R.id.layoutRoot)).getChildAt(2)).getText().toString());

        // allow_show is set to true first, so the false read afterwards shows that the cancel
        // result cleared it.
        AppOpenManager.allow_show = true;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(AppOpenManager.allow_show);
    }

    @Test
    public void themeWallpaperDrawsTheSavedThemeWhileVisible() throws Exception {
        // commit() writes synchronously, so the preference is in place before the engine is
        // created and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("background", "theme1").commit();
        // Attached as the installed wallpaper (not a preview), given a 540x960 surface and made
        // visible, in the order the system uses.
        WallpaperService.Engine engine = StartApp.attach(MyWallpaperService.class, false);
        StartApp.surface(engine, 540, 960);
        StartApp.show(engine, true);

        GLWallpaperPreview theme = ReflectionHelpers.getField(engine, "theme");
        // The view is not in a window, so without layout its size would be 0 and creating the
        // 0-sized bitmap in centrePixelColumn would throw.
        theme.layout(0, 0, 540, 960);
        int still = centrePixelColumn(theme);
        StartApp.tilt(-4, 0);
        assertNotEquals(still, centrePixelColumn(theme));
        Bitmap[] layers = ReflectionHelpers.getField(theme, "layers");
        // The theme is expected to yield two layer bitmaps.
        assertEquals(2, layers.length);

        StartApp.show(engine, false);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The engine itself is the sensor listener; hiding it must unregister it.
        assertFalse(shadowOf(sensors).hasListener((android.hardware.SensorEventListener) engine));
    }

}
