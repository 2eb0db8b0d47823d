// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

/** A layer drawn on a MapView; the handlers return true when they used the event. */
public abstract class Overlay {

	/** Marker for overlays whose items the map may snap to; nothing is called on it here. */
	public interface Snappable {
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Draws once; returns true if it wants to be drawn again (never, here). */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
