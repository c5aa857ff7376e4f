/*
 * Downloads a theme archive into a subfolder named after the item under the animation-theme folder
 * of AppConst.CURRENT_STYLE, showing percent progress in a ProgressDialog. In this class the unzip
 * happens on the background thread: after a complete copy, doInBackground extracts into the style
 * folder, deletes the archive and requests a .nomedia file in the subfolder. Any exception along
 * the way clears flag. onPostExecute then dismisses the dialog and, on failure, shows a toast and
 * deletes the whole subfolder.
 */
package com.telvobex.fragment;

import android.app.Activity;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileBorder4 extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	boolean flag = true;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	public DownloadFileBorder4(Context context,ProgressDialog dia,
			String url, String n) {
		dialog = dia;
		urlString = url;
		mContext = context;
		name = n;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;
	}
	public boolean isFinish() {
		return finishdownload;
	}
	/**
	 * Cancelling stops the copy at the next chunk. cancel(true) then makes AsyncTask skip
	 * onPostExecute, so the dialog is not dismissed here.
	 */
	public void cancelDow() {
		cancelDownload = true;
		cancel(true);

	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag = true;
	 }
	@Override
	protected Void doInBackground(Void... f_url) {
		int count;
		try {
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lenghtOfFile = conection.getContentLength();
			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			// The archive is named after the item and stored inside a subfolder of the same name,
			// e.g. name "x" gives <style folder>/x/x.ip.
			String mPath = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name+"/"+name+".ip";
			// The subfolder must exist before FileOutputStream can create the archive inside it.
			Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name);
			OutputStream output = new FileOutputStream(mPath);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				// The long total keeps total*100 from overflowing int; e.g. 750 of 3000 bytes
				// publishes "25".
				total += count;
				// publishing the progress....
				this.publishProgress("" + (int) ((total * 100) / lenghtOfFile));

				output.write(data, 0, count);
			}
			if (cancelDownload == false)
				finishdownload = true;
			output.flush();
			output.close();
			input.close();
			if (cancelDownload) {
				Util.deleteDir(new File(mPath));
			}
			else{
				// Extraction goes into the style folder itself, not the item subfolder; if it
				// throws, the catch block marks the task failed but still finished.
				Util.unzip(mPath, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				Util.deleteDir(new File(mPath));
				AppUtil.createNewFile(AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name, ".nomedia");
			}
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
			if (cancelDownload == false)
				finishdownload = true;

		}
		return null;
	}
	protected void onProgressUpdate(String... progress) {
		dialog.setProgress(Integer.parseInt(progress[0]));
	}
	@Override
	protected void onPostExecute(Void file_url) {
		try{
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (final Exception e) {
			// Handle or log or ignore
		} finally {
			dialog = null;
		}

		if (flag&&finishdownload) {
			((Activity)mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {	
				}
			});
		}
	
		// Failure deletes the whole item subfolder, taking any partial archive or extracted
		// .nomedia with it.
		if (!flag) {
			{
				Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
						.show();
				String mPath = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name;
				Util.deleteDir(new File(mPath));
				
			}
		}

	}

}
