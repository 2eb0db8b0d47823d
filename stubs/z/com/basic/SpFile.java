/* Replacement for the z.com utility library (not to be had): strings in SharedPreferences and a
 * search history per key. */
package z.com.basic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import z.com.systemutils.InitMainApplication;

public class SpFile {
	private static final int HISTORY_SIZE = 10;

	private static SharedPreferences sp() {
		return InitMainApplication.getContext().getSharedPreferences("zSpFile", 0);
	}

	public static String getString(String key) {
		return sp().getString(key, "");
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	private static List<String> history(String key) {
		String saved = getString(key);
		List<String> list = new ArrayList<String>();
		if (saved.length() > 0) {
			list.addAll(Arrays.asList(saved.split("\n")));
		}
		return list;
	}

	/** Puts the text first in the key's history, without repeats. */
	public static void saveHistory(String text, String key) {
		List<String> list = history(key);
		list.remove(text);
		list.add(0, text);
		while (list.size() > HISTORY_SIZE) {
			list.remove(list.size() - 1);
		}
		putString(key, android.text.TextUtils.join("\n", list));
	}

	/** Offers the key's history as the text view's drop-down. */
	public static void dropTextView(Activity activity, AutoCompleteTextView view, String key, String text) {
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, history(key)));
		view.setThreshold(1);
	}
}
