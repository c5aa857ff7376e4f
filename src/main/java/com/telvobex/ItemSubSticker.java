/*
 * Pairs an icon string with a type string for one sticker category.
 */
package com.telvobex;

public class ItemSubSticker {

	String icon,type;

	public ItemSubSticker(String icon, String type) {
		super();
		this.icon = icon;
		this.type = type;
	}
	
	
}
