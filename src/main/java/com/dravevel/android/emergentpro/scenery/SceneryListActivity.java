/*
 * Lists scenic spots, hotels or agencies one page at a time, filtered by region, level and a
 * search text. The intent fixes the category, the starting filter codes and the names used to
 * build the option lists. The two filter buttons open ShowDialog, the search button reads the
 * text, and any of the three resets paging through pager.reload. getData appends the current
 * filters to the category's list endpoint and replaces each row's level code with its name before
 * the row is shown.
 */
package com.dravevel.android.emergentpro.scenery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.ListPager;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 景区、酒店、旅行社列表：由地图的信息页打开，type为"3"景区、"1"酒店、"2"旅行社，
 * 带着地图的筛选条件（identifying等级编码、region区域编码及其名称regionName、levelName）
 */
public class SceneryListActivity extends BaseActivity implements View.OnClickListener {

	private Button btnRegion, btnLevel;
	private EditText etSearch;
	/**
	 * Selects the list endpoint, the title and the level options for the category.
	 */
	private int flag;// InitList.initTypes的类型：3景区 1酒店 2旅行社
	/**
	 * identifying and region hold the filter codes sent to the server; an empty value sends an
	 * empty parameter.
	 */
	private String listUrl, identifying, region, search = "";
	private ArrayList<EType> regionList, levelList;
	private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	private final ListPager pager = new ListPager() {
		@Override
		protected void load() {
			getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_scenery_list);
		String type = getIntent().getStringExtra("type");
		// Any type other than "1" or "2", including a missing one, is treated as scenic (3).
		flag = "1".equals(type) ? 1 : "2".equals(type) ? 2 : 3;
		listUrl = flag == 1 ? Constant1.HOTELLISTURL : flag == 2 ? Constant1.TRAVELLISTURL : Constant1.SCENERYLISTURL;
		setBaseInfo(flag == 1 ? "酒店列表" : flag == 2 ? "旅行社列表" : "景区列表", true, "", null);
		// A missing or empty extra becomes "", so select and the URL always get a non-null string.
		identifying = HelpUtils.isnotNull(getIntent().getStringExtra("identifying")) ? getIntent().getStringExtra("identifying") : "";
		region = HelpUtils.isnotNull(getIntent().getStringExtra("region")) ? getIntent().getStringExtra("region") : "";

		btnRegion = (Button) findViewById(R.id.scenery_list_btn_region);
		btnLevel = (Button) findViewById(R.id.scenery_list_btn_level);
		etSearch = (EditText) findViewById(R.id.scenery_list_et_search);
		regionList = InitList.initCities(this, getIntent().getStringExtra("regionName"), true);
		levelList = InitList.initTypes(this, flag, getIntent().getStringExtra("levelName"), true);
		// Checks the option whose value equals the starting code and shows its name, or the name
		// from the properties file when none matches.
		btnRegion.setText(select(regionList, region, SplashActivity.propertiesmap.get("cityName")));
		btnLevel.setText(select(levelList, identifying, SplashActivity.propertiesmap.get("searchLevel")));
		btnRegion.setOnClickListener(this);
		btnLevel.setOnClickListener(this);
		findViewById(R.id.scenery_list_btn_search).setOnClickListener(this);

		ListView lv = (ListView) findViewById(R.id.scenery_list_lv);
		adapter = new SimpleAdapter(this, rows, R.layout.item_scenery, new String[] { "name", "levels", "address" },
				new int[] { R.id.item_scenery_tv_name, R.id.item_scenery_tv_level, R.id.item_scenery_tv_address });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有景区有详情页
				if (flag == 3) {
					Bundle bundle = new Bundle();
					bundle.putString("scenicCode", "" + rows.get(position).get("resourcecode"));
					PhoneUtils.hrefActivity(SceneryListActivity.this, new SceneryDetailActivity(), bundle, 0);
				}
			}
		});
		lv.setOnScrollListener(pager);
		pager.reload();
	}

	/** 只选中值为value的项，返回其名称（没有时为def） */
	private String select(ArrayList<EType> list, String value, String def) {
		String name = def;
		if (list != null) {
			for (EType t : list) {
				t.setSelect(value.equals(t.getValue()));
				if (t.isSelect())
					name = t.getKey();
			}
		}
		return name;
	}

	/** 取列表：筛选条件按服务器的读法拼在以"?"结尾的列表地址后 */
	private void getData() {
		// With identifying "A" and region "B" the request goes to the list endpoint followed by
		// "levels=A&region=B".
		RequestData.getUrl(this, pager.pageNo, search, listUrl + "levels=" + identifying + "&region=" + region,
				new RequestData.RequestTwoInterface() {
					@Override
					public void returnData(String result, int count) {
						if (pager.pageNo == 1)
							rows.clear();
						List<HashMap<String, Object>> items = JSONUtils.getListfromJsonStr(result);
						for (HashMap<String, Object> map : items) {
							// 等级编码显示为等级名称（第0项为“不限”）
							for (int i = 1; levelList != null && i < levelList.size(); i++) {
								// Codes that match no option keep their raw value in the row.
								if (levelList.get(i).getValue().equals("" + map.get("levels"))) {
									map.put("levels", levelList.get(i).getKey());
									break;
								}
							}
							rows.add(map);
						}
						// rows.size() counts every row held so far, which lets the pager compare
						// it with the server's count.
						pager.loaded(rows.size(), count);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void returnFailer(int type) {
						pager.failed(rows, adapter);
						// Code 2 means a network failure; any other code means no results.
						ShowToast.showText(type == 2 ? "请检查网络是否连接，或者网络状态良好！" : "没有搜索到相关信息，小编检讨中~");
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.scenery_list_btn_search) {
			search = etSearch.getText().toString().trim();
			pager.reload();
			return;
		}
		// Any button other than the search button is taken to be one of the two filter buttons.
		final boolean isRegion = v.getId() == R.id.scenery_list_btn_region;
		String title = isRegion ? SplashActivity.propertiesmap.get("searchCity")
				: "按" + (flag == 1 ? "酒店" : flag == 2 ? "旅行社" : "景区") + "等级选择";
		ShowDialog.showRadioDialog(this, title, (Button) v, isRegion ? regionList : levelList,
				new ShowDialog.DialogInterfaceThree() {
					@Override
					public void returnData(ArrayList<EType> list, String typeId, String name) {
						// The chosen value replaces the matching filter code, and the reload asks
						// for page one with the new filter.
						if (isRegion)
							region = typeId;
						else
							identifying = typeId;
						pager.reload();
					}
				});
	}
}
