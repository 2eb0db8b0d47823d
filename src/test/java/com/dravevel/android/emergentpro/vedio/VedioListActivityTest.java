package com.dravevel.android.emergentpro.vedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.RequestData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class VedioListActivityTest extends TestSupport {
	@Test
	public void cityFilterNarrowsTheMonitorsAndATapPlaysOne() {
		RequestData.getVedioCity(null);
		TestSupport.waitFor(() -> !SpFile.getString("vedioCity").isEmpty());
		VedioListActivity activity = Robolectric.buildActivity(VedioListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.vedio_list_lv);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);

		activity.findViewById(R.id.vedio_list_btn_city).performClick();
		ListView cities = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		int leshan = 0;
		while (!cities.getAdapter().getItem(leshan).toString().startsWith("乐山市"))
			leshan++;
		cities.performItemClick(null, leshan, leshan);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

		Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("乐山大佛景区", row.get("name"));
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VitamioVideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("127.0.0.1:18080/files/stream-sc04-1.mp4", play.getStringExtra("videoPath"));
	}

	@Test
	public void playerOnAnEmptyPathToastsAndCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VitamioVideoPlayer.class).putExtra("videoPath", "");
		VitamioVideoPlayer player = Robolectric.buildActivity(VitamioVideoPlayer.class, intent).setup().get();
		TestSupport.waitForToast("播放地址无效，暂无法观看");
		assertTrue(player.isFinishing());
	}
}
