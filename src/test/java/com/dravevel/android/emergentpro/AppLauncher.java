/*
 * Runs the app end to end against local servers and prints what the home screen shows. It adds a
 * device row, gives the emulated device the same ANDROID_ID, starts the splash, and waits for the
 * splash's caching before letting its 3 s delay pass. The activity the splash starts next is built
 * as the tab screen. After the first toast appears, the home tab's visible views, the two tab
 * labels and that toast are printed.
 */
package com.dravevel.android.emergentpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dravevel.android.emergentpro.splash.SplashActivity;

import server.BackEnd;
import server.VideoServer;

/**
 * The start (README): the stand-ins on this machine, the launcher activity under Robolectric on a
 * device the back end approves, the splash's 3 s, then what the home screen shows. Not a test: the
 * suite leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		// The row's first field matches the ANDROID_ID set below.
		BackEnd backEnd = TestSupport.startBackEnd("launcher-device\t13900000000\t1");
		VideoServer video = VideoServer.start(18881, "admin", "YOUR_PASSWORD");
		try {
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
					Settings.Secure.ANDROID_ID, "launcher-device");
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// The clock is advanced only after the splash has cached the scenic list.
			TestSupport.waitFor(() -> !z.com.basic.SpFile.getString("scenicList4Collection").isEmpty());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
			Activity home = tabs.getLocalActivityManager().getActivity("TAB01");
			// Printing waits for the first toast, whose text ends the output.
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
			System.out.println("== home screen ==");
			print(home.getWindow().getDecorView(), "  ");
			System.out.println("tabs: " + ((TextView) tabs.findViewById(com.android.daqsoft.emergent.R.id.rb_mainf_menu_index)).getText()
					+ " | " + ((TextView) tabs.findViewById(com.android.daqsoft.emergent.R.id.rb_mainf_menu_mine)).getText());
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			video.stop();
			backEnd.stop();
		}
	}

	private static void print(View v, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// The picture view and lists are ViewGroups too, so they are checked before the general
		// ViewGroup branch. They print a page count or their items instead of descending into
		// child views.
		if (v instanceof z.com.systemutils.PicsandcirclePageView) {
			View pager = ((ViewGroup) v).getChildAt(0);
			System.out.println(indent + "[pictures: " + ((android.support.v4.view.ViewPager) pager).getAdapter().getCount() + "]");
		} else if (v instanceof android.widget.AdapterView) {
			android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(indent + "tile: " + list.getItemAtPosition(i));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
	}
}
