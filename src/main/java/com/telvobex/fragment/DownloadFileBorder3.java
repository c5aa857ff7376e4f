/*
 * Downloads a theme archive to the animation-theme folder of AppConst.CURRENT_STYLE as name plus
 * ".ip", showing percent progress in a ProgressDialog. doInBackground only copies bytes and
 * records two outcomes: flag (no exception) and finishdownload (not cancelled). onPostExecute then
 * unzips the archive into the style folder, deletes it and dismisses the dialog. On success it
 * adds an icon_use badge to the bottom-right of the parent FrameLayout. A failure at any stage,
 * including unzipping, ends in a toast and deletion of the archive.
 */
package com.telvobex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvobex.AppConst;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.lib.Util;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadFileBorder3 extends AsyncTask<Void, String, Void> {
	ProgressDialog dialog;
	String urlString;
	Context mContext;
	boolean flag = true;
	String name;
	boolean finishdownload;
	boolean cancelDownload;
	int index;
	private ArrayList<InforBorder> listData;
	FrameLayout parent;
	public DownloadFileBorder3(Context context,ArrayList<InforBorder> data,int position,ProgressDialog dia,
			String url, String n,FrameLayout _parent) {
		dialog = dia;
		urlString = url;
		mContext = context;
		name = n;
		parent=_parent;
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
	 * Cancelling stops the copy loop at the next chunk. Because cancel(true) is also called,
	 * AsyncTask skips onPostExecute, so no unzip happens.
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
			// Only spaces are encoded, e.g. "a b.ip" becomes "a%20b.ip".
			urlString = urlString.replace(" ", "%20");
			URL url = new URL(urlString);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lenghtOfFile = conection.getContentLength();
			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			// doInBackground, onPostExecute and the failure branch each build this same path, so
			// the three must stay in step.
			String mPath = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name+".ip";

			OutputStream output = new FileOutputStream(mPath);

			byte data[] = new byte[1024];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				if (cancelDownload)
					break;
				// The long total keeps total*100 from overflowing int; e.g. 256 of 1024 bytes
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
		// Receives the percent string that doInBackground publishes and sets it on the dialog.
		dialog.setProgress(Integer.parseInt(progress[0]));
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void file_url) {
		try{
			// Unzipping runs here on the UI thread, once the whole archive is written; the archive
			// is deleted after extraction.
			if (flag&&finishdownload) {
				String mPath = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name+".ip";
				Util.unzip(mPath, AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE));
				Util.deleteDir(new File(mPath));
			}
		}
		catch (Exception e){
			android.util.Log.e("xx","" + e.getMessage());
			// The theme was not installed, so it is reported as a failed download.
			flag = false;

		}
		// Guarded because the dialog may already be gone; the finally block drops the reference
		// whether or not dismiss succeeds.
		try {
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
					ImageView imgUse=new ImageView(mContext);
					// The badge is sized from screen width, e.g. witdhScreen 1080 gives 162 wide
					// and 162*247/300 = 133 high, with 32 px margins (1080/2*0.06 = 32.4,
					// truncated).
					FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams((int) (ListDesignSlideshowActivity.witdhScreen*0.3/2), (int) (ListDesignSlideshowActivity.witdhScreen*0.3/2*247/300));
					lp.bottomMargin=(int) (ListDesignSlideshowActivity.witdhScreen/2*0.06);
					lp.rightMargin=(int) (ListDesignSlideshowActivity.witdhScreen/2*0.06);
					lp.gravity=Gravity.BOTTOM|Gravity.RIGHT;
					imgUse.setLayoutParams(lp);
					imgUse.setBackgroundResource(R.drawable.icon_use);
					parent.addView(imgUse);
				}
			});
		}

		// Reached after a download error or a failed unzip; only the archive file is deleted, not
		// anything already extracted.
		if (!flag) {
			{
				Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT)
						.show();
				String mPath = AppUtil.getPath_Ani_Theme(AppConst.CURRENT_STYLE)+"/"+name+".ip";
				Util.deleteDir(new File(mPath));
				
			}
		}

	}

}
