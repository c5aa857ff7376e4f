/*
 * Groups an ImageView with a selected flag and two int values kept as souce and souce_press.
 */
package com.telvobex.editext;

import android.widget.ImageView;

public class StatusButtom {
	public boolean select;
	ImageView parent;
	int souce;
	int souce_press;
	public StatusButtom(ImageView parrent,boolean selectm,int name,int name_press){
		select = selectm;
		souce = name;
		souce_press = name_press;
		parent = parrent;
	}
}
