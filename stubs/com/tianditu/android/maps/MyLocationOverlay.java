// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known location (nothing is drawn). */
public class MyLocationOverlay extends Overlay {
	private final Context context;
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
	}

	/** No compass here; returns false. */
	public boolean enableCompass() {
		return false;
	}

	/** Takes the last known location of the first provider that has one; true if found. */
	public boolean enableMyLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) return false;
		try {
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					myLocation = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
					return true;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no location
		}
		return false;
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}
}
