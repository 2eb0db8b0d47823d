/*
 * Shows one row per video monitor of each scenic spot, filtered by city, level and a name search,
 * and plays the tapped row's address. Each filter change or search stores its value in a field and
 * calls pager.reload. The pager's load() runs getData, which requests one page of 20 spots and
 * expands every spot into one row per monitor. The spot counter and the reply's total go to
 * pager.loaded, because the list holds one row per monitor while total counts spots.
 */
package com.dravevel.android.emergentpro.vedio;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.ListPager;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

/**
 * 视频监控列表：按市州、等级筛选，按名称搜索，每个监控一行，点击播放；滑到底部时取下一页景区
 */
public class VedioListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private EditText etSearch;
	private ListView mListView;
	private ArrayList<EType> cityList, levelList;
	/**
	 * city and level hold the typeId chosen in the dialogs and stay empty until a choice is made;
	 * pageSize is sent as a string.
	 */
	private String city = "", level = "", search = "", pageSize = "20";
	// 每行：景区名name、监控名mname、播放地址murl
	private ArrayList<HashMap<String, String>> vedios = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;
	// 已取到的景区数，与回复的total（景区总数）相比
	private int spots;
	private final ListPager pager = new ListPager() {
		@Override
		protected void load() {
			getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_vedio_list);
		setBaseInfo("视频监控", true, "", null);

		etSearch = (EditText) findViewById(R.id.vedio_list_et_search);
		mListView = (ListView) findViewById(R.id.vedio_list_lv);
		findViewById(R.id.vedio_list_btn_city).setOnClickListener(this);
		findViewById(R.id.vedio_list_btn_level).setOnClickListener(this);
		findViewById(R.id.vedio_list_btn_search).setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The edit text's id matches neither filter button, so onClick takes its search
				// branch.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onClick(v);
					return true;
				}
				return false;
			}
		});

		// 市州来自启动页缓存的"vedioCity"
		cityList = InitList.initCityState();
		levelList = InitList.initScenicType();
		adapter = new SimpleAdapter(this, vedios, android.R.layout.simple_list_item_2, new String[] { "mname", "name" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(pager);
		pager.reload();
	}

	private void getData() {
		RequestData.getVedioList(true, this, "" + pager.pageNo, pageSize, city, level, search, "", new RequestData.RequestInterface() {

			@Override
			public void returnData(String result) {
				// A first-page reply resets both the rows and the spot count; later pages append
				// to them.
				if (pager.pageNo == 1) {
					vedios.clear();
					spots = 0;
				}
				int total = 0;
				try {
					JSONObject obj = new JSONObject(result);
					// If parsing fails, the catch below leaves total at 0 and keeps any rows added
					// before the failure, and pager.loaded receives those values.
					total = obj.getInt("total");
					JSONArray arr = obj.getJSONArray("data");
					// Counts spots, not the rows they expand into.
					spots += arr.length();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject js = arr.getJSONObject(i);
						// 监控名与播放地址都以"&"连接，顺序一致
						String[] names = js.getString("mname").split("\\&");
						// optString gives an empty string when murl is absent; splitting that
						// yields a single empty entry, so no row gets an address.
						String[] urls = js.optString("murl").split("\\&");
						for (int m = 0; m < names.length; m++) {
							HashMap<String, String> row = new HashMap<String, String>();
							row.put("name", js.getString("name"));
							row.put("mname", names[m]);
							// For mname "A&B&C" and murl "u1&u2", the rows are A/u1, B/u2 and C
							// with an empty address.
							row.put("murl", m < urls.length ? urls[m] : "");
							vedios.add(row);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pager.loaded(spots, total);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void returnFailer(int type) {
				// Type 2 gets the network message; every other failure type gets the nothing-found
				// message.
				pager.failed(vedios, adapter);
				ShowToast.showText(type == 2 ? "请检查网络是否连接，或者网络状态良好！" : "没有搜索到相关信息");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vedio_list_btn_city || v.getId() == R.id.vedio_list_btn_level) {
			// One dialog call serves both buttons: isCity picks the title, the options and the
			// field that takes the chosen typeId, and any choice reloads from the first page.
			final boolean isCity = v.getId() == R.id.vedio_list_btn_city;
			ShowDialog.showRadioDialog(this, isCity ? "选择市州" : "选择等级", (Button) v, isCity ? cityList : levelList,
					new ShowDialog.DialogInterfaceThree() {
						@Override
						public void returnData(ArrayList<EType> list, String typeId, String name) {
							if (isCity) {
								city = typeId;
							} else {
								level = typeId;
							}
							pager.reload();
						}
					});
		} else {
			// 搜索
			Common.hideInputWindow(this);
			search = etSearch.getText().toString().trim();
			pager.reload();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes vedios directly, because the adapter is built on that same list.
		bundle.putString("videoPath", vedios.get(position).get("murl"));
		PhoneUtils.hrefActivity(this, new VitamioVideoPlayer(), bundle, 0);
	}
}
