/*
 * Downloads the Android ad table from the configured server on a background thread. Every row
 * whose link differs from this app's package name is added to the global AppConst.LIST_AD_DATA. If
 * the server does not report success, a short "Load Error" toast is posted to the UI thread.
 * Nothing is done after the task finishes.
 */
package com.telvobex.newupdate;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.telvobex.AppConst;
import com.telvobex.DATA_AD_SERVER;
import com.telvobex.ladyload.JSONParser;
import com.telvobex.ladyload.LazyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadListAd extends AsyncTask<String, String, String> {


    /**
     * Static and reset on every run, but no rows are stored in it; the results go to
     * AppConst.LIST_AD_DATA instead.
     */
    public static ArrayList<HashMap<String, String>> adsList;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_PID = "id";
    public static final String TAG_ICON = "icon";
    public static final String tag_link = "link";
    public static final String TAG_TABLE_ADS = "table_ad_android";
    JSONParser jParser = new JSONParser();

    JSONArray table_ads = null;
    LazyAdapter adapter;
    FrameLayout layoutLoad;
    Activity context;
    private static String url_all_products;
    boolean show;
    GridView lv;


    public LoadListAd(Activity context) {
        this.context = context;
        // The URL is built on the server setting, and the static field is rewritten on every
        // construction.
        url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_ad_android.php";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @SuppressWarnings("deprecation")
    protected String doInBackground(String... args) {
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends a GET request with no parameters.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
            // A null reply ends the task silently, with no toast.
            if (json == null) {
                return "";
            }
            Log.d("All Products: ", json.toString());
            int success = json.getInt(TAG_SUCCESS);
            if (success == 1) {
                table_ads = json.getJSONArray(TAG_TABLE_ADS);
                for (int i = 0; i < table_ads.length(); i++) {
                    JSONObject c = table_ads.getJSONObject(i);

                    String id = c.getString(TAG_PID);
                    String icon = c.getString(TAG_ICON);
                    String link = c.getString(tag_link);

                    // skip the ad that points to this app itself
                    if (!link.equals(context.getPackageName())) {
                        DATA_AD_SERVER dat = new DATA_AD_SERVER(id, icon, link);
                        // The global list is not cleared here, so running the task again adds the
                        // same ads a second time.
                        AppConst.LIST_AD_DATA.add(dat);
                    }
                }
            } else {
                // toasts must be shown from the UI thread
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return null;
    }


    @Override
    protected void onPostExecute(String file_url) {

    }


}
