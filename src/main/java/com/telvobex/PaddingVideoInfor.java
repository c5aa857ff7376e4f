/*
 * Bundles a FrameLayout.LayoutParams with integer width, height and x and y padding values that
 * are passed in together.
 */
package com.telvobex;

import android.widget.FrameLayout;

public class PaddingVideoInfor {

	public int height,withd,paddingx,paddingy;
	public FrameLayout.LayoutParams pa;
	public PaddingVideoInfor(FrameLayout.LayoutParams pa,int withd,int height,int paddingx,int paddingy) {
		super();
		this.height = height;
		this.withd = withd;
		this.pa = pa;
		this.paddingx=paddingx;
		this.paddingy=paddingy;
	}
	
}
