/*
 * Carries one catalogue item: string fields for source and icon links, lock, a video link, name,
 * download, size and like, plus four float layout values. Each constructor fills a different
 * subset of fields; any field a constructor skips stays null, or 0f for the floats, so readers
 * must expect either. DownloadFileBorder, DownloadFileBorder2 and DownloadFileBorder3 hold lists
 * of these, and DownloadFileBorder2 removes entries by position.
 */
package com.telvobex.fragment;

public class InforBorder {
	public String source_link,icon_link,download;
	public String link_yotube,lock,name,size,like;
	/**
	 * Set only by the two constructors that take sizeW, sizeH, padX and padY.
	 */
	public float SIZE_W, SIZE_H, PAD_X, PAD_Y;
	public InforBorder(String _source_link,String _icon_link,float sizeW,float sizeH,float padX,float padY){
		source_link=_source_link;
		icon_link=_icon_link;
		SIZE_W=sizeW;
		SIZE_H=sizeH;
		PAD_X=padX;
		PAD_Y=padY;
	}
	public InforBorder(String _source_link,String _icon_link){
		source_link=_source_link;
		icon_link=_icon_link;
	}
	/**
	 * The argument order puts lock before the video link, which differs from the field declaration
	 * order.
	 */
	public InforBorder(String _source_link,String _icon_link,String _lock,String _link_yotube){
		source_link=_source_link;
		icon_link=_icon_link;
		link_yotube=_link_yotube;
		lock=_lock;
	}
	
	public InforBorder(String _source_link,String _icon_link,String _lock,String _link_yotube,String _name,String _download,String _size){
		source_link=_source_link;
		icon_link=_icon_link;
		link_yotube=_link_yotube;
		lock=_lock;
		name=_name;
		download=_download;
		size=_size;
	}
	public InforBorder(String _source_link,String _icon_link,String _lock,String _link_yotube,String _name,String _download,String _size,String _like){
		source_link=_source_link;
		icon_link=_icon_link;
		link_yotube=_link_yotube;
		lock=_lock;
		name=_name;
		download=_download;
		size=_size;
		like=_like;
	}
	public InforBorder(String _source_link,String _icon_link,String _link_yotube){
		source_link=_source_link;
		icon_link=_icon_link;
		link_yotube=_link_yotube;
	
	}
	public InforBorder(String _source_link,String _icon_link,float sizeW,float sizeH,float padX,float padY,String _lock){
		source_link=_source_link;
		icon_link=_icon_link;
		SIZE_W=sizeW;
		SIZE_H=sizeH;
		PAD_X=padX;
		PAD_Y=padY;
		lock=_lock;
	}
}
