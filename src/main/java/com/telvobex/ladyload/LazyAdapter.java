/*
 * Grid adapter for the app-list screen: each cell shows an icon that Glide loads from link, with
 * the matching entry of name beneath it. getView inflates item_frame anew on every call and sizes
 * everything from AllProductsActivity.witdhScreen instead of the constructor values, so that
 * static must be set first. A cell starts full-width with the icon at the top right, and the Glide
 * listener shrinks it to half width with the icon centred once the image arrives.
 */
package com.telvobex.ladyload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telvobex.R;

public class LazyAdapter extends BaseAdapter {

    private Context activity;
    private String[] link;
    private String[] name;
    private static LayoutInflater inflater = null;

    int sizex, sizey;

    public LazyAdapter(Context a, String[] data, String[] name, int sizex, int sizeY) {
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = null;
        vi = inflater.inflate(R.layout.item_frame, null);
        // These locals shadow the fields; for witdhScreen 972, sizex is 486 and sizey is
        // (int)(486×1.21) = 588.
        int sizex = AllProductsActivity.witdhScreen / 2;
        int sizey = (int)((AllProductsActivity.witdhScreen / 2) * 1.21);
        final FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AllProductsActivity.witdhScreen, sizey);
        lp.gravity = Gravity.CENTER;
        layoutRot.setLayoutParams(lp);

        final ImageView image = new ImageView(activity);
        // Before loading, the icon is 80% of sizex (388 for 486) with a 15% top margin (72).
        FrameLayout.LayoutParams paramImage = new FrameLayout.LayoutParams((int) (sizex * 0.8), (int) (sizex * 0.8));
        paramImage.topMargin = (int) (sizex * 0.15);
        paramImage.gravity = Gravity.TOP | Gravity.RIGHT;
        image.setLayoutParams(paramImage);
        layoutRot.addView(image);


        Glide.with(activity).load(link[position]).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // On success the cell narrows to 486×588 and the icon moves to top centre with a
                // 12% margin (58), so loaded cells are laid out differently from pending ones.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizex, sizey);
                layoutRot.setLayoutParams(lp);

                FrameLayout.LayoutParams paramImage = new FrameLayout.LayoutParams((int) (sizex * 0.8), (int) (sizex * 0.8));
                paramImage.topMargin = (int) (sizex * 0.12);
                paramImage.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(paramImage);

                // Returning false lets Glide still put the drawable into image.
                return false;
            }
        }).into(image);

        TextView tx = new TextView(activity);
        tx.setText(name[position]);
        tx.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        tx.setGravity(Gravity.CENTER);
        // The label starts 94% down (456 for sizex 486), just below the loaded icon, which ends at
        // 58 + 388 = 446.
        params.topMargin = (int) (sizex * 0.94);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tx.setLayoutParams(params);
        layoutRot.addView(tx);

        return vi;
    }


}
