/*
 * Sends one error message to the server's report script on a background thread; nothing comes back
 * to the caller.
 */
package com.telvobex;

import android.os.AsyncTask;

import com.telvobex.ladyload.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts an error report to the server.
 */
public class UpdateError extends AsyncTask<String, String, String> {
	String message;

	public UpdateError(String message) {
		this.message = message;
	}

	@Override
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("error", message));
		// The parser's answer is dropped, and it returns null on any failure, so a report that
		// doesn't arrive is lost silently. The call blocks, which is why it runs in
		// doInBackground.
		new JSONParser().makeHttpRequest(AppConst.URL_SEVER + "/public_html/error/report_error.php", "POST", params);
		return null;
	}
}
