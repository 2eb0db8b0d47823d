package com.dravevel.android.emergentpro;

import com.dravevel.android.emergentpro.common.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		MainActivity.login();
		TestSupport.waitForToast("连接服务器失败!");
	}
}
