/*
 * Builds the app's absolute folder paths and the content server's URLs by plain string joining, so
 * callers get fresh values on every call. Paths go through root(), which prefixes the storage and
 * application folder. URLs go through url(), which reads AppConst.URL_SEVER each time, so changing
 * that field at run time moves every later URL. The theme paths also read AppConst.CURRENT_STYLE
 * when called, so the style chosen at the moment of the call decides the folder.
 */
package com.telvobex;

import android.os.Environment;

import com.torvibex.transparent.BuildConfig;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders, all under <external storage>/Android/data/<application id>, and the content
 * server's URLs, all under AppConst.URL_SEVER + "/public_html".
 */
public class AppUtil {

	private static String root(String sub) {
		// The result is not normalised, so a sub ending in "/" keeps that slash, as with
		// get_Path_Music("").
		return Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
				+ BuildConfig.APPLICATION_ID + "/" + sub;
	}

	/** Folder of style "style" + style. */
	public static String getPath_Ani_Theme(int style) {
		return getPath_Ani_Theme("", "style" + style);
	}

	/** Theme link inside the folder of a style, styleFolder being "style" + style. */
	public static String getPath_Ani_Theme(String link, String styleFolder) {
		// File joins the style folder and the link with the platform separator, so link may be a
		// single name or a relative path below the style folder.
		return new File(root("ani_theme/" + styleFolder), link).getPath();
	}

	/** The downloaded theme's folder: video.mp4, infor.txt and the layers of a 3D theme. */
	public static String getPath_source_effect(String link) {
		// For example, with CURRENT_STYLE 2 and link "t1", this gives root("ani_theme/style2") +
		// "/t1". Changing the style between download and playback therefore points at another
		// folder.
		return getPath_Ani_Theme(link, "style" + AppConst.CURRENT_STYLE);
	}

	public static String get_Path_Border_Theme() {
		return root("border_theme");
	}

	public static String get_Path_Border_Theme(String name) {
		return get_Path_Border_Theme() + "/" + name;
	}

	public static String get_Path_Effect_Video(String name) {
		return root("effect/" + name);
	}

	public static String get_Path_Music(String name) {
		return root("music/" + name);
	}

	public static String getPath_Main_Sticker() {
		return root("sticker");
	}

	public static String getPath_Sub_Sticker(String typesub) {
		return root("sticker/" + typesub);
	}

	public static String getPath_DataTemp() {
		return root("data_temp");
	}

	public static String getPath_Out_Temp(String name) {
		return root("out_temp/" + name);
	}

	public static String getFaceSource() {
		return root("face");
	}

	public static void createAllFolderIfNotExit() {
		// Only the folder of the current style is created; other style folders appear when that
		// style is current and this runs again.
		String[] folders = {getPath_Ani_Theme(AppConst.CURRENT_STYLE), get_Path_Border_Theme(),
				get_Path_Effect_Video(""), get_Path_Music(""), getPath_Main_Sticker(),
				getPath_DataTemp(), getPath_Out_Temp(""), getFaceSource()};
		for (String folder : folders) {
			// mkdirs also makes missing parents, and an existing folder is left as is. Its result
			// is not checked, so a folder that can't be made shows up later as a failed read or
			// write.
			new File(folder).mkdirs();
		}
	}

	public static void createNewFile(String folder, String name) {
		try {
			// An existing file is kept unchanged, since createNewFile then just returns false. An
			// IOException is printed and swallowed, so callers get no sign of failure.
			new File(folder, name).createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String url(String path) {
		// For example, getURL_SEVER_ICON_THEME("a.png") gives URL_SEVER +
		// "/public_html/theme/icon/a.png". Arguments are joined as given, without URL encoding.
		return AppConst.URL_SEVER + "/public_html/" + path;
	}

	public static String getURL_SEVER_THEME_PHP() {
		return url("theme/get_all_theme.php");
	}

	public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
		return url("lib_animator/get_all_lib.php");
	}

	public static String get_filter_art_type() {
		return url("live_wallpaper/filter_art_type.php");
	}

	public static String getURL_SEVER_ICON_THEME(String icon) {
		return url("theme/icon/" + icon);
	}

	public static String getURL_SEVER_DATA_THEME(String link) {
		return url("theme/data/" + link);
	}

	public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String source_link, String icon) {
		return url("live_wallpaper/" + source_link + "/" + icon);
	}

	public static String getURL_SEVER_ICON_GROUP_STICKER(String icon) {
		return url("sticker/icon/" + icon);
	}
}
