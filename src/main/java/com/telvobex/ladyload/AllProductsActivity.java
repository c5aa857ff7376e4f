/*
 * Full-screen activity that lists other apps in a two-column grid and offers Exit and Rate
 * buttons, with the layout built in code on top of all_products. It measures the screen into the
 * static witdhScreen and heightScreen, which LazyAdapter and LoadInforAds read later, so those
 * values must be set before either runs. Item data comes from the static LoadInforAds.adsList.
 * When that list is missing or empty, a LoadInforAds task is started to fetch it and fill the
 * grid; otherwise the grid is filled at once from the cached list. A loading frame covers the grid
 * until data is shown.
 */
package com.telvobex.ladyload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvobex.AppConst;
import com.telvobex.R;
import com.telvobex.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {

	LazyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.all_products);

		// Orientation is locked to portrait on every API level except exactly 26.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Display display = getWindowManager().getDefaultDisplay();
		// Both sides are 90% of the display; for example, 1080×1920 gives 972×1728.
		witdhScreen = (int) (display.getWidth() * 0.90);
		heightScreen = (int) (display.getHeight() * 0.90);

		// The swap makes witdhScreen the shorter side, so sizing stays portrait-shaped even if the
		// activity starts in landscape.
		if (witdhScreen > heightScreen) {
			int h = heightScreen;
			heightScreen = witdhScreen;
			witdhScreen = h;
		}

		layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#747474"));

		// White replaces the grey set just above.
		layoutRoot.setBackgroundColor(Color.WHITE);
		// The root takes the full measured width and 80% of the measured height, centred; for
		// 972×1728 that is 972×1382.
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.8));
		lp2.gravity = Gravity.CENTER;

		layoutRoot.setLayoutParams(lp2);

		// For the example screen, the last argument is (int)(1382 − 1728×0.17) = (int)1088.24 =
		// 1088, and the offset argument is 7% of heightScreen, which is 120.
		FrameLayout lt = Util.createLayerTop_Center2(this, 0,
				(int) (heightScreen * 0.07), Color.WHITE,
				(int) ((int) (heightScreen * 0.8) - heightScreen * 0.17));
		layoutRoot.addView(lt);

		// Get listview
		lv = new GridView(this);
		FrameLayout.LayoutParams lp24 = new FrameLayout.LayoutParams(this.witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT);
		lp24.gravity = Gravity.CENTER;
		lv.setVerticalScrollBarEnabled(false);
		// Two columns; LazyAdapter sizes each cell from half of witdhScreen.
		lv.setNumColumns(2);

		lv.setLayoutParams(lp24);
		lt.addView(lv);

		FrameLayout im = new FrameLayout(this);
		FrameLayout.LayoutParams lpIm = new FrameLayout.LayoutParams(witdhScreen,
				(int) (heightScreen * 0.06));
		lpIm.gravity = Gravity.TOP;
		im.setLayoutParams(lpIm);
		layoutRoot.addView(im);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		TextView tx_App_Trending = new TextView(this);
		tx_App_Trending.setTextAppearance(this,android.R.style.TextAppearance_Medium);
		tx_App_Trending.setTypeface(tx_App_Trending.getTypeface(), Typeface.BOLD);
		tx_App_Trending.setLayoutParams(lp);
		tx_App_Trending.setText("App Trending");
		tx_App_Trending.setTextColor(Color.parseColor("#b807e4"));
		im.addView(tx_App_Trending);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				// Clicks do nothing until ads are loaded. The grid position indexes adsList
				// directly because the adapter arrays are built from it in the same order.
				if (LoadInforAds.adsList == null
						|| LoadInforAds.adsList.size() == 0) {
					return;
				}
				try {

					String url = "https://play.google.com/store/apps/details?id="
							+ LoadInforAds.adsList.get(position).get(LoadInforAds.tag_link);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} catch (Exception ex) {
					// Any failure to start the Play Store view, such as no app handling the
					// intent, ends in this toast.
					Toast.makeText(AllProductsActivity.this,
							"Can't open Google Play", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// The grid stays hidden until data is bound, and the loading frame shows in its place.
		lv.setVisibility(View.INVISIBLE);

		layoutLoad = new FrameLayout(this);
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
		layoutLoad.setLayoutParams(lp3);

		layoutRoot.addView(layoutLoad);

		ImageView image_load = new ImageView(this);
		layoutLoad.addView(image_load);
		image_load.getLayoutParams().width = (int) (witdhScreen * 0.3);
		image_load.getLayoutParams().height = (int) (witdhScreen * 0.3);

		final FrameLayout layoutTitle = new FrameLayout(this);
		FrameLayout.LayoutParams layouParam = new FrameLayout.LayoutParams(
				this.witdhScreen, (int) (this.heightScreen * 0.1));
		layouParam.topMargin = (int)(heightScreen*0.88);
		layouParam.leftMargin = 0;
		layouParam.gravity = Gravity.BOTTOM;
		layoutTitle.setLayoutParams(layouParam);
		layoutRoot.addView(layoutTitle);
		// The Exit and Rate frames share one size, 33% of the width by 7% of the height, with
		// mirrored horizontal offsets of −20% and +20% of witdhScreen.
		FrameLayout frameBottomLeft = Util.createFrameBottomCenter(this,
				-(int) (witdhScreen * 0.2),
						(int) (witdhScreen * 0.03),
				(int) (witdhScreen * 0.33),
				(int) (heightScreen * 0.07)
				);

		layoutRoot.addView(frameBottomLeft);

		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Color.parseColor("#f1f1f1"));
		gdDefault.setCornerRadius((int) (witdhScreen * 0.01));
		frameBottomLeft.setBackground(gdDefault);

		FrameLayout frameBottomRight = Util.createFrameBottomCenter(this,
				(int) (witdhScreen * 0.2),
				(int) (witdhScreen * 0.03),
				(int) (witdhScreen * 0.33),
				(int) (heightScreen * 0.07));
		layoutRoot.addView(frameBottomRight);

		GradientDrawable gdRate = new GradientDrawable();
		gdRate.setColor(Color.parseColor("#8338ec"));
		gdRate.setCornerRadius((int) (witdhScreen * 0.01));
		frameBottomRight.setBackground(gdRate);

		TextView btnExit = new TextView(this);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		btnExit.setText("Exit");
		btnExit.setLayoutParams(params1);
		btnExit.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		btnExit.setTextColor(Color.parseColor("#494949"));
		frameBottomLeft.addView(btnExit);

		TextView btnRate = new TextView(this);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		btnRate.setText("Rate");
		btnRate.setLayoutParams(params2);
		btnRate.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		btnRate.setTextColor(Color.parseColor("#ffffff"));
		frameBottomRight.addView(btnRate);

		frameBottomLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes this activity and the ones below it in the same task that share its
				// affinity.
				finishAffinity();
			}
		});

		frameBottomRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the Play Store details page for this app's own package.
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		// The list is replaced with a fresh empty one for the task to fill. Because show is true,
		// the task's onPostExecute reveals the grid and sets an adapter it builds itself, since
		// the adapter field is still null at this point.
		if (LoadInforAds.adsList == null
				|| LoadInforAds.adsList.size() == 0) {

			LoadInforAds.adsList = new ArrayList<HashMap<String, String>>();
			new LoadInforAds(this, lv,layoutLoad,true,adapter).execute();
			// Returning here skips the synchronous binding below, so the grid stays hidden until
			// the task finishes.
			return;
		}
		try {
			lv.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			image_load.clearAnimation();

			// Each icon URL is AppConst.URL_SEVER plus the icon directory path plus the entry's
			// image name, paired by index with the names.
			String[] link_all = new String[LoadInforAds.adsList.size()];
			String[] name_all = new String[LoadInforAds.adsList.size()];
			for (int i = 0; i < LoadInforAds.adsList.size(); i++) {
				link_all[i] = AppConst.URL_SEVER
						+ "/public_html/android_ads/image/icon/"
						+ LoadInforAds.adsList.get(i)
								.get(LoadInforAds.TAG_IMAGE);

				name_all[i] = LoadInforAds.adsList.get(i).get(LoadInforAds.TAG_NAME);

			}
			// The size arguments are half the width and 1.31 times that (486 and 636 for a width
			// of 972), though LazyAdapter.getView recomputes its sizes from witdhScreen.
			adapter = new LazyAdapter(this, link_all, name_all,  witdhScreen / 2,  (int)((witdhScreen / 2) * 1.31));
			lv.setAdapter(adapter);
		} catch (Exception ex) {

		}
	}

	/**
	 * These are static so the adapters and the loader can size views without a reference to the
	 * activity; onCreate sets them.
	 */
	public static int witdhScreen, heightScreen;
	GridView lv;
	FrameLayout layoutLoad, layoutRoot;
}
