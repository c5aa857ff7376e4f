/*
 * Sends a theme link and a like change to the server's like script on a background thread, without
 * reading the answer.
 */
package com.telvobex;

import android.os.AsyncTask;

import com.telvobex.ladyload.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts +1 or -1 to the like count of one theme.
 */
public class UpdateLikeCount extends AsyncTask<String, String, String> {
	String source_link;
	int value;

	public UpdateLikeCount(String source_link, int value) {
		this.source_link = source_link;
		this.value = value;
	}

	@Override
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("link", source_link));
		// The value goes as decimal text, so -1 is sent as "-1". The server alone decides what the
		// change means, and a failed request is dropped.
		params.add(new BasicNameValuePair("value", "" + value));
		new JSONParser().makeHttpRequest(AppConst.URL_SEVER + "/public_html/live_wallpaper/update_like.php", "POST", params);
		return null;
	}
}
