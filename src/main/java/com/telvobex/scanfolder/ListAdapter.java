/*
 * Binds a list of GridViewItem entries to rows of an Android adapter view, loading each row's
 * picture through ImageLoader. Directory rows show pathImage in a square box sized from the width
 * given to the constructor, with the name and numberSub below it. File rows show the image at path
 * and hide the name.
 */
package com.telvobex.scanfolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvobex.R;
import com.telvobex.ladyload.ImageLoader;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	
	List<GridViewItem> items;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * Holds sizeX. Directory rows use a quarter of it for the image box and a sixth as the load
	 * size, so sizeX 1080 gives a 270 px box loaded at 180.
	 */
	int widht;
	
	public ListAdapter(Context context, ImageLoader imageLoader, List<GridViewItem> items,int sizeX) {
		this.items = items;
		widht= sizeX;
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A recycled convertView is reused as is; only a null one is inflated from list_item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item, null);
		}
		
		ImageView image = (ImageView) vi.findViewById(R.id.imageTitle);
		TextView name = (TextView) vi.findViewById(R.id.nameTitle);
		
		
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		if (items.get(position).isDirectory()) {
			name.setVisibility(View.VISIBLE);
			GridViewItem gridViewItem = items.get(position);
			imageLoader.DisplayImage(items.get(position).getPathImage(), image, widht/6);
				image.getLayoutParams().width = widht/4;
				image.getLayoutParams().height=widht/4;
			name.setText(items.get(position).getName()+" ("+gridViewItem.getNumberSub()+")");
		} else {
			imageLoader.DisplayImage(items.get(position).getPath(), image, 250);
			// INVISIBLE rather than GONE, so the name still takes up its space in the row layout.
			name.setVisibility(View.INVISIBLE);
		}
		return vi;
	}
}
