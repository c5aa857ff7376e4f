/*
 * Shows a grid of border thumbnails and downloads a border when one is tapped. getView builds each
 * cell by hand: a fixed-size frame holding a centred image and a wave spinner. Glide fetches the
 * thumbnail from the server icon URL and hides the spinner once the bitmap arrives. A tap opens a
 * progress dialog, starts DownloadFileBorder2 for that row, and writes the border's size and
 * padding plus a snapshot of the thumbnail to local storage. Dismissing the dialog either stops an
 * unfinished download and removes its files, or refreshes the grid.
 */
package com.telvobex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.telvobex.AppUtil;
import com.telvobex.DialogMessageDown;
import com.telvobex.R;
import com.telvobex.lib.Util;
import com.telvobex.libbarcirle.CircularProgressBar;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.io.File;
import java.util.ArrayList;

public class LazyAdapterBoder extends BaseAdapter {
  
    private Context activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static, so every adapter instance shares one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater=null;
    /**
     * Cell width and height given by the caller; sizex also scales the image and the spinner, so
     * both stay square.
     */
    int sizex;
    int sizey;
    public LazyAdapterBoder(Context a, ArrayList<InforBorder> lData,int x, int y) {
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
     * Returns the position itself rather than the InforBorder, so anything that needs the row's
     * data must index listData.
     */
    public Object getItem(int position) {
        return position;
    }
  
    public long getItemId(int position) {
        return position;
    }
  
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_frame1, null);

        final FrameLayout layout=(FrameLayout) vi.findViewById(R.id.layout_item);
        layout.setBackgroundColor(Color.WHITE);
        // Overrides the size from the inflated layout, so every cell is exactly sizex by sizey.
        layout.getLayoutParams().width=(sizex);
        layout.getLayoutParams().height=(sizey);

        layout.setBackgroundResource(R.drawable.item_background_photo);
        final ImageView imageView=new ImageView(activity);
        // The image is a square 85% of the cell width, so sizex 400 gives a centred 340 by 340
        // view.
        FrameLayout.LayoutParams pa=new FrameLayout.LayoutParams((int)(sizex*0.85), (int)(sizex*0.85));
        pa.gravity=Gravity.CENTER;
        imageView.setLayoutParams(pa);
        layout.addView(imageView);

        final String link = AppUtil.getURL_SEVER_ICON_THEME(listData.get(position).icon_link);

        final SpinKitView load = new SpinKitView(activity);
        // The spinner is 27% of the width (108 for sizex 400) and is added after the image, so it
        // draws on top of it.
        FrameLayout.LayoutParams pa2=new FrameLayout.LayoutParams((int)(sizex*0.27), (int)(sizex*0.27));
        pa2.gravity=Gravity.CENTER;
        load.setLayoutParams(pa2);
        Sprite fadingCircle = new Wave();
        load.setIndeterminateDrawable(fadingCircle);
        layout.addView(load);
        // A hand-written Target lets the same callback place the bitmap in imageView and hide the
        // spinner; only onResourceReady and getSize do any work.
        Glide.with(activity)
                .asBitmap()
                .load(link)
                .into(new Target<Bitmap>() {
                          @Override
                          public void onLoadStarted(Drawable placeholder) {

                          }

                          // On failure nothing changes, so the spinner keeps running and the image
                          // stays empty.
                          @Override
                          public void onLoadFailed(Drawable errorDrawable) {

                          }

                          @Override
                          public void onResourceReady(Bitmap resource,
                                                      Transition<? super Bitmap> transition) {
                              imageView.setImageBitmap(resource);
                              load.setVisibility(View.INVISIBLE);
                          }

                          @Override
                          public void onLoadCleared(Drawable placeholder) {

                          }

                          // SIZE_ORIGINAL asks for the bitmap at its full decoded size rather than
                          // scaled to the view.
                          @Override
                          public void getSize(SizeReadyCallback cb) {
                              // Glide starts the load once the size is known.
                              cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                          }

                          @Override
                          public void removeCallback(SizeReadyCallback cb) {

                          }

                          @Override
                          public void setRequest(Request request) {

                          }

                          @Override
                          public Request getRequest() {
                              return null;
                          }

                          @Override
                          public void onStart() {

                          }

                          @Override
                          public void onStop() {

                          }

                          @Override
                          public void onDestroy() {

                          }
                      }
                );

        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                final CircularProgressBar simpleCircularProgressBar = new CircularProgressBar(activity);
                // The dialog is 90% of the screen width wide and 0.6 of it tall (0.9 × 3 / 4.5),
                // so a 1000-pixel screen gives 900 by 600.
                int w=(int)(ListDesignSlideshowActivity.witdhScreen*0.9);
                int e=(int)(ListDesignSlideshowActivity.witdhScreen*0.9*3.0/4.5);
                final Dialog	dialog = DialogMessageDown.createDialogDownload(activity,simpleCircularProgressBar,w,e);
                dialog.show();
                simpleCircularProgressBar.setProgress(0);

                String linkTheme = AppUtil.getURL_SEVER_DATA_THEME(listData.get(position).source_link);
                // The download gets the whole list, the row, the image view, the dialog and the
                // progress bar; the dismiss handler below asks it whether it finished.
                final DownloadFileBorder2 d=new DownloadFileBorder2(activity,listData,position,imageView,dialog,simpleCircularProgressBar,linkTheme,listData.get(position).source_link);
                d.execute();

                String arr = listData.get(position).icon_link;
                // The metadata key is the icon name with ".png" turned into "_tst", so "b1.png"
                // becomes "b1_tst".
                String id = arr.replace(".png", "_tst");
                // Stored as "SIZE_W:SIZE_H:PAD_X:PAD_Y", for example "300:400:10:20"; the old
                // entry is deleted first, so the write starts from nothing.
                String value = listData.get(position).SIZE_W+":"+listData.get(position).SIZE_H+":"+listData.get(position).PAD_X+":"+listData.get(position).PAD_Y;
                Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(id)));
                Util.writeToFile(activity, AppUtil.get_Path_Border_Theme(id), value);
                // Saves a bitmap drawn from imageView as it looks at tap time, under the icon file
                // name in the border theme folder.
                Util.savePhotoBitmapFullPaht(
                        Util.getBitmapFromView(imageView),
                        AppUtil.get_Path_Border_Theme(),
                        listData.get(position).icon_link);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // isFinish decides the outcome. An unfinished download is stopped and its
                        // source and icon paths are deleted; a finished one triggers
                        // notifyDataSetChanged, so the grid is rebuilt.
                        if(!d.isFinish()) {
                            d.cancelDow();
                            Toast.makeText(activity,"Download is canceled",Toast.LENGTH_SHORT).show();
                            Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listData.get(position).source_link)));
                            Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(listData.get(position).icon_link)));

                        }else{
                            notifyDataSetChanged();
                        }
                    }
                });

            }
        });
        return vi;
    }
}
