/*
 * Fills the home grid with the names of the modules listed in shows, in the order given there.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.android.daqsoft.emergent.R;

/**
 * 首页九宫格：显示"show"配置中的模块，名称取自R.array.index_name
 */
public class IndexAdapter extends ArrayAdapter<String> {

	public IndexAdapter(Activity activity, Integer[] shows) {
		super(activity, R.layout.item_index, labels(activity, shows));
	}

	private static String[] labels(Activity activity, Integer[] shows) {
		String[] names = activity.getResources().getStringArray(R.array.index_name);
		String[] items = new String[shows.length];
		for (int i = 0; i < shows.length; i++) {
			// Each entry of shows is an index into R.array.index_name; a value outside that array
			// throws ArrayIndexOutOfBoundsException.
			items[i] = names[shows[i]];
		}
		return items;
	}
}
