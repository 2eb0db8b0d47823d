// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

/** Holds the centre and zoom level that MapView projects with. */
public class MapController {
	private final MapView view;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 10;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		view.invalidate();
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		view.invalidate();
	}

	/** No animation here: jumps to the point. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getZoom() {
		return zoom;
	}
}
