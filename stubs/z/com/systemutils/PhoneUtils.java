/* Replacement for the z.com utility library (not to be had): screens, sizes, location, the
 * picture pager and the multi-picture picker. */
package z.com.systemutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.MGridView;

/**
 * Static helpers over the InitMainApplication registers: STATICMAP keeps the library defaults and,
 * per key, the list of chosen picture paths, while allACTIVITY supplies the screens closeApp
 * finishes. The picker needs doInitselectMulpicsInit before openOfselectMulpicsInit for the same
 * key, since the latter reads that list from STATICMAP and adds to it. The grid shows one cell per
 * chosen path plus an add cell while fewer than max are chosen; tapping the add cell lists the
 * unchosen .jpg, .jpeg and .png files of the public Pictures and DCIM folders in a multi-choice
 * dialog. Confirming appends ticked files in list order until max is reached, refreshes the grid
 * and hands func all chosen paths comma-joined.
 */
public class PhoneUtils {
	private static final String PICS_KEY = "z_mulpics_";
	private static final HashMap<String, Integer> SOCKET_COUNT = new HashMap<String, Integer>();

	/** Keeps the library's default pictures, theme colour and empty-list layout. */
	public static void InitApplication(int defaultImage, int errorImage, int themeColor, int noDataLayout) {
		InitMainApplication.STATICMAP.put("z_default_image", defaultImage);
		InitMainApplication.STATICMAP.put("z_error_image", errorImage);
		InitMainApplication.STATICMAP.put("z_theme_color", themeColor);
		InitMainApplication.STATICMAP.put("z_no_data_layout", noDataLayout);
	}

	public static void clearSocketcount(String key) {
		SOCKET_COUNT.put(key, 0);
	}

	/** Finishes every screen of the app; the process goes on. */
	public static void closeApp() {
		for (Activity a : new ArrayList<Activity>(InitMainApplication.allACTIVITY)) {
			a.finish();
		}
		InitMainApplication.allACTIVITY.clear();
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The last known location of the network or GPS provider, or null. */
	public static Location getMyLocation(Activity activity, LocationManager lm) {
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) {
					return l;
				}
			} catch (RuntimeException e) {
				z.com.basic.Log.e(e.toString());
			}
		}
		return null;
	}

	public static void hrefActivity(Activity from, Activity target, int flag) {
		hrefActivity(from, target, null, flag);
	}

	/** Opens the target's screen with the bundle; flag is kept for the callers' sake. */
	public static void hrefActivity(Activity from, Activity target, Bundle bundle, int flag) {
		Intent intent = new Intent(from, target.getClass());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		from.startActivity(intent);
	}

	public static void setImagesPageView2(PicsandcirclePageView view, String[] images, boolean clickable,
			boolean showDots, int dotNormal, int dotSelect, int dotWidth, int dotHeight, int bottomMargin,
			int spacing, ViewpageLookfunClickinterface click, int id) {
		view.setImages(images, clickable, showDots, dotNormal, dotSelect, dotWidth, dotHeight, bottomMargin, spacing,
				click, id);
	}

	/** Empties the picker's register of chosen pictures. */
	public static void doInitselectMulpicsInit(int key) {
		InitMainApplication.STATICMAP.put(PICS_KEY + key, new ArrayList<String>());
	}

	/**
	 * Fills the grid with the chosen pictures (sizeDp square, spacingDp apart) and an add cell,
	 * while fewer than max are chosen, that offers the pictures of the device's picture folders;
	 * each choice hands the chosen local paths, comma-joined, to func. The two flags are kept for
	 * the callers' sake.
	 */
	@SuppressWarnings("unchecked")
	public static void openOfselectMulpicsInit(int key, final Activity activity, MGridView grid, int spacingDp,
			int sizeDp, boolean flag1, boolean flag2, List<String> initial, final int max, final CompleteFuncData func) {
		final List<String> chosen = (List<String>) InitMainApplication.STATICMAP.get(PICS_KEY + key);
		if (initial != null) {
			chosen.addAll(initial);
		}
		final int size = dip2px(activity, sizeDp);
		grid.setColumnWidth(size);
		grid.setNumColumns(MGridView.AUTO_FIT);
		grid.setHorizontalSpacing(dip2px(activity, spacingDp));
		grid.setVerticalSpacing(dip2px(activity, spacingDp));
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return chosen.size() < max ? chosen.size() + 1 : chosen.size();
			}

			@Override
			public Object getItem(int position) {
				return position < chosen.size() ? chosen.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (position == chosen.size()) {
					TextView add = new TextView(activity);
					add.setText("+");
					add.setTextSize(30);
					add.setTextColor(Color.DKGRAY);
					add.setGravity(Gravity.CENTER);
					add.setBackgroundColor(Color.LTGRAY);
					add.setLayoutParams(new AbsListView.LayoutParams(size, size));
					return add;
				}
				ImageView iv = new ImageView(activity);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inSampleSize = 4;
				iv.setImageBitmap(BitmapFactory.decodeFile(chosen.get(position), o));
				iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == chosen.size()) {
					pickPictures(activity, chosen, max, adapter, func);
				}
			}
		});
	}

	private static void pickPictures(Activity activity, final List<String> chosen, final int max,
			final BaseAdapter adapter, final CompleteFuncData func) {
		final List<String> found = new ArrayList<String>();
		for (String dir : new String[] { Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM }) {
			File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
			if (files == null) {
				continue;
			}
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName().toLowerCase();
				if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
						&& !chosen.contains(f.getAbsolutePath())) {
					found.add(f.getAbsolutePath());
				}
			}
		}
		if (found.isEmpty()) {
			z.com.basic.ShowToast.showText("没有可选的图片");
			return;
		}
		final boolean[] checked = new boolean[found.size()];
		String[] names = new String[found.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = new File(found.get(i)).getName();
		}
		new AlertDialog.Builder(activity).setTitle("选择图片")
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < checked.length && chosen.size() < max; i++) {
							if (checked[i]) {
								chosen.add(found.get(i));
							}
						}
						adapter.notifyDataSetChanged();
						func.success(TextUtils.join(",", chosen));
					}
				}).setNegativeButton("取消", null).show();
	}
}
