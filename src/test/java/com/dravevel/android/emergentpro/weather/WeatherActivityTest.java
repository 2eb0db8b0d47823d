/*
 * Robolectric test that the weather screen first shows a city's forecast. After a place is
 * searched and picked from the chooser dialog, it must reload the forecast for that place and show
 * the place's name on the choose button.
 */
package com.dravevel.android.emergentpro.weather;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest extends TestSupport {
	private static String firstWeather(ListView days) {
		// Inflates a fresh row for day 0 through the adapter and reads its weather text.
		return ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.item_weather_tv_weather)).getText().toString();
	}

	@Test
	public void cityWeatherThenAnotherCityAfterChoosingIt() {
		WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		final ListView days = (ListView) w.findViewById(R.id.weather_lv_days);
		// The adapter may still be null while the first load runs, hence the check before reading
		// a row.
		TestSupport.waitFor(() -> days.getAdapter() != null && firstWeather(days).equals("多云"));

		((EditText) w.findViewById(R.id.weather_et_search)).setText("绵阳");
		w.findViewById(R.id.weather_btn_choose).performClick();
		// The dialog opens only after the place search returns, so the wait covers both the dialog
		// and its list.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		ListView places = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(1, places.getAdapter().getCount());
		places.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> firstWeather(days).equals("晴"));
		assertEquals("绵阳市", ((Button) w.findViewById(R.id.weather_btn_choose)).getText().toString());
	}
}
