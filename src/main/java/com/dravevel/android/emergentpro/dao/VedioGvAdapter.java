/*
 * Binds an array of camera names to grid cells, one name per cell, using item_vedio_gv.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.android.daqsoft.emergent.R;

/**
 * 景区详情的监控宫格：每格一个监控名称
 */
public class VedioGvAdapter extends ArrayAdapter<String> {

	public VedioGvAdapter(String[] names, Activity activity) {
		super(activity, R.layout.item_vedio_gv, names);
	}
}
