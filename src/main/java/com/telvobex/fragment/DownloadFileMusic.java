/*
 * Downloads one music file from a URL into the music path for the given name, showing percent
 * progress in a ProgressDialog. doInBackground records two outcomes: flag (no exception) and
 * finishdownload (not cancelled). onPostExecute shows a toast and deletes the file on failure,
 * then dismisses the dialog and refreshes the given adapter in every outcome.
 */
package com.telvobex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.telvobex.AppUtil;
import com.telvobex.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileMusic extends AsyncTask<Void, String, Void> {
	ProgressDialog  dialog;
	BaseAdapter parent;
	String urlString;
	Context mContext;
	boolean flag;
	String name;
	boolean finishdownload;
	boolean cancelDownload;

	public DownloadFileMusic(Context context, BaseAdapter v,
			ProgressDialog pd, String url, String n) {
		flag = true;
		dialog = pd;
		urlString = url;
		mContext = context;
		name = n;
		parent = v;
		AppUtil.createAllFolderIfNotExit();
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * Only sets the flag the copy loop polls; the task is not cancelled, so onPostExecute still
	 * runs, dismissing the dialog and refreshing the adapter.
	 */
	public void cancelDow() {
		cancelDownload = true;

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

			// Unlike the border downloads, the URL is used exactly as given, with spaces left
			// unencoded.
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lenghtOfFile = conection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String mPath = AppUtil.get_Path_Music(name);

			OutputStream output = new FileOutputStream(mPath);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				// The long total keeps total*100 from overflowing int; e.g. 1024 of 4096 bytes
				// publishes "25".
				total += count;
				// publishing the progress....
				this.publishProgress("" + (int) ((total * 100) / lenghtOfFile));

				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			// Set only after the streams are closed, so a true value follows a fully written file
			// unless the catch block set it.
			if (cancelDownload == false) {
				finishdownload = true;
			}
			if (cancelDownload) {
				Util.deleteDir(new File(mPath));

			}
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;

			if (cancelDownload == false) {
				finishdownload = true;
			}

		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {

		dialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void file_url) {
		// After a user cancel, flag stays true, so no toast appears; the partial file was already
		// deleted in doInBackground.
		if (flag == false) {
			if (!flag) {
				Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
						.show();
				Util.deleteDir(new File(AppUtil.get_Path_Music(name)));

			}
		}

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (final Exception e) {
			// Handle or log or ignore
		} finally {
			dialog = null;
		}

		// Runs after every outcome so the list can reflect the new or removed file.
		parent.notifyDataSetChanged();

	}

}
