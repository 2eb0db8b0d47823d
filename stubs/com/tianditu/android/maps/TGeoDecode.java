// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

import android.os.Handler;
import android.os.Looper;

/**
 * Reverse geocoding from a small table of Sichuan city centres: the nearest city within
 * 1.5 degrees, answered on the main thread (status 0), else a null address with status 1.
 */
public class TGeoDecode {

	public interface OnGeoResultListener {
		void onGeoDecodeResult(TGeoAddress address, int status);
	}

	private static final String[] CITIES = { "成都市", "绵阳市", "乐山市", "阿坝州", "甘孜州" };
	/** Latitude, longitude of each city's centre, in the order of CITIES. */
	private static final double[][] CENTRES = {
			{ 30.66, 104.07 }, { 31.47, 104.68 }, { 29.55, 103.77 }, { 31.90, 102.22 }, { 30.05, 101.96 } };
	private static final double MAX_DEGREES = 1.5;

	private final OnGeoResultListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public TGeoDecode(OnGeoResultListener listener) {
		this.listener = listener;
	}

	public void search(GeoPoint point) {
		double lat = point.getLatitudeE6() / 1E6, lon = point.getLongitudeE6() / 1E6;
		String city = null;
		double best = MAX_DEGREES;
		for (int i = 0; i < CITIES.length; i++) {
			double d = Math.hypot(lat - CENTRES[i][0], lon - CENTRES[i][1]);
			if (d <= best) {
				best = d;
				city = CITIES[i];
			}
		}
		final TGeoAddress address = city == null ? null : new TGeoAddress(city);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGeoDecodeResult(address, address == null ? 1 : 0);
			}
		});
	}
}
