package com.telvobex;

import android.os.Looper;

import com.torvibex.start.StartApp;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests against the stand-in content server: AsyncTasks run their background part at once, and
 * AppConst.URL_SEVER points at the server started on the shipped site (or on a site of the test's).
 */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        StartApp.initGraphics();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppConst.CURRENT_TYPE_ART = 1;
        serve(new File("stubs/server/site"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void serve(File site) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ContentServer(site);
        AppConst.URL_SEVER = server.url();
    }

    /** Serves a site whose content.json is the given JSON. */
    protected void serve(String contentJson) throws Exception {
        File site = temporary.newFolder();
        Files.write(new File(site, "content.json").toPath(), contentJson.getBytes(StandardCharsets.UTF_8));
        serve(site);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (Glide and the loaders work on other threads). */
    protected static void settleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(25);
        }
        idle();
    }
}
