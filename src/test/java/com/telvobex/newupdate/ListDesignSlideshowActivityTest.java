/*
 * Launches ListDesignSlideshowActivity against the served live wallpaper table and checks the rows
 * it keeps for the current art type. The activity's content is a FrameLayout whose child 0 is the
 * grid and whose child 1 is shown when there are no rows. Rows are read from the private listData
 * field by reflection. Tapping the heart on a card stores the like for that link and updates the
 * row's like field on the server, and a second tap reverses both. The heart's state is read from
 * the center pixel of its drawable.
 */
package com.telvobex.newupdate;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvobex.AppConst;
import com.telvobex.R;
import com.telvobex.ReadInfor;
import com.telvobex.ServerTest;
import com.telvobex.fragment.InforBorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListDesignSlideshowActivityTest extends ServerTest {

    private ListDesignSlideshowActivity launch() {
        ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        idle();
        return activity;
    }

    private static FrameLayout layout(ListDesignSlideshowActivity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ArrayList<InforBorder> rows(ListDesignSlideshowActivity activity) {
        // Reads the private listData field by reflection, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.getField(activity, "listData");
    }

    @Test
    public void catalogueFillsTheGridWithTheRowsOfTheCurrentArtType() {
        ListDesignSlideshowActivity activity = launch();

        ArrayList<InforBorder> rows = rows(activity);
        // The first row takes the grey placeholder's place, the second is added after it.
        assertEquals(2, rows.size());
        assertEquals("theme1", rows.get(0).source_link);
        assertEquals("theme2", rows.get(1).source_link);
        GridView grid = (GridView) layout(activity).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // With rows present, child 1 of the layout stays INVISIBLE.
        assertEquals(View.INVISIBLE, layout(activity).getChildAt(1).getVisibility());
    }

    @Test
    public void catalogueShowsTheLostViewWithNoServerOrNoRows() throws Exception {
        AppConst.URL_SEVER = "http://127.0.0.1:9";
        // Both an address that gives no answer and an empty table must show child 1.
        assertEquals(View.VISIBLE, layout(launch()).getChildAt(1).getVisibility());

        serve("{\"table_live_wallpaper\": []}");
        assertEquals(View.VISIBLE, layout(launch()).getChildAt(1).getVisibility());
    }

    @Test
    public void rowMissingAKeyKeepsTheRowsBeforeIt() throws Exception {
        // The second row has only id, icon, link and type_art, so only the first row is kept.
        serve("{\"table_live_wallpaper\": ["
                + "{\"id\": \"1\", \"icon\": \"a\", \"link\": \"i.png\", \"style\": \"1\", \"lock1\": \"0\","
                + " \"download_count\": \"5\", \"type_art\": \"1\", \"hot_or_new\": \"new\"},"
                + "{\"id\": \"2\", \"icon\": \"b\", \"link\": \"i.png\", \"type_art\": \"1\"}]}");
        ListDesignSlideshowActivity activity = launch();
        assertEquals(1, rows(activity).size());
        assertEquals("a", rows(activity).get(0).source_link);
    }

    @Test
    public void heartFlipsStoresTheLikeAndCountsItOnTheServer() throws Exception {
        ListDesignSlideshowActivity activity = launch();
        GridView grid = (GridView) layout(activity).getChildAt(0);
        FrameLayout card = grid.getChildAt(0).findViewById(R.id.layout_item);
        // The heart is child 0 of the FrameLayout at child 3 of the card.
        ImageView heart = (ImageView) ((FrameLayout) card.getChildAt(3)).getChildAt(0);

        heart.performClick();
        // The drawable is replaced later, so the test waits for the expected center pixel before
        // checking the stored like and the server's like field.
        settleUntil(() -> pixel(heart.getDrawable()) == 0xFFEB1E50);
        assertTrue(ReadInfor.read_Data_Like(activity, "theme1"));
        assertEquals("1", server.table("table_live_wallpaper").getJSONObject(0).getString("like"));
        assertEquals(0xFFEB1E50, pixel(heart.getDrawable()));

        heart.performClick();
        // A second tap reverses it: the like reads false and the server's value goes back to "0".
        settleUntil(() -> pixel(heart.getDrawable()) == 0xFFBEBEBE);
        assertFalse(ReadInfor.read_Data_Like(activity, "theme1"));
        assertEquals("0", server.table("table_live_wallpaper").getJSONObject(0).getString("like"));
        assertEquals(0xFFBEBEBE, pixel(heart.getDrawable()));
    }

    /**
     * Reads the center pixel of a bitmap drawable. A null or non-bitmap drawable gives 0, which
     * matches neither expected color, so settleUntil keeps waiting.
     */
    private static int pixel(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
