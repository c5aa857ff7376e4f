/*
 * Grid adapter that shows one Glide-loaded image per URL in link, each filling a sizex by sizey
 * cell with a placeholder until it loads. Unlike the other adapters here, it reuses convertView.
 * Its LayoutInflater is static and reassigned by each constructor.
 */
package com.telvobex.ladyload;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvobex.R;

public class BanerAdapter extends BaseAdapter {

    private Context activity;
    private String[] link;
    private String[] name;
    private static LayoutInflater inflater = null;

    int sizex, sizey;

    public BanerAdapter(Context a, String[] data, String[] name, int sizex, int sizeY) {
        activity = a;
        this.link = data;
        this.sizex = sizex;
        this.sizey = sizeY;
        this.name = name;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return link.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is, and its size and icon options are applied again below
        // so old values do not linger.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_frame, null);

        final FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
        layoutRot.getLayoutParams().width = sizex;
        layoutRot.getLayoutParams().height = sizey;

        ImageView icon = (ImageView) vi.findViewById(R.id.icon);
        FrameLayout.LayoutParams params_icon = new FrameLayout.LayoutParams(sizex, sizey);
        params_icon.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(params_icon);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.image_placeholder2);
        options.centerCrop();
        // Glide cancels any earlier request on the same ImageView, so a recycled view does not end
        // up showing the previous row's image.
        Glide.with(activity).load(link[position]).apply(options).into(icon);
        return vi;
    }
}
