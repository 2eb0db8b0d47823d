/*
 * Shows a multi-day forecast for one place. That place is a scenic spot when the activity is
 * opened with a resourceCode extra, and otherwise the city from the splash settings. showWeather
 * requests the forecast by code and type, adds a combined temperature to each day, and rebinds the
 * list and the title. Only in the city case can the user search: choosePlace asks the server for
 * matching cities and spots, shows them in a single-choice dialog, and passes the chosen code and
 * its type back to showWeather.
 */
package com.dravevel.android.emergentpro.weather;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;

/**
 * 天气：从景区进入（resourceCode、scenryName）显示该景区的天气；从首页进入显示配置城市的天气，
 * 并可按名称搜索，选择其他城市或景区
 */
public class WeatherActivity extends BaseActivity {

	private ListView lvDays;
	private EditText etSearch;
	private Button btnChoose;
	/**
	 * The last search result, kept so the dialog callback can look up the chosen entry's type.
	 */
	private List<HashMap<String, Object>> places;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_weather);
		setBaseInfo("天气", true, "", null);
		lvDays = (ListView) findViewById(R.id.weather_lv_days);
		etSearch = (EditText) findViewById(R.id.weather_et_search);
		btnChoose = (Button) findViewById(R.id.weather_btn_choose);

		String resourceCode = getIntent().getStringExtra("resourceCode");
		if (HelpUtils.isnotNull(resourceCode)) {
			// In spot mode the search row is hidden and its button never gets a listener.
			findViewById(R.id.weather_ll_choose).setVisibility(View.GONE);
			showWeather(getIntent().getStringExtra("scenryName"), resourceCode, 1);
		} else {
			showWeather(SplashActivity.propertiesmap.get("cityName"), SplashActivity.propertiesmap.get("regionId"), 0);
			btnChoose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					choosePlace();
				}
			});
		}
	}

	/**
	 * type 0：城市编码，1：景区编码；取到天气后标题换成该地名称，一天一行
	 */
	private void showWeather(final String name, String code, int type) {
		RequestData.getWeather(this, code, Constant1.WEATHERURL, type, new RequestData.RequestOneInterface() {

			@Override
			public void returnData(String result) {
				List<HashMap<String, Object>> days = JSONUtils.getListfromJsonStr(result);
				for (HashMap<String, Object> day : days) {
					// Example: low 12 and high 20 give "12~20℃".
					day.put("temp", day.get("low") + "~" + day.get("high") + "℃");
				}
				// The title changes only when a reply arrives, and it takes the name passed in,
				// not one from the reply.
				setBaseInfo(name + "天气", true, "", null);
				lvDays.setAdapter(new SimpleAdapter(WeatherActivity.this, days, R.layout.item_weather,
						new String[]{"date", "weather", "temp", "wind"},
						new int[]{R.id.item_weather_tv_date, R.id.item_weather_tv_weather, R.id.item_weather_tv_temp, R.id.item_weather_tv_wind}));
			}
		});
	}

	/**
	 * 按输入的名称取城市和景区（type "0"城市，"1"景区），单选后显示所选地方的天气
	 */
	private void choosePlace() {
		RequestData.getWeatherCityOrScenicList(this, etSearch.getText().toString().trim(), Constant1.WEATHERCITYURL, new RequestData.RequestOneInterface() {

			@Override
			public void returnData(String result) {
				places = JSONUtils.getListfromJsonStr(result);
				ArrayList<EType> list = new ArrayList<>();
				for (HashMap<String, Object> place : places) {
					EType type = new EType();
					type.setKey(place.get("name").toString());
					type.setValue(place.get("code").toString());
					list.add(type);
				}
				ShowDialog.showRadioDialog(WeatherActivity.this, "选择城市或景区", btnChoose, list, new ShowDialog.DialogInterfaceThree() {

					@Override
					public void returnData(ArrayList<EType> list, String typeId, String name) {
						// The loop finds the selected index. It relies on the list keeping the
						// order it was built in from places, so index i in the list is index i in
						// places.
						int i = 0;
						while (!list.get(i).isSelect()) {
							i++;
						}
						// A type of "1" sends the code as a scenic code; any other value sends it
						// as a city code (type 0).
						showWeather(name, typeId, "1".equals(places.get(i).get("type")) ? 1 : 0);
					}
				});
			}
		});
	}
}
