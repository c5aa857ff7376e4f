/*
 * Builds a fixed-size, non-cancelable download dialog. It holds the caller's circular progress
 * bar, a "Download..." label, a green cancel bar and a banner ad, laid out in a FrameLayout by
 * fractions of the given width. The dialog and the cancel label are static, so each call replaces
 * the references from the previous one. The cancel bar's click handler dismisses whichever dialog
 * the static field holds when it is clicked. The method never calls show; the caller must.
 */
package com.telvobex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvobex.libbarcirle.CircularProgressBar;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

public class DialogMessageDown {
	static Dialog dialog;
	public static TextView cancelTextDownload;

	/**
	 * All sizes derive from witdhScreen. For example, 1000 gives a 200x200 progress bar, a label
	 * 240 from the top, a 600x100 cancel bar 30 above the bottom, and an ad 140 above the bottom.
	 */
	public static Dialog createDialogDownload(final Context context,
			CircularProgressBar cirleLoading, int witdhScreen, int height) {
		dialog = new Dialog(context, R.style.NewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);

		dialog.getWindow().setLayout(witdhScreen, height);
		dialog.setCancelable(false);

		FrameLayout layout_root_dialog = (FrameLayout) dialog
				.findViewById(R.id.layout_root_dialog);

		layout_root_dialog.setBackgroundResource(R.drawable.corner_background);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (witdhScreen * 0.2), (int) (witdhScreen * 0.2));
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// This margin is 3% of ListDesignSlideshowActivity.witdhScreen, not of the witdhScreen
		// argument.
		params.topMargin = (int) (ListDesignSlideshowActivity.witdhScreen * 0.03);

		// The progress bar is added as a child here, and an Android view can have only one parent.
		// Passing a bar that is already attached elsewhere makes addView throw
		// IllegalStateException.
		cirleLoading.setLayoutParams(params);

		layout_root_dialog.addView(cirleLoading);

		TextView textDes = new TextView(context);
		FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params7.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params7.topMargin = (int) (witdhScreen * 0.24);
		textDes.setLayoutParams(params7);
		textDes.setTextAppearance(context, android.R.style.TextAppearance_Small);
		textDes.setTextColor(Color.parseColor("#1cf2cc"));
		textDes.setText("Download...");
		layout_root_dialog.addView(textDes);

		// Cancel button container
		FrameLayout fr_songs_name = new FrameLayout(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				(int) (witdhScreen * 0.6), (int) (witdhScreen * 0.1));
		fr_songs_name.setBackgroundColor(Color.parseColor("#58c556"));
		params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params2.bottomMargin = (int) (witdhScreen * 0.03);
		fr_songs_name.setLayoutParams(params2);

		// cancelTextDownload
		cancelTextDownload = new TextView(context);
		FrameLayout.LayoutParams paramse = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramse.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		cancelTextDownload.setLayoutParams(paramse);
		cancelTextDownload.setTextAppearance(context,
				android.R.style.TextAppearance_Medium);
		cancelTextDownload.setTextColor(Color.parseColor("#ffffff"));
		cancelTextDownload.setText("Cancel Download");

		fr_songs_name.addView(cancelTextDownload);
		layout_root_dialog.addView(fr_songs_name);

		fr_songs_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The finally block nulls the static field on every path, so after a cancel, code
				// reading dialog sees null.
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				} catch (IllegalArgumentException e) {
				} catch (Exception e) {
					dialog = null;
				} finally {
					dialog = null;
				}
			}
		});

		adView = new AdView(context);

		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setAdUnitId(AppConst.id_baner_admob1);

		FrameLayout.LayoutParams paramsAdview = new FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsAdview.gravity = Gravity.BOTTOM;
		paramsAdview.bottomMargin = (int) (witdhScreen * 0.14);
		adView.setLayoutParams(paramsAdview);

		layout_root_dialog.addView(adView);

		// Create an ad request.

		AdRequest adRequest = new AdRequest.Builder().build();

		// The ad loads while the dialog is being built, before the caller shows it.
		adView.loadAd(adRequest);

		return dialog;
	}

	static AdView adView;
}
