/*
 * Fetches a JSON list of border themes on a background thread and adds the ones not yet stored
 * locally to a caller-owned list shown in a grid. doInBackground requests the URL set in the
 * constructor. When success is 1, it copies each entry's id, icon, link, size and padding into
 * string maps in adsList. onPostExecute dismisses the DialogLoading dialog and shows a toast when
 * nothing new arrived. When show is true, it parses sizes and paddings to floats, appends
 * InforBorder items to listData and refreshes ThemeActivity.adapter.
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
import com.telvobex.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforBorder extends AsyncTask<String, String, String> {
	
	public static final String TAG_PAD_Y = "pad_y";
	public static final String TAG_PAD_X = "pad_x";
	public static final String TAG_SIZE_H = "size_h";
	public static final String TAG_SIZE_W = "size_w";
	
	public ArrayList<HashMap<String, String>> adsList;
	JSONParser jParser = new JSONParser();

	boolean show;
	// url to get all products list
	private static String url_all_products;
	
	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_theme_slideshow_2018";
	public static final String TAG_PID = "id";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";

	// products JSONArray
	JSONArray table_ads = null;
	Activity context;
	GridView lv;
	ArrayList<InforBorder> listData;

	public LoadInforBorder(Activity activity,	ArrayList<InforBorder> listData, GridView v, boolean show) {
		this.context =activity;
		this.lv=v;
		this.show=show;
		this.listData=listData;
		// url_all_products is static, so this assignment replaces the URL for every instance,
		// including any that have not run yet.
		url_all_products=AppUtil.getURL_SEVER_THEME_PHP();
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
		// adsList already exists at this point, so an unreachable server ends in the No New Item
		// toast rather than a null list.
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
					// Sizes and paddings stay strings in the map and are parsed to floats only in
					// onPostExecute.
					String size_w=c.getString(TAG_SIZE_W);
					String size_h=c.getString(TAG_SIZE_H);
					String pad_x=c.getString(TAG_PAD_X);
					String pad_y=c.getString(TAG_PAD_Y);
					
					AppUtil.createAllFolderIfNotExit();
					
					
					// only borders not yet stored locally are listed
					if (!Util.checkExitFile(AppUtil.get_Path_Border_Theme(link))) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(TAG_PID, id);
			    		map.put(TAG_ICON,icon);
			    		map.put(TAG_LINK,link);
			    		
			    		map.put(TAG_SIZE_W,""+size_w);
			    		map.put(TAG_SIZE_H,""+size_h);
			    		
			    		map.put(TAG_PAD_X,""+pad_x);
			    		map.put(TAG_PAD_Y,""+pad_y);
			    		
				
			    		// adding HashList to ArrayList
						adsList.add(map);
					}
				}				
			}
		} catch (JSONException e) {
			// A JSONException, such as a missing key in one entry, stops the loop, and entries
			// added before it are kept.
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
			// Grid items are built only when show is true; otherwise adsList is filled but
			// listData is left untouched.
			if (show && adsList.size() != 0) {
				lv.setVisibility(View.VISIBLE);
				for (int i = 0; i < adsList.size(); i++) {
					String link = adsList.get(i).get(TAG_LINK);
					String icon = adsList.get(i).get(TAG_ICON);
					// A value such as "120" parses to 120.0. A non-numeric value throws and the
					// outer catch swallows it, so items added so far remain but the adapter is not
					// notified.
					float size_w = Float.parseFloat(adsList.get(i).get(TAG_SIZE_W));
					float size_h = Float.parseFloat(adsList.get(i).get(TAG_SIZE_H));
					float pad_x = Float.parseFloat(adsList.get(i).get(TAG_PAD_X));
					float pad_y = Float.parseFloat(adsList.get(i).get(TAG_PAD_Y));
					InforBorder item=new InforBorder(link, icon, size_w, size_h, pad_x, pad_y);
					listData.add(item);
				}
				ThemeActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

}
