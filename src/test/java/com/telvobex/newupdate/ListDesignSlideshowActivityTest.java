package com.telvobex.newupdate;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.telvobex.AppConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListDesignSlideshowActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void launcherShowsItsGridAndTheLostViewWithNoServer() {
        AppConst.URL_SEVER = "http://127.0.0.1:9";
        ListDesignSlideshowActivity activity = Robolectric.buildActivity(ListDesignSlideshowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout layout = (FrameLayout) root.getChildAt(0);
        GridView grid = (GridView) layout.getChildAt(0);
        assertTrue(ListDesignSlideshowActivity.witdhScreen > 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
    }
}
