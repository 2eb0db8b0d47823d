/*
 * Declares Robolectric shadows for the tab classes that add no behaviour of their own, plus one
 * that answers the SDK sandbox check.
 */
package com.dravevel.android.emergentpro;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Pass-through shadows, so that the real TabHost starts its child activities under Robolectric. */
public class TabShadows {
	@Implements(TabHost.class)
	public static class PassTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PassTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class PassActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class PassTabActivity extends PassActivityGroup {
	}

	/**
	 * isInAndroidSdk is false because this class is not in the public SDK. The shadow reports that
	 * no intent is a sandbox activity intent.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
