/*
 * Downloads one file into the main sticker folder under the name held in source, and shows the
 * percent done in a ProgressDialog. The background step copies the body in 1 KB chunks and stops
 * at the next chunk once cancelDow sets cancelDownload. On success onPostExecute tells the given
 * LazyAniAdapterBoder to refresh. On failure it shows a toast and deletes the partial file.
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
import java.util.ArrayList;

public class DownloadAniTheme extends AsyncTask<Void, String, Void> {
	String urlString;
	int index;
	String name;
	Context mContext;
	boolean finishdownload;
	ProgressDialog dialog;
	boolean flag = true;
	String source;
	boolean cancelDownload;
	ArrayList<InforBorder> listArray;
	LazyAniAdapterBoder adapterList;
	View parent;
	public DownloadAniTheme(Context cObj, LazyAniAdapterBoder l,ArrayList<InforBorder> listArray1, int index1,
			ProgressDialog dialogw, String urlstring, String source1,
			String name1) {
		urlString = urlstring;
		mContext = cObj;
		source = source1;
		index = index1;
		name = name1;
		dialog = dialogw;
		adapterList = l;
		listArray = listArray1;
		AppUtil.createAllFolderIfNotExit();
		cancelDownload = false;
		finishdownload = false;
	}

	public boolean isFinish() {
		return finishdownload;
	}

	public void cancelDow() {
		cancelDownload = true;
		// cancel(true) makes AsyncTask call onCancelled rather than onPostExecute, so after a
		// cancel this class neither refreshes the adapter nor dismisses the dialog.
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
			String pathLocal = AppUtil.getPath_Main_Sticker()+"/"+source;
			OutputStream output = new FileOutputStream(pathLocal);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				total += count;
				// The percent is sent as text; for example, 300000 of 1200000 bytes gives "25".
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
			// Any error counts as a finished attempt unless it was cancelled; flag false is the
			// failure mark that onPostExecute reads.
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
			// Errors from dismiss are swallowed, and the dialog reference is dropped in every
			// case.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		} finally {
			dialog = null;
		}
		if (!flag) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			Util.deleteDir(new File(AppUtil.getPath_Main_Sticker() + "/" + source));
		} else {
			adapterList.notifyDataSetChanged();
		}
	}

}
