/*
 * Creates an "albums" folder and an empty song.mp3 in the music path, starts ScanMusicActivity and
 * checks the ListView that is its first content child. Both entries are listed, and every icon is
 * a square of ScanMusicActivity.width / 10. Only the folder row's icon has a background. Unlike
 * the other tests, this one does not extend ServerTest, so no content server is started.
 */
package com.telvobex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

    @Test
    public void musicFolderListsItsFilesAndFoldersWithOneIconSize() throws Exception {
        AppUtil.createAllFolderIfNotExit();
        new File(AppUtil.get_Path_Music("albums")).mkdirs();
        // A zero-byte file is enough, since only its name is checked.
        new File(AppUtil.get_Path_Music("song.mp3")).createNewFile();

        ScanMusicActivity activity = Robolectric.setupActivity(ScanMusicActivity.class);
        ListView rows = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(2, rows.getAdapter().getCount());
        // The loop covers only rows that are attached. The count check after it makes sure both
        // rows were laid out and so both were checked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ImageView icon = row.findViewById(R.id.icon_folder);
            String name = ((TextView) row.findViewById(R.id.name_folder)).getText().toString();
            assertEquals(ScanMusicActivity.width / 10, icon.getLayoutParams().width);
            assertEquals(ScanMusicActivity.width / 10, icon.getLayoutParams().height);
            if (name.equals("albums")) {
                assertNotNull(icon.getBackground());
            } else {
                assertEquals("song.mp3", name);
                assertNull(icon.getBackground());
            }
        }
        assertEquals(2, rows.getChildCount());
    }
}
