/*
 * Fetches the animated-border list as JSON on a background thread and appends one InforBorder per
 * entry to a caller-owned grid list. Unlike LoadInforBorder, it keeps every entry without checking
 * for a local file, carries a lock value instead of size and padding, and never calls
 * notifyDataSetChanged after appending. doInBackground fills adsList only when success is 1.
 * onPostExecute dismisses the DialogLoading dialog and shows a toast when the list is empty.
 */
package com.telvobex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.telvobex.fragment.InforBorder;
import com.telvobex.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforBorderAni extends AsyncTask<String, String, String> {
	
	public ArrayList<HashMap<String, String>> adsList;
	JSONParser jParser = new JSONParser();

	boolean show;
	// url to get all products list
	private static String url_all_products;
	
	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_lib_animator_slideshow2018";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_LOCK = "lock";

	// products JSONArray
	JSONArray table_ads = null;
	Activity context;
	GridView lv;
	ArrayList<InforBorder> listData;

	public LoadInforBorderAni(Activity activity,	ArrayList<InforBorder> listData, GridView v, boolean show) {
		this.context =activity;
		this.lv=v;
		this.show=show;
		this.listData=listData;
		// The URL field is static, so constructing another instance replaces the URL that any
		// pending instance will request.
		url_all_products=AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		// Building Parameters
		adsList = new ArrayList<HashMap<String, String>>();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		
		JSONObject json = jParser.makeHttpRequest(url_all_products , "GET", params);
		// Returning here leaves adsList empty but non-null, which leads to the No New Item toast.
		if (json==null) {
			return "";
		}
		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				

				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					// lock is kept as the raw string and passed unchanged to InforBorder.
					String lock=c.getString(TAG_LOCK);

					// Folders are created for each entry, but no file-existence filter follows,
					// unlike in LoadInforBorder.
					AppUtil.createAllFolderIfNotExit();
					
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TAG_PID, id);
		    		map.put(TAG_ICON,icon);
		    		map.put(TAG_LINK,link);
		    		map.put(TAG_LOCK,lock);
		    		// adding HashList to ArrayList
					adsList.add(map);
				}				
			}
		} catch (JSONException e) {
			// A missing key ends the loop at that entry and keeps the earlier ones.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	protected void onPostExecute(String file_url) {
		try {
			DialogLoading.dimissedDialog();
			if (adsList.size() == 0) {
				Toast.makeText(context, "No New Item!", Toast.LENGTH_SHORT).show();
			}
			if (show && adsList.size() != 0) {
				lv.setVisibility(View.VISIBLE);
				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);
					String icon = adsList.get(i).get(TAG_ICON);
					String lock= adsList.get(i).get(TAG_LOCK);
					// Size and padding are passed as zeros; only link, icon and lock come from the
					// server.
					InforBorder item=new InforBorder(link, icon, 0, 0, 0, 0,lock);
					listData.add(item);
				}
			}
		} catch (Exception e) {
		}
	}

}
