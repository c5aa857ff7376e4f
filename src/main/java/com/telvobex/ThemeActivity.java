package com.telvobex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.widget.GridView;

import com.telvobex.fragment.InforBorder;
import com.telvobex.fragment.LazyAdapterBoder;
import com.telvobex.newupdate.ListDesignSlideshowActivity;

import java.util.ArrayList;

/**
 * Border themes not yet on the device, three to a row; a tap downloads one.
 */
public class ThemeActivity extends Activity {
	public static LazyAdapterBoder adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// The download dialog is sized from the catalogue's screen width.
		ListDesignSlideshowActivity.witdhScreen = display.getWidth();
		ListDesignSlideshowActivity.heightScreen = display.getHeight();

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		setContentView(gridView);

		ArrayList<InforBorder> listData = new ArrayList<InforBorder>();
		int size = display.getWidth() / 3;
		adapter = new LazyAdapterBoder(this, listData, size, size);
		gridView.setAdapter(adapter);
		DialogLoading.getNewIntast(this, "Loading...", true);
		new LoadInforBorder(this, listData, gridView, true).execute();
	}
}
