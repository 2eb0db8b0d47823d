/*
 * While the field is empty, shifts the drawing right so the left drawable and the hint sit in the
 * middle of the free width. The shift is half the space left after the paddings, the drawable, its
 * padding and the measured hint. If nothing is left over, or once there is text, the view draws as
 * usual.
 */
package com.dravevel.android.emergentpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** While empty, draws its left drawable and the hint together in the middle of the field. */
public class AutoCompleteTextViewWithCenterDrawable extends AutoCompleteTextView {

	public AutoCompleteTextViewWithCenterDrawable(Context context) {
		super(context);
	}

	public AutoCompleteTextViewWithCenterDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteTextViewWithCenterDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null && length() == 0) {
			CharSequence hint = getHint();
			float content = left.getIntrinsicWidth() + getCompoundDrawablePadding()
					+ (hint == null ? 0 : getPaint().measureText(hint.toString()));
			// Example: width 400, paddings 20 each, drawable 40, drawable padding 10 and hint 100
			// give content 150 and free 210. The drawing moves right by 105, leaving 125 on each
			// side.
			float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
			if (free > 0) {
				canvas.save();
				canvas.translate(free / 2, 0);
				super.onDraw(canvas);
				canvas.restore();
				return;
			}
		}
		super.onDraw(canvas);
	}
}
