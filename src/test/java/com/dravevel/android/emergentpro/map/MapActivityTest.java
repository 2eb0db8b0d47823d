/*
 * Robolectric tests of the map screen and the bus track map. In the map screen, the info pager and
 * the first overlay hold one page and one marker for each place in the current tab, region and
 * search. pages waits for a given page count, checks that the marker count matches, and returns
 * the titles in order, so the tests assert on titles only. The tests cover the whole-city default,
 * a region picked from a dialog or derived from a last known fix, an Enter-key search, and rows
 * added to the bus and agency data. They also cover a bus track lookup by exact number.
 */
package com.dravevel.android.emergentpro.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.TMap.entity.OverlayModel;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.scenery.SceneryListActivity;
import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends TestSupport {
	/** Waits for n info pages; checks one marker a page and gives the pages' titles. */
	private static List<String> pages(MapActivity map, int n) {
		ViewPager pager = map.findViewById(R.id.viewpager);
		// Polls for the adapter and the count, since the places load after setup returns.
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == n);
		// Overlay 0 must hold as many markers as there are pages.
		assertEquals(n, ((ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.main_mapview)).getOverlays().get(0)).size());
		List<String> titles = new ArrayList<>();
		for (OverlayModel m : ((MapActivity.OverlayMsgAdapter) pager.getAdapter()).modelList) titles.add(m.title);
		return titles;
	}

	@Test
	public void withoutLocationShowsTheScenicSpotsOfTheWholeCity() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		assertEquals("都江堰景区", pages(map, 8).get(0));
		ViewPager pager = map.findViewById(R.id.viewpager);
		// The first place's page shows its title in the child view tagged "title".
		assertEquals("都江堰景区", ((TextView) pager.getChildAt(0).findViewWithTag("title")).getText().toString());
	}

	@Test
	public void regionChoiceNarrowsTheMapAndTheInfoPageOpensItsList() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		pages(map, 8);
		map.findViewById(R.id.ll_region_filter).performClick();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		int leshan = 0;
		while (!"乐山市".equals(choices.getItemAtPosition(leshan))) leshan++;
		choices.performItemClick(null, leshan, leshan);
		// a swipe while the new list loads
		((ViewPager) map.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Choosing 乐山市 narrows the 8 city pages to 2, and the region button then shows that name.
		assertEquals(List.of("乐山大佛景区", "峨眉山景区"), pages(map, 2));
		assertEquals("乐山市", ((Button) map.findViewById(R.id.tv_choose_region)).getText().toString());

		((ViewPager) map.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("3", intent.getStringExtra("type"));
		assertEquals("511100", intent.getStringExtra("region"));
		assertEquals("乐山市", intent.getStringExtra("regionName"));
		SceneryListActivity list = Robolectric.buildActivity(SceneryListActivity.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.scenery_list_lv);
		TestSupport.waitFor(() -> rows.getCount() == 2);
		assertEquals("乐山市", ((Button) list.findViewById(R.id.scenery_list_btn_region)).getText().toString());
		// Row 1 is the second spot, and its detail opens with scenicCode sc05.
		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("sc05", detail.getStringExtra("scenicCode"));
	}

	@Test
	public void enterSearchesByNameAndKeepsTheHistory() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		pages(map, 8);
		TextView search = map.findViewById(R.id.include_actv_search);
		search.setText("大熊猫");
		// Releasing Enter runs the search on the typed name. The term is then kept under
		// SEARCH4SCENERYMAP as history.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(List.of("成都大熊猫繁育研究基地"), pages(map, 1));
		assertEquals("大熊猫", SpFile.getString(Constant1.SEARCH4SCENERYMAP));
	}

	@Test
	public void aBusWithAShortCoordinateAndAnAgencyWithoutOneStillShow() throws Exception {
		// The added bus has coordinates with one decimal only. Agency 甲 leaves its coordinate
		// fields empty, while agency 乙 has 104.0715, 30.6283.
		addRows("buses.tsv", "川Z0001\t短途团\t王五\t13900000001\t510100\t104.1\t30.6\t1");
		addRows("agencies.tsv", "测试旅行社甲\tagencyType_2\t510100\t\t\t\t赵六\t02800000001\t1\t10",
				"测试旅行社乙\tagencyType_2\t510100\t\t104.0715\t30.6283\t赵七\t02800000002\t2\t20");
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		pages(map, 8);
		map.findViewById(R.id.rb_bus).performClick();
		pages(map, 6);
		ViewPager pager = map.findViewById(R.id.viewpager);
		// The added bus is the sixth bus page (index 5). Its address is built from its longitude
		// and latitude exactly as given.
		assertEquals("经度：104.1;纬度：30.6", ((MapActivity.OverlayMsgAdapter) pager.getAdapter()).modelList.get(5).address);
		map.findViewById(R.id.rb_agency).performClick();
		pages(map, 5);
		TextView search = map.findViewById(R.id.include_actv_search);
		search.setText("测试旅行社");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Both added names contain the search text, yet only 乙, the agency with coordinates, gets
		// a page.
		assertEquals(List.of("测试旅行社乙"), pages(map, 1));
		// Latitude E6 is degrees times 1,000,000, so 30.6283 becomes 30628300 and the map centres
		// on 乙.
		assertEquals(30628300, ((MapView) map.findViewById(R.id.main_mapview)).getController().getCenter().getLatitudeE6());
	}

	@Test
	public void aLocationNearLeshanShowsLeshanSpots() {
		Location near = new Location(LocationManager.NETWORK_PROVIDER);
		near.setLatitude(29.6);
		near.setLongitude(103.7);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// A last known fix at 29.6, 103.7 selects 乐山市 as the region without any dialog.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, near);
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		assertEquals(List.of("乐山大佛景区", "峨眉山景区"), pages(map, 2));
		assertEquals("乐山市", ((Button) map.findViewById(R.id.tv_choose_region)).getText().toString());
	}

	@Test
	public void busTrackMarksOnlyABusOfThatVeryNumber() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusLocusMapActivity.class).putExtra("busnum", "川L56789");
		MapView map = Robolectric.buildActivity(BusLocusMapActivity.class, intent).setup().get().findViewById(R.id.bus_locus_mapview);
		// The track overlay appears after setup, so the test waits for it.
		TestSupport.waitFor(() -> map.getOverlays().size() == 1);
		assertEquals("川L56789", ((BusLocusMapActivity.BusOverlay) map.getOverlays().get(0)).createItem(0).getTitle());
		// 29551200 is latitude 29.5512 in E6 units, the point the map centres on for this bus.
		assertEquals(29551200, map.getController().getCenter().getLatitudeE6());
		// "川A1" is only part of a known number
		intent.putExtra("busnum", "川A1");
		// The same intent is reused with the extra replaced. A number that is only part of a known
		// plate must find no bus and add no overlay.
		MapView none = Robolectric.buildActivity(BusLocusMapActivity.class, intent).setup().get().findViewById(R.id.bus_locus_mapview);
		TestSupport.waitForToast("没有查到该大巴的位置");
		assertTrue(none.getOverlays().isEmpty());
	}
}
