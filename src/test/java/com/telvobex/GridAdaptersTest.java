/*
 * Robolectric tests that put each grid adapter into a two-column GridView on a bare activity and
 * check the cells it builds: texts, loaded drawables, layout sizes and visibility. Setup runs
 * after ServerTest's own setup and sets the static 480x800 screen size before any adapter is made.
 * image writes solid-color PNGs as inputs. bind waits until the grid has one child per item and
 * every ImageView shows something. imageAt walks child indexes down to a given ImageView.
 */
package com.telvobex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvobex.adapter.AdapterFace;
import com.telvobex.adapter.InforFace;
import com.telvobex.fragment.AdapterList;
import com.telvobex.fragment.InforBorder;
import com.telvobex.fragment.LazyAniAdapterBoder2;
import com.telvobex.ladyload.BanerAdapter;
import com.telvobex.ladyload.ImageLoader;
import com.telvobex.lib.InforListNew;
import com.telvobex.newupdate.ListDesignSlideshowActivity;
import com.telvobex.scanfolder.GridViewItem;
import com.telvobex.scanfolder.ListAdapter;
import com.telvobex.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.telvobex.selectphoto.adapter.CustomImageSelectAdapter;
import com.telvobex.selectphoto.model.Album;
import com.telvobex.selectphoto.model.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridAdaptersTest extends ServerTest {
    /**
     * Made again for each test; it hosts each grid that bind creates.
     */
    private Activity activity;

    @Before
    public void setUpScreen() {
        // setupActivity takes the activity through create, start and resume, so a content view set
        // later is attached and laid out.
        activity = Robolectric.setupActivity(Activity.class);
        // Static fields, so they are set before each test and every adapter built in that test
        // sees the same 480x800 size.
        ListDesignSlideshowActivity.witdhScreen = 480;
        ListDesignSlideshowActivity.heightScreen = 800;
    }

    /** An image file made on the device. */
    private String image(String path, int color) throws Exception {
        // Writes a 400x300 bitmap filled with one ARGB color as a PNG and returns its path. The
        // parent folders are created first, so a path under a new subfolder works.
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and every pixel keeps the
            // given color.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Puts the adapter on the screen and waits until every item has a child view and its images
     * are set. Images can load on other threads, so the wait is needed. If the condition never
     * holds, settleUntil gives up after its 200 rounds and the caller's assertions report the
     * failure. Child count equals item count only when all items fit on screen, which holds for
     * the one- and two-item grids here.
     */
    private GridView bind(BaseAdapter adapter) throws InterruptedException {
        GridView grid = new GridView(activity);
        grid.setNumColumns(2);
        activity.setContentView(grid);
        grid.setAdapter(adapter);
        settleUntil(() -> grid.getChildCount() == adapter.getCount() && images(grid));
        return grid;
    }

    /** Whether every ImageView in the grid shows something, loaded or as its background. */
    private static boolean images(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!images(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each index picks a child of the current view, in order. For example, imageAt(face, 1) is the
     * second child of face. Every view before the last must be a ViewGroup, and the last must be
     * an ImageView, or the casts throw.
     */
    private static ImageView imageAt(View row, int... path) {
        View view = row;
        for (int index : path) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return (ImageView) view;
    }

    @Test
    public void photoPickerGridsShowAlbumsAndImages() throws Exception {
        String cover = image(temporary.getRoot() + "/cover.png", 0xFF00FF00);
        // Both albums share one cover file, so the checks look at the second album's name and the
        // first album's image.
        GridView albums = bind(new CustomAlbumSelectAdapter(activity,
                new ArrayList<>(Arrays.asList(new Album("Camera", cover), new Album("Screens", cover))), 120));
        assertEquals("Screens", ((TextView) albums.getChildAt(1).findViewById(R.id.text_view_album_name)).getText().toString());
        assertNotNull(((ImageView) albums.getChildAt(0).findViewById(R.id.image_view_album_image)).getDrawable());

        GridView images = bind(new CustomImageSelectAdapter(activity, new ArrayList<>(Arrays.asList(new Image(cover))), 120));
        assertEquals(1, images.getChildCount());
        assertNotNull(((ImageView) images.getChildAt(0).findViewById(R.id.image_view_image_select)).getDrawable());
        // The expected item width is 160 even though the adapter was given 120.
        assertEquals(160, images.getChildAt(0).findViewById(R.id.layoutItem).getLayoutParams().width);
    }

    @Test
    public void folderGridDecodesThumbnailsOffTheUiThread() throws Exception {
        String folder = temporary.newFolder("Pictures").getPath();
        String first = image(folder + "/a.png", 0xFFFF0000);
        // The first item takes the folder path with the image as its thumbnail, the name
        // "Pictures", true and a count of 1. The second takes the image path, its file name and
        // false. The assertions below show the first row as the titled folder and the second with
        // its title hidden.
        GridView grid = bind(new ListAdapter(activity, new ImageLoader(), Arrays.asList(
                new GridViewItem(folder, first, "Pictures", true, 1), new GridViewItem(first, "a.png", false)), 480));

        TextView name = grid.getChildAt(0).findViewById(R.id.nameTitle);
        assertEquals("Pictures (1)", name.getText().toString());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.nameTitle).getVisibility());
        for (int i = 0; i < 2; i++) {
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) grid.getChildAt(i)
                    .findViewById(R.id.imageTitle)).getDrawable()).getBitmap();
            // Both rows decode the same red a.png, so the corner pixel of each thumbnail must be
            // that color.
            assertEquals(0xFFFF0000, shown.getPixel(0, 0));
        }
        // Sampled for 480 / 6 = 80: 400x300 halves once to 200x150 and stops above 80.
        Bitmap folderThumb = ((android.graphics.drawable.BitmapDrawable) ((ImageView) grid.getChildAt(0)
                .findViewById(R.id.imageTitle)).getDrawable()).getBitmap();
        assertEquals(200, folderThumb.getWidth());
    }

    @Test
    public void themeFaceListAndBannerGridsShowTheirItems() throws Exception {
        // The face folder is created first, so the PNG written under getFaceSource() has somewhere
        // to go.
        AppUtil.createAllFolderIfNotExit();
        image(AppUtil.getFaceSource() + "/face1.png", 0xFF0000FF);
        GridView faces = bind(new AdapterFace(activity,
                new ArrayList<>(Arrays.asList(new InforFace("add"), new InforFace("face1.png"))), 120, 120));
        FrameLayout add = faces.getChildAt(0).findViewById(R.id.layoutRoot);
        FrameLayout face = faces.getChildAt(1).findViewById(R.id.layoutRoot);
        // The "add" item's root holds one image, and a real face holds two.
        assertEquals(1, add.getChildCount());
        assertNotNull(imageAt(add, 0).getDrawable());
        assertEquals(2, face.getChildCount());
        assertNotNull(imageAt(face, 0).getDrawable());
        assertNotNull(imageAt(face, 1).getDrawable());

        GridView list = bind(new AdapterList(activity, new ArrayList<>(Arrays.asList(new InforListNew("Hearts", "hearts.png")))));
        ViewGroup row = list.getChildAt(0).findViewById(R.id.layoutRoot);
        // In a list row the title is child 2 of layoutRoot and the image is child 0.
        assertEquals("Hearts", ((TextView) row.getChildAt(2)).getText().toString());
        assertNotNull(imageAt(row, 0).getDrawable());

        GridView themes = bind(new LazyAniAdapterBoder2(activity, new ArrayList<>(Arrays.asList(
                new InforBorder("ani1", "ani1.png"), new InforBorder("ani2", "ani2.png"))), 120, 120));
        FrameLayout cell = themes.getChildAt(1).findViewById(R.id.layout_item);
        // bind only waits for images, so this separate wait covers child 1 of the second cell
        // turning INVISIBLE.
        settleUntil(() -> cell.getChildAt(1).getVisibility() == View.INVISIBLE);
        assertNotNull(imageAt(cell, 0).getDrawable());
        assertEquals(View.INVISIBLE, cell.getChildAt(1).getVisibility());

        // URL_SEVER points at the server that ServerTest started, so the banner icon is fetched
        // over HTTP from the served site.
        String icon = AppConst.URL_SEVER + "/public_html/android_ads/image/icon/app1.png";
        GridView banners = bind(new BanerAdapter(activity, new String[]{icon}, new String[]{"Clock"}, 200, 100));
        // The width passed to the adapter, 200, shows up as the item layout's width.
        assertEquals(200, banners.getChildAt(0).findViewById(R.id.layout_item).getLayoutParams().width);
        assertNotNull(((ImageView) banners.getChildAt(0).findViewById(R.id.icon)).getDrawable());
    }
}
