/*
 * Downloads one archive into the current style's animation theme folder as <name>.ip, shows
 * progress in a ProgressDialog and then unpacks it there. The background step copies the body in 1
 * KB chunks and publishes a percentage. After that, onPostExecute checks the zip entries, unzips
 * the archive into the same folder and deletes the .ip file. Three flags link the steps: flag
 * marks failure, finishdownload marks a finished attempt, and cancelDownload, set by cancelDow,
 * stops the copy at its next chunk.
 */
package com.telvobex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.telvobex.AppConst;
import com.telvobex.AppUtil;
import com.telvobex.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadFileDataFace extends AsyncTask<Void, String, Void> {
	String urlString;

	Context mContext;
	boolean finishdownload;
	ProgressDialog dialog;
	boolean flag = true;
	String name;
	boolean cancelDownload;

	public DownloadFileDataFace(Context cObj, ProgressDialog dialogw,
			String urlstring, String name1) {
		dialog = dialogw;
		urlString = urlstring;
		mContext = cObj;
		this.name = name1;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		cancelDownload = true;
		// cancel(true) interrupts the background thread, and AsyncTask then calls onCancelled
		// instead of onPostExecute, so no unzip, dismiss or toast from this class follows a
		// cancel.
		this.cancel(true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag = true;
	}

	@Override
	protected Void doInBackground(Void... f_url) {
		try {
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
			String pathLocal = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) +"/"+name+".ip";
			OutputStream output = new FileOutputStream(pathLocal);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// This is the percent done as a string; with 512000 of 1024000 bytes read it is
				// "50", which onProgressUpdate parses back.
				publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}
			if (!cancelDownload)
				finishdownload = true;

			output.flush();
			output.close();
			input.close();
			if (cancelDownload) {
				Util.deleteDir(new File(pathLocal));
			}
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
			// An error still counts as a finished attempt unless it was cancelled; flag false is
			// what marks the failure.
			if (!cancelDownload)
				finishdownload = true;
		}

		return null;
	}

	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void file_url) {
		try {
			// Unpacks only when the copy ran to the end without error. If checkZipEntries throws,
			// the catch below skips both the unzip and the delete of the .ip file.
			if (flag && finishdownload) {
				String pathLocal = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) +"/"+name+".ip";
				checkZipEntries(pathLocal, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				Util.unzip(pathLocal,AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) );
				Util.deleteDir(new File(pathLocal));
			}
		} catch (Exception e) {
			Log.e("xx", "" + e.getMessage());
		}

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}
		if (!flag) {
			Toast.makeText(mContext, "Can't download", 0).show();
			String pathLocal = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE) +"/"+name+".ip";
			Util.deleteDir(new File(pathLocal));
		}
	}

	/**
	 * Compares each entry's canonical path with the canonical destination. An entry must resolve
	 * to the destination itself, or to a path that starts with it plus a separator, or an
	 * IOException naming it is thrown. The separator stops a sibling such as dest2 from passing as
	 * inside dest.
	 */
	private static void checkZipEntries(String zipPath, String destDir)
			throws IOException {
		File base = new File(destDir).getCanonicalFile();
		String basePath = base.getPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(base, entry.getName()).getCanonicalFile();
				if (!target.equals(base)
						&& !target.getPath().startsWith(basePath)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
			}
		} finally {
			zip.close();
		}
	}

}
