/*
 * Launches AllProductsActivity against the served app list and checks its two-column grid, the
 * store pages opened by an item, the rate view and the exit view, and what happens when the server
 * does not answer. Each launch idles the main looper so that loaded results reach the views.
 */
package com.telvobex.ladyload;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.telvobex.R;
import com.telvobex.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllProductsActivityTest extends ServerTest {

    private AllProductsActivity launch() {
        // The list is static, so it is reset to null before every launch and each test starts from
        // the same state.
        LoadInforAds.adsList = null;
        AllProductsActivity activity = Robolectric.buildActivity(AllProductsActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void otherAppsFillTwoColumnsAndOpenTheirStorePages() {
        AllProductsActivity activity = launch();
        GridView grid = activity.lv;

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getNumColumns());
        // The third row is this app itself and is left out.
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 opens the Play Store details page of the second listed app, the
        // notes package.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", store.getDataString());
    }

    @Test
    public void rateOpensThisAppsPageAndExitCloses() {
        AllProductsActivity activity = launch();
        // Found by position in frameRoot: child 5 is rate and child 4 is exit.
        View rate = ((android.view.ViewGroup) activity.findViewById(R.id.frameRoot)).getChildAt(5);
        View exit = ((android.view.ViewGroup) activity.findViewById(R.id.frameRoot)).getChildAt(4);

        rate.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.torvibex.transparent",
                shadowOf(activity).getNextStartedActivity().getDataString());
        exit.performClick();
        // Exit only finishes the activity; no new activity is checked for.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerKeepsTheGridHiddenBehindTheLoadingFrame() {
        // Loopback port 9 gives no answer, so the grid stays INVISIBLE and the loading frame stays
        // VISIBLE.
        com.telvobex.AppConst.URL_SEVER = "http://127.0.0.1:9";
        AllProductsActivity activity = launch();
        assertEquals(View.INVISIBLE, activity.lv.getVisibility());
        assertEquals(View.VISIBLE, activity.layoutLoad.getVisibility());
    }
}
