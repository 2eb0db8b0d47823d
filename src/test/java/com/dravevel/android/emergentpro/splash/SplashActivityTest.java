/*
 * Robolectric tests of the splash screen's device check. startOn starts the stub back end with the
 * given device rows and sets ANDROID_ID before the splash is built, so the splash looks up that
 * id. An approved device fills the caches and opens the tabs after a delay. An unknown device is
 * asked for a phone number in a dialog and is registered only with 11 digits. A pending device
 * gets a toast telling it to wait, and the splash closes.
 */
package com.dravevel.android.emergentpro.splash;

import static com.dravevel.android.emergentpro.TestSupport.waitFor;
import static com.dravevel.android.emergentpro.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.TestSupport;
import com.dravevel.android.emergentpro.common.Constant1;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackEnd;
import z.com.basic.SpFile;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private BackEnd backEnd;

	@After
	public void tearDown() {
		// Every test must call startOn, since this calls stop on the field.
		backEnd.stop();
	}

	private SplashActivity startOn(String deviceId, String... deviceRows) throws Exception {
		backEnd = TestSupport.startBackEnd(deviceRows);
		// Set before the build so the splash reads this id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				deviceId);
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static String post(String url) throws Exception {
		// Reads the whole answer from url as UTF-8 text, so a test can ask the back end about a
		// device directly.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void approvedDeviceOpensTheTabsWithTheCachesFilled() throws Exception {
		SplashActivity splash = startOn("dev-ok", "dev-ok\t13900000000\t1");
		waitFor(() -> !SpFile.getString("indexScenicInfo").isEmpty() && !SpFile.getString("vedioCity").isEmpty()
				&& !SpFile.getString("cities").isEmpty() && !SpFile.getString(Constant1.FILTER4GUIDE).isEmpty()
				&& !SpFile.getString(Constant1.FILTER4HOTEL).isEmpty()
				&& !SpFile.getString("scenicList4Collection").isEmpty());
		// Filling the caches does not close the splash. The tabs open only after the main looper
		// is advanced by 3 s.
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Answers the phone dialog of an unknown device. */
	private static void answerPhoneDialog(String phone) {
		// The dialog appears only after the splash's own check, so the test waits for it. The
		// dialog's view is the EditText that takes the phone.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(phone);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void unknownDeviceRegistersWithAnElevenDigitPhoneOnly() throws Exception {
		SplashActivity splash = startOn("dev-new");
		answerPhoneDialog("1380000000");
		// Ten digits are refused. The back end is then asked directly to show that its answer for
		// dev-new did not change.
		waitForToast("请输入11位正确有效的手机号码！");
		assertFalse(splash.isFinishing());
		assertEquals("{\"data\":99}", post(Constant1.LOGINTOMAC + "?mac=dev-new"));

		// Clears the recorded dialogs, so answerPhoneDialog waits for the new splash's dialog
		// instead of reusing the old one.
		ShadowAlertDialog.reset();
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		answerPhoneDialog("13800000000");
		// With 11 digits the registration goes through and the new splash finishes.
		waitFor(again::isFinishing);
		assertEquals("{\"data\":2}", post(Constant1.LOGINTOMAC + "?mac=dev-new"));
	}

	@Test
	public void pendingDeviceClosesTheSplash() throws Exception {
		// No device row is passed, yet the back end answers this id as pending.
		SplashActivity splash = startOn("demo-pending");
		waitForToast("审核中，请等待审核后再登录");
		assertTrue(splash.isFinishing());
	}
}
