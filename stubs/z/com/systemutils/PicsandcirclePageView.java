/* Replacement for the z.com utility library (not to be had): a pager of pictures loaded with the
 * image loader, a row of dots as page indicator and, under a single picture, its alt text. */
package z.com.systemutils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A FrameLayout that setImages rebuilds on each call: a ViewPager of ImageViews filled by the
 * universal image loader and, when showDots, a bottom row of dots that onPageSelected redraws so
 * only the current page's dot uses dotSelect. An alt-text array left in STATICMAP under ALT_KEY is
 * taken out on every call, but its first text is shown only under a lone picture.
 */
public class PicsandcirclePageView extends FrameLayout {
	public static final String ALT_KEY = "Z_VIEWPAGELOOK_PICS_OF_ALT";
	private ViewPager pager;
	private LinearLayout dots;

	public PicsandcirclePageView(Context context) {
		super(context);
	}

	public PicsandcirclePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the pictures; clickable hands a tapped picture's position to click; showDots adds the
	 * indicator (dotNormal/dotSelect drawables, dotWidth x dotHeight dp, bottomMargin dp above the
	 * bottom, spacing dp apart).
	 */
	void setImages(final String[] images, final boolean clickable, boolean showDots, final int dotNormal,
			final int dotSelect, int dotWidth, int dotHeight, int bottomMargin, int spacing,
			final ViewpageLookfunClickinterface click, int id) {
		removeAllViews();
		final Context ctx = getContext();
		pager = new ViewPager(ctx);
		pager.setId(id);
		final View[] pages = new View[images.length];
		String[] alt = (String[]) InitMainApplication.STATICMAP.remove(ALT_KEY);
		for (int i = 0; i < images.length; i++) {
			final int position = i;
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundColor(Color.LTGRAY);
			ImageLoader.getInstance().displayImage(images[i], iv);
			if (clickable) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click.returnclick(position);
					}
				});
			}
			pages[i] = iv;
			if (images.length == 1 && alt != null) {
				LinearLayout page = new LinearLayout(ctx);
				page.setOrientation(LinearLayout.VERTICAL);
				page.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				TextView tv = new TextView(ctx);
				tv.setText(alt[0]);
				tv.setGravity(Gravity.CENTER);
				page.addView(tv);
				pages[i] = page;
			}
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (!showDots) {
			return;
		}
		dots = new LinearLayout(ctx);
		for (int i = 0; i < images.length; i++) {
			ImageView dot = new ImageView(ctx);
			dot.setImageResource(i == 0 ? dotSelect : dotNormal);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PhoneUtils.dip2px(ctx, dotWidth),
					PhoneUtils.dip2px(ctx, dotHeight));
			lp.setMargins(PhoneUtils.dip2px(ctx, spacing), 0, 0, 0);
			dots.addView(dot, lp);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = PhoneUtils.dip2px(ctx, bottomMargin);
		addView(dots, lp);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.getChildCount(); i++) {
					((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelect : dotNormal);
				}
			}
		});
	}
}
