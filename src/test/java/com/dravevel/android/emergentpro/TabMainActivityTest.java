/*
 * Checks the home tab of TabMainActivity: where each grid tile leads, the top picture pager built
 * from cached spots, and the double back press that exits. TestSupport starts the back end before
 * each test. setUp then caches the index pictures as the splash does, builds the tab screen and
 * takes its TAB01 activity. Started activities are read from the application's shadow.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.call.CallActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;
import com.dravevel.android.emergentpro.web.WebPageActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;
import z.com.systemutils.PicsandcirclePageView;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest extends TestSupport {
	private TabMainActivity tab;
	private MainActivity home;
	private ShadowApplication app;

	@Before
	public void setUp() throws Exception {
		// 与启动页相同：缓存首页图片
		RequestData.getIndexInfo(null, Constant1.ALLSECENICSURL);
		// The home tab reads this cache when it is built, so the tab is created only after the
		// cache fills.
		TestSupport.waitFor(() -> !SpFile.getString("indexScenicInfo").isEmpty());
		tab = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		home = (MainActivity) tab.getLocalActivityManager().getActivity("TAB01");
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	private Intent clickTile(int index) {
		GridView grid = (GridView) home.findViewById(R.id.index_gridview);
		String[] names = home.getResources().getStringArray(R.array.index_name);
		// The tile must show the name at the same index of the index_name array, so a shifted grid
		// fails here rather than as a wrong screen.
		assertEquals(names[index], grid.getAdapter().getItem(index));
		// getView builds a fresh tile view for the click, and both position and id are the index.
		grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
		return app.getNextStartedActivity();
	}

	@Test
	public void webTilesOpenTheirPages() {
		String[] urls = { Constant1.HTMLREALPERSONURL, Constant1.HTMLSURVEYBUSINESSURL, Constant1.HTMLSCENERYURL,
				Constant1.HTMLHOTELURL, Constant1.HTMLAGENCYURL, Constant1.HTMLGUIDEURL, Constant1.HTMLPROTECTURL };
		// Tiles pair with urls by position, for example tile 0 with HTMLREALPERSONURL and tile 12
		// with HTMLPROTECTURL.
		int[] tiles = { 0, 2, 3, 4, 5, 8, 12 };
		for (int i = 0; i < tiles.length; i++) {
			Intent intent = clickTile(tiles[i]);
			assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
			// Each intent is built into a real page to check that it loads exactly that URL with
			// JavaScript on.
			WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
			WebView wv = (WebView) page.findViewById(R.id.web_page_wv);
			assertEquals(urls[i], shadowOf(wv).getLastLoadedUrl());
			assertTrue(wv.getSettings().getJavaScriptEnabled());
		}
	}

	@Test
	public void activityTilesOpenTheirScreens() {
		Class<?>[] screens = { VedioListActivity.class, TourTeamListActivity.class, BusListActivity.class,
				MapActivity.class, CollectActivity.class, WeatherActivity.class, CallActivity.class };
		// Together with the web tiles, these cover each index from 0 to 13 exactly once.
		int[] tiles = { 1, 6, 7, 9, 10, 11, 13 };
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(screens[i].getName(), clickTile(tiles[i]).getComponent().getClassName());
		}
	}

	@Test
	public void pictureOpensItsSpot() throws Exception {
		JSONArray spots = new JSONArray(SpFile.getString("indexScenicInfo"));
		PicsandcirclePageView ppv = (PicsandcirclePageView) home.findViewById(R.id.index_top_images);
		ViewPager pager = (ViewPager) ppv.getChildAt(0);
		// There is one page per cached spot.
		assertEquals(spots.length(), pager.getAdapter().getCount());
		pager.getChildAt(1).performClick();
		Intent intent = app.getNextStartedActivity();
		assertEquals(SceneryDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Clicking the second page passes spot 1's resourcecode as scenicCode.
		assertEquals(spots.getJSONObject(1).getString("resourcecode"), intent.getStringExtra("scenicCode"));
	}

	@Test
	public void cachedSpotsWithoutCodeOrPictureKeepThePictures() {
		// The first spot has a picture but no resourcecode; the second has neither.
		SpFile.putString("indexScenicInfo", "[{\"name\":\"甲\",\"urlphoto\":\"img/sc01a.png\"},{\"name\":\"乙\"}]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PicsandcirclePageView ppv = (PicsandcirclePageView) main.findViewById(R.id.index_top_images);
		assertEquals(View.VISIBLE, ppv.getVisibility());
		ViewPager pager = (ViewPager) ppv.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		// A spot without a resourcecode still opens, with scenicCode "0".
		assertEquals("0", app.getNextStartedActivity().getStringExtra("scenicCode"));
	}

	@Test
	public void secondBackWithinTwoSecondsCloses() {
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first press only shows the press-again toast and finishes nothing.
		TestSupport.waitFor(() -> ShadowToast.showedToast("再按一次退出!"));
		assertFalse(tab.isFinishing());
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The second press, sent right away, finishes both the tab screen and its home child.
		assertTrue(tab.isFinishing());
		assertTrue(home.isFinishing());
	}
}
