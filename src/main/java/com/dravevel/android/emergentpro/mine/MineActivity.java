/*
 * Shows the address book one page at a time through a ListPager. getData requests pager.pageNo,
 * parses the JSON object's data array into maps keyed by FIELDS, clears the list first on page
 * one, and reports the row count and the server total back to the pager so that it knows when to
 * stop.
 */
package com.dravevel.android.emergentpro.mine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.ListPager;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;

/**
 * 我的：通讯录，getAddressData每页十条，一条一行，滑到底部时取下一页
 */
public class MineActivity extends BaseActivity {
	/**
	 * Used both as the JSON field names and as the adapter's from keys, so each key must match in
	 * both places.
	 */
	private static final String[] FIELDS = { "name", "unit", "phone", "address" };
	private ListView mListView;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	/**
	 * The pager calls load whenever it needs a page, and load runs getData with pager.pageNo.
	 */
	private final ListPager pager = new ListPager() {
		@Override
		protected void load() {
			getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_mine);
		setBaseInfo("我的", false, "", null);
		mListView = (ListView) findViewById(R.id.mine_lv_address);
		adapter = new SimpleAdapter(this, list, R.layout.item_address, FIELDS, new int[] { R.id.item_address_tv_name,
				R.id.item_address_tv_unit, R.id.item_address_tv_phone, R.id.item_address_tv_address });
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(pager);
		pager.reload();
	}

	private void getData() {
		RequestData.getAddressData(this, pager.pageNo, new RequestData.RequestInterface() {
			@Override
			public void returnData(String result) {
				// 原样返回的{"data":[...],"total":N}
				if (pager.pageNo == 1)
					list.clear();
				// Stays 0 if parsing fails, so have < total is false and no further page is
				// requested.
				int total = 0;
				try {
					JSONObject obj = new JSONObject(result);
					total = obj.getInt("total");
					JSONArray arr = obj.getJSONArray("data");
					for (int i = 0; i < arr.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						for (String f : FIELDS) {
							map.put(f, arr.getJSONObject(i).optString(f));
						}
						list.add(map);
					}
				} catch (Exception e) {
					Log.e(e.toString());
				}
				// Rows already appended before a parse error are kept and counted.
				pager.loaded(list.size(), total);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void returnFailer(int type) {
				// On page one this empties the list; on later pages it steps pageNo back so that
				// the page is retried on the next scroll.
				pager.failed(list, adapter);
				if (type == 2) {
					ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
				} else {
					ShowToast.showText("通讯录获取出错，请稍后再试！");
				}
			}
		});
	}
}
