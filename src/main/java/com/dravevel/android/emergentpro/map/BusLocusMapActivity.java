/*
 * Centres the map on a single bus: it searches the bus list for the busnum extra, keeps only the
 * row whose plate matches exactly, converts that row's coordinates to a GeoPoint, and adds an
 * overlay with a marker numbered 1 before animating to it. When no row matches, or the request
 * fails, a toast is shown and the map stays at its default position.
 */
package com.dravevel.android.emergentpro.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.TMap.dao.MapUtil;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.OverlayItem;

import java.util.HashMap;
import java.util.List;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;

/**
 * 大巴定位：地图以该车（busnum）的位置为中心，在那里标一个编号标注，标题为车牌号
 */
public class BusLocusMapActivity extends BaseActivity {

	private MapView mMapView;
	private String busnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_bus_locus_map);
		busnum = getIntent().getStringExtra("busnum");
		setBaseInfo(busnum, true, "", null);
		mMapView = (MapView) findViewById(R.id.bus_locus_mapview);
		// A fixed zoom level; only the centre moves once the bus is found.
		mMapView.getController().setZoom(14);
		// Only the first page is requested, so a matching bus that the server puts on a later page
		// is not found.
		RequestData.getUrlList1(this, 1, busnum, true, Constant1.BUSLISTURL, new RequestData.RequestTwoInterface() {
			@Override
			public void returnData(String result, int count) {
				// 服务器按车牌号的一部分查找，这里只取车牌号相同的那辆
				List<HashMap<String, Object>> items = JSONUtils.getListfromJsonStr(result);
				for (HashMap<String, Object> map : items) {
					// Concatenating with "" makes a missing plate compare as "null" instead of
					// throwing.
					if (("" + map.get("busnum")).equals(busnum)) {
						// GeoPoint takes microdegrees with latitude first, so coordinate_y is
						// latitude: 30.5 gives 30500000. A value that is not numeric throws
						// NumberFormatException here.
						showBus(new GeoPoint((int) (Double.valueOf("" + map.get("coordinate_y")) * 1E6),
								(int) (Double.valueOf("" + map.get("coordinate_x")) * 1E6)), "" + map.get("tname"));
						return;
					}
				}
				ShowToast.showText("没有查到该大巴的位置");
			}

			@Override
			public void returnFailer(int type) {
				ShowToast.showText(type == 2 ? "请检查网络是否连接，或者网络状态良好！" : "没有查到该大巴的位置");
			}
		});
	}

	/** 标注该车位置并居中 */
	private void showBus(GeoPoint point, String tname) {
		// A marker numbered 1 is drawn over the overlay2 drawable by MapUtil.
		Drawable marker = MapUtil.convertLayoutToDrawable(this, 1, R.drawable.overlay2);
		OverlayItem item = new OverlayItem(point, busnum, tname);
		item.setMarker(marker);
		// The overlay is added, not replaced, so each call puts another marker on the map.
		mMapView.getOverlays().add(new BusOverlay(marker, item));
		mMapView.getController().animateTo(point);
	}

	/** 只有一个标注的图层 */
	static class BusOverlay extends ItemizedOverlay<OverlayItem> {
		private final OverlayItem item;

		BusOverlay(Drawable marker, OverlayItem item) {
			super(marker);
			this.item = item;
			// Must run after item is assigned, because populate calls size and createItem to build
			// the overlay's item list.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		@Override
		public int size() {
			return 1;
		}
	}
}
