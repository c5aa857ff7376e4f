/*
 * The start command (see README): runs the app in Robolectric against the stand-in content
 * server. It launches the launcher activity, or the manifest component named by -Dcomponent, with
 * the extras of -Dextras ("key=value,key=value"), lets its background work finish, and writes
 * screenshot.png and screen.txt (the texts on screen) to -Dout (target/start).
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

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

    /** Runs the main thread's work until Glide's and the tasks' threads have had their turn. */
    static void settle() throws InterruptedException {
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
