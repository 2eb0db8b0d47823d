/*
 * Checks that the call button starts an ACTION_CALL intent whose tel: URI carries exactly the
 * number the screen shows.
 */
package com.dravevel.android.emergentpro.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
	@Test
	public void callButtonDialsTheNumberTheScreenShows() {
		CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
		// The number is read from the screen rather than fixed, so the test holds for whatever
		// number the screen displays.
		String number = ((TextView) activity.findViewById(R.id.ac_call_tv_phone)).getText().toString();
		activity.findViewById(R.id.ac_call_imgbtn_call).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}
}
