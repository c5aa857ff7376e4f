/*
 * Builds a square, card-like row for each animated theme: a top bar with an avatar and a "#name"
 * title, a 16:9 preview, and a bottom bar with like, view and size texts. A heart and an app badge
 * sit between the preview and the bottom bar. Every size derives from the static screen width
 * ListDesignSlideshowActivity.witdhScreen, and the data comes from the InforBorder entries in
 * listData. The preview loads from a local file for the current style when one exists, otherwise
 * from the server. Tapping the heart toggles a stored like flag and sends a +1 or -1 count update.
 */
package com.telvobex.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.telvobex.AppConst;
import com.telvobex.AppUtil;
import com.telvobex.R;
import com.telvobex.ReadInfor;
import com.telvobex.UpdateLikeCount;
import com.telvobex.lib.Util;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.util.ArrayList;

public class LazyAniAdapterBoder extends BaseAdapter {
  
    private Activity activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static and shared by all instances; each constructor replaces it with one from its own
     * activity.
     */
    private static LayoutInflater inflater=null;
    int sizex;
    int sizey;
    public LazyAniAdapterBoder(Activity a, ArrayList<InforBorder> lData,int x, int y) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listData=lData;
        sizex=x;
        sizey=y;

    }
  
    public int getCount() {
        return listData.size();
    }
  
    /**
     * Returns the position, not the InforBorder, so callers read rows from listData directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Picks the setTextAppearance overload by API level: below Android M (API 23) the form taking
     * a Context, from M on the single-argument form.
     */
    public void setTextAppearance(Context context, int resId, TextView textView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            textView.setTextAppearance(context, resId);

        }else{
            textView.setTextAppearance(resId);

        }
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_frame1, null);

        // Everything sits inside one try. Any exception, such as a non-numeric like or download
        // string, is swallowed, and the row is returned holding only the views added before it.
        try{
            FrameLayout layout=(FrameLayout) vi.findViewById(R.id.layout_item);
            layout.setBackgroundColor(Color.WHITE);
            layout.getLayoutParams().width=(ListDesignSlideshowActivity.witdhScreen);
            // witdhScreen*600/600 equals witdhScreen, so the row is a square of the screen width;
            // 1080 gives 1080 by 1080.
            layout.getLayoutParams().height=(ListDesignSlideshowActivity.witdhScreen*600/600);

            layout.setBackgroundColor(Color.parseColor("#ffffff"));

            // A full-size inner frame that holds the grey placeholder and, later, the preview at
            // the same spot, so the preview covers the placeholder once it loads.
            FrameLayout layoutbackground=new FrameLayout(
                    activity);
            FrameLayout.LayoutParams pabackground=new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.witdhScreen*600/600);
            pabackground.gravity= Gravity.CENTER;
            layoutbackground.setLayoutParams(pabackground);
            layout.addView(layoutbackground);

            ImageView imageViewbackground=new ImageView(
                    activity);
            // Placeholder and preview are 16:9 at full width and sit below the top bar; for 1080
            // that is 1080 by 607, starting 183 down (0.17 × 1080 = 183.6, truncated).
            FrameLayout.LayoutParams lp11=
                    new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.witdhScreen*9/16);
            lp11.topMargin=(int)(ListDesignSlideshowActivity.witdhScreen*0.17*600/600);
            lp11.gravity= Gravity.TOP | Gravity.CENTER;
            imageViewbackground.setBackgroundColor(Color.parseColor("#e0e0e0"));
            imageViewbackground.setLayoutParams(lp11);
            layoutbackground.addView(imageViewbackground);


            // Rows whose source_link is "color" skip every widget below and show only the white
            // square and the grey placeholder.
            if (listData.get(position).source_link.equals("color")) {
            }else{

                // The top bar spans the width and is 0.17 of it tall, the same as the preview's
                // top margin, so the two meet without overlapping.
                FrameLayout layout_top=Util.createLayerTop(
                        activity,
                        0,
                        0,
                        ListDesignSlideshowActivity.witdhScreen,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.17*600/600));
                layout.addView(layout_top);

                // This is the avatar's background circle; the photo view below gets the same inset
                // (0.02) and size (0.12 square), so it sits over the circle.
                ImageView imageView_avata=
                        Util.createImageViewLeftCenter(
                                activity,
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.02),
                                0,
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.12),
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.12));
                imageView_avata.setBackgroundResource(R.drawable.circle);
                layout_top.addView(imageView_avata);

                ImageView imageView=
                        Util.createImageViewLeftCenter(
                                activity,
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.02),
                                0,
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.12),
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.12));
                layout_top.addView(imageView);

                RequestOptions options1=new RequestOptions();
                options1.fitCenter();
                // Loads AppConst.link_current_face1 fitted inside the avatar view. The listener
                // returns false in both cases, so Glide still applies the result or the error
                // itself.
                Glide.with(activity)
                        .asBitmap()
                        .load(AppConst.link_current_face1)
                        .apply(options1)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(imageView);

                TextView tile=new TextView(activity);
                LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params1.gravity= Gravity.LEFT | Gravity.CENTER;
                // The title starts at 0.16 of the width, just right of the avatar, which ends at
                // 0.02 + 0.12 = 0.14.
                params1.leftMargin=(int)(ListDesignSlideshowActivity.witdhScreen*0.16);
                tile.setLayoutParams(params1);

                if (listData.get(position).source_link.equals("theme46")) {
                    Log.d("xxx", "");
                }
                // A null or empty name falls back to "#Funny Video"; any other name is shown with
                // a "#" prefix.
                if(listData.get(position).name != null && !listData.get(position).name.equals("")){
                    tile.setText("#"+listData.get(position).name);
                }else{
                    tile.setText("#Funny Video");
                }
                tile.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                tile.setTypeface(tile.getTypeface(), Typeface.BOLD);
                tile.setTextColor(Color.parseColor("#282828"));
                layout_top.addView(tile);

                // The bottom bar is 0.15 of the width tall and holds three slots of witdhScreen/3
                // each, for the like, view and size texts.
                FrameLayout layout_bottom=Util.createLayerBottom(
                        activity,
                        0,
                        0,
                        ListDesignSlideshowActivity.witdhScreen,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600));
                layout.addView(layout_bottom);

                //LEFT BOTTOM
                FrameLayout layout_like=Util.createLayerLeft(
                        activity,
                        0,
                        0,
                        ListDesignSlideshowActivity.witdhScreen/3,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600));
                layout_bottom.addView(layout_like);

                // The view slot is offset one third from the left, so it sits between the like
                // slot and the right-anchored size slot.
                FrameLayout layout_view=Util.createLayerLeft(
                        activity,
                        ListDesignSlideshowActivity.witdhScreen/3,
                        0,
                        ListDesignSlideshowActivity.witdhScreen/3,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600));
                layout_bottom.addView(layout_view);


                FrameLayout layout_size=Util.createLayerRight(
                        activity,
                        0,
                        0,
                        ListDesignSlideshowActivity.witdhScreen/3,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600));
                layout_bottom.addView(layout_size);

                //LOVE AND APP
                FrameLayout layout_love=Util.createLayerBottomLEFT(
                        activity,
                        0,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600),
                        ListDesignSlideshowActivity.witdhScreen/3,
                        ListDesignSlideshowActivity.witdhScreen-ListDesignSlideshowActivity.witdhScreen*9/16-(int)(ListDesignSlideshowActivity.witdhScreen*0.32));
                // The heart and app slots are a third of the width wide. Their height is the width
                // minus the 9/16 preview and 0.32 of it (0.17 top bar plus 0.15 bottom bar): for
                // 1080 that is 1080 − 607 − 345 = 128, and 183 + 607 + 128 + 162 = 1080.
                layout.addView(layout_love);

                FrameLayout layout_apg=Util.createLayerBottomRIGHT(
                        activity,
                        0,
                        (int)(ListDesignSlideshowActivity.witdhScreen*0.15*600/600),
                        ListDesignSlideshowActivity.witdhScreen/3,
                        ListDesignSlideshowActivity.witdhScreen-ListDesignSlideshowActivity.witdhScreen*9/16-(int)(ListDesignSlideshowActivity.witdhScreen*0.32));
                layout.addView(layout_apg);


                // The three bottom texts share one style: wrap-content, centred in their slot,
                // 12sp.
                TextView tile_like=new TextView(activity);
                LayoutParams params_like=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params_like.gravity= Gravity.CENTER;
                tile_like.setLayoutParams(params_like);
                tile_like.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                layout_like.addView(tile_like);

                // A null or empty like string shows "0 Like".
                if(listData.get(position).like != null && !listData.get(position).like.equals("")){
                    // Counts over 1000 are shown in thousands from a float string, so 2500 gives
                    // "2.5K Like". Strings longer than 6 are cut to 5, so 1234567 gives "1234.K".
                    // Exactly 1000 shows "1000 Like".
                    int like=Integer.parseInt(listData.get(position).like);
                    if(like>1000){
                        String str=(like/1000.0f)+"";
                        if(str.length()>6){
                            str=str.substring(0,5);
                        }
                        tile_like.setText(str+"K Like");
                    }else{
                        tile_like.setText(like+" Like");
                    }

                }else{
                    tile_like.setText(0+" Like");
                }
                TextView tile_view=new TextView(activity);
                LayoutParams params_view=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params_view.gravity= Gravity.CENTER;
                tile_view.setLayoutParams(params_view);
                tile_view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                layout_view.addView(tile_view);


                // Views over 1000 are shown in thousands, cut to four characters when longer than
                // five, so 12345 gives "12.3k View". Up to 1000 the count is shown raised by 500
                // with no suffix, so 200 shows "700". A null or empty string shows "1k View".
                if(listData.get(position).download != null && !listData.get(position).download.equals("")){
                    int view=Integer.parseInt(listData.get(position).download);
                    if(view>1000){
                        String str=(view/1000.0f)+"";
                        if(str.length()>5){
                            str=str.substring(0,4);
                        }
                        tile_view.setText(str+"k View");
                    }else{
                        view=view+500;
                        tile_view.setText(view+"");
                    }


                }else{
                    tile_view.setText("1k View");
                }

                TextView tile_size=new TextView(activity);
                LayoutParams params_size=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params_size.gravity= Gravity.CENTER;
                tile_size.setLayoutParams(params_size);
                tile_size.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                layout_size.addView(tile_size);

                // The size string is shown as stored; a null or empty one shows "20MB".
                if(listData.get(position).size != null && !listData.get(position).size.equals("")){
                    tile_size.setText(listData.get(position).size+"");
                }else{
                    tile_size.setText(20+"MB");
                }

                // The preview uses the same 16:9 size, margin and gravity as the placeholder, and
                // it is added after it, so it draws over it.
                ImageView imageViewmain=new ImageView(
                        activity);
                FrameLayout.LayoutParams lp=
                        new FrameLayout.LayoutParams(ListDesignSlideshowActivity.witdhScreen, ListDesignSlideshowActivity.witdhScreen*9/16);
                lp.topMargin=(int)(ListDesignSlideshowActivity.witdhScreen*0.17*600/600);
                lp.gravity= Gravity.TOP | Gravity.CENTER;
                imageViewmain.setLayoutParams(lp);
                layoutbackground.addView(imageViewmain);



                Log.d("xxx",AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(position).source_link,listData.get(position).icon_link));
                // The heart is 0.08 of the width, bottom-centred in its slot; its first icon
                // depends on the like flag stored under source_link.
                final ImageView imageViewlove=new ImageView(activity);
                FrameLayout.LayoutParams lp1=
                        new FrameLayout.LayoutParams((int)(ListDesignSlideshowActivity.witdhScreen*0.08), (int)(ListDesignSlideshowActivity.witdhScreen*0.08));
                lp1.gravity=Gravity.BOTTOM| Gravity.CENTER;
                imageViewlove.setLayoutParams(lp1);

                if(!ReadInfor.read_Data_Like(activity,listData.get(position).source_link)){
                    Glide
                            .with(activity)
                            .load(Uri.parse("file:///android_asset/icon_menu/love.png"))
                            .into(imageViewlove);

                    layout_love.addView(imageViewlove);
                }else{
                    Glide
                            .with(activity)
                            .load(Uri.parse("file:///android_asset/icon_menu/love_press.png"))
                            .into(imageViewlove);
                    layout_love.addView(imageViewlove);
                }

                // The app badge is 0.2 of the width wide with a 400:150 shape, so 216 by 81 on a
                // 1080 screen.
                ImageView imageViewlapp=new ImageView(activity);
                FrameLayout.LayoutParams lpApp=
                        new FrameLayout.LayoutParams(
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.2),
                                (int)(ListDesignSlideshowActivity.witdhScreen*0.2*150/400));
                lpApp.gravity=Gravity.BOTTOM| Gravity.CENTER;
                imageViewlapp.setLayoutParams(lpApp);
                layout_apg.addView(imageViewlapp);
                Glide
                        .with(activity)
                        .load(Uri.parse("file:///android_asset/icon_menu/icon_appy_video.png"))
                        .into(imageViewlapp);


                // Each tap reads the stored flag again and flips the icon, the stored flag and the
                // server count (+1 or −1) together; the like text in the bottom bar is not redrawn
                // here.
                imageViewlove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ReadInfor.read_Data_Like(activity,listData.get(position).source_link)){
                            Glide
                                    .with(activity)
                                    .load(Uri.parse("file:///android_asset/icon_menu/love_press.png"))
                                    .into(imageViewlove);
                            ReadInfor.write_Data_Like(activity,listData.get(position).source_link, true);
                            new UpdateLikeCount(listData.get(position).source_link, 1).execute();

                        }else{
                            Glide
                                    .with(activity)
                                    .load(Uri.parse("file:///android_asset/icon_menu/love.png"))
                                    .into(imageViewlove);
                            ReadInfor.write_Data_Like(activity,listData.get(position).source_link, false);
                            new UpdateLikeCount(listData.get(position).source_link, -1).execute();
                        }
                    }
                });


                // The local preview path is the animated-theme folder for source_link under
                // "style" plus AppConst.CURRENT_STYLE, followed by "/" and the icon file name.
                String path= AppUtil.getPath_Ani_Theme(listData.get(position).source_link,"style"+AppConst.CURRENT_STYLE)+"/"+listData.get(position).icon_link;
                // An existing local file is preferred; otherwise the same icon comes from the
                // server URL built from source_link and icon_link. Both requests cache on disk
                // with DiskCacheStrategy.ALL, run at high priority and use dontAnimate.
                if (Util.checkExitFile(path)) {
                    RequestOptions options=new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.dontAnimate();
                    options.skipMemoryCache(false);

                    Glide
                            .with(activity)
                            .asBitmap()
                            .load(path)
                            .apply(options)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            })
                            .into(imageViewmain);
                }else{

                    RequestOptions options=new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.skipMemoryCache(false);
                    options.dontAnimate();
                    String link = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(position).source_link, listData.get(position).icon_link);
                    Glide
                            .with(activity)
                            .asBitmap()
                            .load(link)
                            .apply(options)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            })
                            .into(imageViewmain);
                }


            }
        }catch (Exception e){

        }
        return vi;
    }
}
