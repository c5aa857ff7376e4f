/*
 * Holds static video-creation settings shared across the app: creation type, output size, face
 * links with bitmaps, and 24 FPS.
 */
package com.telvobex;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MANAGER_VIDEO {

	public static String TYPE_CREATE_VIDEO=AppConst.CREATE_NORMAL;
	public static int video_size_X,video_size_Y;

	public static ArrayList<String> link_face=new ArrayList<String>();
	public static ArrayList<Bitmap> list_face=new ArrayList<Bitmap>();
	

	public static int FPS=24;
	
}
