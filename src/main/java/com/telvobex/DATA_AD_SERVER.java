/*
 * Holds one ad entry's id, icon and link strings, each defaulting to empty.
 */
package com.telvobex;

public class DATA_AD_SERVER {
	public String icon = "";
	public String link = "";
	public String id = "";
	
	public DATA_AD_SERVER(String id, String icon, String link) {
		super();
		this.icon = icon;
		this.link = link;
		this.id = id;
	}
	
}
