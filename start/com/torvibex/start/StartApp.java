/*
 * The start command (see README): runs the app in Robolectric against the stand-in content
 * server. It launches the launcher activity, or the manifest component named by -Dcomponent, with
 * the extras of -Dextras ("key=value,key=value"), lets its background work finish, and writes
 * screenshot.png and screen.txt (the texts on screen) to -Dout (target/start). A wallpaper service
 * is run as the system runs it (an engine, its surface, shown) and screen.txt gets its engine's
 * state.
 */
package com.torvibex.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvobex.AppConst;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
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
            if (WallpaperService.class.isAssignableFrom(type)) {
                addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
                addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
                WallpaperService.Engine engine = attach(type.asSubclass(WallpaperService.class), false);
                surface(engine, 540, 960);
                show(engine, true);
                settle();
                describe(engine, screen);
                return;
            }
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            settle();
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
        } finally {
            server.stop();
        }
        System.out.println("Wrote " + out.getAbsolutePath() + "/screenshot.png and screen.txt");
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

    /** The device's camera: Robolectric's Camera with this facing and sensor orientation. */
    public static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(id, info);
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

    /** The engine's own fields; a camera with its preview state and parameters. */
    static void describe(WallpaperService.Engine engine, PrintWriter screen) throws Exception {
        screen.println("engine: visible=" + engine.isVisible() + " preview=" + engine.isPreview());
        for (Field field : engine.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(engine);
            screen.println("  " + field.getName() + " = " + value);
            if (value instanceof Camera) {
                screen.println("    previewing=" + shadowOf((Camera) value).isPreviewing()
                        + " displayOrientation=" + shadowOf((Camera) value).getDisplayOrientation()
                        + " parameters=" + ((Camera) value).getParameters().flatten());
            }
        }
    }

    /** Runs the main thread's work until Glide's and the tasks' threads have had their turn. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
