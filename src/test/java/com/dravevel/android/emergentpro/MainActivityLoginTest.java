/*
 * Checks the home screen's login to the video server on port 18881. It covers success with the
 * default account, the failure toasts for a wrong password and for a stopped server, and that the
 * account comes from the settings. Each test starts its own server, and tearDown closes the
 * current client and stops that server.
 */
package com.dravevel.android.emergentpro;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidapi.client.SimpleAndroidClient;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest {
	private VideoServer video;

	@After
	public void tearDown() {
		Global.androidClient.close();
		video.stop();
	}

	@Test
	public void homeLogsIntoTheVideoServer() throws Exception {
		video = VideoServer.start(18881, "admin", "YOUR_PASSWORD");
		TestSupport.setUpAsSplash();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitForToast("登录成功");
	}

	@Test
	public void wrongPasswordAndStoppedServerToastTheirFailures() throws Exception {
		video = VideoServer.start(18881, "admin", "another");
		TestSupport.setUpAsSplash();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitForToast("登录出错，用户名或密码错误");
		video.stop();
		// login is static, so it can be retried after the server stops without building a new
		// activity.
		MainActivity.login();
		TestSupport.waitForToast("连接服务器失败!");
	}

	@Test
	public void accountComesFromTheSettingsAndARecreatedHomeClosesItsConnection() throws Exception {
		video = VideoServer.start(18881, "duty", "s3cret");
		TestSupport.setUpAsSplash();
		// The server accepts only this account, so a success shows that the settings' values reach
		// the login.
		SplashActivity.propertiesmap.put("serverUser", "duty");
		SplashActivity.propertiesmap.put("serverPassword", "s3cret");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitForToast("登录成功");
		SimpleAndroidClient old = Global.androidClient;
		ShadowToast.reset();
		home.recreate();
		// Once a login on the saved client fails, the recreated home has closed the old
		// connection.
		TestSupport.waitFor(() -> !old.login("duty", "s3cret", false));
		TestSupport.waitForToast("登录成功");
		// what the old connection's end would have shown by now
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("连接断开"));
	}
}
