/*
 * Holds three public strings, style, link and icon, set by its constructor.
 */
package com.telvobex.fragment;

public class InforStyle {
	public String style,link,icon;
	public InforStyle(String st,String lk,String ic){
		icon=ic;
		link=lk;
		style=st;
		
	}
}
