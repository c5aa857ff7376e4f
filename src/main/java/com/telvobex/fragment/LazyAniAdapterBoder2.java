/*
 * Supplies square grid tiles for a list of InforBorder entries, each showing a thumbnail that
 * Glide loads from the app's thumb assets while a spinner turns. getView builds every tile from
 * scratch: it inflates item_frame1, sizes the root to sizex on both sides, adds an ImageView and a
 * SpinKitView in code, then starts an asynchronous bitmap request. That request's listener fills
 * the image and hides the spinner. The layout inflater is static and is replaced by each new
 * adapter's constructor.
 */
package com.telvobex.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LazyAniAdapterBoder2 extends BaseAdapter {

    private Context activity;
    private ArrayList<InforBorder> listData;
    /**
     * Shared by all instances; each constructor reassigns it from the Context it was given.
     */
    private static LayoutInflater inflater = null;

    /**
     * Tile edge in pixels; getView uses sizex for both the width and the height.
     */
    int sizex, sizey;

    public LazyAniAdapterBoder2(Context a, ArrayList<InforBorder> d, int sizex, int sizeY) {
        activity = a;
        this.listData = d;
        this.sizex = sizex;
        this.sizey = sizeY;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return listData.size();
    }

    /**
     * Returns the index itself rather than the InforBorder, so callers of getItem receive an
     * Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is never reused, so each call inflates a new tile and issues a new Glide
     * request.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = null;
        vi = inflater.inflate(R.layout.item_frame1, null);

        final FrameLayout layoutRot = vi.findViewById(R.id.layout_item);
        layoutRot.setBackgroundColor(Color.WHITE);
        layoutRot.getLayoutParams().width = sizex;
        layoutRot.getLayoutParams().height = sizex;
        // This colour replaces the white set just above.
        layoutRot.setBackgroundColor(Color.parseColor("#f0f2f5"));
        final ImageView image = new ImageView(activity);
        // The image is 94% of the tile with a 6% top margin, so it ends flush with the bottom
        // edge: for sizex 300 it is 282 pixels square and starts 18 pixels down.
        FrameLayout.LayoutParams paramImage = new FrameLayout.LayoutParams((int) (sizex * 0.94), (int) (sizex * 0.94));
        paramImage.topMargin = (int) (sizex * 0.06);
        paramImage.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(paramImage);
        layoutRot.addView(image);
        Log.d("xxx",  AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(position).source_link, listData.get(position).icon_link));

        final SpinKitView load = new SpinKitView(activity);

        // The spinner is 27% of the tile and centred; for sizex 300 that is 81 pixels.
        FrameLayout.LayoutParams paramLayouLoad = new FrameLayout.LayoutParams((int) (sizex * 0.27), (int) (sizex * 0.27));
        paramLayouLoad.gravity = Gravity.CENTER;
        load.setLayoutParams(paramLayouLoad);
        Circle spin_load = new Circle();
        load.setIndeterminateDrawable(spin_load);
        layoutRot.addView( load);

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.dontAnimate();
        options.skipMemoryCache(false);
        options.centerCrop();

        // The corner radius is 2% of ListDesignSlideshowActivity.witdhScreen, read from that
        // static field at bind time, and the margin is zero; a width of 1000 gives a 20 pixel
        // radius.
        options.transform(new RoundedCornersTransformation((int) (ListDesignSlideshowActivity.witdhScreen *  0.02), (int) (ListDesignSlideshowActivity.witdhScreen * 0.0)));
        // The model is an asset URI built from icon_link under thumb, not the server URL written
        // to the log above.
        Glide.with(activity).asBitmap().
                load(Uri.parse("file:///android_asset/thumb/"+listData.get(position).icon_link)).
                apply(options).
                listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The spinner is hidden only on success. On failure it keeps spinning and
                        // the image stays empty. submit() may call back on Glide's thread, so the
                        // views are changed on the UI thread.
                        image.post(new Runnable() {
                            @Override
                            public void run() {
                                image.setImageBitmap(resource);
                                load.setVisibility(View.INVISIBLE);
                            }
                        });
                        // Returning false lets Glide also deliver the bitmap to the target behind
                        // submit().
                        return false;
                    }
                }).submit();

        return vi;
    }

}
