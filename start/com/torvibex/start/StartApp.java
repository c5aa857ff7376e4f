/*
 * The start command (see README): runs the app in Robolectric against the stand-in content
 * server. It launches the launcher activity, or the manifest component named by -Dcomponent, with
 * the extras of -Dextras ("key=value,key=value"), lets its background work finish, and writes
 * screenshot.png and screen.txt (the texts on screen) to -Dout (target/start). A wallpaper service
 * is run as the system runs it (an engine, its surface, shown) and screen.txt gets its engine's
 * state. -Dtheme=<name> first downloads and unzips that theme from the server as the app does;
 * -Dprefs=key=value,... is written to the default preferences first; -Dtilt=<x>,<y> tilts the
 * device (accelerometer values in m/s2) once the screen is up, and -Dclick=<x>,<y> taps the screen
 * there. When the screen then opens the live wallpaper chooser on a wallpaper, that wallpaper is
 * run as the chooser's preview and described too; a view its engine draws is drawn to
 * wallpaper.png.
 *
 * The device it runs on has a back camera (id 0), a front camera (id 1), an accelerometer, and a
 * media player that plays any file that exists for 2 seconds: Robolectric's own stand-ins, set up
 * by installDevice().
 */
package com.torvibex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvobex.AppConst;
import com.telvobex.AppUtil;
import com.telvobex.adapter.DownloadFileDataFace;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        initGraphics();
        ContentServer server = new ContentServer(new File("stubs/server/site"));
        AppConst.URL_SEVER = server.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        try (PrintWriter screen = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            Intent intent = new Intent();
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            String component = System.getProperty("component", "com.telvobex.newupdate.ListDesignSlideshowActivity");
            Class<?> type = Class.forName(component);
            screen.println("server: " + server.url());
            screen.println("component: " + component);
            installDevice();
            for (String pref : System.getProperty("prefs", "").split(",")) {
                if (pref.contains("=")) {
                    android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                            .putString(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1)).commit();
                }
            }
            if (System.getProperty("theme") != null) {
                installTheme(System.getProperty("theme"));
            }
            if (WallpaperService.class.isAssignableFrom(type)) {
                runWallpaper(type.asSubclass(WallpaperService.class), false, out, screen);
                return;
            }
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            textureAvailable(activity.getWindow().getDecorView());
            settle();
            if (System.getProperty("tilt") != null) {
                String[] tilt = System.getProperty("tilt").split(",");
                tilt(Float.parseFloat(tilt[0]), Float.parseFloat(tilt[1]));
                settle();
            }
            if (System.getProperty("click") != null) {
                String[] click = System.getProperty("click").split(",");
                tap(activity.getWindow().getDecorView(), Float.parseFloat(click[0]), Float.parseFloat(click[1]));
                settle();
            }
            View root = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                write(dialog.getWindow().getDecorView(), new File(out, "dialog.png"));
                screen.println("dialog:");
                describe(dialog.getWindow().getDecorView(), "  ", screen);
            }
            write(root, new File(out, "screenshot.png"));
            screen.println("screen:");
            describe(root, "  ", screen);
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(activity) instanceof MediaPlayer) {
                    describe(field.getName(), (MediaPlayer) field.get(activity), screen);
                }
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                screen.println("started: " + next);
                android.content.ComponentName wallpaper = next.getParcelableExtra(
                        android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
                if (wallpaper != null) {
                    runWallpaper(Class.forName(wallpaper.getClassName()).asSubclass(WallpaperService.class), true, out, screen);
                }
            }
        } finally {
            server.stop();
        }
        System.out.println("Wrote " + out.getAbsolutePath() + "/screenshot.png and screen.txt");
    }

    static void runWallpaper(Class<? extends WallpaperService> type, boolean preview, File out, PrintWriter screen)
            throws Exception {
        screen.println("wallpaper: " + type.getName());
        WallpaperService.Engine engine = attach(type, preview);
        surface(engine, 540, 960);
        show(engine, true);
        settle();
        describe(engine, out, screen);
    }

    /** A finger down and up at (x, y). */
    static void tap(View root, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * An engine as the system makes it: created by its service, attached (preview or installed
     * wallpaper) and given its surface holder.
     */
    public static WallpaperService.Engine attach(Class<? extends WallpaperService> type, boolean preview) throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(type).onCreateEngine();
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use; when that first use
     * is on one of Glide's or ImageLoader's threads the lookup can fail and abort the JVM. A first
     * use here, on the main thread, sets them up for every thread.
     */
    public static void initGraphics() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    public static void installDevice() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new File((String) ReflectionHelpers.getField(source, "dataSource")).isFile()
                        ? new ShadowMediaPlayer.MediaInfo(2000, 0) : null);
    }

    /** Sends one accelerometer reading to every listener. */
    public static void tilt(float x, float y) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, 0}).build());
    }

    /**
     * Downloads the theme's archive from the server and unzips it into the current style's folder,
     * as the app's DownloadFileDataFace does, so that AppUtil.getPath_source_effect(name) holds it.
     */
    public static void installTheme(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadFileDataFace(host, new ProgressDialog(host),
                AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(name, name + ".zip"), name).execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's camera: Robolectric's Camera with this facing and sensor orientation. */
    public static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The surface is created, then sized, as the system does when the wallpaper window appears. */
    public static void surface(WallpaperService.Engine engine, int width, int height) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        ReflectionHelpers.setField(engine, "mIsCreating", true);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        ReflectionHelpers.setField(engine, "mIsCreating", false);
    }

    public static void show(WallpaperService.Engine engine, boolean visible) {
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    /**
     * The engine's own fields; a camera with its preview state and parameters, a player with its
     * state; a view the engine draws goes to wallpaper.png.
     */
    static void describe(WallpaperService.Engine engine, File out, PrintWriter screen) throws Exception {
        screen.println("engine: visible=" + engine.isVisible() + " preview=" + engine.isPreview());
        for (Field field : engine.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(engine);
            screen.println("  " + field.getName() + " = " + value);
            if (value instanceof MediaPlayer) {
                describe("    " + field.getName(), (MediaPlayer) value, screen);
            }
            if (value instanceof View) {
                ((View) value).layout(0, 0, 540, 960);
                write((View) value, new File(out, "wallpaper.png"));
            }
            if (value instanceof Camera) {
                screen.println("    previewing=" + shadowOf((Camera) value).isPreviewing()
                        + " displayOrientation=" + shadowOf((Camera) value).getDisplayOrientation()
                        + " parameters=" + ((Camera) value).getParameters().flatten());
            }
        }
    }

    static void describe(String name, MediaPlayer player, PrintWriter screen) {
        screen.println(name + ": state=" + shadowOf(player).getState() + " source="
                + (shadowOf(player).getDataSource() == null ? null
                : ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource")) + " looping=" + player.isLooping()
                + " volume=" + shadowOf(player).getLeftVolume());
    }

    /** Gives every TextureView its surface, as the system does once the window is drawn. */
    public static void textureAvailable(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                    view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textureAvailable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main thread's work until Glide's and the tasks' threads have had their turn. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(50);
        }
    }

    static void write(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** The visible views, one line each, with the text of text views. */
    static void describe(View view, String indent, PrintWriter screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        screen.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", screen);
            }
        }
    }
}
