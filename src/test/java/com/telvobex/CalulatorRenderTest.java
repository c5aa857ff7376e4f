/*
 * Robolectric tests of CalulatorRender's ffmpeg argument builders, checked against exact strings
 * and arrays. Each test video is an empty file whose duration is registered with
 * ShadowMediaMetadataRetriever, so the builders see a chosen length without real media. The tests
 * cover an effect blended over short and long videos, scale-and-place size commands, and trimming
 * or adding audio.
 */
package com.telvobex;

import android.media.MediaMetadataRetriever;

import com.telvobex.lib.ItemEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CalulatorRenderTest {

    /** A video file whose duration the device's media framework reports. */
    private static String video(String name, long durationMs) throws Exception {
        // The file must exist under the out-temp folder because the builders take its path, but it
        // stays empty.
        File file = new File(AppUtil.getPath_Out_Temp(name));
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The duration is registered for the path as a string of milliseconds, which is what
        // METADATA_KEY_DURATION returns.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file.getPath();
    }

    @Test
    public void effectOverAShortVideoIsOneBlendAndOverALongOneIsRepeatedFirst() throws Exception {
        // The 10 here is the effect clip's length in seconds, as the counts below assume.
        ItemEffect effect = new ItemEffect("snow.mp4", 10);
        String snow = AppUtil.get_Path_Effect_Video("snow.mp4");

        // A 10 s video is no longer than the 10 s effect, so one blend command is enough;
        // shortest=1 and -shortest end the output with the shorter input.
        ArrayList<String> single = CalulatorRender.getCommandAddEffect(video("short.mp4", 10000), "out.mp4", effect);
        assertEquals(1, single.size());
        assertEquals("-i " + AppUtil.getPath_Out_Temp("short.mp4") + " -i " + snow
                + " -filter_complex [0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6"
                + " -vcodec mpeg4 -q:v 1 -preset ultrafast -strict experimental -shortest out.mp4", single.get(0));

        // A 25 s video needs the effect repeated: first the clip is remuxed to a transport stream,
        // then three copies are concatenated, then the result is blended.
        ArrayList<String> repeated = CalulatorRender.getCommandAddEffect(video("long.mp4", 25000), "out.mp4", effect);
        String ts = AppUtil.getPath_Out_Temp("ts.ts");
        assertEquals(3, repeated.size());
        // -t 30 caps the stream at 30 s, three times the 10 s clip, which covers the 25 s video.
        assertEquals("-i " + snow + " -c copy -bsf h264_mp4toannexb -t 30 " + ts, repeated.get(0));
        assertEquals("-i concat:" + ts + "|" + ts + "|" + ts + " -c copy -bsf:a aac_adtstoasc "
                + AppUtil.getPath_Out_Temp("effectSum.mp4"), repeated.get(1));
        // Only the start of the blend command is checked, to show it uses the concatenated effect
        // instead of the raw clip.
        assertEquals(true, repeated.get(2).startsWith("-i " + AppUtil.getPath_Out_Temp("long.mp4") + " -i "
                + AppUtil.getPath_Out_Temp("effectSum.mp4") + " -filter_complex"));

        // 200 s takes 21 plays of a 10 s clip.
        String longest = CalulatorRender.getCommandAddEffect(video("longest.mp4", 200000), "out.mp4", effect).get(1);
        // Splitting on "|" counts the concat inputs. Both cases fit whole clips in the duration
        // plus one: 25 s gives 2 + 1 = 3, and 200 s gives 20 + 1 = 21.
        assertEquals(21, longest.split("\\|").length);
    }

    @Test
    public void sizeCommandsPlaceTheScaledVideoOnTheirCanvas() {
        // A 640x360 video on a 640x640 canvas: width scaled to 640, height kept in proportion and
        // even (-2), and placed at y = 140 = (640 - 360) / 2 to center it.
        assertEquals("-i in.mp4 -filter_complex nullsrc=size=640x640[base];[0:v]setpts=PTS-STARTPTS,scale=640:-2"
                + "[upperleft];[base][upperleft]overlay=shortest=1::x=0:y=140 -vcodec mpeg4 -preset ultrafast"
                + " -q:v 1 -strict experimental out.mp4",
                CalulatorRender.getAutoFixVideoSize("in.mp4", "out.mp4", 640, 360, 0, 140));
        // Size option 4 gives a 480x480 canvas with the video scaled to 320 wide at x = 73, y =
        // 100, and -an drops the audio.
        assertEquals("-i in.mp4 -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=320:-2"
                + "[upperleft];[base][upperleft]overlay=shortest=1::x=73:y=100 -vcodec mpeg4 -preset ultrafast"
                + " -q:v 1 -an out.mp4", CalulatorRender.getOneCommand(4, "in.mp4", "out.mp4"));
        assertEquals(false, CalulatorRender.getOneCommand(2, "in.mp4", "out.mp4").contains("-preset"));
        // Options 0 and 30 have no command, and the builder returns null for them.
        assertNull(CalulatorRender.getOneCommand(0, "in.mp4", "out.mp4"));
        assertNull(CalulatorRender.getOneCommand(30, "in.mp4", "out.mp4"));
    }

    @Test
    public void audioIsCutToTheVideoOnlyWhenLonger() {
        // Trimming seeks with -ss before the input, keeps -t seconds, and copies streams without
        // re-encoding.
        assertArrayEquals(new String[]{"-ss", "5", "-i", "v.mp4", "-t", "3", "-c", "copy", "o.mp4"},
                CalulatorRender.getTrimAudioCommand("v.mp4", "o.mp4", "5", "3"));
        // Video 1000 ms is shorter than audio 2000 ms, so the audio is re-encoded to AAC, the
        // streams are mapped, and -shortest cuts the audio to the video.
        assertArrayEquals(new String[]{"-i", "v.mp4", "-i", "a.m4a", "-acodec", "aac", "-vcodec", "copy", "-map", "0:0",
                "-map", "1:0", "-strict", "-2", "-shortest", "o.mp4"},
                CalulatorRender.getCommandAddAudio("v.mp4", "a.m4a", "o.mp4", 1000, 2000));
        // With equal lengths, nothing needs cutting, so both streams are copied.
        assertArrayEquals(new String[]{"-i", "v.mp4", "-i", "a.m4a", "-codec", "copy", "o.mp4"},
                CalulatorRender.getCommandAddAudio("v.mp4", "a.m4a", "o.mp4", 2000, 2000));
    }
}
