/*
 * Tests ReadInfor's static readers against an infor.txt written into a new temporary folder. Each
 * line holds a key followed by its values. The tests check the parsed values, the defaults when a
 * key or the whole file is missing, the video ratio for the ani and normal types, and the per-link
 * like flags kept in the application context. ServerTest supplies the temporary folder and the
 * server whose error list records a failed ratio read.
 */
package com.telvobex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadInforTest extends ServerTest {

    /**
     * Returns the folder, not the file. Callers that read a single value append "/infor.txt"
     * themselves, and readRatio takes the folder.
     */
    private String infor(String text) throws Exception {
        File folder = temporary.newFolder();
        Files.write(new File(folder, "infor.txt").toPath(), text.getBytes());
        return folder.getPath();
    }

    @Test
    public void readersTakeTheirKeysValuesFromInforTxt() throws Exception {
        // pos_sub carries two values, which read_Pos_X_SUB and read_Pos_Y_SUB return separately,
        // and size_video 720x1280 is also split at the x into width and height.
        String folder = infor("type_create ani\nsize_video 720x1280\ndur_video 12\nframe_video 24\nnumber_layer 2\n"
                + "move_layer_1 10\nzoom_layer_1 5\nvector_layer_1 -1\nz_layer_1 3\nindex_effect 4\n"
                + "pos_sub 10 20\nsize_sub 30\nrotate_sub 45\nsize_thumb 300x300\n");
        String file = folder + "/infor.txt";
        assertEquals(AppConst.CREATE_ANI, ReadInfor.read_TypeCreate(file));
        assertEquals("720x1280", ReadInfor.read_SizeVideo(file));
        assertEquals("720", ReadInfor.read_SizeVideoX(file));
        assertEquals("1280", ReadInfor.read_SizeVideoY(file));
        assertEquals("12", ReadInfor.read_Duration(file));
        assertEquals("24", ReadInfor.read_FrameVideo(file));
        assertEquals(2, ReadInfor.read_NUMBER_LAYER(file));
        assertEquals(10, ReadInfor.read_MOVE_LAYER(file, 1));
        assertEquals(5, ReadInfor.read_ZOOM_LAYER(file, 1));
        assertEquals(-1, ReadInfor.read_Vector_LAYER(file, 1));
        assertEquals(3, ReadInfor.read_NUMBER_SPEED_LAYER(file, 1));
        assertEquals(4, ReadInfor.read_INDEX_EFFECT(file));
        assertEquals("10", ReadInfor.read_Pos_X_SUB(file));
        assertEquals("20", ReadInfor.read_Pos_Y_SUB(file));
        assertEquals("30", ReadInfor.read_Size_SUB(file));
        assertEquals("45", ReadInfor.read_Rotate_SUB(file));
        assertEquals("300x300", ReadInfor.read_SizeThumnail(file));
        // 720 / 1280 = 0.5625. readRatio reads it from the folder for the ani type, and
        // readRatioNoChild reads the same from the file.
        assertEquals(0.5625f, ReadInfor.readRatio(AppConst.CREATE_ANI, folder), 1e-6);
        assertEquals(0.5625f, ReadInfor.readRatioNoChild(file), 1e-6);
    }

    @Test
    public void missingKeysAndFilesGiveTheDefaults() throws Exception {
        // The file has size_video but none of the keys checked in the loop, so both it and a path
        // that does not exist must give the same defaults.
        String file = infor("size_video 720x1280\n") + "/infor.txt";
        String missing = file + ".gone";
        for (String path : new String[]{file, missing}) {
            assertEquals(AppConst.CREATE_NORMAL, ReadInfor.read_TypeCreate(path));
            assertEquals(0, ReadInfor.read_NUMBER_LAYER(path));
            assertEquals(1, ReadInfor.read_Vector_LAYER(path, 1));
            assertEquals(-1, ReadInfor.read_INDEX_EFFECT(path));
            assertNull(ReadInfor.read_Duration(path));
        }
        // Only the missing path is checked here, because the real file does contain size_video.
        assertNull(ReadInfor.read_SizeVideo(missing));
        assertEquals(0f, ReadInfor.readRatioNoChild(missing), 0);
    }

    @Test
    public void normalRatioComesFromTheLastLineAndAFailureIsReported() throws Exception {
        // For the normal type the ratio comes from the last line's size: 480 / 640 = 0.75.
        assertEquals(0.75f, ReadInfor.readRatio(AppConst.CREATE_NORMAL, infor("type_create normal\n480x640 12\n")), 1e-6);

        String broken = infor("type_create normal\nnot a size\n");
        // An unparsable size gives a ratio of 1, and the message naming the folder is the first
        // entry in the server's error list.
        assertEquals(1f, ReadInfor.readRatio(AppConst.CREATE_NORMAL, broken), 0);
        assertEquals("can't get ratio video " + broken, server.errors.get(0));
    }

    @Test
    public void likesAreStoredPerLink() {
        assertFalse(ReadInfor.read_Data_Like(RuntimeEnvironment.getApplication(), "theme9"));
        ReadInfor.write_Data_Like(RuntimeEnvironment.getApplication(), "theme9", true);
        assertTrue(ReadInfor.read_Data_Like(RuntimeEnvironment.getApplication(), "theme9"));
        assertFalse(ReadInfor.read_Data_Like(RuntimeEnvironment.getApplication(), "theme8"));
        ReadInfor.write_Data_Like(RuntimeEnvironment.getApplication(), "theme9", false);
        assertFalse(ReadInfor.read_Data_Like(RuntimeEnvironment.getApplication(), "theme9"));
    }
}
