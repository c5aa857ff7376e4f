/*
 * Background task that fetches the ad list as JSON, stores it in the static adsList and can also
 * fill a grid with it. doInBackground requests url_all_products through JSONParser and keeps every
 * entry of table_ads except one whose link matches this app's package. For each kept entry it
 * stores pid, name, image and link in a map. When the task is built with show true, onPostExecute
 * turns the list into icon URLs and names, hides the loading frame and binds a new LazyAdapter.
 * The first constructor leaves show false, so with it the task only fills adsList.
 */
package com.telvobex.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.telvobex.AppConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforAds extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();

	// url to get all products list
	private static String url_all_products;
	
	// JSON Node names
	public static final String TAG_IMAGE = "image";
	public static final String TAG_NAME = "name";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PID = "pid";
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String tag_link = "link";
	boolean show;

	// products JSONArray
	JSONArray table_ads = null;

	// Hashmap for ListView
	public static ArrayList<HashMap<String, String>> adsList;
	GridView lv;
	FrameLayout layoutLoad;
	LazyAdapter adapter;

	Activity context;

	public LoadInforAds(Activity activity) {
		this.context = activity;
		url_all_products = AppConst.URL_SEVER
				+ "/public_html/android_ads/get_all_ads.php";
	}

	public LoadInforAds(Activity activity,GridView lv, FrameLayout layoutLoad, boolean show,LazyAdapter adapter) {
		this.context = activity;
		this.lv = lv;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
		url_all_products = AppConst.URL_SEVER
				+ "/public_html/android_ads/get_all_ads.php";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * getting All products from url
	 * */
	@Override
	protected String doInBackground(String... args) {

		// adsList is replaced before the request, so other code sees it as empty until entries
		// arrive, and it stays empty after a null response or a failed success flag.
		adsList = new ArrayList<HashMap<String, String>>();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			// Check your log cat for JSON reponse
			if(json==null) return "";
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Entries are read only when success is exactly 1; any other value takes the toast
			// branch.
			if (success == 1) {

				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);

				// An entry whose link equals this package is skipped, so the app is not listed
				// among its own ads.
				String package_name = context.getPackageName();
				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image = c.getString(TAG_IMAGE);
					String link = c.getString(tag_link);
					
					if (link.equals(package_name)) {// Neu la app hien tai
						continue;
					}

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, image);
					map.put(tag_link, link);

					// adding HashList to ArrayList
					adsList.add(map);
				}
			} else {
				Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			// Entries parsed before a JSON error remain in adsList.
			e.printStackTrace();
		}catch (Exception e) {

		}
		

		return null;
	}

	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		try {
			// With show false the list is only cached and nothing on screen changes.
			if(show==true){
				// An empty list leaves the loading frame visible and the grid hidden.
				if (adsList.size() == 0) {
					return;
				}

				lv.setVisibility(View.VISIBLE);
				layoutLoad.setVisibility(View.INVISIBLE);

				/**
				 * Updating parsed JSON data into ListView
				 * */

				String[] link_all = new String[adsList.size()];
				String[] name_all = new String[adsList.size()];
				for (int i = 0; i < adsList.size(); i++) {
					link_all[i] = AppConst.URL_SEVER
							+ "/public_html/android_ads/image/icon/"
							+ adsList.get(i).get(TAG_IMAGE);

					name_all[i] = adsList.get(i).get(TAG_NAME);

				}

				// The size arguments are 32% of AllProductsActivity.witdhScreen and 1.31 times
				// that (311 and 407 for a width of 972), while LazyAdapter's getView derives its
				// own sizes from the width.
				adapter = new LazyAdapter(context, link_all, name_all, (int)(AllProductsActivity.witdhScreen* 0.32), (int)(AllProductsActivity.witdhScreen* 0.32 *
						1.31));
				lv.setAdapter(adapter);
			}
		} catch (Exception ex) {
		}
	}

}
