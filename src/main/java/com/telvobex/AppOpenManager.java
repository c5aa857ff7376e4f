package com.telvobex;

/**
 * App-open ads are an ad service and not part of this build; only the flag that the screens
 * clear stays.
 */
public class AppOpenManager {
	public static boolean allow_show = true;
}
