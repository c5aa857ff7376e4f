/*
 * Sends one HTTP request and reads its whole answer as a JSON object. The params are form-encoded
 * once, then placed in the query for GET or in the body for POST. Every failure, from encoding to
 * parsing, ends in a null result.
 */
package com.telvobex.ladyload;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

	/**
	 * GET sends params in the query, POST as a form. Returns the JSON object the server answers,
	 * or null when the request or the parsing fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			// Each name and value is UTF-8 form-encoded, so "a b" becomes "a+b", and the pairs are
			// joined with "&" in list order.
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// Any method other than exactly "POST" is sent as a GET.
			boolean post = "POST".equals(method);
			if (!post && query.length() > 0)
				url += "?" + query;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Both the connect and the read timeouts are 15 seconds, so a silent server ends in an
			// exception and a null result.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = connection.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			// An error status makes getInputStream throw, so such answers also return null. An
			// answer that is valid JSON but not an object fails in the JSONObject constructor and
			// returns null as well.
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			Utils.CopyStream(is, body);
			is.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
