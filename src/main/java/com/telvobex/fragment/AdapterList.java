/*
 * Shows downloadable groups as rows whose sizes all come from
 * ListDesignSlideshowActivity.heightScreen. Each getView inflates item_list_frame and sets the row
 * height. It then adds an icon on the left, a download image on the right and the entry's name as
 * text. Glide loads the icon from the server URL that AppUtil builds from the entry's icon field.
 */
package com.telvobex.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.lib.InforListNew;
import com.telvobex.lib.Util;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {
	private Context activity;
	private static LayoutInflater inflater = null;
	ArrayList<InforListNew> listArray;
	ImageView imageDownload = null;
	String style;
	public AdapterList(Context a, ArrayList<InforListNew> listArray2) {
		activity = a;

		listArray = listArray2;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listArray.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the InforListNew stored at it.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so each call inflates and returns a new row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRoot = (FrameLayout) view.findViewById(R.id.layoutRoot);
		// With heightScreen 1000 the row is 200 high, the icon is 160 square, and the download
		// image is about 160 by 60 with a right margin of 10.
		layoutRoot.getLayoutParams().height = (int) (ListDesignSlideshowActivity.heightScreen * 0.2f);
		ImageView img_icon = new ImageView(activity);
		FrameLayout.LayoutParams backgr_layoutParams = new FrameLayout.LayoutParams(
				(int) (ListDesignSlideshowActivity.heightScreen * 0.16f), (int) (ListDesignSlideshowActivity.heightScreen * 0.16f));
		backgr_layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
		img_icon.setLayoutParams(backgr_layoutParams);
		layoutRoot.addView(img_icon);

		ImageView img_download = new ImageView(activity);
		backgr_layoutParams = new FrameLayout.LayoutParams(
				(int) (ListDesignSlideshowActivity.heightScreen * 0.06f*400f/150f), (int) (ListDesignSlideshowActivity.heightScreen * 0.06f));
		backgr_layoutParams.gravity = Gravity.CENTER_VERTICAL |Gravity.RIGHT;
		backgr_layoutParams.rightMargin = (int) (ListDesignSlideshowActivity.heightScreen * 0.01);
		img_download.setLayoutParams(backgr_layoutParams);
		layoutRoot.addView(img_download);;
		img_download.setBackgroundResource(R.drawable.icon_download_new);
		TextView tx = Util.createTextViewCENTERLEFT(activity,
				(int) (ListDesignSlideshowActivity.heightScreen * 0.17F), (int)(ListDesignSlideshowActivity.heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) ;
		tx.setText(listArray.get(position).name);
		tx.setTextColor(Color.parseColor("#000000"));
		layoutRoot.addView(tx);
		// Glide loads asynchronously, so the icon may appear after the row is already on screen.
		Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(position).icon)).into(img_icon);
		
		return view;
	}

}
