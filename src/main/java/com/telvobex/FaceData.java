/*
 * Holds the position, size, rotation and alpha of one face placement; the four-argument
 * constructor sets alpha to 100.
 */
package com.telvobex;

public class FaceData {

	public float pos_x,pos_y,size,rotate,alpha;

	public FaceData(float pos_x,float pos_y,float size,float rotate,float alpha) {
		super();
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rotate;
		this.alpha=alpha;
	}
	
	public FaceData(float pos_x,float pos_y,float size,float rotate) {
		super();
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rotate;
		this.alpha=100;
	}
	
	
	
}
