/*
 * Robolectric tests of the incident-report screen, which has a list of stored reports and a form
 * fragment with text fields, a scenic spot, pictures, a video and an audio clip. Each test opens
 * the screen with or without a known location, fills the form through the helpers and commits. It
 * then checks what the stub server wrote to reports.tsv and what the list shows. recordVideo acts
 * as the camera: it writes a clip into the file the screen names and answers the capture request.
 * The frame it registers is the one the video test later expects as the thumbnail.
 */
package com.dravevel.android.emergentpro.collect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest extends TestSupport {
	private CollectActivity activity;
	/**
	 * Kept from open so that a test can drive later lifecycle steps such as destroy.
	 */
	private ActivityController<CollectActivity> controller;
	/** The frame the camera's clip shows. */
	private final Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() throws Exception {
		// Fills the scenic-spot cache under "scenicList4Collection" through a bare Activity before
		// any test opens the screen. The wait ends once the cached string is non-empty.
		RequestData.getAllScenic(Robolectric.buildActivity(Activity.class).get());
		TestSupport.waitFor(() -> SpFile.getString("scenicList4Collection").length() > 0);
	}

	private void open(boolean located) {
		// When located is true, the network provider is enabled and given a last known fix at
		// 30.66, 104.06 before the screen is built, so the fix already exists when setup runs.
		// When it is false, the location service is left untouched.
		if (located) {
			LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			Location loc = new Location(LocationManager.NETWORK_PROVIDER);
			loc.setLatitude(30.66);
			loc.setLongitude(104.06);
			shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
			shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
		}
		controller = Robolectric.buildActivity(CollectActivity.class).setup();
		activity = controller.get();
		// Tests begin only after the list of earlier reports has its adapter.
		TestSupport.waitFor(() -> list().getAdapter() != null);
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.collect_lv_list);
	}

	private EditText text(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void fill(String title, String name, String phone, String content) {
		text(R.id.fragment_collect_et_title).setText(title);
		text(R.id.fragment_collect_et_name).setText(name);
		text(R.id.fragment_collect_et_phone).setText(phone);
		text(R.id.fragment_collect_et_content).setText(content);
	}

	private void chooseScenic() {
		activity.findViewById(R.id.fragment_collect_tv_scenic).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks entry 0 of the dialog that the scenic field opens.
		dialog.getListView().performItemClick(null, 0, 0);
	}

	private CollectFragment4Commit fragment() {
		// The form is the fragment in collect_fl_commit. Tests reach its popup windows and its
		// timer task through it.
		return (CollectFragment4Commit) activity.getSupportFragmentManager().findFragmentById(R.id.collect_fl_commit);
	}

	/** A picture on the device, chosen in the form's picture grid. */
	private GridView pickAPicture() throws Exception {
		// A 4x4 PNG is written to the public Pictures folder first, so a picture exists on the
		// device when the picker opens.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "scene.png"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GridView grid = (GridView) activity.findViewById(R.id.fragment_collect_mgv_images);
		grid.performItemClick(null, 0, 0);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		pick.getListView().performItemClick(null, 0, 0);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the confirm posted to the main looper, so the grid already shows the picture
		// when the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	/** Taps the video item; the camera records the clip and answers; gives the clip. */
	private byte[] recordVideo(ImageView item) throws Exception {
		item.performClick();
		// Polls until the tap has started a request for a result.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// The host's media provider turns the file output into a content Uri before the camera starts.
		TestSupport.waitFor(() -> "content".equals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme()));
		// The camera's work is done by hand. The stub server's stream.mp4 bytes go into
		// AddVideoAndAudio.videoFile, and the metadata shadow is told the clip is 160x120 and 3000
		// ms long.
		String path = AddVideoAndAudio.videoFile.getAbsolutePath();
		byte[] clip = Files.readAllBytes(Paths.get("stubs/server/data/stream.mp4"));
		Files.write(AddVideoAndAudio.videoFile.toPath(), clip);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
		// The frame is registered at 1,500,000 µs, which is 1.5 s, the middle of the 3000 ms clip.
		ShadowMediaMetadataRetriever.addFrame(path, 1500000, frame);
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AddVideoAndAudio.videoFile)));
		return clip;
	}

	private String reports() throws Exception {
		// The stub server keeps committed reports in reports.tsv. Each call re-reads the whole
		// file, so waits built on it see new rows.
		return Files.readString(TestSupport.dataDir.resolve("reports.tsv"));
	}

	@Test
	public void fullReportWithOnePictureIsStoredAndListed() throws Exception {
		open(true);
		// One report exists before the commit, so a successful commit raises the count to 2.
		assertEquals(1, list().getAdapter().getCount());
		GridView grid = pickAPicture();
		assertEquals(2, grid.getAdapter().getCount());
		fill("落石", "李四", "13800000000", "山路有落石");
		chooseScenic();
		activity.findViewById(R.id.fragment_collect_btn_commit).performClick();
		TestSupport.waitFor(() -> reports().contains("落石"));
		// The fields in order are: title, content, the URL the server gave the uploaded picture,
		// name, phone, one word token, then latitude 30.66 and longitude 104.06 from the fix set
		// in open.
		assertTrue(reports().matches("(?s).*落石\t山路有落石\thttp://127\\.0\\.0\\.1:18080/files/u1\\.png\t李四\t13800000000\t\\w+\t30\\.66\t104\\.06.*"));
		TestSupport.waitFor(() -> list().getAdapter().getCount() == 2);
		// After a commit the form is emptied. The new report is item 0, so the list shows the
		// newest report first.
		assertEquals("", text(R.id.fragment_collect_et_title).getText().toString());
		assertEquals("落石", ((Map<?, ?>) list().getAdapter().getItem(0)).get("name"));
	}

	@Test
	public void recordedVideoShowsPlaysAndIsUploadedWithTheReport() throws Exception {
		open(true);
		ImageView item = (ImageView) activity.findViewById(R.id.fragment_collect_iv_video);
		byte[] clip = recordVideo(item);
		String path = AddVideoAndAudio.videoFile.getAbsolutePath();
		Bitmap thumbnail = ((BitmapDrawable) item.getDrawable()).getBitmap();
		assertTrue(thumbnail.sameAs(frame));

		// A second tap on the filled video item opens the popup that holds the play and delete
		// buttons.
		item.performClick();
		fragment().videoPopupWindow.getContentView().findViewById(R.id.btn_play_video).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		// The player is built from the exact intent the play button started, so its video path
		// must be the recorded file's path.
		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.play_video_vv);
		assertEquals(path, shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());

		fill("落石", "李四", "13800000000", "山路有落石");
		chooseScenic();
		activity.findViewById(R.id.fragment_collect_btn_commit).performClick();
		TestSupport.waitFor(() -> reports().contains("落石"));
		// The mp4 URL must be the last field of the row, followed directly by the line break.
		assertTrue(reports().matches("(?s).*落石\t.*\thttp://127\\.0\\.0\\.1:18080/files/u1\\.mp4\t\n"));
		// The upload is fetched back from the stub server and must match the clip byte for byte.
		try (InputStream stored = new URL("http://127.0.0.1:18080/files/u1.mp4").openStream()) {
			assertArrayEquals(clip, stored.readAllBytes());
		}
	}

	@Test
	public void aDeletedVideoIsNotSent() throws Exception {
		open(true);
		ImageView item = (ImageView) activity.findViewById(R.id.fragment_collect_iv_video);
		recordVideo(item);
		item.performClick();
		// Deleting from the popup must drop the clip, so the committed row names no .mp4 file.
		fragment().videoPopupWindow.getContentView().findViewById(R.id.btn_delete_video).performClick();
		fill("落石", "李四", "13800000000", "山路有落石");
		chooseScenic();
		activity.findViewById(R.id.fragment_collect_btn_commit).performClick();
		TestSupport.waitFor(() -> reports().contains("落石"));
		assertFalse(reports().contains(".mp4"));
	}

	@Test
	public void validationReportsTheFirstFaultAndClearsABadPhone() throws Exception {
		open(true);
		View commit = activity.findViewById(R.id.fragment_collect_btn_commit);
		fill("", "", "123", "");
		// The title is checked first. With every field blank except the phone, the title toast
		// appears and the bad phone "123" stays in its field.
		commit.performClick();
		TestSupport.waitForToast("上报标题不能为空");
		assertEquals("123", text(R.id.fragment_collect_et_phone).getText().toString());
		fill("落石", "李四", "123", "山路有落石");
		// Now only the phone is wrong, and no scenic spot has been chosen yet, so the phone check
		// runs before any scenic check. A bad phone is cleared and nothing is stored.
		commit.performClick();
		TestSupport.waitForToast("请输入正确的联系方式");
		assertEquals("", text(R.id.fragment_collect_et_phone).getText().toString());
		assertFalse(reports().contains("落石"));
		// 16x and 19x are mobile numbers too
		fill("落石", "李四", "19912345678", "山路有落石");
		chooseScenic();
		commit.performClick();
		TestSupport.waitFor(() -> reports().contains("19912345678"));
	}

	@Test
	public void withoutTheScenicChooserAReportNeedsNoSpot() throws Exception {
		// With "sceneryChoice" set to "0", the commit succeeds without chooseScenic.
		SplashActivity.propertiesmap.put("sceneryChoice", "0");
		open(true);
		fill("落石", "李四", "13800000000", "山路有落石");
		activity.findViewById(R.id.fragment_collect_btn_commit).performClick();
		TestSupport.waitFor(() -> reports().contains("落石"));
	}

	@Test
	public void withoutLocationNothingIsSent() throws Exception {
		open(false);
		fill("落石", "李四", "13800000000", "山路有落石");
		chooseScenic();
		activity.findViewById(R.id.fragment_collect_btn_commit).performClick();
		TestSupport.waitForToast("无法定位，请检查");
		assertFalse(reports().contains("落石"));
	}

	@Test
	public void aSubmitOnceTheLocationComesSendsThePictureOnceAndLeavingStopsTheUpdates() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled but has no last fix, so the screen opens without a location and
		// has to wait for an update.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		open(false);
		pickAPicture();
		fill("落石", "李四", "13800000000", "山路有落石");
		chooseScenic();
		View commit = activity.findViewById(R.id.fragment_collect_btn_commit);
		commit.performClick();
		TestSupport.waitForToast("无法定位，请检查");
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(30.66);
		loc.setLongitude(104.06);
		// The fix reaches the listeners the screen registered, so the second commit has a
		// location.
		shadowOf(lm).simulateLocation(loc);
		commit.performClick();
		TestSupport.waitFor(() -> reports().contains("落石"));
		assertTrue(reports().contains("\thttp://127.0.0.1:18080/files/u2.png\t"));
		controller.destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void audioEndsAtTwoMinutes() throws Exception {
		open(true);
		CollectFragment4Commit fragment = fragment();
		View audio = activity.findViewById(R.id.fragment_collect_iv_audio);
		// A press on the audio item starts recording and shows the record popup.
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(fragment.audioRecordPopupWindow.isShowing());
		// The timer task is run by hand 120 times. That count reaches the two-minute limit named
		// in the toast, which ends the recording.
		for (int i = 0; i < 120; i++) {
			fragment.new RecordTimerTask().run();
		}
		TestSupport.waitForToast("录制音频最大时长2分钟");
		assertFalse(fragment.audioRecordPopupWindow.isShowing());
		assertEquals(R.drawable.default_audio, shadowOf(((ImageView) audio).getDrawable()).getCreatedFromResId());
		// The release that follows opens the popup that holds the play button.
		audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(fragment.audioPopupWindow.isShowing());
		// the device's recorder has written its file; it plays as audio
		Field recorded = CollectFragment4Commit.class.getDeclaredField("audioFile");
		// audioFile is private, so it is reached by reflection and made accessible before the file
		// is created.
		recorded.setAccessible(true);
		((File) recorded.get(fragment)).createNewFile();
		fragment.audioPopupWindow.getContentView().findViewById(R.id.btn_play_audio).performClick();
		assertEquals("audio/*", shadowOf(activity).getNextStartedActivity().getType());
	}
}
