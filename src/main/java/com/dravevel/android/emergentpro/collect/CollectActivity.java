/*
 * Shows the emergency report form in a fragment and the list of past reports beneath it. The list
 * is fetched on creation and again through commitSuccessCallBack once a report has been sent, each
 * time replacing the adapter with the rows parsed from the first page of results.
 */
package com.dravevel.android.emergentpro.collect;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;

/**
 * 应急上报：上报表单和上报记录
 */
public class CollectActivity extends BaseActivity {
	private ListView lvList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_collect);
		setBaseInfo("应急上报", true, "", null);
		lvList = (ListView) findViewById(R.id.collect_lv_list);
		// When the activity is recreated the fragment manager restores the fragment itself, so
		// adding it again would produce a second form.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.collect_fl_commit, new CollectFragment4Commit()).commit();
		}
		getList();
	}

	/** 上报成功后刷新上报记录 */
	public void commitSuccessCallBack() {
		getList();
	}

	// 上报记录（第一页）
	private void getList() {
		RequestData.getMessageList(1, this, new RequestData.RequestInterface() {

			@Override
			public void returnFailer(int codeId) {
				// Code 2 means a network failure; every other code is reported as having no
				// records.
				ShowToast.showText(codeId == 2 ? "网络连接失败，请检查网络连接。" : "暂无上报记录");
			}

			@Override
			public void returnData(String result) {
				// Rows parsed before a JSON error are still shown, because the adapter is set
				// after the catch block.
				List<Map<String, String>> data = new ArrayList<>();
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Map<String, String> map = new HashMap<>();
						map.put("name", obj.optString("name"));
						// The second line reads, for example, "time  reportyeo" and then the
						// content on a new line.
						map.put("info", obj.optString("time") + "  " + obj.optString("reportyeo") + "\n" + obj.optString("content"));
						data.add(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A new adapter is set on every load, which replaces the previous list entirely.
				lvList.setAdapter(new SimpleAdapter(CollectActivity.this, data, android.R.layout.simple_list_item_2,
						new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		});
	}
}
