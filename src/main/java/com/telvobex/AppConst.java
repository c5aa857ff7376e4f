package com.telvobex;

import java.util.ArrayList;

/**
 * App-wide settings and current choices.
 */
public class AppConst {
	/** type_create tokens written in a theme's infor.txt. */
	public static final String CREATE_NORMAL = "normal";
	public static final String CREATE_ANI = "ani";

	public static int CURRENT_STYLE = 1;
	public static int CURRENT_TYPE_ART = 1;

	/** Base URL of the content server; the system property "url_sever" points it elsewhere. */
	public static String URL_SEVER = System.getProperty("url_sever", "http://203.0.113.10");

	public static ArrayList<DATA_AD_SERVER> LIST_AD_DATA = new ArrayList<DATA_AD_SERVER>();

	public static String id_baner_admob1 = "banner";
	public static String id_full_admob = "interstitial";

	/** Path of the current face image, empty until one is chosen. */
	public static String link_current_face1 = "";
}
