/*
 * Holds a count constant and returns a new, empty string list.
 */
package com.telvobex.adapter;

import java.util.ArrayList;

public class SampleData {
	public static final int SAMPLE_DATA_ITEM_COUNT = 30;

	public static ArrayList<String> generateSampleData() {
		ArrayList<String> data = new ArrayList<String>();
		return data;
	}
}
