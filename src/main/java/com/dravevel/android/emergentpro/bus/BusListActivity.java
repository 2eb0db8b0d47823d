/*
 * Shows the bus list one page at a time through a ListPager: getData asks the server for
 * pager.pageNo with the current search text, and pager.fill merges each page into mList and
 * refreshes the adapter. The search button trims the input and reloads from page one. The
 * running-bus count is requested once, when the screen is created. Tapping a row opens
 * BusLocusMapActivity with that row's bus number.
 */
package com.dravevel.android.emergentpro.bus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.ListPager;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.map.BusLocusMapActivity;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

/**
 * 旅游大巴：大巴列表与运行中的数量，按车牌号搜索，点击一辆看其轨迹
 */
public class BusListActivity extends BaseActivity {

	private EditText etSearch;
	/**
	 * An empty string means no plate filter; it is replaced only when the search button is
	 * pressed.
	 */
	private String search = "";
	private TextView tvRunning;
	private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	/**
	 * The pager decides when a page is needed and calls back into getData, which reads
	 * pager.pageNo.
	 */
	private final ListPager pager = new ListPager() {
		@Override
		protected void load() {
			getData();
		}
	};
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_bus_list);
		setBaseInfo("旅游大巴", true, "", null);
		etSearch = (EditText) findViewById(R.id.ac_bus_et_search);
		tvRunning = (TextView) findViewById(R.id.ac_bus_tv_running);
		ListView lv = (ListView) findViewById(R.id.ac_bus_lv);
		// Each from key is looked up in the row maps that fill builds from the server JSON and
		// bound in order to the matching TextView.
		adapter = new SimpleAdapter(this, mList, R.layout.item_bus, new String[]{"busnum", "tname", "guname", "guphone"},
				new int[]{R.id.item_bus_tv_num, R.id.item_bus_tv_team, R.id.item_bus_tv_guide, R.id.item_bus_tv_phone});
		// 每行文字前加上布局中该TextView的tag（如"车牌号："）
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				((TextView) view).setText(view.getTag() + text);
				return true;
			}
		});
		lv.setAdapter(adapter);
		lv.setOnScrollListener(pager);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Concatenating with "" turns a missing value into the text "null" instead of
				// throwing.
				bundle.putString("busnum", "" + mList.get(position).get("busnum"));
				PhoneUtils.hrefActivity(BusListActivity.this, new BusLocusMapActivity(), bundle, 0);
			}
		});
		findViewById(R.id.ac_bus_btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideInputWindow(BusListActivity.this);
				search = etSearch.getText().toString().trim();
				// reload goes back to page one, and fill clears the old rows once that page
				// arrives.
				pager.reload();
			}
		});
		RequestData.getBusNum(this, Constant1.BUSNUMURL, new RequestData.RequestInterface() {
			@Override
			public void returnData(String result) {
				// On failure this label keeps its layout text, since the failure callback does
				// nothing.
				tvRunning.setText("运行中大巴：" + result + "辆");
			}

			@Override
			public void returnFailer(int type) {
			}
		});
		// Loads the first page with an empty search, so the whole list is fetched.
		pager.reload();
	}

	/** 按车牌号（busnum）取列表，空则不筛选 */
	private void getData() {
		// fill clears mList only when pageNo is 1; later pages are appended to it.
		RequestData.getUrlList1(this, pager.pageNo, search, true, Constant1.BUSLISTURL, pager.fill(mList, adapter));
	}
}
