/*
 * Robolectric tests of the monitor list and its player, run against the server that TestSupport
 * provides. The first test seeds extra spots and monitors, loads the city list, pages the monitor
 * list and filters it by a city. It then taps a monitor and follows the started player through an
 * HTTP check of the stream, preparation, a wait past its time limit, a volume key and an error.
 * The second test shows the player closing on an empty path.
 */
package com.dravevel.android.emergentpro.vedio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.RequestData;

import io.vov.vitamio.widget.VideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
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
	public void monitorsPageCityFilterNarrowsThemAndATapPlaysOne() throws IOException {
		// 15 more spots with one monitor each: 21 spots, one more than a page
		String[] spots = new String[15], monitors = new String[15];
		for (int i = 0; i < spots.length; i++) {
			spots[i] = "t" + i + "\t景区" + i + "\t4A\t510100\t\t104.0\t30.6\t0\t0\t0\timg/t.png";
			monitors[i] = "监控" + i + "\tt" + i + "\tfiles/stream-t" + i + ".mp4";
		}
		addRows("scenics.tsv", spots);
		addRows("monitors.tsv", monitors);
		// Fetches the city list, which ends up stored under vedioCity; the wait below holds the
		// screen back until it is there.
		RequestData.getVedioCity(null);
		TestSupport.waitFor(() -> !SpFile.getString("vedioCity").isEmpty());
		VedioListActivity activity = Robolectric.buildActivity(VedioListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.vedio_list_lv);
		// The first page gives 24 monitor rows, and the next page adds the single monitor of the
		// last spot, making 25.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 24);
		TestSupport.scrollToEnd(list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 25);

		activity.findViewById(R.id.vedio_list_btn_city).performClick();
		ListView cities = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		// The dialog entries carry more text after the city name, hence startsWith; the index
		// found is the one clicked.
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
		HttpURLConnection stream = (HttpURLConnection) new URL("http://" + play.getStringExtra("videoPath")).openConnection();
		assertEquals("video/mp4", stream.getContentType());

		// The host prepares the stream: the player starts it and stays open past its 30 s limit.
		VitamioVideoPlayer player = Robolectric.buildActivity(VitamioVideoPlayer.class, play).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertEquals("http://127.0.0.1:18080/files/stream-sc04-1.mp4", shadowOf(video).getVideoPath());
		// Robolectric never prepares the stream itself, so the test invokes the prepared listener
		// to start playback.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(video.isPlaying());
		// Advances the main looper's clock by 31 seconds so that any task delayed by the 30 s
		// limit gets to run.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(player.isFinishing());
		// a volume key is only a volume key
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(player.isFinishing());
		assertTrue(video.isPlaying());

		// An unknown playback error must toast and close the player.
		shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		TestSupport.waitForToast("对不起，该监控暂时无法播放");
		assertTrue(player.isFinishing());
	}

	@Test
	public void playerOnAnEmptyPathToastsAndCloses() {
		// With an empty string as the path, the player must toast and finish during setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VitamioVideoPlayer.class).putExtra("videoPath", "");
		VitamioVideoPlayer player = Robolectric.buildActivity(VitamioVideoPlayer.class, intent).setup().get();
		TestSupport.waitForToast("播放地址无效，暂无法观看");
		assertTrue(player.isFinishing());
	}
}
