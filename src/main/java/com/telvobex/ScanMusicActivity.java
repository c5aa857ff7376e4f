/*
 * Shows every entry of the music folder in a one-column list, after making sure the app's folders
 * exist.
 */
package com.telvobex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the music folder, where DownloadFileMusic saves.
 */
public class ScanMusicActivity extends Activity {
	/**
	 * Set on each onCreate from the display width and kept static, so other code can read it after
	 * this screen has opened.
	 */
	public static int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		width = getWindowManager().getDefaultDisplay().getWidth();
		// Runs first so the music folder exists; on first start the list is then empty rather than
		// failing.
		AppUtil.createAllFolderIfNotExit();
		ArrayList<File> files = new ArrayList<File>();
		File[] music = new File(AppUtil.get_Path_Music("")).listFiles();
		// listFiles gives null when the folder can't be read, which is treated as an empty list.
		if (music != null) {
			files.addAll(Arrays.asList(music));
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new CustomGridScan(this, files, false));
		setContentView(listView);
	}
}
