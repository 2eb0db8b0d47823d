package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

/**
 * 景区详情的监控宫格：每格一个监控名称
 */
public class VedioGvAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] names;

	public VedioGvAdapter(String[] names, Activity activity) {
		this.names = names;
		inflater = LayoutInflater.from(activity);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_vedio_gv, parent, false);
		}
		((TextView) convertView).setText(names[position]);
		return convertView;
	}
}
