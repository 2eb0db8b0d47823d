/*
 * Shows the detail screen for the scenic area whose code arrives in the "scenicCode" intent extra.
 * onCreate binds the views first and then starts two requests whose callbacks write into those
 * views. The detail response sets the title, weather, visitor counts and image pager, and the
 * video list response fills the monitoring grid. With no code, the screen toasts and finishes
 * instead. onClick uses the code together with the scenic name taken from the detail response;
 * until that response arrives the name is still null.
 */
package com.dravevel.android.emergentpro.scenery;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.VedioGvAdapter;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;
import z.ui.extend.MGridView;

public class SceneryDetailActivity extends BaseActivity {

	private TextView tvWeatherDesc, tvTemprature, tvCurrentPersons, tvMaxTourise, tvGrandPersons, tvVedioTotal, tvTicketTotal, tvParkResidue, tvParkTotal;
	private MGridView mGrideView;
	private PicsandcirclePageView images;
	/**
	 * strSceneryCode is replaced in onCreate by the intent extra, which may be null. scenicName,
	 * city, regionid, weatherDesc and tempAndWind are filled only by setBaseInfo(String).
	 */
	private String strSceneryCode = "", scenicName, city, regionid, weatherDesc, tempAndWind;
	private String[] useVedios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_scenery_detail, true);
		setBaseInfo("景区详情", true, "地区", null);
		strSceneryCode = getIntent().getStringExtra("scenicCode");

		// initView must run before getDataAndShown, because both request callbacks write to the
		// view fields it assigns.
		initView();
		getDataAndShown();
	}

	private void initView() {
		images = (PicsandcirclePageView) findViewById(R.id.scenery_detail_images);
		mGrideView = (MGridView) findViewById(R.id.scenic_detail_mgv);

		tvWeatherDesc = (TextView) findViewById(R.id.scenery_detail_tv_weather_desc);
		tvTemprature = (TextView) findViewById(R.id.scenery_detail_tv_weather_temprature);

		tvCurrentPersons = (TextView) findViewById(R.id.scenery_detail_tv_current_persons);
		tvMaxTourise = (TextView) findViewById(R.id.scenery_detail_tv_max_visitor);
		tvGrandPersons = (TextView) findViewById(R.id.scenery_detail_tv_grand_visitor);

		tvVedioTotal = (TextView) findViewById(R.id.scenery_detail_tv_vedio_total);
		tvTicketTotal = (TextView) findViewById(R.id.scenery_detail_tv_ticket_total);

		tvParkResidue = (TextView) findViewById(R.id.scenery_detail_tv_park_residue);
		tvParkTotal = (TextView) findViewById(R.id.scenery_detail_tv_park_total);
	}

	private void getDataAndShown() {
		if (HelpUtils.isnotNull(strSceneryCode)) {
			RequestData.getScenicDetail(this, strSceneryCode, new RequestData.RequestOneInterface() {

				@Override
				public void returnData(String result) {
					setBaseInfo(result);
				}
			});
			RequestData.getVedioList(true, this, "1", "1", "", "", "", strSceneryCode, new RequestData.RequestInterface() {

				@Override
				public void returnFailer(int codeId) {

				}

				@Override
				public void returnData(String result) {
					Log.e(result);
					try {
						// Only the first element of "data" is read, and its "mname" is split on
						// '&' into video names. For example, "a&b&c" gives 3 entries and the title
						// "监控视频（3）". A missing "data" key or an empty array throws, and the
						// exception is caught, so the grid is never made visible here.
						JSONObject dataobj = new JSONObject(result).getJSONArray("data").getJSONObject(0);
						if (HelpUtils.isnotNull(dataobj.get("mname"))) {
							useVedios = dataobj.get("mname").toString().split("\\&");
							tvVedioTotal.setText("监控视频（" + useVedios.length + "）");
							mGrideView.setVisibility(View.VISIBLE);
							mGrideView.setAdapter(new VedioGvAdapter(useVedios, SceneryDetailActivity.this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ShowToast.showText("抱歉，数据传递有误~");
			finish();
		}
	}

	/**
	 * Overloads the base class setBaseInfo; the four-argument call below retitles the screen with
	 * the scenic name and shows the city as the right-hand text.
	 */
	protected void setBaseInfo(String strInfo) {
		try {
			JSONObject obj = new JSONObject(strInfo);
			if (HelpUtils.isnotNull(obj)) {

				String wind, dayTemp, nightTemp, realPerson, maxPerson, allPerson;
				// Each opt check comes before getString, so only the key's presence decides
				// between the value and its fallback text.
				scenicName = HelpUtils.isnotNull(obj.opt("name")) ? obj.getString("name") : "未知";
				// When the response has no city, the "searchCity" property from
				// SplashActivity.propertiesmap is used instead.
				city = HelpUtils.isnotNull(obj.opt("cityname")) ? obj.getString("cityname") : SplashActivity.propertiesmap.get("searchCity");
				setBaseInfo(scenicName, true, city + "", null);
				// A missing "regionid" is left empty, as a missing key does not stop the fields after it.
				regionid = obj.optString("regionid");
				weatherDesc = HelpUtils.isnotNull(obj.opt("wt")) ? obj.getString("wt") : "未知天气";
				tvWeatherDesc.setText(weatherDesc);
				wind = HelpUtils.isnotNull(obj.opt("wind")) ? obj.getString("wind") : "未知风向";
				dayTemp = HelpUtils.isnotNull(obj.opt("t2")) ? obj.getString("t2") : "0";
				nightTemp = HelpUtils.isnotNull(obj.opt("t1")) ? obj.getString("t1") : "0";
				// With t2 "25", t1 "18" and wind "东风3级", the result is "25~18℃   东风3级"; missing
				// temperatures give "0~0℃".
				tempAndWind = dayTemp + "~" + nightTemp + "℃   " + wind;
				tvTemprature.setText(tempAndWind);
				realPerson = HelpUtils.isnotNull(obj.opt("real")) ? obj.getString("real") : "0";
				tvCurrentPersons.setText(realPerson);
				maxPerson = HelpUtils.isnotNull(obj.opt("maxpeople")) ? obj.getString("maxpeople") : "0";
				tvMaxTourise.setText(maxPerson);
				allPerson = HelpUtils.isnotNull(obj.opt("allpeople")) ? obj.getString("allpeople") : "0";
				// Strips the 人 unit from the total, so "1200人" shows as "1200".
				tvGrandPersons.setText(allPerson.replace("人", ""));

				if (HelpUtils.isnotNull(obj.opt("urlphoto"))) {
					setImages(obj.getString("urlphoto"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setImages(String result) {
		try {
			String[] images = result.split(",");
			for (int i = 0; i < images.length; i++) {
				if (!images[i].startsWith("https://") && !images[i].startsWith("http://")) {
					images[i] = Constant1.URL + images[i];
				}
			}
			// The empty click callback means tapping a pager image does nothing.
			PhoneUtils.setImagesPageView2(this.images, images, false, true, R.drawable.dot_normal, R.drawable.dot_select, 6, 6, 20, 0, new ViewpageLookfunClickinterface() {

				@Override
				public void returnclick(int position) {

				}
			}, HelpUtils.getIntOnlyOne());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// Both actions need the network; without it only the no-network toast is shown.
		if (InitMainApplication.gethaveNet()) {
			Bundle bundle = null;
			switch (v.getId()) {
				case R.id.scenery_detail_ll_weather:
					bundle = new Bundle();
					bundle.putString("resourceCode", strSceneryCode);
					bundle.putString("scenryName", scenicName);
					PhoneUtils.hrefActivity(this, new WeatherActivity(), bundle, 0);
					break;
				case R.id.scenery_detail_ib_href:
					StringBuffer sb = new StringBuffer();
					// The name is URI-encoded so that spaces and Chinese characters survive as a
					// query value. A null name encodes as an empty value, giving "&sceneryName=".
					sb.append(Constant1.HTMLREALNUMURL).append(strSceneryCode).append("&sceneryName=").append(Uri.encode(HelpUtils.isnotNull(scenicName) ? scenicName : ""));
					Log.e(scenicName);
					Common.href2WebPage(this, sb.toString(), scenicName + "门禁实时人数", true);
					break;
			}
		} else {
			ShowToast.showText(R.string.tip_for_no_network);
		}
	}
}
