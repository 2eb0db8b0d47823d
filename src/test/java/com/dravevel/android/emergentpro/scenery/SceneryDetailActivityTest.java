/*
 * Robolectric tests of the scenic-spot detail screen, which is opened with a "scenicCode" extra.
 * They check that the weather, visitor counts and monitor grid fill from the stub server. They
 * also check that a null code shows a toast and finishes the screen. Finally, they check that
 * tapping the weather row opens the weather screen for that spot with its day list.
 */
package com.dravevel.android.emergentpro.scenery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneryDetailActivityTest extends TestSupport {
	private SceneryDetailActivity open(String code) {
		// code may be null, in which case the extra holds a null string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneryDetailActivity.class).putExtra("scenicCode", code);
		return Robolectric.buildActivity(SceneryDetailActivity.class, intent).setup().get();
	}

	private static String text(SceneryDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailFillsItsFieldsAndMonitors() {
		final SceneryDetailActivity a = open("sc01");
		// These two values arrive after setup, so the test waits for both before reading the other
		// fields.
		TestSupport.waitFor(() -> text(a, R.id.scenery_detail_tv_current_persons).equals("3521") && text(a, R.id.scenery_detail_tv_vedio_total).equals("监控视频（3）"));
		assertEquals("多云", text(a, R.id.scenery_detail_tv_weather_desc));
		assertEquals("26~18℃   东北风2级", text(a, R.id.scenery_detail_tv_weather_temprature));
		assertEquals("30000", text(a, R.id.scenery_detail_tv_max_visitor));
		assertEquals("1256300", text(a, R.id.scenery_detail_tv_grand_visitor));
		GridView grid = (GridView) a.findViewById(R.id.scenic_detail_mgv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("鱼嘴", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
	}

	@Test
	public void missingScenicCodeToastsAndCloses() {
		SceneryDetailActivity a = open(null);
		TestSupport.waitForToast("抱歉，数据传递有误~");
		// The screen finishes itself after the toast.
		assertTrue(a.isFinishing());
	}

	@Test
	public void weatherRowShowsTheSpotsDays() {
		final SceneryDetailActivity a = open("sc05");
		TestSupport.waitFor(() -> text(a, R.id.scenery_detail_tv_weather_desc).equals("小雨"));
		a.findViewById(R.id.scenery_detail_ll_weather).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The weather intent carries the spot's name under "scenryName".
		assertEquals("峨眉山景区", intent.getStringExtra("scenryName"));
		WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		// When opened for one spot, the weather screen hides its area chooser. It lists 3 days,
		// and row 1 is the second day.
		assertEquals(View.GONE, w.findViewById(R.id.weather_ll_choose).getVisibility());
		final ListView days = (ListView) w.findViewById(R.id.weather_lv_days);
		TestSupport.waitFor(() -> days.getAdapter() != null);
		View row = days.getAdapter().getView(1, null, days);
		assertEquals("雾", ((TextView) row.findViewById(R.id.item_weather_tv_weather)).getText().toString());
		assertEquals("3~10℃", ((TextView) row.findViewById(R.id.item_weather_tv_temp)).getText().toString());
		assertEquals(3, days.getAdapter().getCount());
	}
}
