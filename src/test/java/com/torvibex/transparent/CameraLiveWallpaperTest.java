/*
 * Robolectric tests for CameraLiveWallpaper's engine and for CameraUtil's rotation maths. Before
 * each test a back camera (id 0, sensor at 90) and a front camera (id 1, sensor at 270) are
 * registered. External storage is marked mounted, a boot broadcast is recorded as received, and a
 * local clock is started for the touch events built here; tearDown clears the camera info. Engines
 * are attached, given a 480x800 surface and shown as the system does, and the private camera field
 * is then read. The tests cover which camera opens and with which parameters, pinch zoom limits,
 * double-tap pictures, when the camera is released, and the rotation tables.
 */
package com.torvibex.transparent;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import com.torvibex.start.StartApp;
import com.torvibex.transparent.activity.MyApplication;
import com.torvibex.transparent.broadcast.BootCompletedReceiver;
import com.torvibex.transparent.utils.CameraUtil;
import com.torvibex.transparent.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraLiveWallpaperTest {
    /**
     * Event time for the touch helpers, taken from uptimeMillis in setUp and raised by 60 ms per
     * event.
     */
    private long time;

    @Before
    public void setUp() {
        StartApp.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        StartApp.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bootCompleted(true);
        time = SystemClock.uptimeMillis();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Resets the receiver's static received flag before anything else, so each test starts from
     * the state it asks for whatever an earlier test left; with received true a boot broadcast is
     * then delivered.
     */
    private static void bootCompleted(boolean received) {
        ReflectionHelpers.setStaticField(BootCompletedReceiver.class, "received", false);
        if (received) {
            new BootCompletedReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    /**
     * preview true attaches the engine as the chooser's preview and false as the installed
     * wallpaper.
     */
    private WallpaperService.Engine visibleEngine(boolean preview) throws Exception {
        WallpaperService.Engine engine = StartApp.attach(CameraLiveWallpaper.class, preview);
        StartApp.surface(engine, 480, 800);
        StartApp.show(engine, true);
        return engine;
    }

    private static Camera camera(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(engine, "camera");
    }

    /**
     * One x per pointer, all at y 400, with pointer ids equal to their index and finger tool type.
     * Each event's down time is 60 ms before its event time.
     */
    private MotionEvent event(int action, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        time += 60;
        return MotionEvent.obtain(time - 60, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Two down/up taps at x 200, each event 60 ms after the one before.
     */
    private void doubleTap(WallpaperService.Engine engine) {
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, 200));
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, 200));
    }

    /**
     * One pinch: two fingers go down 400 px apart, then move apart (or together) by step three
     * times. The first move starts the gesture, each further one is a scale callback.
     */
    private void pinch(WallpaperService.Engine engine, int step) {
        // The fingers start at x 40 and 440, 400 px apart; each move widens the gap by 2 * step,
        // so a negative step pinches them together.
        engine.onTouchEvent(event(MotionEvent.ACTION_DOWN, 40));
        engine.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 440));
        for (int i = 1; i <= 3; i++) {
            engine.onTouchEvent(event(MotionEvent.ACTION_MOVE, 40 - i * step, 440 + i * step));
        }
        engine.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40 - 3 * step, 440 + 3 * step));
        engine.onTouchEvent(event(MotionEvent.ACTION_UP, 40 - 3 * step));
    }

    @Test
    public void visibleWallpaperPreviewsTheCurrentCameraWithItsSavedSettings() throws Exception {
        // Camera 1 is saved as the current camera. Settings are stored per id through createKey,
        // so the sepia saved for camera 0 must not reach camera 1, which must get mono.
        SharedPreferencesUtils.getPref(RuntimeEnvironment.getApplication()).edit()
                .putInt(CameraUtil.KEY_CAMERA_ID, 1)
                .putString(MyApplication.createKey(1, "picture_size"), "640x480")
                .putString(MyApplication.createKey(1, "white_balance"), "daylight")
                .putString(MyApplication.createKey(1, "color_effect"), "mono")
                .putString(MyApplication.createKey(0, "color_effect"), "sepia")
                .commit();
        // A back camera whose sensor is turned 270 degrees.
        StartApp.addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, 270);
        // Auto white balance and no colour effect are set as the starting values, so reading back
        // daylight and mono proves the engine applied the saved settings.
        Camera.Parameters defaults = Camera.open(1).getParameters();
        defaults.setWhiteBalance("auto");
        defaults.setColorEffect("none");
        // Fixed focus only: a device refuses any other focus mode, and every setting with it.
        shadowOf(defaults).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_FIXED);
        defaults.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);

        WallpaperService.Engine engine = visibleEngine(false);

        Camera camera = camera(engine);
        // The saved camera id, not camera 0, is the one opened; its preview runs on the engine's
        // surface.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(engine.getSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        Camera.Parameters parameters = camera.getParameters();
        assertEquals(640, parameters.getPictureSize().width);
        assertEquals(480, parameters.getPictureSize().height);
        assertEquals("daylight", parameters.getWhiteBalance());
        assertEquals("mono", parameters.getColorEffect());
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, parameters.getFocusMode());
        // For a back camera the display orientation is sensor minus display degrees: (270 - 0) mod
        // 360 = 270, and the picture rotation is the same here.
        assertEquals(270, shadowOf(camera).getDisplayOrientation());
        assertEquals(270, shadowOf(parameters).getRotation());
    }

    @Test
    public void settingsAreOnlyWrittenWhereTheCameraReportsAValue() throws Exception {
        SharedPreferencesUtils.getPref(RuntimeEnvironment.getApplication()).edit()
                .putString(MyApplication.createKey(0, "white_balance"), "daylight").commit();
        // The white balance key is removed, so the camera reports no value and the saved daylight
        // must not be written back.
        Camera.open(0).getParameters().remove("whitebalance");

        assertNull(camera(visibleEngine(false)).getParameters().getWhiteBalance());
    }

    @Test
    public void pinchZoomStepsOverTheWholeRangeAndStopsAtBothEnds() throws Exception {
        // Zoom is enabled with a maximum of 3 and starts at 2.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "3");
        parameters.setZoom(2);
        WallpaperService.Engine engine = visibleEngine(false);

        // Each pinch gives two scale callbacks of one zoom step each: 2 plus 2 would be 4 but
        // stops at 3, then 3 minus 2 is 1, then 1 minus 2 stops at 0.
        pinch(engine, 60);
        assertEquals(3, camera(engine).getParameters().getZoom());
        pinch(engine, -30);
        assertEquals(1, camera(engine).getParameters().getZoom());
        pinch(engine, -30);
        assertEquals(0, camera(engine).getParameters().getZoom());
    }

    @Test
    public void doubleTapSavesAPictureIntoTheGalleryAndPreviewsAgain() throws Exception {
        WallpaperService.Engine engine = visibleEngine(false);

        doubleTap(engine);

        // Exactly one file must reach the media scanner; it lies in DIR_SAVE_PICS, named IMG_
        // followed by groups of 8, 6 and 3 digits and .jpg, and the preview runs again afterwards.
        List<String> scanned = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(1, scanned.size());
        File picture = new File(scanned.get(0));
        assertTrue(picture.isFile());
        assertEquals(new File(CameraUtil.DIR_SAVE_PICS), picture.getParentFile());
        assertTrue(picture.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertTrue(shadowOf(camera(engine)).isPreviewing());
    }

    @Test
    public void doubleTapInTheChooserPreviewTakesNoPicture() throws Exception {
        // The same double tap on a chooser preview engine saves nothing.
        doubleTap(visibleEngine(true));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void doubleTapSoonAfterABootWithNoBroadcastOpensTheChooserAndEndsTheProcess() throws Exception {
        // No boot broadcast is recorded for this test.
        bootCompleted(false);
        WallpaperService.Engine engine = visibleEngine(false);
        SecurityManager previous = System.getSecurityManager();
        // The installed manager turns an exit call into a SecurityException that carries its
        // status, so the test can see the process ending without the JVM stopping; the empty
        // checkPermission lets every other check through. The previous manager is restored in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            doubleTap(engine);
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Before exiting with status 0, the engine must have started the live wallpaper chooser
        // and taken no picture.
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", started.getAction());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void hiddenOrDestroyedWallpaperReleasesTheCamera() throws Exception {
        WallpaperService.Engine engine = visibleEngine(false);
        Camera first = camera(engine);

        // Hiding releases the camera and clears the field; showing again opens a new camera with a
        // running preview, and onDestroy releases that one.
        StartApp.show(engine, false);
        assertTrue(shadowOf(first).isReleased());
        assertNull(camera(engine));

        StartApp.show(engine, true);
        Camera second = camera(engine);
        assertTrue(shadowOf(second).isPreviewing());

        engine.onDestroy();
        assertTrue(shadowOf(second).isReleased());
    }

    @Test
    public void rotationMathsFollowTheCameraFacingAndSensorOrientation() {
        // The back camera's sensor is at 90 and the front camera's at 270. For display rotations
        // 0, 90, 180 and 270: back EXIF is (90 + d) mod 360, giving 90, 180, 270, 0. Front EXIF is
        // (270 - d) mod 360, giving 270, 180, 90, 0. Back display is (90 - d) mod 360, giving 90,
        // 0, 270, 180. Front display is 360 minus ((270 + d) mod 360), mod 360, giving 90, 0, 270,
        // 180.
        CameraUtil back = new CameraUtil(RuntimeEnvironment.getApplication(), 0);
        CameraUtil front = new CameraUtil(RuntimeEnvironment.getApplication(), 1);
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        int[] backExif = new int[4], backDisplay = new int[4], frontExif = new int[4], frontDisplay = new int[4];
        for (int i = 0; i < 4; i++) {
            backExif[i] = back.getEXIFRotation(rotations[i]);
            backDisplay[i] = back.getCameraHWOrientation(rotations[i]);
            frontExif[i] = front.getEXIFRotation(rotations[i]);
            frontDisplay[i] = front.getCameraHWOrientation(rotations[i]);
        }
        assertArrayEquals(new int[]{90, 180, 270, 0}, backExif);
        assertArrayEquals(new int[]{90, 0, 270, 180}, backDisplay);
        assertArrayEquals(new int[]{270, 180, 90, 0}, frontExif);
        assertArrayEquals(new int[]{90, 0, 270, 180}, frontDisplay);
        // In EXIF orientation terms, a 90 degree rotation at ROTATION_0 maps to 6, and no rotation
        // at ROTATION_270 maps to 1, the normal orientation.
        assertEquals(6, back.displayRotationToExifOrientation(Surface.ROTATION_0));
        assertEquals(1, back.displayRotationToExifOrientation(Surface.ROTATION_270));
        // Keys built for different camera ids differ, so each camera's saved settings stay apart.
        assertFalse(MyApplication.createKey(0, "k").equals(MyApplication.createKey(1, "k")));
    }
}
