package com.telvobex.lib;

/**
 * An effect clip: its file name under the effect folder and its length in seconds.
 */
public class ItemEffect {
	public String linkVideo;
	public int lenght;

	public ItemEffect(String linkVideo, int lenght) {
		this.linkVideo = linkVideo;
		this.lenght = lenght;
	}
}
