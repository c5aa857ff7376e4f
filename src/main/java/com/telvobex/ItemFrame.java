/*
 * Pairs an icon string with a link string for one frame item.
 */
package com.telvobex;

public class ItemFrame {
	public String icon;
	public String link;

	public ItemFrame(String icon,String link) {
		super();
		this.icon = icon;
		this.link = link;
	}
	
}
