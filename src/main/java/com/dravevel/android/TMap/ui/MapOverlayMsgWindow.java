/*
 * Builds one info page as a vertical list of views created in code. setModel rebuilds the whole
 * page for an OverlayModel: a header row with the number badge, the title and, for buses only, a
 * track button, followed by one labelled line per non-null field. The TipFillClickListener is
 * fired only by the track button, and the View.OnClickListener is set on the whole page. Density
 * is read once in the constructor and used for every dp size.
 */
package com.dravevel.android.TMap.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.TMap.entity.OverlayModel;

/**
 * One info page of the map: number and title, then one line per known field. Views are built
 * in code and tagged "number", "title", "level", "address", "contact", "phone", "teams", "track".
 */
public class MapOverlayMsgWindow extends LinearLayout {

	public interface TipFillClickListener {
		void onTipFillClick();
	}

	/**
	 * Screen density, cached so dp() need not query resources on every call.
	 */
	private final float density;

	public MapOverlayMsgWindow(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFAFAFA);
		int pad = dp(12);
		setPadding(pad, pad, pad, pad);
	}

	/**
	 * Truncates toward zero, so at density 1.5, dp(12) gives 18 and dp(5) gives 7.
	 */
	private int dp(int value) {
		return (int) (value * density);
	}

	private TextView text(String tag, CharSequence text, int sp, int color) {
		TextView tv = new TextView(getContext());
		tv.setTag(tag);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	/**
	 * A null value adds no row, so fields that a model type never sets, such as teams on a hotel,
	 * leave no empty line.
	 */
	private void line(String tag, String label, String value) {
		if (value != null) addView(text(tag, label + value, 14, 0xFF424242));
	}

	public void setModel(OverlayModel model, int number, final TipFillClickListener tipListener,
			View.OnClickListener clickListener) {
		// Clears earlier views so that calling setModel again on the same page replaces its
		// contents instead of appending to them.
		removeAllViews();
		// modelType 3 switches the labels to the bus wording and adds the track button.
		boolean bus = model.modelType == 3;

		LinearLayout header = new LinearLayout(getContext());
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView num = text("number", String.valueOf(number), 14, 0xFFFFFFFF);
		num.setGravity(Gravity.CENTER);
		num.setBackgroundColor(0xFF1E88E5);
		num.setMinWidth(dp(24));
		header.addView(num);
		TextView title = text("title", model.title, 16, 0xFF212121);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setPadding(dp(8), 0, dp(8), 0);
		// Zero width with weight 1 makes the title take the space left over, which keeps the badge
		// at the left and the track button at the right.
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (bus) {
			Button track = new Button(getContext());
			track.setTag("track");
			track.setText("轨迹");
			track.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener may be null, and a click then does nothing.
					if (tipListener != null) tipListener.onTipFillClick();
				}
			});
			header.addView(track);
		}
		addView(header);

		line("level", bus ? "旅行团：" : "等级：", model.level);
		line("address", bus ? "位置：" : "地址：", model.address);
		line("contact", bus ? "导游：" : "联系人：", model.contactor);
		line("phone", "电话：", model.phone);
		line("teams", "团队：", model.teams);
		// Set after the content is built; a null listener removes any earlier click handler.
		setOnClickListener(clickListener);
	}
}
