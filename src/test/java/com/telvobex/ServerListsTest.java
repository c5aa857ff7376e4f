/*
 * Runs LoadListAd and LoadInforBorderAni against the content.json that ServerTest serves, with
 * each task's background part running at once. The ad list task fills the static
 * AppConst.LIST_AD_DATA. The animator task fills the list passed to it, with delivery finished by
 * idling the main looper. The tests cover the served rows, an empty or unreachable server, and a
 * row missing its lock field.
 */
package com.telvobex;

import android.app.Activity;
import android.widget.GridView;

import com.telvobex.fragment.InforBorder;
import com.telvobex.newupdate.LoadListAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerListsTest extends ServerTest {

    private Activity activity() {
        // Builds and sets up a fresh activity for each call.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adListFillsTheSharedListWithoutThisApp() {
        // The list is static and shared by all tests, so it is cleared before a run and its size
        // reflects this run alone.
        AppConst.LIST_AD_DATA.clear();
        new LoadListAd(activity()).execute();
        // The served site has more rows, but only the clock app is kept.
        assertEquals(1, AppConst.LIST_AD_DATA.size());
        assertEquals("com.example.clock", AppConst.LIST_AD_DATA.get(0).link);
        assertEquals("app1.png", AppConst.LIST_AD_DATA.get(0).icon);
    }

    @Test
    public void adListAddsNothingWithoutAnAnswer() throws Exception {
        AppConst.LIST_AD_DATA.clear();
        // First a JSON with no table, then a server address on loopback port 9 where the test
        // expects no answer. Neither may add a row.
        serve("{}");
        new LoadListAd(activity()).execute();
        AppConst.URL_SEVER = "http://127.0.0.1:9";
        new LoadListAd(activity()).execute();
        assertTrue(AppConst.LIST_AD_DATA.isEmpty());
    }

    @Test
    public void animatorLibraryListsEveryRowWithItsLock() {
        ArrayList<InforBorder> list = new ArrayList<>();
        Activity activity = activity();
        new LoadInforBorderAni(activity, list, new GridView(activity), true).execute();
        // The background part has already run inline, and idling delivers its result on the main
        // thread.
        idle();
        assertEquals(2, list.size());
        assertEquals("ani2", list.get(1).source_link);
        assertEquals("ani2.png", list.get(1).icon_link);
        assertEquals("1", list.get(1).lock);
    }

    @Test
    public void animatorRowWithoutALockKeepsTheRowsBeforeIt() throws Exception {
        // The second row has no lock, so the list keeps only the row before it and never reaches
        // the third.
        serve("{\"table_lib_animator_slideshow2018\": ["
                + "{\"id\": \"1\", \"icon\": \"a.png\", \"link\": \"a\", \"lock\": \"0\"},"
                + "{\"id\": \"2\", \"icon\": \"b.png\", \"link\": \"b\"},"
                + "{\"id\": \"3\", \"icon\": \"c.png\", \"link\": \"c\", \"lock\": \"0\"}]}");
        ArrayList<InforBorder> list = new ArrayList<>();
        Activity activity = activity();
        new LoadInforBorderAni(activity, list, new GridView(activity), true).execute();
        idle();
        assertEquals(1, list.size());
        assertEquals("a", list.get(0).source_link);
    }
}
