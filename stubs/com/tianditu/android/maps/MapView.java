// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map without tiles: a plain background with the overlays drawn on it. Points are placed by
 * a flat projection around the controller's centre, 256 * 2^zoom pixels per 360 degrees.
 */
public class MapView extends View {
	private static final int BACKGROUND = 0xFFE8EEE4;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/** Nothing to do: zooming is never animated here. */
	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, controller.getZoom()) / 360;
	}

	Point toPixels(GeoPoint p) {
		GeoPoint c = controller.getCenter();
		double ppd = pixelsPerDegree();
		return new Point(
				(int) Math.round(getWidth() / 2.0 + (p.getLongitudeE6() - c.getLongitudeE6()) / 1E6 * ppd),
				(int) Math.round(getHeight() / 2.0 - (p.getLatitudeE6() - c.getLatitudeE6()) / 1E6 * ppd));
	}

	GeoPoint fromPixels(float x, float y) {
		GeoPoint c = controller.getCenter();
		double ppd = pixelsPerDegree();
		return new GeoPoint(
				(int) Math.round(c.getLatitudeE6() - (y - getHeight() / 2.0) / ppd * 1E6),
				(int) Math.round(c.getLongitudeE6() + (x - getWidth() / 2.0) / ppd * 1E6));
	}

	/** Topmost (last added) overlay first. */
	private List<Overlay> topFirst() {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		Collections.reverse(list);
		return list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this, false, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay o : topFirst()) {
			if (o.onTouchEvent(event, this)) return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				GeoPoint p = fromPixels(event.getX(), event.getY());
				for (Overlay o : topFirst()) {
					if (o.onTap(p, this)) break;
				}
			}
		}
		return true;
	}
}
