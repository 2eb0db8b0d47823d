/*
 * Returns the device's Android ID from secure settings, which may be null.
 */
package com.dravevel.android.emergentpro.common;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识
 */
public class GetUnique {
	/** 设备的Android ID，取不到时为空 */
	public static String GetUnique(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
