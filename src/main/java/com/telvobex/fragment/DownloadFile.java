/*
 * Downloads one file to a folder under external storage, shows the percent done in a
 * ProgressDialog and refreshes the given adapter afterwards. The target path joins the external
 * storage root, the package name, pathSave and name in that order. The copy loop reads 1 KB chunks
 * and ends early once cancelDow sets cancelDownload, after which the partial file is deleted.
 */
package com.telvobex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.telvobex.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<Void, String, Void> {
	String urlString;

	Context mContext;
	boolean finishdownload;
	ProgressDialog dialog;
	boolean flag = true;
	String name;
	boolean cancelDownload;
	String pathSave;
	BaseAdapter parent;
	public DownloadFile(Context cObj,BaseAdapter parent, ProgressDialog dialogw,
			String urlstring, String name1,String pathsave) {
		dialog = dialogw;
		urlString = urlstring;
		mContext = cObj;
		this.name = name1;
		this.pathSave = pathsave;
		this.parent = parent;
		Util.createDirIfNotExists(pathsave);
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * Only sets the flag; the task itself keeps running through to onPostExecute.
	 */
	public void cancelDow(){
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
		try {
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			String sdcard = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/" + mContext.getPackageName();
			// pathSave is joined with no separator before it; for example, pathSave "/frames" and
			// name "a.png" give <storage>/<package>/frames/a.png.
			String pathLocal = sdcard
					+pathSave+ "/" + name;
			OutputStream output = new FileOutputStream(pathLocal);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if(cancelDownload)break;
				total += count;
				publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			if (!cancelDownload)
				finishdownload = true;
			if (cancelDownload) {
				Util.deleteDir(new File(pathLocal));
			}
		} catch (Exception e) {
			Log.e("Error: ", "" + e.getMessage());
			flag = false;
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
		// The toast appears before the dismiss. A failed download leaves its file in place,
		// because only a cancel deletes it above.
		if (!flag) {
			Toast.makeText(mContext, "Can't download", 0).show();
		}
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}
		// Runs on success, failure and cancel alike, so the adapter redraws after every attempt.
		parent.notifyDataSetChanged();
	}

}
