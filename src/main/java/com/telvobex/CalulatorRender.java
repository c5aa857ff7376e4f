/*
 * Builds ffmpeg argument lines for several video jobs: scaling a clip onto a square blank canvas,
 * trimming, blending an effect clip over a video, and adding an audio track. Each method is static
 * and independent of the others. getOneCommand and getAutoFixVideoSize return one space-separated
 * string, while the trim and audio methods return ready-split argument arrays. getCommandAddEffect
 * returns an ordered list in which later commands read temporary files written by earlier ones, so
 * the list must run in order.
 */
package com.telvobex;

import com.telvobex.lib.ItemEffect;
import com.telvobex.lib.Util;

import java.util.ArrayList;

public class CalulatorRender {

	/**
	 * Scales the source to sizeVideoResizeX wide and overlays it at (paddingx, paddingy) on a
	 * 640x640 blank canvas, keeping audio. Unlike getOneCommand, it does not add -an.
	 */
	public static String getAutoFixVideoSize(
			String linkVideoSource, String linkVideoOut,
			int sizeVideoResizeX, int sizeVideoResizeY, int paddingx, int paddingy) {
		// In scale=W:-2 the height follows the aspect ratio, rounded to an even number.
		// overlay=shortest=1 ends the output with the shorter input, and since nullsrc never ends,
		// that is the source video.
		String command = "-i " + linkVideoSource
				+ " -filter_complex nullsrc=size=640x640[base];[0:v]setpts=PTS-STARTPTS,scale="
				+ sizeVideoResizeX + ":-2[upperleft];[base][upperleft]overlay=shortest=1::x=" + paddingx + ":y=" + paddingy+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -strict experimental "
				+ linkVideoOut;
		return command;
	}

	/**
	 * Maps preset numbers 1 to 29 to a fixed scaled width and an x/y offset on a 480x480 canvas,
	 * with audio dropped by -an. For example, preset 5 gives scale=440 at x=20, y=10. Any value
	 * outside 1 to 29 returns null, so callers must handle null.
	 */
	public static String getOneCommand(int sizePadding, String linkVideoSource,
									   String linkVideoOut) {
		// There is one slot per preset, and all start null. Only the branch equal to sizePadding
		// fills its slot, so at most one slot is non-null.
		String command = null;
		String command2 = null;
		String command3 = null;
		String command4 = null;
		String command5 = null;
		String command6 = null;
		String command7 = null;
		String command8 = null;
		String command9 = null;
		String command10 = null;
		String command11 = null;
		String command12 = null;
		String command13 = null;
		String command14 = null;
		String command15 = null;
		String command16 = null;
		String command17 = null;
		String command18 = null;
		String command19 = null;
		String command20 = null;
		String command21 = null;
		String command22 = null;
		String command23 = null;
		String command24 = null;
		String command25 = null;
		String command26 = null;
		String command27 = null;
		String command28 = null;
		String command29 = null;


		// Every preset branch fills the same template with three numbers: scaled width, x and y.
		// For example, preset 29 places a 350-wide clip at x=75, so its right edge lands at 425 of
		// the 480 canvas.
		if (sizePadding == 29) {
			command29 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 350
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 75
					+ ":y="
					+ 60
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 28) {
			command28 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 380
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 50
					+ ":y="
					+ 60
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 27) {
			command27 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 400
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 50
					+ ":y="
					+ 40
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 26) {
			command26 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 355
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 50
					+ ":y="
					+ 55
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 25) {
			command25 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 425
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 55
					+ ":y="
					+ 75
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 24) {
			command24 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 380
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 55
					+ ":y="
					+ 75
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;

		}

		if (sizePadding == 23) {
			command23 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 320
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 75
					+ ":y="
					+ 105
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 22) {
			command22 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 368
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 50
					+ ":y="
					+ 86
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 21) {
			command21 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 330
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 60
					+ ":y="
					+ 66
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 20) {
			command20 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 350
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 90
					+ ":y="
					+ 135
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 19) {
			command19 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 370
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 59
					+ ":y="
					+ 35
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;

		}
		if (sizePadding == 18) {
			command18 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 310
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 85
					+ ":y="
					+ 115
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;

		}
		if (sizePadding == 17) {
			command17 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 330
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 15
					+ ":y="
					+ 75
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 16) {
			command16 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 230
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 15
					+ ":y="
					+ 190
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		// Preset 15 starts at x=171, so its 275-wide clip reaches x=446.
		if (sizePadding == 15) {
			command15 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 275
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 171
					+ ":y="
					+ 140
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 14) {
			command14 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 275
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 85
					+ ":y="
					+ 125
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 13) {
			command13 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 285
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 3
					+ ":y="
					+ 150
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		// Preset 12 uses y=0, so the clip touches the top edge of the canvas.
		if (sizePadding == 12) {
			command12 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 280
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 55
					+ ":y="
					+ 0
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 11) {
			command11 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 260
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 22
					+ ":y="
					+ 158
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 10) {
			command10 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 360
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 65
					+ ":y="
					+ 75
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 9) {
			command9 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 230
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 38
					+ ":y="
					+ 150
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 8) {
			command8 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 350
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 115
					+ ":y="
					+ 76
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 7) {
			command7 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 250
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 120
					+ ":y="
					+ 115
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 6) {
			command6 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 270
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 90
					+ ":y="
					+ 95
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 5) {
			command5 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 440
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 20
					+ ":y="
					+ 10
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		if (sizePadding == 4) {
			command4 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 320
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 73
					+ ":y="
					+ 100
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 3) {
			command3 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 300
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 40
					+ ":y="
					+ 160
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}

		// Preset 2 is the only branch without -preset ultrafast. The rest of its template matches
		// the others.
		if (sizePadding == 2) {
			command2 = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 380
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 50
					+ ":y="
					+ 150
					+ " -vcodec mpeg4 -q:v 1 -an "
					+ linkVideoOut;
		}

		if (sizePadding == 1) {
			command = "-i "
					+ linkVideoSource
					+ " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale="
					+ 310
					+ ":-2[upperleft];[base][upperleft]overlay=shortest=1::x="
					+ 5
					+ ":y="
					+ 150
					+ " -vcodec mpeg4 -preset ultrafast -q:v 1 -an "
					+ linkVideoOut;
		}
		// Because only one slot can be non-null, the ternary chain simply returns it. The order of
		// the chain never decides between two candidates. For sizePadding 0 or 30, every slot is
		// null and the result is null.
		return command != null ? command
				: (command2 != null ? command2
				: (command3 != null ? command3
				: (command4 != null ? command4
				: (command5 != null ? command5
				: (command6 != null ? command6
				: (command7 != null ? command7
				: (command8 != null ? command8
				: (command9 != null ? command9
				: (command10 != null ? command10
				: (command11 != null ? command11
				: (command12 != null ? command12
				: (command13 != null ? command13
				: (command14 != null ? command14
				: (command15 != null ? command15
				: (command16 != null ? command16
				: (command17 != null ? command17
				: (command18 != null ? command18
				: (command19 != null ? command19
				: (command20 != null ? command20
				: (command21 != null ? command21
				: (command22 != null ? command22
				: (command23 != null ? command23
				: (command24 != null ? command24
				: (command25 != null ? command25
				: (command26 != null ? command26
				: (command27 != null ? command27
				: (command28 != null ? command28
				: (command29 != null ? command29 : null))))))))))))))))))))))))))));
	}

	/**
	 * -ss before -i seeks the input before decoding. -t limits the length, and -c copy copies
	 * streams without re-encoding. The string concatenation turns a null start or lenght into the
	 * text "null".
	 */
	public static String[] getTrimAudioCommand(
			String videosoure,
			String out, String start, String lenght) {

		return new String[]{"-ss", "" + start, "-i", videosoure, "-t", "" + lenght, "-c", "copy", out};
	}

	/**
	 * Returns one or three commands to run in order. The duration is compared with item.lenght *
	 * 1000, so it is treated as milliseconds and lenght as seconds. When the video is longer than
	 * one play of the effect, the effect is repeated into a temporary file and then blended.
	 * Otherwise it is blended directly.
	 */
	public static ArrayList<String> getCommandAddEffect(String videosoure, String nameOutPutVideo, ItemEffect item) {
		ArrayList<String> cmdList = new ArrayList<>();
		String cmd = null;
		String video_effect_path = AppUtil.get_Path_Effect_Video(item.linkVideo);
		// The temporary names are fixed, so every call writes to the same ts.ts and effectSum.mp4
		// paths.
		String ts_path = AppUtil.getPath_Out_Temp("ts.ts");
		String effectSum_path = AppUtil.getPath_Out_Temp("effectSum.mp4");
		long timeOfVideo = Util.getDurationVideo(videosoure);

		// When lenght is 0, this test passes for any positive duration. The loop then never
		// breaks, because nothing is below 0, and timeEffec stays 1.
		if (timeOfVideo > item.lenght * 1000) {
			// 1 is the fallback count when the loop finds no match.
			int timeEffec = 1;
			// Number of effect repetitions needed to cover the video
			for (int i = 1; i <= timeOfVideo / 1000 + 1; i++) {
				// Picks the smallest i whose i plays outlast the video. i = 1 cannot match here. A
				// clip of a second or more gets there within timeOfVideo / 1000 + 1 plays. Example:
				// 25000 with lenght 10 gives 3, since 30000 > 25000.
				if (timeOfVideo < item.lenght * 1000 * i) {
					timeEffec = i;
					break;
				}
			}
			// The ffmpeg concat protocol joins the same .ts file byte-wise once per play. The loop
			// starts at 2 because the first entry is already present. For example, timeEffec 3
			// gives "concat:ts|ts|ts".
			String inputList = "concat:" + ts_path;
			for (int i = 2; i <= timeEffec; i++) {
				inputList += "|" + ts_path;
			}
			// Remuxes the effect to MPEG-TS. The h264_mp4toannexb filter rewrites H.264 into Annex
			// B form, which lets the TS pieces be joined byte-wise. -t 30 caps the piece at 30
			// seconds.
			String cmd1 = "-i " + video_effect_path + " -c copy -bsf h264_mp4toannexb -t 30 " + ts_path;
			// Copies the joined stream into MP4. aac_adtstoasc converts ADTS AAC audio from the TS
			// form into the form MP4 expects.
			String cmd2 = "-i " + inputList + " -c copy -bsf:a aac_adtstoasc " + effectSum_path;
			// Blends the effect over the source in overlay mode with c0_opacity 0.6 on the first
			// component. shortest=1 and -shortest end the output with the shorter input, so the
			// repeated effect is cut to the video's length.
			String cmd3 = "-i " + videosoure + " -i " + effectSum_path
					+ " -filter_complex [0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6"
					+ " -vcodec mpeg4 -q:v 1 -preset ultrafast -strict experimental -shortest "
					+ nameOutPutVideo;

			// The order is required: cmd2 reads ts.ts written by cmd1, and cmd3 reads
			// effectSum.mp4 written by cmd2.
			cmdList.add(cmd1);
			cmdList.add(cmd2);
			cmdList.add(cmd3);
		} else {
			// A single play of the effect already lasts at least as long as the video, so it is
			// blended directly without temporary files.
			cmd = "-i " + videosoure + " -i " + video_effect_path
					+ " -filter_complex [0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6"
					+ " -vcodec mpeg4 -q:v 1 -preset ultrafast -strict experimental -shortest "
					+ nameOutPutVideo;
			cmdList.add(cmd);
		}

		return cmdList;
	}

	/**
	 * If the audio is longer, it is re-encoded to AAC. The video is copied, the first stream of
	 * each input is mapped, and -shortest cuts the output at the video's end. -strict -2 allows
	 * the experimental AAC encoder. Equal durations take the else branch, which copies streams as
	 * they are and uses no -shortest.
	 */
	public static String[] getCommandAddAudio(String videosoure, String nameAudio, String out, long videoDur, long audioDur) {
        if(audioDur > videoDur) {
            return new String[]{"-i", videosoure, "-i", nameAudio, "-acodec", "aac", "-vcodec", "copy", "-map", "0:0", "-map", "1:0", "-strict", "-2", "-shortest", out};
        } else{
            return new String[]{"-i", videosoure, "-i", nameAudio, "-codec", "copy", out};
        }
	}
}
