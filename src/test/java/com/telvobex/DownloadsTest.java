/*
 * Robolectric tests of the download AsyncTasks against the local server that ServerTest starts on
 * a temp folder. Each test puts files under public_html/files in that folder, runs a task to the
 * end and then checks where the bytes landed. It also checks what happened to the marker views,
 * dialogs, toasts and the shared adapter. The tests cover plain downloads, zip archives unpacked
 * into the current style folder, an archive with an entry outside its folder, missing URLs and
 * downloads cancelled before they start.
 */
package com.telvobex;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.telvobex.adapter.DownloadFileDataFace;
import com.telvobex.fragment.DownloadAniTheme;
import com.telvobex.fragment.DownloadEffect;
import com.telvobex.fragment.DownloadFile;
import com.telvobex.fragment.DownloadFileBorder;
import com.telvobex.fragment.DownloadFileBorder3;
import com.telvobex.fragment.DownloadFileBorder4;
import com.telvobex.fragment.DownloadFileMusic;
import com.telvobex.fragment.InforBorder;
import com.telvobex.fragment.LazyAniAdapterBoder;
import com.telvobex.libbarcirle.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends ServerTest {
    /**
     * 5000 bytes is more than one 256-byte cycle, so a skipped, repeated or cut-off chunk changes
     * the array that assertData compares against.
     */
    private static final byte[] DATA = new byte[5000];
    private Activity activity;
    private ProgressDialog dialog;
    private File site;
    /**
     * Counts onChanged calls on the shared adapter, that is, how many tasks refreshed the list.
     */
    private int refreshes;
    /**
     * JUnit builds a new test instance for each test, so each test has its own adapter and its
     * refresh count starts at 0.
     */
    private final BaseAdapter adapter = new LazyAniAdapterBoder(Robolectric.setupActivity(Activity.class), new ArrayList<InforBorder>(), 1, 1);

    static {
        for (int i = 0; i < DATA.length; i++) {
            // The cast keeps the low 8 bits, so the values run 0..127, -128..-1 and then repeat.
            DATA[i] = (byte) i;
        }
    }

    @Before
    public void setUpSite() throws Exception {
        // A new folder for each test becomes the server's root, so files from one test are not
        // served in another.
        site = temporary.newFolder();
        Files.write(new File(site, "content.json").toPath(), "{}".getBytes());
        serve(site);
        activity = Robolectric.setupActivity(Activity.class);
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Creates the app's folders so the tasks have a place to write into.
        AppUtil.createAllFolderIfNotExit();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes++;
            }
        });
    }

    /** A file on the server, and its URL. */
    private String file(String name, byte[] data) throws Exception {
        // The URL path mirrors the file's place under the site folder, which is how the server
        // finds it.
        File file = new File(site, "public_html/files/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return AppConst.URL_SEVER + "/public_html/files/" + name;
    }

    private static byte[] zip(String... entries) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory; without it, toByteArray would
        // return an archive that cannot be read.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(DATA);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * run starts the task and then calls idle before returning, and the assertions that follow
     * rely on the task having finished and posted its result by then.
     */
    private static void run(AsyncTask<Void, ?, ?> task) {
        task.execute();
        idle();
    }

    private static void assertData(String path) throws Exception {
        assertArrayEquals(DATA, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void downloadsLandWhereTheirCodeSaysAndRunTheirPostAction() throws Exception {
        View mark = new View(activity);
        // The sticker goes into the folder named by the "hearts" set. On success, the marker view
        // is hidden, a toast says "Download complete", the progress reaches 100 and the dialog is
        // dismissed.
        run(new DownloadSubSticker(activity, mark, dialog, file("s.png", DATA), "hearts", "s.png"));
        assertData(AppUtil.getPath_Sub_Sticker("hearts") + "/s.png");
        assertEquals(View.INVISIBLE, mark.getVisibility());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());

        View effectMark = new View(activity);
        run(new DownloadEffect(activity, effectMark, new ProgressDialog(activity), file("e.mp4", DATA), "e.mp4"));
        assertData(AppUtil.get_Path_Effect_Video("e.mp4"));
        assertEquals(View.INVISIBLE, effectMark.getVisibility());

        // DownloadFile saves under external storage, in a folder named after the package plus the
        // given subfolder.
        run(new DownloadFile(activity, adapter, new ProgressDialog(activity), file("f.png", DATA), "f.png", "/frames"));
        assertData(Environment.getExternalStorageDirectory() + "/" + activity.getPackageName() + "/frames/f.png");
        run(new DownloadFileMusic(activity, adapter, new ProgressDialog(activity), file("m.mp3", DATA), "m.mp3"));
        assertData(AppUtil.get_Path_Music("m.mp3"));
        run(new DownloadAniTheme(activity, (LazyAniAdapterBoder) adapter, new ArrayList<InforBorder>(), 0,
                new ProgressDialog(activity), file("a.png", DATA), "a.png", "a"));
        assertData(AppUtil.getPath_Main_Sticker() + "/a.png");
        // DownloadFile, DownloadFileMusic and DownloadAniTheme each refresh the shared adapter
        // once, which gives 3.
        assertEquals(3, refreshes);

        View border = new View(activity);
        // Sets up the static download dialog whose cancel text DownloadFileBorder changes to "OK
        // Completed" when it finishes.
        DialogMessageDown.createDialogDownload(activity, new CircularProgressBar(activity), 300, 200);
        run(new DownloadFileBorder(activity, new ArrayList<InforBorder>(), 0, border, new Dialog(activity),
                new CircularProgressBar(activity), file("b.theme", DATA), "b.theme"));
        assertData(AppUtil.get_Path_Border_Theme("b.theme"));
        assertEquals(View.INVISIBLE, border.getVisibility());
        assertEquals("OK Completed", DialogMessageDown.cancelTextDownload.getText().toString());
    }

    @Test
    public void archivesAreUnzippedIntoTheStyleFolderAndDeleted() throws Exception {
        // Archives unpack into the folder of the current style.
        String style = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE);
        run(new DownloadFileDataFace(activity, dialog, file("face.zip", zip("face/a.png")), "face"));
        assertData(style + "/face/a.png");
        // The archive is saved as the name plus ".ip", and the test expects it to be deleted after
        // unpacking.
        assertFalse(new File(style + "/face.ip").exists());

        FrameLayout cell = new FrameLayout(activity);
        run(new DownloadFileBorder3(activity, new ArrayList<InforBorder>(), 0, new ProgressDialog(activity),
                file("b3.zip", zip("b3/a.png")), "b3", cell));
        assertData(style + "/b3/a.png");
        assertFalse(new File(style + "/b3.ip").exists());
        // On success, DownloadFileBorder3 adds exactly one child view to the cell it was given.
        assertEquals(1, cell.getChildCount());

        run(new DownloadFileBorder4(activity, new ProgressDialog(activity), file("b4.zip", zip("b4/a.png")), "b4"));
        assertData(style + "/b4/a.png");
        // DownloadFileBorder4 keeps its archive inside the target folder and leaves a .nomedia
        // file there, which keeps the media scanner out of that folder.
        assertFalse(new File(style + "/b4/b4.ip").exists());
        assertTrue(new File(style + "/b4/.nomedia").exists());
    }

    @Test
    public void archiveWithAnEntryOutsideTheFolderIsNotExtracted() throws Exception {
        String style = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE);
        // "../escaped.png" would resolve outside the style folder, and the test expects nothing
        // from this archive to be extracted, not even the entry inside it.
        run(new DownloadFileDataFace(activity, dialog, file("bad.zip", zip("bad/a.png", "../escaped.png")), "bad"));
        assertFalse(new File(style + "/bad/a.png").exists());
        // Entries resolve against the style folder, so "../escaped.png" would land in that
        // folder's parent.
        assertFalse(new File(style).getParentFile().toPath().resolve("escaped.png").toFile().exists());
    }

    @Test
    public void failedDownloadsSayCantDownloadAndLeaveNothing() throws Exception {
        // Nothing is served at this path, so every task given it fails.
        String missing = AppConst.URL_SEVER + "/public_html/files/missing";
        View mark = new View(activity);
        run(new DownloadSubSticker(activity, mark, dialog, missing, "hearts", "s.png"));
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        // On failure, the marker stays visible, so the item still shows as not downloaded.
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertFalse(new File(AppUtil.getPath_Sub_Sticker("hearts") + "/s.png").exists());

        // Clears earlier toasts so the next check sees only the toast from the following task.
        ShadowToast.reset();
        run(new DownloadAniTheme(activity, (LazyAniAdapterBoder) adapter, new ArrayList<InforBorder>(), 0,
                new ProgressDialog(activity), missing, "a.png", "a"));
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppUtil.getPath_Main_Sticker() + "/a.png").exists());

        // A border theme of the same name is not the failed download's to delete.
        File border = new File(AppUtil.get_Path_Border_Theme("face"));
        Files.write(border.toPath(), DATA);
        // A failed face download must leave an existing border theme of the same name untouched.
        run(new DownloadFileDataFace(activity, new ProgressDialog(activity), missing, "face"));
        assertData(border.getPath());

        ShadowToast.reset();
        run(new DownloadFileBorder4(activity, new ProgressDialog(activity), missing, "b4"));
        assertEquals("Can't download", ShadowToast.getTextOfLatestToast());
        // A failed DownloadFileBorder4 must also not leave its ".ip" archive behind.
        assertFalse(new File(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) + "/b4/b4.ip").exists());
    }

    @Test
    public void cancelledDownloadRemovesItsPartialFile() throws Exception {
        DownloadFileMusic music = new DownloadFileMusic(activity, adapter, dialog, file("m.mp3", DATA), "m.mp3");
        // Cancelled before execution, so the task must stop without keeping a partial file or
        // reporting that it finished.
        music.cancelDow();
        run(music);
        assertFalse(new File(AppUtil.get_Path_Music("m.mp3")).exists());
        assertFalse(music.isFinish());

        View mark = new View(activity);
        DownloadEffect effect = new DownloadEffect(activity, mark, new ProgressDialog(activity), file("e.mp4", DATA), "e.mp4");
        effect.cancelDow();
        run(effect);
        assertFalse(new File(AppUtil.get_Path_Effect_Video("e.mp4")).exists());
        // A cancelled download leaves the marker visible, just as a failed one does.
        assertEquals(View.VISIBLE, mark.getVisibility());

        DownloadSubSticker sticker = new DownloadSubSticker(activity, mark, new ProgressDialog(activity), file("s.png", DATA), "hearts", "s.png");
        sticker.cancelDow();
        run(sticker);
        assertFalse(new File(AppUtil.getPath_Sub_Sticker("hearts") + "/s.png").exists());
        assertEquals(View.VISIBLE, mark.getVisibility());
        // A cancelled sticker must not announce success.
        assertFalse("Download complete".equals(ShadowToast.getTextOfLatestToast()));
    }
}
