/*
 * Shows each Image as a square thumbnail in an Android adapter view, loaded from its path by Glide
 * with a placeholder and centre crop. The cell side comes from the static screen width in
 * ListDesignSlideshowActivity divided by three. sizeItem is stored by the constructor and by
 * setLayoutParams but is not read when binding. releaseResources nulls the list and context, after
 * which getCount reports 0.
 */
package com.telvobex.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvobex.R;
import com.telvobex.newupdate.ListDesignSlideshowActivity;
import com.telvobex.selectphoto.model.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends BaseAdapter {
    int sizeItem;

    ArrayList<Image> images;
    protected LayoutInflater layoutInflater;
    Context context;

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images, int sizeImage) {
        sizeItem = sizeImage;

        this.images = images;
        this.layoutInflater = LayoutInflater.from(context);
        this.context= context;
    }

    public Image getItem(int i) {
        return this.images.get(i);
    }
    /**
     * A null list, as left by releaseResources, counts as empty instead of throwing.
     */
    public int getCount() {
        ArrayList<Image> arrayList = this.images;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * New cells are inflated once with their views cached in a ViewHolder tag; recycled cells
     * reuse the holder.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            viewHolder.layoutItem = (FrameLayout) view.findViewById(R.id.layoutItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Three cells per screen width, e.g. a witdhScreen of 1080 gives 360 px squares. This is
        // read on every bind, so it follows later changes to that static.
        viewHolder.layoutItem.getLayoutParams().width = ListDesignSlideshowActivity.witdhScreen/3;
        viewHolder.layoutItem.getLayoutParams().height = ListDesignSlideshowActivity.witdhScreen/3;
        // Failures here are swallowed, and the cell is returned without a new load.
        try {

            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop();

            Glide.with(context).load(images.get(i).path)
                    .apply(myOptions)
                    .into(viewHolder.imageView);



        }catch (Exception e){

        }
        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public FrameLayout layoutItem;
    }

    public void setLayoutParams(int size) {
        sizeItem = size;
    }

    public void releaseResources() {
        this.images = null;
        this.context = null;
    }
}
