// Stand-in for the Tianditu map SDK (not to be had): plain code, no tiles, no network.
package com.tianditu.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Draws a marker per item and turns a tap inside a marker into onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;
	private OnFocusChangeListener focusListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through size() and createItem(int). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	/** Sets the focused item; the listener hears of it only when the focus changes. */
	public void setFocus(Item item) {
		if (item == focus) return;
		focus = item;
		if (focusListener != null) focusListener.onFocusChanged(this, item);
	}

	public Item getFocus() {
		return focus;
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	/** Called with the index of the tapped item; true if handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The item's marker (its own, else the default), its bottom centre on the item's point. */
	private Drawable placedMarker(Item item, MapView mapView) {
		Drawable m = item.getMarker() != null ? item.getMarker() : defaultMarker;
		Point p = mapView.toPixels(item.getPoint());
		int w = m.getIntrinsicWidth() > 0 ? m.getIntrinsicWidth() : 32;
		int h = m.getIntrinsicHeight() > 0 ? m.getIntrinsicHeight() : 32;
		m.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		return m;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) return;
		for (Item item : items) {
			placedMarker(item, mapView).draw(canvas);
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		for (int i = items.size() - 1; i >= 0; i--) {
			if (placedMarker(items.get(i), mapView).getBounds().contains(tap.x, tap.y)) return onTap(i);
		}
		return false;
	}
}
