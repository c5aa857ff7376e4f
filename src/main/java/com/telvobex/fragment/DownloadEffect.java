/*
 * Downloads one effect video to the path AppUtil.get_Path_Effect_Video gives for name, and shows
 * the percent done in a ProgressDialog. When the copy succeeds, onPostExecute hides the
 * markdownload view and shows a completion toast. On an error or a cancel it shows a failure toast
 * and deletes the file. Cancelling works only through the cancelDownload flag, which the copy loop
 * checks once per 1 KB chunk.
 */
package com.telvobex.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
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

public class DownloadEffect extends AsyncTask<Void, String, Void> {
	String urlString;

	Context mContext;
	boolean finishdownload;
	ProgressDialog dialog;
	boolean flag = true;
	String name;
	View markdownload;
	boolean cancelDownload;
	public DownloadEffect(Context cObj,View markdownload,
			ProgressDialog dialogw, String urlstring, String name1) {
		dialog = dialogw;
		urlString = urlstring;
		mContext = cObj;
		this.name = name1;
		this.markdownload=markdownload;
		AppUtil.createAllFolderIfNotExit();
	}

	public boolean isFinish() {
		return finishdownload;
	}

	/**
	 * Does not call cancel on the task, so onPostExecute still runs and reports the failure,
	 * because the background step sets flag to false.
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
			String pathLocal = AppUtil.get_Path_Effect_Video(name);
			OutputStream output = new FileOutputStream(pathLocal);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if(cancelDownload)break;
				total += count;
				// With 2048 of 8192 bytes read, the progress is "25".
				publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
			// The streams are closed before the flags are set, so a cancel stops the loop and then
			// removes what was already written.
			if (!cancelDownload)
				finishdownload = true;
			if (cancelDownload) {
				Util.deleteDir(new File(pathLocal));
				// Nothing was downloaded, so onPostExecute must not report it complete.
				flag = false;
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
			String pathLocal = AppUtil.get_Path_Effect_Video(name);
			Util.deleteDir(new File(pathLocal));
		}else{
			// On success the markdownload view becomes invisible but keeps its layout space.
			markdownload.setVisibility(View.INVISIBLE);
			Toast.makeText(mContext, "Download complete", 0).show();
		}
	}

}
