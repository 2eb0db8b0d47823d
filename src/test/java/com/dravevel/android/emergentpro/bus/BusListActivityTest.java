/*
 * Robolectric tests of the bus list screen. setUp adds rows to buses.tsv so the list needs a
 * second page. One test scrolls through both pages and checks the running-bus count and one row's
 * fields, then taps that row and expects the track map to open with the row's plate. The other
 * test searches for a plate prefix that no bus has and waits for the failure toast.
 */
package com.dravevel.android.emergentpro.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.map.BusLocusMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusListActivityTest extends TestSupport {
	private BusListActivity activity;

	@Before
	public void setUp() throws Exception {
		// 补16辆停运的大巴，共21辆，多于一页（20）
		String[] rows = new String[16];
		for (int i = 0; i < rows.length; i++) {
			// Plates run from 川B10000 to 川B10015 (i from 0 to 15). All of these rows share the
			// same team, guide, phone, region code and coordinates.
			rows[i] = "川B" + (10000 + i) + "\t散客团\t导游\t13900000000\t510100\t104.0\t30.6\t0";
		}
		addRows("buses.tsv", rows);
		// 地图上大巴信息页打开时带的是空bundle
		activity = Robolectric.buildActivity(BusListActivity.class, new Intent().putExtras(new Bundle())).setup().get();
	}

	@Test
	public void listsBusesPageByPageWithRunningCountAndRowOpensItsLocus() {
		final ListView lv = (ListView) activity.findViewById(R.id.ac_bus_lv);
		final TextView running = (TextView) activity.findViewById(R.id.ac_bus_tv_running);
		// The first page holds 20 rows. The running count of 4 comes only from the rows already in
		// the file, since all the added buses are stopped.
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 20 && "运行中大巴：4辆".equals(running.getText().toString()));
		TestSupport.scrollToEnd(lv);
		// Scrolling to the end loads the second page, which holds the one remaining bus (21 - 20).
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 21);
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("车牌号：川A88990", text(row, R.id.item_bus_tv_num));
		assertEquals("所属团队：九寨沟五日游3队", text(row, R.id.item_bus_tv_team));
		assertEquals("导游：王磊", text(row, R.id.item_bus_tv_guide));
		assertEquals("导游电话：13908003333", text(row, R.id.item_bus_tv_phone));
		// Position 2 is a row from the file's own data on the first page. The track screen must
		// receive that row's plate as "busnum".
		lv.performItemClick(row, 2, 2);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BusLocusMapActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("川A88990", next.getStringExtra("busnum"));
	}

	@Test
	public void searchWithNoMatchShowsFailureToast() {
		((EditText) activity.findViewById(R.id.ac_bus_et_search)).setText("川Z");
		activity.findViewById(R.id.ac_bus_btn_search).performClick();
		TestSupport.waitForToast("没有搜索到相关信息");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
