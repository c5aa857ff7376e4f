/*
 * Holds one entry of a scanned folder listing: its path, display name and whether it is a
 * directory, plus a preview image path and the numberSub count for folder entries.
 */
package com.telvobex.scanfolder;

public class GridViewItem {
	private String path, pathImage;
	private int numberSub;
	private boolean isDirectory;
	private String name;
	
	/**
	 * With this constructor pathImage stays null and numberSub stays 0.
	 */
	public GridViewItem(String path, String name, boolean isDirectory) {
		this.path = path;
		this.isDirectory = isDirectory;
		this.name = name;
	}
	
	/**
	 * Folder form: pathFolder becomes path, the second argument becomes pathImage, and numberSub
	 * is shown in brackets after the name by ListAdapter.
	 */
	public GridViewItem(String pathFolder,String path, String name,
			boolean isDirectory,int  numberSub) {
		this.path = pathFolder;
		this.isDirectory = isDirectory;
		this.name = name;
		this.pathImage = path;
		this.numberSub= numberSub;
	}

	public int getNumberSub() {
		return numberSub;
	}
	
	public String getPath() {
		return path;
	}

	public String getPathImage() {
		return pathImage;
	}
	
	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return isDirectory;
	}

}
