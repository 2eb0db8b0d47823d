/*
 * Shows a web page in a WebView with JavaScript on and a bridge object exposed to the page. The
 * title bar text, its flag and the address come from the intent's title, flag and url extras.
 */
package com.dravevel.android.emergentpro.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestHtmlData;

import z.com.systemutils.BaseActivity;

/**
 * 网页：标题栏显示页面标题，加载Common.href2WebPage传来的地址
 */
public class WebPageActivity extends BaseActivity {

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_web);
		setBaseInfo(getIntent().getStringExtra("title"), getIntent().getBooleanExtra("flag", true), "", null);
		WebView wv = (WebView) findViewById(R.id.web_page_wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, links would go to an outside browser; with one, navigation
		// stays inside this view.
		wv.setWebViewClient(new WebViewClient());
		final String title = getIntent().getStringExtra("title");
		// 未给标题时显示网页自己的标题
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (title == null || title.length() == 0) {
					setBaseInfo(pageTitle, true, "", null);
				}
			}
		});
		// 与启动页相同，以"htmlData"注册桥接对象
		wv.addJavascriptInterface(new RequestHtmlData(), "htmlData");
		// The shared static field now points at this view, and opening another page replaces it.
		RequestHtmlData.mCurrentWebView = wv;
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
