/*
 * Downloads one sticker file into the folder of its sticker category on a background thread while
 * a caller-supplied dialog shows percentage progress. The constructor creates the target folders,
 * doInBackground copies the stream to disk in 1024-byte chunks, and onPostExecute dismisses the
 * dialog and then either hides the download marker or reports failure and deletes the file.
 * cancelDow sets a field that the copy loop checks after each read, so the copy stops before that
 * chunk is written.
 */
package com.telvobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvobex.lib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSubSticker extends AsyncTask<Void, String, Void> {
	String urlString;
	Activity mContext;
	String	name,typesub;
	ProgressDialog dialog;
	View markdownload;
	boolean flag=true;
	/**
	 * finishdownload is set whenever the task ends without cancellation, even after an exception,
	 * so isFinish means finished rather than succeeded.
	 */
	boolean finishdownload,cancelDownload;
	
	Handler hand;
	
	public DownloadSubSticker(Activity context,View markdownload,ProgressDialog dialog,String urlString,String typesub,String name) {
		super();
		this.dialog=dialog;
		this.urlString=urlString;
		mContext=context;
		this.name=name;
		this.typesub=typesub;
		this.markdownload=markdownload;
		AppUtil.createAllFolderIfNotExit();
		Util.createDirIfNotExistsFullPaht(AppUtil.getPath_Sub_Sticker(typesub));
	}
	
	public boolean isFinish(){return finishdownload;}
	public void cancelDow(){
		cancelDownload=true;
	}
	/**
	 * Before starting background thread Show Progress Bar Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.show();
		flag=true;
	}
     
	@Override
	protected Void doInBackground(Void ... f_url) {
		try {
	        
	        URL url = new URL(urlString);
	        URLConnection conection = url.openConnection();   
	   
	        conection.connect();
	        // Progress is total*100/length: with a 2048-byte length and 1024 bytes read, "50" is
	        // published. total is a long, so the product is computed in 64 bits before the int
	        // cast.
	        int lenghtOfFile = conection.getContentLength();
	        InputStream input = new BufferedInputStream(url.openStream(),8192);
	        
	        
	        // onPostExecute rebuilds this same path so it can delete the file on failure.
	        String SRCFILE=AppUtil.getPath_Sub_Sticker(typesub)+"/"+name;
	        OutputStream output = new FileOutputStream(SRCFILE);
	 
	        byte data[] = new byte[1024];
	 
	        long total = 0;
	 
	        while ((count = input.read(data)) != -1) {
	        	if(cancelDownload){
	        		break;
	        	}
	            total += count;           
	            // publishing the progress....
	            publishProgress(""+(int)((total*100)/lenghtOfFile));     
	            output.write(data, 0, count);
	        }
	 
	        output.flush();
	        output.close();
	        input.close();
			if(!cancelDownload){
    			finishdownload=true;
        	}
     		if (cancelDownload) {
				Util.deleteDir(new File(SRCFILE));
				// Nothing was downloaded, so onPostExecute must not report it complete.
				flag=false;
			}
	    } catch (Exception e) {
	        Log.e("Error: ", "" + e.getMessage());
			// Any exception, such as a failed connection or write, sends onPostExecute down the
			// failure branch.
			flag=false;
			if(!cancelDownload){
    			finishdownload=true;
        	}     		
	    }
		return null;
	}
	 
	/**
	 * Updating progress bar
	 * */
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		dialog.setProgress(Integer.parseInt(progress[0]));
	}
	
	int count;
	

	@Override
	protected void onPostExecute(Void file_url) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		finally{
			// The dialog reference is cleared in finally, so it is dropped whether or not dismiss
			// threw.
			dialog=null;
		}
		if (flag==false) {
			Toast.makeText(mContext, "Can't download", Toast.LENGTH_SHORT).show();
			Util.deleteDir(new File(AppUtil.getPath_Sub_Sticker(typesub)+"/"+name));    		
		}else{
    		markdownload.setVisibility(View.INVISIBLE);
    		markdownload.invalidate();
    		Toast.makeText(mContext, "Download complete", Toast.LENGTH_SHORT).show();
    	}
	}
}
