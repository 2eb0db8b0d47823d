/*
 * Shows scenic spots, hotels, travel agencies or buses as numbered markers on a Tianditu map, with
 * a swipeable pager of info cards at the bottom that stays in step with the markers. onCreate
 * reads the intent extras, then runs initView, initMap, initData and setListener in that order.
 * initData either reverse-geocodes the device location, after which onGeoDecodeResult picks a
 * region id, or starts loading straight away through getData. getData builds the request URL from
 * the region filter leftFilter and the level filter rightFilter, turns each returned row into an
 * OverlayModel, and hands the list to addOverlay and to a new OverlayMsgAdapter, so marker i and
 * page i describe the same row. The static currentIndex is shared by the pager listener, the
 * marker tap handler and the focus listener to keep the selected marker highlighted.
 */
package com.dravevel.android.emergentpro.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.TMap.dao.MapUtil;
import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.TMap.ui.CustomViewPager;
import com.dravevel.android.TMap.ui.MapOverlayMsgWindow;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.InitList;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.view.AutoCompleteTextViewWithCenterDrawable;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.MapController;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.OverlayItem;
import com.tianditu.android.maps.TGeoAddress;
import com.tianditu.android.maps.TGeoDecode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 
 * 类说明：通过传递的type值区分景区、酒店、旅行社、大巴
 * 
 * 
 */
public class MapActivity extends BaseActivity implements
		View.OnClickListener, View.OnKeyListener , TGeoDecode.OnGeoResultListener  {
	
	/** 天地图地图对象 */
	private MapView mMapView;
	/**
	 * Page i of this pager is built from the same list as marker i in the overlay, so swiping and
	 * tapping can select each other by index.
	 */
	private CustomViewPager viewPager;//底部弹出的viewPager
	private MapController mMapController;
	private MyLocationOverlay myLocation;
	/**
	 * Set only in myLocation(); it stays null when the location overlay has no fix yet.
	 */
	private GeoPoint myLocationPoint;
	/**
	 * Read once in onCreate. When it is non-null, initData goes through reverse geocoding before
	 * loading; otherwise it loads at once with the default region.
	 */
	private Location mLocation;
	private LocationManager lm;
	
	private RadioGroup rg_top;
	private Button btnLevel;//右侧等级按钮
	private Button btnRegion;//左侧区域按钮
	private LinearLayout llLevelFilter;//等级选择
	private LinearLayout llRegionFilter;//区域选择
	private LinearLayout ll_bottm_filter;//右侧等级菜单
	private AutoCompleteTextViewWithCenterDrawable actvSearch;
	private ImageButton ibClearKey;//搜索框右边的删除按钮
	
	/**
	 * Intent extra naming which type to show. When it is non-empty, initView hides the top radio
	 * group, so the type cannot be switched.
	 */
	private String dataType;//地图要显示的覆盖物类型	
	
	/**
	 * Region choices for the region dialog, as EType key/value pairs; the value is the region id
	 * that ends up in the request.
	 */
	private ArrayList<EType> leftFilterList;//左侧列表集合
	/**
	 * Level choices for the level dialog, rebuilt by initDiffData for the current type.
	 */
	private ArrayList<EType> rightFilterList;//右侧列表集合
	private String strRightFilterTitle;// 右边dialog标题 
	
	/** 覆盖物合集类 */
	private OverItemT mOverlay = null;
	
	/** 四个类型覆盖物列表集合 */
	private ArrayList<OverlayModel> scenics = new ArrayList<OverlayModel>();
	/**
	 * Each type has a full list, filled only by a load with no keyword, no region and no level,
	 * and a Temp list for searched or filtered results. The radio listener reuses a non-empty full
	 * list instead of requesting again.
	 */
	private ArrayList<OverlayModel> hotels = new ArrayList<OverlayModel>();
	private ArrayList<OverlayModel> agencys = new ArrayList<OverlayModel>();
	private ArrayList<OverlayModel> buses = new ArrayList<OverlayModel>();
	/**
	 * Temp lists hold the rows of the last searched or filtered load of each type.
	 */
	private ArrayList<OverlayModel> scenicsTemp = new ArrayList<OverlayModel>();
	private ArrayList<OverlayModel> hotelsTemp = new ArrayList<OverlayModel>();
	private ArrayList<OverlayModel> agencysTemp = new ArrayList<OverlayModel>();
	private ArrayList<OverlayModel> busTemp = new ArrayList<OverlayModel>();

	/** 当前选中的覆盖物下标 */
	public static int currentIndex = 0;
	
	/**
	 * Region id sent as region=. It is set from the intent's region on the first load, from the
	 * region dialog, or from reverse geocoding.
	 */
	private String leftFilter = "";//左侧选择的过滤条件
	/**
	 * Region from the intent. getData moves it into leftFilter once and then empties it, so only
	 * the first request uses it directly.
	 */
	private String region ="";//首页跳转过来的区域ID
	/**
	 * Level id sent as levels=. The radio listener empties it when it switches type and reloads.
	 */
	private String rightFilter ="";// 右侧选择的过滤条件(页面传过来的)
	private String strLeftFilterTitle = SplashActivity.propertiesmap.get("searchCity");//左边dialog标题 
	/**
	 * Set by every getData call. It picks the URL, the search hint and the history key.
	 */
	private byte currType = 1;//当前列表类型 (共四种)1.景区  2.酒店  3.旅行社 4.大巴
	private String regionName = "";
	private String levelName =  "";
	
	/**
	 * Trimmed text of the search box. The TextWatcher updates it, and onKey reads it when Enter is
	 * released.
	 */
	private String strSearch;//搜索关键字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_map);
		//首页跳转传过来的参数
		dataType = getIntent().getStringExtra("map_data_type");
		// Missing or empty extras become empty strings, so the later isnotNull and isEmpty checks
		// read them as no filter.
		region = HelpUtils.isnotNull(getIntent().getStringExtra("region"))?getIntent().getStringExtra("region"):""; 
		rightFilter = HelpUtils.isnotNull(getIntent().getStringExtra("identifying"))?getIntent().getStringExtra("identifying"):"";
		// regionName and levelName get no default and may be null; initDiffData applies them only
		// when isnotNull passes.
		regionName = getIntent().getStringExtra("regionName");
		levelName = getIntent().getStringExtra("levelName");
		
		Log.e("map", "dataType="+dataType+",region="+region+",rightFilter="+rightFilter+",regionName="+regionName+",levelName="+levelName);
		
		// The location has to be read before initData, which branches on whether mLocation is
		// null.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocation = PhoneUtils.getMyLocation(MapActivity.this,lm);
		// Order matters here: initView binds the views that initMap, initData and setListener use,
		// and initData may start a request whose callback draws on the map and fills the pager.
		initView();
		initMap();
		initData();
		setListener();
	}
	/**
	 * 方法说明：<b>Function:</b> 获得本市的覆盖物.
	 * 
	 */
	private void getMyCityOverLay() {
		Log.i("maptrace", "成功定位");
		Double lat = mLocation.getLatitude();
		Double lon = mLocation.getLongitude();
		Log.i("maptrace", "经度：" + lon + ",纬度：" + lat);
		// GeoPoint takes integer microdegrees, latitude first. Latitude 30.5 becomes 30500000 and
		// longitude 104.06 becomes 104060000.
		GeoPoint gp = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		TGeoDecode td = new TGeoDecode(this);
		// The result arrives through onGeoDecodeResult on this activity, which chooses the region
		// filter and starts the list load.
		td.search(gp);
	}
	/**
	 * 初始化地图
	 */
	private void initMap() {
		// Overlays are not drawn while a zoom is in progress.
		mMapView.setDrawOverlayWhenZooming(false);
		// 初始化MyLocation
		myLocation = new MyLocationOverlay(this, mMapView);
		// 设置mapview的属性
		mMapController = mMapView.getController();
		// Starting zoom only; getData sets its own zoom per type (10, or 12 for agencies).
		mMapController.setZoom(10);
	}
	/**
	 * 设置标注上的图标
	 */
	private void setFocusedOverlayMarker(int index) {
		// The focus listener below reads currentIndex, so it follows the page shown, also after a
		// new list has put the pager back on page 0.
		currentIndex = index;

		// Only overlay 0 is treated as the marker layer. addOverlay clears the map before adding,
		// so index 0 holds the OverItemT built from the current list.
		if (mMapView.getOverlays().size() >= 1) {
			OverItemT overItemT = (OverItemT) mMapView.getOverlays().get(0);
			// Every marker is redrawn with its 1-based number. The one at index gets the overlay2
			// drawable and the rest the plain one: with index 2 and five markers, number 3 uses
			// overlay2 and numbers 1, 2, 4 and 5 use overlay.
			for (int i = overItemT.GeoList.size() - 1; i > -1; i--) {
				if (i == index) {
					overItemT.GeoList.get(i).setMarker(
							MapUtil.convertLayoutToDrawable(MapActivity.this,
									i + 1, com.example.tianmapproject.R.drawable.overlay2));
				} else {
					overItemT.GeoList.get(i).setMarker(
							MapUtil.convertLayoutToDrawable(MapActivity.this,
									i + 1, com.example.tianmapproject.R.drawable.overlay));
				}
			}
			// Focus is first put on item 0. The listener below then moves it to currentIndex
			// whenever focus changes, so the pager position wins.
			overItemT.setFocus(overItemT.GeoList.get(0));
			overItemT
					.setOnFocusChangeListener(new ItemizedOverlay.OnFocusChangeListener() {
						@Override
						public void onFocusChanged(
								ItemizedOverlay <?> itemizedOverlay,
								OverlayItem overlayItem) {
							OverItemT overItemT = (OverItemT) mMapView
									.getOverlays().get(0);
							// If currentIndex is past the end, for example after a shorter list
							// replaced a longer one, get throws; the exception is caught here and
							// focus stays where the library put it.
							try {
								overItemT.setFocus(overItemT.GeoList
										.get(currentIndex));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	private void setListener() {		
		// 选择按钮的监听
		rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Switching type starts from an empty map. The new markers come either from a
				// cached full list or from getData.
				if(mMapView.getOverlays()!=null && mMapView.getOverlays().size()>0){
					mMapView.getOverlays().clear();
				}
				
				// The level filter goes back to "不限" on every switch, because initDiffData builds
				// the level list per type.
				levelName =  "" ;
				btnLevel.setText("不限");
				if (checkedId == R.id.rb_scenic) {
					ll_bottm_filter.setVisibility(View.VISIBLE);
					initDiffData((byte)1);
					// The cached full list is reused only when neither a region nor a level filter
					// is active. Otherwise rightFilter is emptied and the type is reloaded with
					// the current region.
					if(scenics.size()>0 
							&& TextUtils.isEmpty(leftFilter)
							&& TextUtils.isEmpty(rightFilter)
							){
						currType=1;
						addOverlay(scenics);
						// Cached lists are shown at zoom 6, which is wider than the zoom 10 that
						// getData uses.
						mMapController.setZoom(6);
						viewPager.setAdapter(new OverlayMsgAdapter(scenics, MapActivity.this,null));
					}else{
						rightFilter = "";
						getData("",Constant1.SCENERYLISTURL,(byte) 1,true);
					}

				} else if (checkedId == R.id.rb_hotel) {
					ll_bottm_filter.setVisibility(View.VISIBLE);
					initDiffData((byte)2);
					if(hotels.size()>0 
							&& TextUtils.isEmpty(leftFilter)
							&& TextUtils.isEmpty(rightFilter)
							){
						currType=2;
						addOverlay(hotels);
						mMapController.setZoom(6);
						viewPager.setAdapter(new OverlayMsgAdapter(hotels, MapActivity.this,null));
					}else{
						rightFilter = "";
						getData("",Constant1.HOTELLISTURL,(byte)2,true);
					}
					
				} else if (checkedId == R.id.rb_agency) {
					ll_bottm_filter.setVisibility(View.VISIBLE);
					initDiffData((byte)3);
					if(agencys.size()>0 
							&& TextUtils.isEmpty(leftFilter)
							&& TextUtils.isEmpty(rightFilter)
							){
						currType=3;
						mMapController.setZoom(6);
						addOverlay(agencys);
						viewPager.setAdapter(new OverlayMsgAdapter(agencys, MapActivity.this,null));
					}else{
						rightFilter = "";
						getData("",Constant1.TRAVELLISTURL,(byte)3,true);
					}
					
				} else if (checkedId == R.id.rb_bus) {
					// Buses have no level or region bar, and their cache check ignores the
					// filters.
					ll_bottm_filter.setVisibility(View.GONE);
					actvSearch.setHint("请输入大巴车牌号搜索");
					if(buses.size()>0){
						currType=4;
						addOverlay(buses);
						mMapController.setZoom(6);
						viewPager.setAdapter(new OverlayMsgAdapter(buses, MapActivity.this,
								new MapOverlayMsgWindow.TipFillClickListener() {
									@Override
									public void onTipFillClick() {
										// The card's tip action opens the bus track screen for the
										// page currently shown.
										jumpToBusLocus(buses);
									}
								}));
					}else{
						getData("",Constant1.BUSLISTURL,(byte)4,true);
					}
				}
				
				// When the overlays are empty at this point, this does nothing; getData's success
				// callback calls it again for the new markers.
				setFocusedOverlayMarker(0);
			}
		});

		// viewpage滑动的监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// 设置当前页对应的标注为选中状态
				setFocusedOverlayMarker(position);
				// While a reload has cleared the markers, there is no marker to move to.
				if (mMapView.getOverlays().isEmpty()) {
					return;
				}
				// 设置中心点
				mMapView.getController()
						.animateTo(
								((OverItemT) mMapView.getOverlays().get(0)).GeoList
										.get(position).getPoint());
				// 获取地图上的覆盖物，设置选中获取焦点的覆盖物
				OverItemT overItemT = (OverItemT) mMapView.getOverlays().get(0);
				try {
					overItemT.setFocus(overItemT.GeoList.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		/** 按等级、区域过滤 */
		llLevelFilter.setOnClickListener(this);
		llRegionFilter.setOnClickListener(this);
		/** 搜索框监听 */
		actvSearch.addTextChangedListener(mTextWatcher);
		// Enter in the search box is handled by onKey below.
		actvSearch.setOnKeyListener(this);
	}
	
	

	/**
	 * 跳转公交车定位
	 * @param models
	 */
	private void jumpToBusLocus(List<OverlayModel> models){
		Bundle bundle = new Bundle();
		// The pager's current page is the index into models, since page i was built from
		// models.get(i).
		int currIndex = viewPager.getCurrentItem();
		bundle.putString("busnum", models.get(currIndex).title);
		// Unlike the card click in OverlayMsgAdapter, which passes 0 and finishes this activity,
		// this passes 1 and keeps the map open.
		PhoneUtils.hrefActivity(MapActivity.this, new BusLocusMapActivity(), bundle, 1);
	}
	
	/**
	 * 初始化筛选条件，筛选列表
	 * @param type
	 */
	private void initDiffData(byte type){
		// type maps to the label used in the level dialog title: 1 is scenic, 2 hotel and 3
		// agency; any other value gets an empty label.
		String title = type==2 ?"酒店":type==3 ?"旅行社":type==1?"景区":"";
		// The region list is loaded here only when none exists yet, to set the region button text.
		// It is rebuilt anyway at the end with the current regionName.
		if(leftFilterList==null || leftFilterList.size()<1){
		    //获取区域列表
			leftFilterList = InitList.initCities(MapActivity.this,regionName,true);
			btnRegion.setText(leftFilterList!=null?leftFilterList.get(0).getKey():SplashActivity.propertiesmap.get("cityName"));
		}
		//拼接右部下拉框类型筛选标题
		strRightFilterTitle = new StringBuffer().append("按").append(title).append("等级选择").toString();
		//右侧等级筛选赋默认值
		btnLevel.setText(rightFilterList!=null?rightFilterList.get(0).getKey():SplashActivity.propertiesmap.get("searchLevel"));
		//设置搜索框的提示文字
		switch (type) {
		case 1:
			actvSearch.setHint("景点搜索");
			break;
		case 2:
			actvSearch.setHint("酒店搜索");
			break;
		case 3:
			actvSearch.setHint("旅行社搜索");
			break;
		case 4:
			actvSearch.setHint("大巴搜索");
			break;
		default:
			break;
		}
		if(HelpUtils.isnotNull(regionName))
			btnRegion.setText(regionName);
		leftFilterList = InitList.initCities(MapActivity.this,regionName,true);
		if(HelpUtils.isnotNull(levelName)){
			// InitList.initTypes uses a different numbering from this activity: hotel 2 becomes 1,
			// agency 3 becomes 2, scenic 1 becomes 3, and anything else becomes 0. A non-empty
			// levelName is passed in and shown on the button.
			rightFilterList = InitList.initTypes(MapActivity.this,type==2?1:type==3?2:type==1?3:0,levelName,true);
			btnLevel.setText(levelName);
		}else
			rightFilterList = InitList.initTypes(MapActivity.this,type==2?1:type==3?2:type==1?3:0,"",true);
	}
	
	/**
	 * 获取页面所需数据
	 * @param search 搜索关键字
	 * @param url 地址
	 * @param overlay_type 覆盖物类型（1.景区  2.酒店  3.旅行社 4.大巴）
	 */
	private void getData(String search,String url , final byte overlay_type,final boolean isGetAll){
		// Old markers are removed before the request, so the map stays empty until the success
		// callback adds the new ones.
		if (mMapView.getOverlays() != null && mMapView.getOverlays().size() > 0) {
			mMapView.getOverlays().clear();
		}
		// currType changes before the response arrives, so onKey, the search watcher and the
		// dialogs already use the new type.
		currType = overlay_type;
		StringBuffer sBuffer = new StringBuffer("");
		// A region from the intent is used once: it is copied into leftFilter and cleared, so
		// later loads rely on leftFilter alone.
		if(HelpUtils.isnotNull(region)){
			leftFilter = region;
			region ="";
		}
		// The URL is url + "levels=<rightFilter>&region=<leftFilter>". With rightFilter "5" and
		// leftFilter "510100" it ends in levels=5&region=510100; empty filters give
		// levels=&region=.
		sBuffer.append(url).append("levels=").append(HelpUtils.isnotNull(rightFilter)?rightFilter:"")
		.append("&region=").append(HelpUtils.isnotNull(leftFilter)?leftFilter:"");
		
		// The keyword is passed to RequestData.getUrlList separately from the composed URL.
		RequestData.getUrlList(MapActivity.this, 1, search,sBuffer.toString(), new RequestData.RequestTwoInterface() {
			@Override
			public void returnData(String result, int totalSize) {
				// Rows arrive as maps keyed by field name. A null or empty list takes the
				// error-toast branch and leaves the map empty.
				ArrayList<HashMap<String, Object>> items = (ArrayList) JSONUtils.getListfromJsonStr(result);
				if (items != null && items.size() >= 1) {
					ArrayList<OverlayModel> models =  new ArrayList<OverlayModel>();					
					// A non-empty keyword sends every row to the Temp list, whatever the filters
					// are.
					boolean isSearch = false;
					if(!TextUtils.isEmpty(search))
						isSearch = true;
					//无搜索且无筛选时存入完整列表，否则存入临时列表
					switch (overlay_type) {
					case 1:		//景区
						// Both scenic lists are emptied, so a full list from an earlier unfiltered
						// load is dropped even when this load fills only scenicsTemp.
						scenicsTemp.clear();
						scenics.clear();
						for (HashMap<String, Object> map : items) {
							// Rows whose coordinate_x is missing or not greater than zero get no
							// marker and no card.
							if (!HelpUtils.isnotNull(map.get("coordinate_x"))||!(Double.valueOf(""+map.get("coordinate_x"))>0)) 
								continue;
							//搜索
							if(isSearch){
								// coordinate_y is the latitude and coordinate_x the longitude,
								// both scaled by 1E6 to integer microdegrees: y=30.66 and x=104.07
								// give GeoPoint(30660000, 104070000).
								scenicsTemp.add(new OverlayModel(
										"" + map.get("name"),"" +map.get("levels"),"" +map.get("address"),
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else if(TextUtils.isEmpty(leftFilter)
									&& TextUtils.isEmpty(rightFilter) 
									){
							//不筛选
								scenics.add(new OverlayModel(
										"" + map.get("name"),"" +map.get("levels"),"" +map.get("address"),
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else{
								scenicsTemp.add(new OverlayModel(
										"" + map.get("name"),"" +map.get("levels"),"" +map.get("address"),
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}
						}
						// This is the same test that routed each row, so it picks the list that
						// was just filled.
						if(isSearch || !TextUtils.isEmpty(leftFilter)||!TextUtils.isEmpty(rightFilter)){
							models.addAll(scenicsTemp);
						}else{
							models.addAll(scenics);
						}
						mMapController.setZoom(10);
						break;
					case 2://酒店
						hotelsTemp.clear();
						hotels.clear();
						for (HashMap<String, Object> map : items) {
							if (!HelpUtils.isnotNull(map.get("coordinate_x"))||!(Double.valueOf(""+map.get("coordinate_x"))>0)) 
								continue;
							// Hotel level codes become Chinese star labels. The exact match on
							// hotelStarLevel_00 comes first, and any code containing
							// hotelStarLevel_3 becomes 三星级. Codes that match none keep their raw
							// text.
							String levels = ""+map.get("levels");
							if(levels.equals("hotelStarLevel_00"))
								levels = "未分级";
							else if(levels.contains("hotelStarLevel_1"))
								levels = "一星级";
							else if(levels.contains("hotelStarLevel_2"))
								levels = "二星级";
							else if(levels.contains("hotelStarLevel_3"))
								levels = "三星级";
							else if(levels.contains("hotelStarLevel_4"))
								levels = "四星级";
							else if(levels.contains("hotelStarLevel_5"))
								levels = "五星级";
							
							if(isSearch){
								hotelsTemp.add(new OverlayModel(
										"" + map.get("name"),"" +levels,""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),1,
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else if(TextUtils.isEmpty(leftFilter)
									&& TextUtils.isEmpty(rightFilter) 
									){
								hotels.add(new OverlayModel(
										"" + map.get("name"),"" +levels,""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),1,
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else{
								hotelsTemp.add(new OverlayModel(
										"" + map.get("name"),"" +levels,""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),1,
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}
						}
						if(isSearch || !TextUtils.isEmpty(leftFilter)||!TextUtils.isEmpty(rightFilter))
							models.addAll(hotelsTemp);
						else
							models.addAll(hotels);
						mMapController.setZoom(10);
						break;
					case 3://旅行社
						agencysTemp.clear();
						agencys.clear();
						for (HashMap<String, Object> map : items) {
							
							if (!HelpUtils.isnotNull(map.get("coordinate_x"))
									||!(Double.valueOf(""+map.get("coordinate_x"))>0) ) 
								continue;
							if(isSearch){
								// Agency cards carry a summary built from teamtotal and amount, so
								// teamtotal 4 and amount 120 give "4团/120人".
								agencysTemp.add(new OverlayModel(
			    						""+map.get("name"),""+map.get("levels"),""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),map.get("teamtotal")+"团/"+map.get("amount")+"人",
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else if(TextUtils.isEmpty(leftFilter)
									&& TextUtils.isEmpty(rightFilter) 
									){
								agencys.add(new OverlayModel(
			    						""+map.get("name"),""+map.get("levels"),""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),map.get("teamtotal")+"团/"+map.get("amount")+"人",
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}else{
								agencysTemp.add(new OverlayModel(
			    						""+map.get("name"),""+map.get("levels"),""+map.get("contactor"),""+map.get("phone"),""+map.get("address"),map.get("teamtotal")+"团/"+map.get("amount")+"人",
										new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
												((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
							}							
						}
						if(isSearch || !TextUtils.isEmpty(leftFilter)||!TextUtils.isEmpty(rightFilter))
							models.addAll(agencysTemp);
						else
							models.addAll(agencys);
						// Agencies zoom closer than the other types.
						mMapController.setZoom(12);
						// The map is centred on the first item kept, as the loop above skips rows
						// without a positive coordinate_x.
						if (models.size() > 0) {
							GeoPoint gp = models.get(0).overlayPoint;
							mMapController.setCenter(gp);//设置中心点
						}
						break;
					case 4://大巴
						busTemp.clear();
						for (HashMap<String, Object> map : items) {
							// In this loop a non-numeric coordinate drops only that row, because
							// NumberFormatException is caught per row.
							try {
								
								if (!HelpUtils.isnotNull(map.get("coordinate_x"))
										||!(Double.valueOf(""+map.get("coordinate_x"))>0) ) 
									continue;
								if(isSearch){
									// The address slot shows shortened coordinates through
									// cutCoordinate, cutting longitude to 6 characters and
									// latitude to 5: 104.065735 and 30.6598 show as 104.06 and
									// 30.65.
									busTemp.add(new OverlayModel(
					    					""+map.get("busnum"),""+map.get("tname"),""+map.get("guname"),""+map.get("guphone"),"经度："+cutCoordinate(map.get("coordinate_x"), 6)+";纬度："+cutCoordinate(map.get("coordinate_y"), 5),3,
											new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
													((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
								}else if(TextUtils.isEmpty(leftFilter)
										&& TextUtils.isEmpty(rightFilter) 
										){
									buses.add(new OverlayModel(
					    					""+map.get("busnum"),""+map.get("tname"),""+map.get("guname"),""+map.get("guphone"),"经度："+cutCoordinate(map.get("coordinate_x"), 6)+";纬度："+cutCoordinate(map.get("coordinate_y"), 5),3,
											new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
													((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
								}else{
									busTemp.add(new OverlayModel(
					    					""+map.get("busnum"),""+map.get("tname"),""+map.get("guname"),""+map.get("guphone"),"经度："+cutCoordinate(map.get("coordinate_x"), 6)+";纬度："+cutCoordinate(map.get("coordinate_y"), 5),3,
											new GeoPoint(((int) (Double.valueOf("" + map.get("coordinate_y"))* 1E6)),
													((int) (Double.valueOf("" + map.get("coordinate_x"))* 1E6)))));
								}
								
							} catch (NumberFormatException e) {
							}
						}
						if(isSearch || !TextUtils.isEmpty(leftFilter)||!TextUtils.isEmpty(rightFilter))
							models.addAll(busTemp);
						else
							models.addAll(buses);
						mMapController.setZoom(10);
						break;
					}
					// addOverlay replaces whatever is on the map with the new markers.
					// setFocusedOverlayMarker needs those markers in place, so this order matters.
					addOverlay(models);
					setFocusedOverlayMarker(0);
					viewPager.setVisibility(View.VISIBLE);
					// A new adapter puts the pager back on page 0, matching the highlighted marker
					// 0. The tip callback is attached for every type and opens the bus track
					// screen with the current card's title.
					viewPager.setAdapter(new OverlayMsgAdapter(models, MapActivity.this,
								new MapOverlayMsgWindow.TipFillClickListener() {
									@Override
									public void onTipFillClick() {
										jumpToBusLocus(models);
									}
								}));
					
				} else {
					ShowToast.showText("列表获取出错，请稍后再试！");
				}
			}
			
			@Override
			public void returnFailer(int codeId) {
				// On failure the pager is hidden; the map was already cleared at the start of
				// getData.
				viewPager.setVisibility(View.GONE);
				ShowToast.showText("没有搜索到相关信息，小编检讨中~");
			}
		});
	}
	
	/**
	 * 坐标的显示文字：取前length个字符，较短的坐标原样显示
	 */
	private static String cutCoordinate(Object coordinate, int length) {
		// A null coordinate becomes "null" through concatenation. With length 6, "104.065735"
		// gives "104.06", while the shorter "104.1" is returned as is.
		String text = "" + coordinate;
		return text.length() > length ? text.substring(0, length) : text;
	}

	private void initData() {
		// An empty dataType means every type can be switched to, and scenic is shown first.
		if (TextUtils.isEmpty(dataType)) {
			currType = 1;
			initDiffData((byte)1);
			setBaseInfo(getString(com.example.tianmapproject.R.string.title_for_map), true, "",null);
		} else if ("map_data_type_scenic".equals(dataType)) {
			currType = 1;
			initDiffData((byte)1);
			setBaseInfo(getString(com.example.tianmapproject.R.string.title_for_map_scenic), true, "",null);
		} else if ("map_data_type_hotel".equals(dataType)) {
			currType = 2;
			initDiffData((byte)2);
			setBaseInfo(getString(com.example.tianmapproject.R.string.title_for_map_hotel), true, "",null);
		} else if ("map_data_type_bus".equals(dataType)) {
			// Bus skips initDiffData, so no region or level lists are built here and the filter
			// bar is hidden.
			currType = 4;
			ll_bottm_filter.setVisibility(View.GONE);
			setBaseInfo(getString(com.example.tianmapproject.R.string.title_for_map_bus), true, "",null);
		} else if ("map_data_type_agency".equals(dataType)) {
			currType = 3;
			initDiffData((byte)3);
			setBaseInfo(getString(com.example.tianmapproject.R.string.title_for_map_agency), true, "",null);
		}
		
		// With a location, loading waits for reverse geocoding. Without one, the first region
		// entry, or the stored regionId when there is no list, becomes the filter and loading
		// starts here.
		if(mLocation != null){
			getMyCityOverLay();
		}else{
			if(leftFilterList != null){
				leftFilter=leftFilterList.get(0).getValue();
			}else{
				leftFilter = SplashActivity.propertiesmap.get("regionId");
			}
			// currType picks the URL: 3 is agency, 2 hotel, 1 scenic, and anything else bus. The
			// same chain recurs in showSelectDialog and onGeoDecodeResult.
			getData("",currType==3?Constant1.TRAVELLISTURL:currType==2?Constant1.HOTELLISTURL:currType==1?Constant1.SCENERYLISTURL:Constant1.BUSLISTURL,currType,true);
		}
	}
		
	/**
	 * 批量添加标注Overlay
	 * @param overlayLists 覆盖物数据列表
	 */	
	public void addOverlay(ArrayList<OverlayModel> overlayLists) {
		// A null or empty list leaves the map untouched and shows the no-results toast.
		if(overlayLists!=null && overlayLists.size()>=1){
			// The default marker is the overlay drawable numbered 1; OverItemT then gives each
			// item its own numbered marker.
			mOverlay = new OverItemT(MapUtil.convertLayoutToDrawable(
					MapActivity.this, 1, com.example.tianmapproject.R.drawable.overlay),MapActivity.this, overlayLists);
			if(mMapView.getOverlays()!=null && mMapView.getOverlays().size()>0){
				mMapView.getOverlays().clear();
			}
			// The new overlay goes in at index 0, which setFocusedOverlayMarker, onTap and the
			// pager listener all read.
			mMapView.getOverlays().add(mOverlay);
			// The map pans to the first item of the list.
			mMapView.getController().animateTo(overlayLists.get(0).overlayPoint);
			mMapView.postInvalidate();
		}else{
			ShowToast.showText("没有搜索到相关信息，小编检讨中~");
		}
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.main_mapview);
		rg_top = (RadioGroup) findViewById(R.id.top_rg);
		btnLevel = (Button) findViewById(R.id.tv_choose_level);
		btnRegion = (Button) findViewById(R.id.tv_choose_region);
		llLevelFilter = (LinearLayout) findViewById(R.id.ll_level_filter);
		llRegionFilter = (LinearLayout) findViewById(R.id.ll_region_filter);
		ll_bottm_filter = (LinearLayout) findViewById(R.id.ll_bottm_filter);
		actvSearch = (AutoCompleteTextViewWithCenterDrawable) findViewById(R.id.include_actv_search);
		ibClearKey = (ImageButton) findViewById(R.id.include_ib_clear);
		
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		// Up to three pages on each side stay attached, so neighbouring cards are not rebuilt
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));// 设置viewpage的左右间距

		if (!TextUtils.isEmpty(dataType)) {
			rg_top.setVisibility(View.GONE);
		}
	}
		
	/**
	 * 方法说明：<b>Function:</b> 添加定位图层
	 * 
	 */
	private void myLocation() {
		// Compass and location layer are switched on before the overlay is added. getMyLocation
		// can still return null without a fix, and then the map does not move.
		myLocation.enableCompass(); // 启用指南针
		myLocation.enableMyLocation(); // 启用定位层
		mMapView.getOverlays().add(myLocation);// 添加定位层到地图
		myLocationPoint = myLocation.getMyLocation(); // 获取当前位置
		if (myLocationPoint != null) {
			mMapView.getController().animateTo(myLocationPoint);
		}
	}
		
	/**
	 * 方法说明：<b>Function:</b> 显示区域或等级选择对话框
	 * 
	 * @param i 1为区域选择，其他为等级选择
	 */
	private void showSelectDialog( final int i) {
		// i==1 selects the region list, button and title; any other value selects the level ones.
		final ArrayList<EType> list = i==1?leftFilterList:rightFilterList;
		final Button btnTitle = i==1?btnRegion:btnLevel;
		if (list != null && list.size() > 0) {
			ShowDialog.showRadioDialog(this, i==1?strLeftFilterTitle:strRightFilterTitle,btnTitle, list,
					new ShowDialog.DialogInterfaceThree() {
						@Override
						public void returnData(ArrayList<EType> list, String typeId, String name) {
							// The dialog returns the updated list, the chosen id and its label.
							// They replace the filter state for that side, and the current type is
							// reloaded with both filters.
							if(i==1){
								leftFilterList = list;
								leftFilter = typeId;
								regionName = name;
							}else{
								rightFilterList = list;
								rightFilter = typeId;
								levelName = name;
							}
							String url = currType==3?Constant1.TRAVELLISTURL:currType==2?Constant1.HOTELLISTURL:currType==1?Constant1.SCENERYLISTURL:Constant1.BUSLISTURL;
							getData("",url,currType,false);
						}
					});
		} else {
			ShowToast.showText(R.string.tip_for_no_type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_region_filter://区域选择
			showSelectDialog(1);
			break;
		case R.id.ll_level_filter://等级选择
			showSelectDialog(0);
			break;
		case R.id.include_ib_clear://清空按钮
			// Setting empty text fires afterTextChanged, which leaves strSearch empty.
			actvSearch.setText("");
			ibClearKey.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of Enter triggers a search, so one press sends one request.
		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
			// Returning true consumes the key when there is no keyword, after the toast.
			if(TextUtils.isEmpty(strSearch)){
				ShowToast.showText("请输入搜索关键字");
				return true;
			}
			switch (currType) {
			case 1://景区
				getData(strSearch, Constant1.SCENERYLISTURL, currType,true);
				break;
			case 2://酒店
				getData(strSearch, Constant1.HOTELLISTURL, currType,true);
				break;
			case 3://旅行社
				getData(strSearch, Constant1.TRAVELLISTURL, currType,true);
				break;
			case 4://大巴
				getData(strSearch, Constant1.BUSLISTURL, currType,true);
				break;
			}
		}
		// Returning false lets the text view handle the key as well, including Enter after a
		// search.
		return false;
	}
		
	/**
	 * 搜索输入框监听
	 */
	TextWatcher mTextWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {				
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so "  inn " is saved and searched as "inn".
			strSearch = actvSearch.getText().toString().trim();
			String spKey = "";
			if (strSearch.length() >= 1){
				ibClearKey.setVisibility(View.VISIBLE);
				if(HelpUtils.isnotNull(strSearch)){
					switch (currType) {
					case 1:
						spKey = Constant1.SEARCH4SCENERYMAP;						
						break;
					case 2:
						spKey = Constant1.SEARCH4HOTELMAP;
						break;
					case 3:
						spKey = Constant1.SEARCH4AGENCYMAP;
						break;
					case 4:
						spKey = Constant1.SEARCH4BUSMAP;
						break;
					}					
					// Each non-empty edit is saved to the search history under the key for the
					// current type, and the dropdown is refreshed from that history.
					SpFile.saveHistory(strSearch, spKey);					
					SpFile.dropTextView(MapActivity.this,actvSearch, spKey,strSearch);
					
				}
			}else{
				if(HelpUtils.isnotNull(strSearch)){
					strSearch="";
					ibClearKey.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 设定区域
	 * 
	 * @param RegionId
	 */
	private void setSelectCity(String RegionId) {
		if (leftFilterList != null && leftFilterList.size() > 0) {
			for (EType type : leftFilterList) {
				// The entry whose value equals RegionId is marked selected and sets the region
				// button text; all other entries are deselected.
				if(type.getValue().equals(RegionId)){
					type.setSelect(true);
					this.btnRegion.setText(type.getKey());
				}else 
					type.setSelect(false);
			}
		}
	}

	@Override
	public void onGeoDecodeResult(TGeoAddress address, int status) {
		// Status 0 is treated as a valid decode. Any other status loads without a region filter
		// and shows a toast.
		if (status == 0) {// 逆编码结果有效
			final String currCity = address.getCity();
			//获取列表
			final String url = currType == 3 ? Constant1.TRAVELLISTURL
					: currType == 2 ? Constant1.HOTELLISTURL
							: currType == 1 ? Constant1.SCENERYLISTURL
									: Constant1.BUSLISTURL;
			// The city list is cached in SpFile under "cities". When it is absent, it is fetched,
			// stored, and then used the same way.
			String citys = SpFile.getString("cities");
			if (!TextUtils.isEmpty(citys)) {
				// getCityRegionId returns -1 when no city matches, so a value above 0 means the
				// city was found and becomes the region filter.
				leftFilter = ""+getCityRegionId(citys, currCity);
				if (Integer.parseInt(leftFilter) > 0) {// 如果查询到 市
					setSelectCity(leftFilter);
					getData("", url, currType, true);
				} else {
					leftFilter = "";
					getData("", url, currType, false);
				}
			}else{
			// 获取地图城市代码		
				RequestData.getCitys(MapActivity.this, new RequestData.RequestOneInterface() {
					@Override
					public void returnData(String result) {
						SpFile.putString("cities", result);
						leftFilter=""+getCityRegionId(result,currCity);
						if (Integer.parseInt(leftFilter) > 0) {// 如果查询到 市
							setSelectCity(leftFilter);
							getData("", url, currType, true);
						} else {
							leftFilter = "";
							getData("", url, currType, false);
						}
					}
				});
			}
		}else{
			final String url = currType==3?Constant1.TRAVELLISTURL:currType==2?Constant1.HOTELLISTURL:currType==1?Constant1.SCENERYLISTURL:Constant1.BUSLISTURL;
			leftFilter ="";
			getData("", url, currType, false);
			ShowToast.showText("查询所在城市失败。");
			Log.i("maptrace", "天地图查询失败");
		}
	}
	
	private int getCityRegionId(String jsonArr,String currCity){
		int regionId = -1;
		ArrayList<HashMap<String, Object>> hashMaps = (ArrayList) JSONUtils.getListfromJsonStr(jsonArr);
		if (hashMaps != null && hashMaps.size() > 0) {
			for (HashMap<String, Object> hashMap : hashMaps) {
				String city = ""+hashMap.get("cityname");
				// Matching is by containment, and the first match wins: a decoded city "成都市"
				// matches a cityname of "成都".
				if (currCity.contains(city)) {
					// The region field must parse as an int for the id to be returned.
					regionId = Integer.parseInt(""+hashMap.get("region"));
					break;
				}
			}
		}
		return regionId;
	}
	
	/**
	 * Builds one MapOverlayMsgWindow per model up front. Page i shows model i, numbered i+1 to
	 * match marker i.
	 */
	public class OverlayMsgAdapter extends PagerAdapter {
		public List<OverlayModel> modelList = new ArrayList<OverlayModel>();
		private Context context;
		private List<View> viewList = new ArrayList<View>();
		/**
		 * Running 1-based counter used as the card number, the same numbering OverItemT puts on
		 * the markers.
		 */
		int i = 0;

		public OverlayMsgAdapter(List<OverlayModel> mlist, final Context context,MapOverlayMsgWindow.TipFillClickListener tipClickListener) {
			this.modelList = mlist;
			this.context = context;
			if (modelList != null && modelList.size() > 0) {
				for (final OverlayModel model : modelList) {
					i++;
					MapOverlayMsgWindow window = new MapOverlayMsgWindow(context);
					// The card's click opens a list screen chosen by the model's modelType, passes
					// the current filters, and finishes the map.
					window.setModel(model, i,tipClickListener,new View.OnClickListener() {
						private Bundle bundle;
								@Override
								public void onClick(View v) {
									z.com.basic.Log.e("identifying="+rightFilter+",region="+leftFilter+",regionName="+regionName+",levelName="+levelName);
									Activity act = null;
									// modelType 0, 1 and 2 open SceneryListActivity with type "3",
									// "1" and "2" respectively; 3 opens BusListActivity with an
									// empty bundle; any other value opens nothing.
									switch (model.modelType) {
									case 0:
										bundle = new Bundle();
										bundle.putString("type", "3");
										bundle.putString("identifying", rightFilter);
										bundle.putString("region", leftFilter);
										bundle.putString("regionName", regionName);
										bundle.putString("levelName", levelName);
										act = new SceneryListActivity();
										break;
									case 1:
										bundle = new Bundle();
										bundle.putString("type", "1");
										bundle.putString("identifying", rightFilter);
										bundle.putString("region", leftFilter);
										bundle.putString("regionName", regionName);
										bundle.putString("levelName", levelName);
										act = new SceneryListActivity();
										break;
									case 2:
										bundle = new Bundle();
										bundle.putString("type", "2");
										bundle.putString("identifying", rightFilter);
										bundle.putString("region", leftFilter);
										bundle.putString("regionName", regionName);
										bundle.putString("levelName", levelName);
										act = new SceneryListActivity();
										break;
									case 3://大巴
										bundle = new Bundle();
										act = new BusListActivity();
										break;
									}
									if(act!=null){
										PhoneUtils.hrefActivity(
												MapActivity.this,act,bundle,0);
										MapActivity.this.finish();
									}
								}
							});
					viewList.add(window);
				}
			}
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// position % size maps any position into the view list: with 4 views, position 5 uses
			// view 1.
			container.removeView(viewList.get(position % viewList.size()));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position % viewList.size()));
			return viewList.get(position % viewList.size());
		}
	}

	/**
	 * 构建覆盖物合集类
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> implements
			Overlay.Snappable {

		private Context mContext;
		/**
		 * Items are kept in model order, so index i here is also pager page i.
		 */
		public List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
		private OverlayItem overlayItem;

		public OverItemT(Drawable marker, Context context,
				ArrayList<OverlayModel> mOverlays) {
			super(marker);
			this.mContext = context;
			// Marker numbers start at 1.
			int i = 1;
			for (OverlayModel overlay : mOverlays) {
				overlayItem = new OverlayItem(overlay.overlayPoint, "P" + i,
						"point" + i);// 用OverlayItem类构造一个overlay

				overlayItem.setMarker(MapUtil.convertLayoutToDrawable(
						mContext, i, com.example.tianmapproject.R.drawable.overlay));
				GeoList.add(overlayItem);
				i++;
			}
			// populate() has to run after GeoList is filled, because the library reads the items
			// through size() and createItem().
			populate();
		}

		@Override
		protected boolean onTap(int i) {
			// A tap on marker i selects page i. When the page actually changes, onPageSelected
			// also runs and centres the map on the marker.
			currentIndex = i;
			viewPager.setCurrentItem(i);
			OverItemT overItemT = (OverItemT) mMapView.getOverlays().get(0);
			for (int j = 0; j < overItemT.GeoList.size(); j++) {
				if (i == j) {
					overItemT.GeoList.get(j).setMarker(
							MapUtil.convertLayoutToDrawable(mContext, j + 1,
									com.example.tianmapproject.R.drawable.overlay2));
				} else {
					overItemT.GeoList.get(j).setMarker(
							MapUtil.convertLayoutToDrawable(mContext, j + 1,
									com.example.tianmapproject.R.drawable.overlay));
				}
			}
			overItemT.setFocus(overItemT.GeoList.get(i));
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			return super.onTouchEvent(event, mapView);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
			return super.onKeyUp(keyCode, event, mapView);
		}

		@Override
		public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
			return super.onTrackballEvent(event, mapView);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Shadows are never drawn, because false is passed whatever shadow asks for.
			super.draw(canvas, mapView, false);
		}

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			// Same as the other draw overload: shadows are forced off.
			return super.draw(canvas, mapView, false, when);
		}

		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			return super.onTap(p, mapView);
		}

		@Override
		protected OverlayItem createItem(int i) {
			return GeoList.get(i);
		}

		@Override
		public int size() {
			return GeoList.size();
		}
	}
}
