/*
 * Static fields that different screens use to share the chosen effect name, the video link, the
 * face photos and bitmaps, and an image count.
 */
package com.telvobex.newupdate;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MANAGER_DATA {
    public static String name_effect;
    public static String LINK_VIDEO;
    public static ArrayList<Bitmap> list_bitmap_face_link = new ArrayList<Bitmap>();
    public static ArrayList<String> list_photo_face_link = new ArrayList<String>();

    public static int number_image;
}
