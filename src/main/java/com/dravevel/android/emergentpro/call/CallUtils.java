/*
 * Places phone calls directly, starting the dial activity from the application context.
 */
package com.dravevel.android.emergentpro.call;

import android.content.Intent;
import android.net.Uri;

import z.com.systemutils.InitMainApplication;

/**
 * 拨号
 */
public class CallUtils {

	public static boolean isnotNull(String phone) {
		// A string of only spaces counts as empty.
		return phone != null && phone.trim().length() > 0;
	}

	/** 直接拨打电话（ACTION_CALL） */
	public static void justCall(String phone) {
		// phone must not be null, because it is trimmed here.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
		// The application context is not an activity, so a new task is required to start one from
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		InitMainApplication.getContext().startActivity(intent);
	}
}
