/*
 * Lists tour-team guides and leaders page by page, filtered by a team-name search. The pager's
 * load() calls getData, which requests the current pageNo with the current search and hands the
 * reply to the callback that pager.fill builds from mList and the adapter. Both onCreate and the
 * search button start over through pager.reload.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.ListPager;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.GuideOrLeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.BaseActivity;

/**
 * 旅游团队：各团队的导游、领队，按团队名称搜索
 */
public class TourTeamListActivity extends BaseActivity {

	private EditText etSearch;
	/**
	 * Kept between page loads, so every page after the first uses the same name as the first.
	 */
	private String search = "";
	private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private final ListPager pager = new ListPager() {
		@Override
		protected void load() {
			getData();
		}
	};
	private GuideOrLeaderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_tour_team);
		setBaseInfo("旅游团队", true, "", null);
		etSearch = (EditText) findViewById(R.id.ac_team_et_search);
		adapter = new GuideOrLeaderAdapter(this, mList);
		ListView lv = (ListView) findViewById(R.id.ac_team_lv);
		lv.setAdapter(adapter);
		// The pager also receives the list's scroll events.
		lv.setOnScrollListener(pager);
		findViewById(R.id.ac_team_btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideInputWindow(TourTeamListActivity.this);
				// Read only on click, so text typed but not yet searched never affects pages
				// loaded later by scrolling.
				search = etSearch.getText().toString().trim();
				pager.reload();
			}
		});
		pager.reload();
	}

	/** 按团队名称（tname）取列表，空则不筛选 */
	private void getData() {
		RequestData.getUrlList1(this, pager.pageNo, search, true, Constant1.GUIDELISTURL, pager.fill(mList, adapter));
	}
}
