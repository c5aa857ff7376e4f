/*
 * Starts ThemeActivity against the served theme list, with border1.theme already on the device, so
 * the grid offers only the remaining border. Tapping a border's icon opens a dialog holding a
 * CircularProgressBar and starts a download. When the download finishes, the file matches the
 * served bytes, the button reads "OK Completed" and the border leaves the grid. Cancelling first
 * deletes the partial file and shows a toast. A server with no borders gives an empty grid and a
 * toast.
 */
package com.telvobex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.telvobex.libbarcirle.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest extends ServerTest {

    private static View tapFirstBorder(GridView grid) {
        // The clickable icon is child 0 of the first cell's layout_item.
        View icon = ((FrameLayout) grid.getChildAt(0).findViewById(R.id.layout_item)).getChildAt(0);
        icon.performClick();
        return icon;
    }

    private static GridView grid(ThemeActivity activity) {
        return (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * border1.theme is created before launch, so the activity sees it as downloaded. Idling
     * afterwards delivers the loaded list to the grid.
     */
    private ThemeActivity start() {
        AppUtil.createAllFolderIfNotExit();
        AppUtil.createNewFile(AppUtil.get_Path_Border_Theme(), "border1.theme");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void tappedBorderDownloadsWithProgressAndLeavesTheList() throws Exception {
        ThemeActivity activity = start();
        GridView grid = grid(activity);
        // border1.theme is on the device already, so only border2 is offered.
        assertEquals(1, grid.getAdapter().getCount());

        tapFirstBorder(grid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout root = dialog.findViewById(R.id.layout_root_dialog);
        assertTrue(root.getChildAt(0) instanceof CircularProgressBar);
        // The download body has already run inline, and idling runs the main-thread steps that
        // finish it.
        idle();

        // The saved border2.theme must equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/site/public_html/theme/data/border2.theme").toPath()),
                Files.readAllBytes(new File(AppUtil.get_Path_Border_Theme("border2.theme")).toPath()));
        assertEquals("OK Completed", DialogMessageDown.cancelTextDownload.getText().toString());
        assertEquals(0, grid.getAdapter().getCount());
        ((View) DialogMessageDown.cancelTextDownload.getParent()).performClick();
        // A click on the button's parent after completion closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dismissingBeforeTheEndCancelsAndDeletesWhatWasWritten() throws Exception {
        ThemeActivity activity = start();
        List<Runnable> pending = new ArrayList<>();
        // Background work is queued instead of run, so the download has not started when the
        // dialog is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);

        tapFirstBorder(grid(activity));
        File theme = new File(AppUtil.get_Path_Border_Theme("border2.theme"));
        // A partial file is written, so the cancel has something to delete.
        Files.write(theme.toPath(), new byte[100]);
        ((View) DialogMessageDown.cancelTextDownload.getParent()).performClick();
        idle();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(theme.exists());
        assertFalse(new File(AppUtil.get_Path_Border_Theme("border2.png")).exists());
        // Running the queued download after the cancel must not re-create the file, and border2
        // stays offered, with a count of 1.
        pending.forEach(Runnable::run);
        idle();
        assertFalse(theme.exists());
        assertEquals(1, grid(activity).getAdapter().getCount());
    }

    @Test
    public void serverWithNoBordersLeavesTheGridEmpty() throws Exception {
        // The theme table is empty, so nothing reaches the grid and the activity shows its toast
        // instead.
        serve("{\"table_theme_slideshow_2018\": []}");
        assertEquals(0, grid(start()).getAdapter().getCount());
        assertEquals("No New Item!", ShadowToast.getTextOfLatestToast());
    }
}
