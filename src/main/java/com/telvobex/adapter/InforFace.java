/*
 * Holds one face entry's file name; the longer constructor keeps only source_link and ignores its
 * other arguments.
 */
package com.telvobex.adapter;

public class InforFace {
	public String source_link;

	public InforFace(String source_link1) {
		source_link = source_link1;
	}

	public InforFace(String source_link1, String icon_link, float SIZE_W,
			float SIZE_H, float PAD_X, float PAD_Y, String lock_link) {
		source_link = source_link1;
	}
}
