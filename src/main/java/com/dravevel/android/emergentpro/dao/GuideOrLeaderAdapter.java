/*
 * Binds a list of string-keyed row maps to guide rows inflated from item_guide, one row per map.
 * getView reuses recycled views through a ViewHolder kept in each view's tag. It then fills the
 * portrait, name, level, card number, phone, company and team from the row's keys, showing
 * fallback text where a value is absent. Portraits load through a Glide request manager tied to
 * the activity given at construction.
 */
package com.dravevel.android.emergentpro.dao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.HelpUtils;

public class GuideOrLeaderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private RequestManager glideRequest;
	// 列表数据
	private ArrayList<HashMap<String, Object>> mListItem;
	/**
	 * Row currently being bound; getView reassigns it on every call, so its value only has meaning
	 * inside one call.
	 */
	HashMap<String, Object> item = null;

	public GuideOrLeaderAdapter(Activity activity, ArrayList<HashMap<String, Object>> listItem) {
		this(activity);
		this.mListItem = listItem;
	}

	/**
	 * Without a list, mListItem stays null and getCount reports 0 rows.
	 */
	public GuideOrLeaderAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		glideRequest = Glide.with(activity);
	}

	@Override
	public int getCount() {
		return mListItem != null ? mListItem.size() : 0;
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return mListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating against the parent with attach set to false gives the row the parent's layout
		// params without adding it. The holder stored in the tag lets recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_guide, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty or missing list, or a missing row, returns the recycled view as is. An empty row
		// map is bound like any other, so its fields show their fallbacks.
		if (!HelpUtils.isnotNull(mListItem) || (item = mListItem.get(position)) == null) {
			return convertView;
		}

		// 头像
		if (("" + item.get("photo")).startsWith("http://") || ("" + item.get("photo")).startsWith("https://")) {
			glideRequest.load(item.get("photo")).placeholder(R.drawable.logo_default).error(R.drawable.logo_default).into(holder.nivPortrait);
		} else {
			glideRequest.load(SplashActivity.propertiesmap.get("rootRUL") + item.get("photo")).placeholder(R.drawable.logo_default).error(R.drawable.logo_default).into(holder.nivPortrait);
		}

		// 导游证号
		holder.tvCode.setText("导游证号：" + (HelpUtils.isnotNull(item.get("tourcard")) ? ("" + item.get("tourcard")) : "暂无"));

		// 导游等级
		String level = "";
		// Codes guideLevel_1 to guideLevel_4 map to the four labels. An unrecognised code leaves
		// level empty, so the label is blank, while a missing value shows 【未知】.
		if (HelpUtils.isnotNull(item.get("levels"))) {
			String levels = "" + item.get("levels");
			if ("guideLevel_1".equals(levels)) {
				level = "【初级】";
			} else if ("guideLevel_2".equals(levels)) {
				level = "【中级】";
			} else if ("guideLevel_3".equals(levels)) {
				level = "【高级】";
			} else if ("guideLevel_4".equals(levels)) {
				level = "【特级】";
			}
		} else {
			level = "【未知】";
		}
		holder.tvLevel.setText(level);

		// 公司
		String strCompany = "";
		if (HelpUtils.isnotNull(item.get("travel"))) {
			strCompany = "" + item.get("travel");
		} else {
			strCompany = "暂无";
		}
		// A name ending in 公 gets 司 appended, so "某某旅行社有限公" becomes "某某旅行社有限公司"; the fallback "暂无"
		// is unchanged.
		strCompany = strCompany.endsWith("公") ? (strCompany + "司") : strCompany;
		holder.tvCompany.setText(strCompany);

		// 电话
		holder.tvPhone.setText("联系电话：" + (HelpUtils.isnotNull(item.get("phone")) ? ("" + item.get("phone")) : "暂无"));

		// 姓名
		holder.tvName.setText((HelpUtils.isnotNull(item.get("name"))) ? ("" + item.get("name")) : "暂无");

		// 所属小队
		holder.tvTeam.setText(HelpUtils.isnotNull(item.get("tname")) ? ("" + item.get("tname")) : "暂无");
		return convertView;
	}

	static class ViewHolder {
		private ImageView nivPortrait;
		private TextView tvName;
		private TextView tvLevel;
		private TextView tvCode;
		private TextView tvPhone;
		private TextView tvCompany;
		private TextView tvTeam;

		public ViewHolder(View v) {
			nivPortrait = (ImageView) v.findViewById(R.id.item_guide_niv_portrait);
			tvName = (TextView) v.findViewById(R.id.item_guide_tv_name);
			tvLevel = (TextView) v.findViewById(R.id.item_guide_tv_level);
			tvCode = (TextView) v.findViewById(R.id.item_guide_tv_code);
			tvPhone = (TextView) v.findViewById(R.id.item_guide_tv_phone);
			tvCompany = (TextView) v.findViewById(R.id.item_guide_tv_company);
			tvTeam = (TextView) v.findViewById(R.id.item_guide_leader_tv_team);
		}
	}
}
