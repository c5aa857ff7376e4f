/*
 * A name and an icon, kept as public fields set by the constructor.
 */
package com.telvobex.lib;

public class InforListNew {
	public String name, icon;

	public InforListNew(String name, String icon) {
		this.name = name;
		this.icon = icon;
	}
}
