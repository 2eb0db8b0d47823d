package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class VedioGvAdapter extends BaseAdapter {
	private String[] names;

	public VedioGvAdapter(String[] names, Activity activity) {
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public String getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
