/*
 * Builds the catalogue screen in code: a one-column grid with a hidden message layer above it. It
 * hands listData to both the adapter and LoadInforFilterType, so the loader fills the very list
 * the grid shows. refreshList then makes the grid redraw from that list.
 */
package com.telvobex.newupdate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.telvobex.fragment.InforBorder;
import com.telvobex.fragment.LazyAniAdapterBoder;

import java.util.ArrayList;

/**
 * The catalogue: one column of theme cards, filled from the server by LoadInforFilterType. A grey
 * "color" card holds the first place until the rows arrive; layoutLost shows when none do.
 */
public class ListDesignSlideshowActivity extends Activity {
    /**
     * Static, so other screens can read the size; ThemeActivity also sets these fields.
     */
    public static int witdhScreen, heightScreen;

    /**
     * Shared by reference with the adapter and the loader, so the list must keep its identity;
     * replacing it would cut the grid off from the loaded rows.
     */
    ArrayList<InforBorder> listData = new ArrayList<InforBorder>();
    LazyAniAdapterBoder adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        FrameLayout layoutRoot = new FrameLayout(this);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(1);
        gridView.setBackgroundColor(Color.parseColor("#f0f2f5"));
        layoutRoot.addView(gridView);

        FrameLayout layoutLost = new FrameLayout(this);
        layoutLost.setBackgroundColor(Color.WHITE);
        TextView textLost = new TextView(this);
        textLost.setText("Can't load the themes. Check your connection.");
        textLost.setTextColor(Color.parseColor("#282828"));
        textLost.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layoutLost.addView(textLost);
        // INVISIBLE keeps the layer laid out over the grid but hidden, so the loader only has to
        // change its visibility.
        layoutLost.setVisibility(View.INVISIBLE);
        layoutRoot.addView(layoutLost);
        setContentView(layoutRoot);

        // The placeholder is added before the adapter is built, so the grid has a first item at
        // once.
        listData.add(new InforBorder("color", "color"));
        // Both size arguments are the screen width.
        adapter = new LazyAniAdapterBoder(this, listData, witdhScreen, witdhScreen);
        gridView.setAdapter(adapter);
        new LoadInforFilterType(this, listData, layoutLost, true).execute();
    }

    public void refreshList() {
        // notifyDataSetChanged must be called on the UI thread, after listData has changed.
        adapter.notifyDataSetChanged();
    }
}
