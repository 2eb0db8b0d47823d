/*
 * Holds static helpers shared by the screens: loading the properties file from assets, opening a
 * page in WebPageActivity with a url, a title and a back-button flag, and hiding the soft
 * keyboard.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravevel.android.emergentpro.web.WebPageActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import z.com.basic.Log;

/**
 * 公共方法
 */
public class Common {

	/**
	 * 读取assets/main.properties，文件缺失或读取出错时返回空表
	 */
	public static HashMap<String, String> readMainProperties(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// Any failure here, including a missing file, logs the error and returns the map
			// empty, since entries are copied only after a successful load.
			InputStream in = context.getAssets().open("main.properties");
			Properties properties = new Properties();
			// Properties.load(InputStream) would read the file as ISO-8859-1; the UTF-8 reader
			// keeps non-Latin values intact.
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
			for (String name : properties.stringPropertyNames()) {
				map.put(name, properties.getProperty(name));
			}
		} catch (Exception e) {
			Log.e(e.toString());
		}
		return map;
	}

	/**
	 * 打开网页
	 *
	 * @param flag 是否显示返回按钮
	 */
	public static void href2WebPage(Activity activity, String url, String title, boolean flag) {
		Intent intent = new Intent(activity, WebPageActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flag", flag);
		activity.startActivity(intent);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputWindow(Activity activity) {
		// When no view has focus there is no window token to use, and nothing is done.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
