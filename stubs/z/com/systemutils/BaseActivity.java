/* Replacement for the z.com utility library (not to be had): a support FragmentActivity that puts
 * its layout under a title bar built in code (back button, title, right-hand text). */
package z.com.systemutils;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A support FragmentActivity that is listed in InitMainApplication.allACTIVITY from onCreate to
 * onDestroy and becomes RUNNINGContext on each resume. setContent must run before setBaseInfo,
 * because only setContent creates the title bar's button and texts; calling setBaseInfo first
 * would throw a NullPointerException.
 */
public class BaseActivity extends FragmentActivity {
	private Button btnBack;
	private TextView tvTitle, tvRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitMainApplication.allACTIVITY.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	protected void onDestroy() {
		InitMainApplication.allACTIVITY.remove(this);
		super.onDestroy();
	}

	public void setContent(int layoutId) {
		setContent(layoutId, false);
	}

	/** scroll puts the layout into a ScrollView under the title bar. */
	public void setContent(int layoutId, boolean scroll) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xC8));
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setMinimumHeight(PhoneUtils.dip2px(this, 48));
		btnBack = new Button(this);
		btnBack.setText("返回");
		btnBack.setVisibility(View.INVISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = new TextView(this);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(18);
		tvTitle.setGravity(Gravity.CENTER);
		tvRight = new TextView(this);
		tvRight.setTextColor(Color.WHITE);
		tvRight.setPadding(0, 0, PhoneUtils.dip2px(this, 10), 0);
		bar.addView(btnBack, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(tvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View content = getLayoutInflater().inflate(layoutId, root, false);
		if (scroll) {
			ScrollView sv = new ScrollView(this);
			sv.addView(content);
			content = sv;
		}
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** Title, a back button that finishes when showBack, and the right-hand text with its click. */
	public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener rightClick) {
		tvTitle.setText(title);
		btnBack.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
		tvRight.setText(rightText);
		tvRight.setOnClickListener(rightClick);
	}
}
