package com.dravevel.android.emergentpro.common;

import android.webkit.WebView;

/**
 * 页面桥接对象，以"htmlData"注册到网页
 */
public class RequestHtmlData {
	/** 当前注册了桥接对象的网页 */
	public static WebView mCurrentWebView;
}
