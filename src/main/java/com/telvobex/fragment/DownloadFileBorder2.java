/*
 * Downloads one file from a URL into the border-theme path for the given name, showing a dialog
 * and percent progress on a CircularProgressBar. doInBackground copies the stream and records two
 * outcomes: flag (no exception) and finishdownload (not cancelled). On success, onPostExecute
 * removes the item at the stored position from the shared list and refreshes ThemeActivity's
 * static adapter. On failure it shows a toast and deletes the file. cancelDow sets the flag that
 * the copy loop checks after each chunk, then cancels the task.
 */
package com.telvobex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvobex.AppUtil;
import com.telvobex.DialogMessageDown;
import com.telvobex.ThemeActivity;
import com.telvobex.lib.Util;
import com.telvobex.libbarcirle.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder2 extends AsyncTask<Void, String, Void> {
	CircularProgressBar bar;
	Dialog dialog;
	String urlString;
	Context mContext;
	boolean flag = true;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	int index;
	View parent;
	private ArrayList<InforBorder> listData;


	public DownloadFileBorder2(Context context,ArrayList<InforBorder> data,int position, View v, Dialog dia,
			CircularProgressBar b, String url, String n) {
		dialog = dia;

		urlString = url;
		mContext = context;
		name = n;
		bar = b;
		parent=v;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;
		this.index=position;
		this.listData=data;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * After cancel(true), AsyncTask skips onPostExecute, so neither the list removal nor the
	 * failure cleanup runs for a cancelled download.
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
			// Only spaces are encoded, e.g. "a b.png" becomes "a%20b.png".
			urlString = urlString.replace(" ", "%20");

			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lenghtOfFile = conection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String mPath = AppUtil.get_Path_Border_Theme(name);
			OutputStream output = new FileOutputStream(mPath);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				// The long total keeps total*100 from overflowing int; e.g. 3000 of 12000 bytes
				// publishes "25".
				total += count;
				// publishing the progress....
				this.publishProgress("" + (int) ((total * 100) / lenghtOfFile));

				output.write(data, 0, count);
			}
			// The catch block also sets finishdownload, so isFinish only says the task ended
			// without a cancel.
			if (cancelDownload == false)
				finishdownload = true;

			output.flush();
			output.close();
			input.close();
			// A cancelled download leaves a partial file, deleted once the streams are closed.
			if (cancelDownload) {
				Util.deleteDir(new File(mPath));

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

		bar.setProgress(Integer.parseInt(progress[0]));

	}

	@Override
	protected void onPostExecute(Void file_url) {
		try{
			if (flag);
		}
		catch (Exception e){
			android.util.Log.e("xx","" + e.getMessage());
		}
		// mContext must be an Activity for this cast. onPostExecute already runs on the UI thread,
		// so runOnUiThread runs the Runnable at once.
		if (flag&&finishdownload) {
			((Activity)mContext).runOnUiThread(new Runnable() {

				// Removal uses the position captured in the constructor. If the list has since
				// shrunk to that size or below, nothing is removed, but the shared adapter is
				// still refreshed.
				@Override
				public void run() {
					// remove the downloaded item from the list and refresh the adapter
					if (index < listData.size())
						listData.remove(index);

					ThemeActivity.adapter.notifyDataSetChanged();

				}
			});
			if (DialogMessageDown.cancelTextDownload != null)
				DialogMessageDown.cancelTextDownload.setText("OK Completed");
		}

		// On failure the file at the border path is removed, so no partial border is left on disk.
		if (!flag) {
			{
				Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
						.show();
				String mPath = AppUtil.get_Path_Border_Theme(name);
				Util.deleteDir(new File(mPath));
				
			}
		}

	}

}
