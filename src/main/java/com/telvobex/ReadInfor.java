/*
 * Reads settings from plain-text info files and keeps per-link like flags in SharedPreferences.
 * Most readers load the whole file with Util.readFileText and split it on newlines. They take the
 * first line that contains the key as a substring, split that line on single spaces and return the
 * token after the key, or the token after that for the y position. On any failure (unreadable
 * file, absent key, missing token or bad number) each reader falls back to its own fixed default:
 * null, 0, -1, 1 or the normal creation type. The ratio methods divide the first size dimension by
 * the second.
 */
package com.telvobex;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvobex.lib.Util;

public class ReadInfor {

	/**
	 * For "size_video 720x1280" the token splits into 720 and 1280, giving 0.5625. Any exception
	 * yields 0, while a zero second value gives Infinity because float division does not throw.
	 */
	public static float readRatioNoChild(String linkInfor) {
		float ratio = 0;

		try {
			String[] allLine = read_SizeVideo(linkInfor).split("x");

			float scale_y = Float.parseFloat(allLine[0]);

			float scale_x = Float.parseFloat(allLine[1]);

			ratio = scale_y / scale_x;
		} catch (Exception ee) {
			return 0;
		}
		return ratio;

	}

	public static float readRatio(String TYPE, String linkFolder) {
		// ratio is replaced only after a full successful parse, so a failure, a null file, a null
		// TYPE or any other type all return 1.
		float ratio = 1;
		String link_infor = linkFolder + "/infor.txt";
		String getInforFile = Util.readFileText(link_infor);

		try {

			if (TYPE.equals(AppConst.CREATE_NORMAL)) {
				if (getInforFile != null) {
					// the last line starts with the video size as "WxH"
					String[] allLine = getInforFile.split("\n");
					// Only the last line is used, and split drops trailing empty strings, so a
					// final newline does not make that line blank. For a last line "720x1280 15",
					// the first token gives 720/1280 = 0.5625.
					String[] getAllVal = allLine[allLine.length - 1].split(" ");
					String[] getAllDuration;

					getAllDuration = getAllVal[0].split("x");

					float scale_y = Float.parseFloat(getAllDuration[0]);

					float scale_x = Float.parseFloat(getAllDuration[1]);
					ratio = scale_y / scale_x;
				}
			}

			if (TYPE.equals(AppConst.CREATE_ANI)) {

				// For the animated type the size comes from the size_video key instead. If that
				// key is missing, the null result throws, an UpdateError report is sent and 1 is
				// returned.
				String[] allLine = read_SizeVideo(link_infor).split("x");

				float scale_y = Float.parseFloat(allLine[0]);

				float scale_x = Float.parseFloat(allLine[1]);

				ratio = scale_y / scale_x;

			}
		} catch (Exception e) {
			new UpdateError("can't get ratio video " + linkFolder).execute();
		}

		return ratio;
	}

	public static void write_Data_Like(Context context, String name_link, boolean vales) {
		// Each flag is stored in the private MyPref file, using the link itself as the key; commit
		// writes synchronously.
		SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean(name_link, vales);
		editor.commit();
	}

	public static boolean read_Data_Like(Context context, String name_link) {
		SharedPreferences pre = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// A link that was never written reads as false.
		boolean like = pre.getBoolean(name_link, false);
		editor.commit();
		return like;
	}

	public static String read_Rotate_SUB(String linkInfor) {
		try {
			// If readFileText returns null, this split throws and the catch falls through to null.
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("rotate_sub")) {
					String[] keywords = key.split(" ");
					return keywords[1];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static int read_MOVE_LAYER(String linkInfor, int layer) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				// The key includes the layer number, so layer 2 matches a line such as
				// "move_layer_2 15" and returns 15. An absent or unparsable value gives 0.
				if (key.contains("move_layer_" + layer)) {
					String[] keywords = key.split(" ");
					return Integer.parseInt(keywords[1]);
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static int read_ZOOM_LAYER(String linkInfor, int layer) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("zoom_layer_" + layer)) {
					String[] keywords = key.split(" ");
					return Integer.parseInt(keywords[1]);
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * -1 marks a missing or unparsable index_effect, which keeps it distinct from the 0 defaults
	 * of the layer readers.
	 */
	public static int read_INDEX_EFFECT(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("index_effect")) {
					String[] keywords = key.split(" ");
					return Integer.parseInt(keywords[1]);
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * One pos_sub line carries both coordinates: for "pos_sub 10 20" this returns "10" and
	 * read_Pos_Y_SUB returns "20".
	 */
	public static String read_Pos_X_SUB(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("pos_sub")) {
					String[] keywords = key.split(" ");
					return keywords[1];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_Pos_Y_SUB(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("pos_sub")) {
					String[] keywords = key.split(" ");
					return keywords[2];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_Size_SUB(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("size_sub")) {
					String[] keywords = key.split(" ");
					return keywords[1];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_SizeThumnail(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("size_thumb")) {
					String[] keywords = key.split(" ");
					return keywords[1];
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Falls back to the normal creation type rather than null when the key is absent.
	 */
	public static String read_TypeCreate(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("type_create")) {
					String[] keywords = key.split(" ");
					String typecreate = keywords[1];
					return typecreate;
				}
			}
		} catch (Exception e) {
		}
		return AppConst.CREATE_NORMAL;
	}

	public static String read_Duration(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("dur_video")) {
					String[] keywords = key.split(" ");
					String duration = keywords[1];
					return duration;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static int read_NUMBER_LAYER(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("number_layer")) {
					String[] keywords = key.split(" ");
					int number_layer = Integer.parseInt(keywords[1]);
					return number_layer;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Defaults to 1 rather than 0 when the key is absent.
	 */
	public static int read_Vector_LAYER(String linkInfor, int layer) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("vector_layer_" + layer)) {
					String[] keywords = key.split(" ");
					int Vector_layer = Integer.parseInt(keywords[1]);
					return Vector_layer;
				}
			}
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * Returns the integer after z_layer_ plus the layer number, or 0 if it is absent.
	 */
	public static int read_NUMBER_SPEED_LAYER(String linkInfor, int layer) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("z_layer_" + layer)) {
					String[] keywords = key.split(" ");
					int z_layer = Integer.parseInt(keywords[1]);
					return z_layer;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns the raw token, such as "720x1280"; the ratio readers and the X and Y variants split
	 * it on x.
	 */
	public static String read_SizeVideo(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("size_video")) {
					String[] keywords = key.split(" ");
					String size_video = keywords[1];
					return size_video;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_SizeVideoX(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("size_video")) {
					String[] keywords = key.split(" ");
					String size_videoX = keywords[1].split("x")[0];
					return size_videoX;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_SizeVideoY(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("size_video")) {
					String[] keywords = key.split(" ");
					// A token without an x makes index 1 throw, so this returns null while
					// read_SizeVideoX still returns the whole token.
					String size_videoY = keywords[1].split("x")[1];
					return size_videoY;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String read_FrameVideo(String linkInfor) {
		try {
			String[] allLine = Util.readFileText(linkInfor).split("\n");
			for (String key : allLine) {
				if (key.contains("frame_video")) {
					String[] keywords = key.split(" ");
					String frame_video = keywords[1];
					return frame_video;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

}
