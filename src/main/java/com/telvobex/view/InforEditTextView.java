/*
 * Mutable set of default styling values for a text overlay on a video: text size and colour,
 * background colour and alpha, padding, font, outline, corner radius, line spacing and starting
 * text.
 */
package com.telvobex.view;

import android.graphics.Color;
import android.graphics.Typeface;

import com.telvobex.newupdate.ListDesignSlideshowActivity;

public class InforEditTextView {

    public int size_text = 20;
    public int color_text = Color.WHITE;
    public int color_background = Color.BLACK;
    public int alphaBackground = 50;
    public int padding = 50;
    public Typeface font;
    /**
     * Computed when the object is created, as 80% of the static screen width at that moment, e.g.
     * 1080 gives 864.
     */
    public int width = (int) (ListDesignSlideshowActivity.witdhScreen * 0.8);
    public int space_height = 0;
    public int radiusBorder = 0;
    public int color_outline = Color.WHITE;
    public int widht_outline = 0;
    public String text_main = "Add your text in video";
    public InforEditTextView() {
    }

}
