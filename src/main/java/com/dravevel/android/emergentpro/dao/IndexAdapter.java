package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

/**
 * 首页九宫格：显示"show"配置中的模块，名称取自R.array.index_name
 */
public class IndexAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;

	public IndexAdapter(Activity activity, Integer[] shows) {
		inflater = LayoutInflater.from(activity);
		String[] names = activity.getResources().getStringArray(R.array.index_name);
		items = new String[shows.length];
		for (int i = 0; i < shows.length; i++) {
			items[i] = names[shows[i]];
		}
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_index, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}
}
