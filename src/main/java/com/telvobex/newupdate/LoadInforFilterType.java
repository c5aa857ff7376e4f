/*
 * Fetches the art entries of the currently selected art type from a server on a background thread
 * and merges them into the shared list that the slideshow screen displays. doInBackground posts
 * the type, parses each row of the JSON reply into a string map in adsList, and onPostExecute
 * turns those maps into InforBorder items. Each item either replaces a "color" placeholder in
 * listData or is appended, with "my_ad" and "ad" marker entries mixed in. The caller owns listData
 * and is asked to redraw through refreshList. A stopLoad call made before the result arrives keeps
 * the list unchanged.
 */
package com.telvobex.newupdate;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.telvobex.AppConst;
import com.telvobex.AppUtil;
import com.telvobex.DialogLoading;
import com.telvobex.fragment.InforBorder;
import com.telvobex.ladyload.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforFilterType extends AsyncTask<String, String, String> {


    public ArrayList<HashMap<String, String>> adsList;
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_PID = "id";
    public static final String TAG_LINK = "link";
    public static final String TAG_ICON = "icon";
    public static final String TAG_STYPE = "style";
    public static final String TAG_LOCK = "lock1";
    public static final String TAG_TYPE_ART = "type_art";
    public static final String TAG_DOWNLOAD = "download_count";
    public static final String TAG_HOT_NEW = "hot_or_new";
    public static final String TAG_TABLE_ADS = "table_live_wallpaper";
    JSONParser jParser = new JSONParser();

    JSONArray table_ads = null;

    /**
     * Toggles between 0 and 1 after each "ad" marker, so successive markers need list sizes of
     * alternating parity.
     */
    int check_ad_flag = 0;

    ListDesignSlideshowActivity context;
    FrameLayout layoutLost;

    /**
     * Static, so every instance shares it, and each construction rewrites it with the filter
     * endpoint.
     */
    private static String url_all_products;
    boolean show;
    /**
     * Read only in onPostExecute; setting it does not interrupt the network request.
     */
    boolean stoped;
    ArrayList<InforBorder> listData;


    public LoadInforFilterType(ListDesignSlideshowActivity context, ArrayList<InforBorder> data, FrameLayout layoutLost, boolean show) {
        this.context = context;
        this.layoutLost = layoutLost;
        this.show = show;
        this.listData = data;
        url_all_products = AppUtil.get_filter_art_type();
        stoped = false;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @SuppressWarnings("deprecation")
    protected String doInBackground(String... args) {
        // Created before the request, so an early return still leaves an empty list for
        // onPostExecute to check.
        adsList = new ArrayList<HashMap<String, String>>();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The server filters by the art type that is current when the task runs, not when it
            // was built.
            params.add(new BasicNameValuePair(TAG_TYPE_ART, AppConst.CURRENT_TYPE_ART + ""));
            JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);
            // A null reply returns with adsList empty, which makes onPostExecute show the "lost"
            // layout.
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
                    String link = c.getString(TAG_LINK);
                    String style = c.getString(TAG_STYPE);
                    String lock = c.getString(TAG_LOCK);
                    String download_count = c.getString(TAG_DOWNLOAD);
                    String type_art = c.getString(TAG_TYPE_ART);
                    String hot_or_new = c.getString(TAG_HOT_NEW);

                    // Runs once for every row.
                    AppUtil.createAllFolderIfNotExit();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_PID, id);
                    map.put(TAG_ICON, icon);
                    map.put(TAG_LINK, link);
                    map.put(TAG_STYPE, style);
                    map.put(TAG_LOCK, lock);
                    map.put(TAG_DOWNLOAD, download_count);
                    map.put(TAG_TYPE_ART, type_art);
                    map.put(TAG_HOT_NEW, hot_or_new);
                    adsList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The return value is never read; results travel only through adsList.
        return null;
    }

    public void stopLoad() {
        stoped = true;
    }

    @Override
    protected void onPostExecute(String file_url) {
        try {
            DialogLoading.dimissedDialog();
            // This check comes before the stop check, so an empty result shows the "lost" layout
            // even after stopLoad.
            if (adsList.size() == 0) {
                layoutLost.setVisibility(View.VISIBLE);
                return;
            }
            if (stoped)
                return;

            if (show) {
                layoutLost.setVisibility(View.INVISIBLE);
                for (int i = 0; i < adsList.size(); i++) {
                    String icon = adsList.get(i).get(TAG_ICON);
                    String link = adsList.get(i).get(TAG_LINK);
                    String style = adsList.get(i).get(TAG_STYPE);
                    String lock = adsList.get(i).get(TAG_LOCK);
                    String download_count = adsList.get(i).get(TAG_DOWNLOAD);
                    String type_art = adsList.get(i).get(TAG_TYPE_ART);
                    String hot_or_new = adsList.get(i).get(TAG_HOT_NEW);

                    // replace the first placeholder ("color") entry if there is one
                    boolean exist = false;
                    for (int j = 0; j < listData.size(); j++) {
                        if (listData.get(j).source_link.equals("color")) {
                            exist = true;
                            InforBorder e = new InforBorder(icon, link, style, lock, download_count, type_art, hot_or_new);
                            listData.set(j, e);
                            context.refreshList();
                            break;
                        }
                    }
                    if (!exist) {
                        InforBorder e = new InforBorder(icon, link, style, lock, download_count, type_art, hot_or_new);
                        listData.add(e);
                        // The index is the position in adsList, but it is used as a position in
                        // listData, so for i = 0 the "my_ad" marker goes to the front of the list.
                        if (i % 9 == 0)
                            listData.add(i, new InforBorder("my_ad", "my_ad"));
                        // Both conditions compare with the same flag. With flag 0 an ad is
                        // appended at a size such as 12 and the flag flips to 1. The next ad then
                        // needs an odd size that leaves 1 modulo 12, such as 25.
                        if (listData.size() % 2 == check_ad_flag)
                            if (listData.size() % 12 == check_ad_flag) {
                                listData.add(new InforBorder("ad", "ad"));
                                if (check_ad_flag == 0)
                                    check_ad_flag = 1;
                                else
                                    check_ad_flag = 0;
                            }
                    }
                    context.refreshList();
                }
                context.refreshList();
            }

        } catch (Exception e) {

        }
    }


}
