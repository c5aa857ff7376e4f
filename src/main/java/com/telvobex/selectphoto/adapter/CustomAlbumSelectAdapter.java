/*
 * Shows each Album in an Android adapter view as a square cover with the album name to its right,
 * loading covers with Glide. sizeItem drives both the cover side and the name's left margin, and
 * setLayoutParams can change it before later rows are bound. releaseResources nulls the list and
 * context, and getCount reads the list without a null check, so releaseResources fits only after
 * the view has stopped using this adapter.
 */
package com.telvobex.selectphoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvobex.R;
import com.telvobex.selectphoto.model.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {
    protected ArrayList<Album> arrayList;


    int sizeItem;

    protected LayoutInflater layoutInflater;
    Context context;

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> arrayList, int sizeFolder) {
        this.sizeItem = sizeFolder;
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }




    public int getCount() {
        return this.arrayList.size();
    }

    public Album getItem(int i) {
        return this.arrayList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * New rows are inflated once and their child views are cached in a ViewHolder stored as the
     * tag; recycled rows get the holder back from the tag, so findViewById runs only on inflation.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
       // Any exception while binding is swallowed, and the view is returned as it stands.
       try{
           if (convertView == null) {
               convertView = this.layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
               viewHolder = new ViewHolder();
               viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
               viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view_album_name);
               convertView.setTag(viewHolder);
               // The left margin of sizeItem puts the name past the image.
               FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
               layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
               // Set only when a row is first inflated, so a later setLayoutParams resizes covers
               // on recycled rows but leaves their name margin at the old size.
               layoutParams.leftMargin = sizeItem;
               viewHolder.textView.setLayoutParams(layoutParams);
           } else {
               viewHolder = (ViewHolder) convertView.getTag();
           }

           // The cover is 98% of sizeItem on each side, e.g. 200 gives a 196 px square, leaving a
           // small gap before the name.
           viewHolder.imageView.getLayoutParams().width = (int) (sizeItem*0.98);
           viewHolder.imageView.getLayoutParams().height = (int) (sizeItem*0.98);
           // Rows past the end of the list keep their size but get no new name or cover.
           if (position < this.arrayList.size()) {
               RequestOptions myOptions = new RequestOptions()
                       .centerCrop();

               viewHolder.textView.setText(this.arrayList.get(position).name);
               Glide.with(context)
                       .load(this.arrayList.get(position).cover)
                       .apply(myOptions)
                       .into(viewHolder.imageView);
           }
       }
       catch (Exception e){

       }
        return convertView;
    }

    /**
     * Caches a row's cover and name views so rebinding skips the lookups.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

    }

    public void setLayoutParams(int size) {
        sizeItem = size;
    }

    public void releaseResources() {
        this.arrayList = null;
        this.context = null;
    }
}
