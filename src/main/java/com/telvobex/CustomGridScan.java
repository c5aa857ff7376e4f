package com.telvobex;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists files by name and shows the folder icon only for directories. Each row reuses convertView
 * through a ViewHolder stored as its tag.
 */
public class CustomGridScan extends BaseAdapter {

	private final ArrayList<File> imageLink;


	private Context mContext;
	private LayoutInflater mInflater;
	AssetManager manager;
	boolean change = false;

	public CustomGridScan(Context c, ArrayList<File> imageLink, boolean change) {
		mContext = c;
		this.change = change;
		this.imageLink = imageLink;
		manager = c.getAssets();
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return imageLink.size();

	}

	public Object getItem(int position) {
		return imageLink.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared field reset on every getView call. It holds the current row's holder only during that
	 * call.
	 */
	ViewHolder holder = null;

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// is null.
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_scan, parent, false);
			holder = new ViewHolder();
			holder.textGrid = (TextView) convertView
					.findViewById(R.id.name_folder);
			holder.icon_folder = (ImageView) convertView
					.findViewById(R.id.icon_folder);

			holder.textGrid.setText(imageLink.get(position).getName());
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.textGrid.setText(imageLink.get(position).getName());

		}

		// Every row, fresh or recycled, gets the icon sized to one tenth of ScanMusicActivity.width.
		holder.icon_folder.getLayoutParams().width = ScanMusicActivity.width / 10;
		holder.icon_folder.getLayoutParams().height = ScanMusicActivity.width / 10;

		if (imageLink.get(position).isDirectory()) {
			holder.icon_folder.setBackgroundResource(R.drawable.icon_folder);

		} else {

			// Clears the background so a recycled row that showed a directory loses the folder
			// icon.
			holder.icon_folder.setBackgroundResource(0);
		}

		return convertView;
	}

	/*
	 * class for caching layouts of the views we are recycling
	 */

	protected class ViewHolder {

		public ImageView icon_folder;

		public TextView textGrid;

	}

	// Tints the thumbnail's current drawable light grey and sets it as background
	public void changeColor(ImageView tvStrokeImage, Bitmap myBitmap) {

		Drawable drawable = tvStrokeImage.getDrawable();
		drawable = drawable.getCurrent();
		drawable.setColorFilter(Color.parseColor("#d3d3d3"),
				PorterDuff.Mode.SRC_ATOP);
		tvStrokeImage.setBackgroundDrawable(drawable);

	}
}
