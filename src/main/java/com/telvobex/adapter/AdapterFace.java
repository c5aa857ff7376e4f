/*
 * Shows a grid or list of face tiles sized by the caller's sizex and sizey. Each getView call
 * inflates a fresh item_list_frame, sizes its root and adds an image view centered at 90% of
 * sizex. Position 0 becomes an add tile that shows a bundled asset at 70%. Every other position
 * loads the face image named by that entry's source_link from the AppUtil face folder, and places
 * a bundled mark image over it. Glide fills both views after getView has returned.
 */
package com.telvobex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.telvobex.AppUtil;
import com.telvobex.R;

import java.io.File;
import java.util.ArrayList;

public class AdapterFace extends BaseAdapter {
	private Context activity;
	/**
	 * Static, so all instances share one inflater; each constructor call replaces it with one from
	 * the newest context.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<InforFace> listArray;
	ImageView imageDownload = null;
	int sizex;
	int sizey;

	public AdapterFace(Context a, ArrayList<InforFace> listArray2, int sizex1,
			int sizey1) {
		activity = a;
		sizex = sizex1;
		sizey = sizey1;
		listArray = listArray2;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listArray.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the InforFace stored at it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds and returns a new row.
		final View view = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRoot = (FrameLayout) view.findViewById(R.id.layoutRoot);
		layoutRoot.getLayoutParams().width = sizex;
		layoutRoot.getLayoutParams().height = sizey;
		final ImageView bacground = new ImageView(activity);
		// The square side comes from sizex alone; with sizex 200 it is 180 by 180 whatever sizey
		// is, and 140 by 140 on the position 0 tile.
		FrameLayout.LayoutParams backgr_layoutParams = new FrameLayout.LayoutParams(
				(int) (sizex * 0.9),
				(int) (sizex * 0.9));
		backgr_layoutParams.gravity = Gravity.CENTER;
		bacground.setScaleType(ScaleType.FIT_CENTER);
		bacground.setLayoutParams(backgr_layoutParams);
		layoutRoot.addView(bacground);
		if (position == 0) {
			backgr_layoutParams = new FrameLayout.LayoutParams(
					(int) (sizex * 0.7),
					(int) (sizex * 0.7));
			backgr_layoutParams.gravity = Gravity.CENTER;
			bacground.setLayoutParams(backgr_layoutParams);
			Glide.with(activity).load(Uri.parse("file:///android_asset/mask/icon_add_face.png"))
					.into(bacground);
		} else {
			final ImageView bacground_redpoint = new ImageView(activity);
			backgr_layoutParams = new FrameLayout.LayoutParams(
					(int) (sizex * 0.9),
					(int) (sizex * 0.9));
			backgr_layoutParams.gravity = Gravity.CENTER;
			bacground_redpoint.setScaleType(ScaleType.FIT_CENTER);
			bacground_redpoint.setLayoutParams(backgr_layoutParams);
			layoutRoot.addView(bacground_redpoint);
			Glide.with(activity).load(Uri.fromFile(new File(AppUtil.getFaceSource()+"/"+listArray.get(position).source_link)))
					.into(bacground);
			Glide.with(activity).load(Uri.parse("file:///android_asset/mask/show_mark.png"))
					.into(bacground_redpoint);
		}
		return view;
	}

}
