/*
 * Draws a marker drawable into a bitmap of the drawable's own size and paints the number centred
 * on it in bold white text with a dark shadow, returning the result as a single BitmapDrawable
 * that can be used as a map marker.
 */
package com.dravevel.android.TMap.dao;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Helpers for the map markers. */
public class MapUtil {

	/** The marker drawable with the number drawn in its middle, as one bitmap. */
	public static Drawable convertLayoutToDrawable(Context context, int number, int drawableResId) {
		Resources res = context.getResources();
		Drawable marker = context.getDrawable(drawableResId);
		// Drawables with no intrinsic size report -1, such as plain colour drawables, so a 32 dp
		// square is used instead: at density 2.0 this gives 64 px.
		int fallback = (int) (32 * res.getDisplayMetrics().density);
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : fallback;
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : fallback;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		marker.setBounds(0, 0, w, h);
		marker.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(2, 0, 0, Color.BLACK);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is 45% of the shorter side, so a 64×64 marker gets 28.8 px text.
		paint.setTextSize(Math.min(w, h) * 0.45f);
		// ascent is negative and descent positive, so subtracting their mean from the centre moves
		// the baseline down and centres the glyphs vertically rather than their baseline.
		canvas.drawText(String.valueOf(number), w / 2f, h / 2f - (paint.ascent() + paint.descent()) / 2, paint);
		return new BitmapDrawable(res, bitmap);
	}
}
