// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

/** Result of a reverse geocode. */
public class TGeoAddress {
	private final String city;

	TGeoAddress(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
