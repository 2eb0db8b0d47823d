/*
 * Starts the app: it reads the main properties into a shared static map, sets up the image loader
 * with a disk cache, shows a local HTML page in a WebView that scripts can call back through, and
 * then picks a login path from the "checkLogin" property. With "1" the device identifier is sent
 * to the server and the answer leads to the home screen, to phone-number registration, or to
 * closing with a message. With "2" it goes straight to the home screen. Reaching the home screen
 * goes through skipPage, which fires the data preload requests and opens TabMainActivity three
 * seconds later.
 */
package com.dravevel.android.emergentpro.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.GetUnique;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.RequestHtmlData;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class SplashActivity extends Activity
{
	private WebView wvContent;
	/**
	 * Public and static so other classes can read the loaded properties; each onCreate replaces it
	 * with the result of readMainProperties.
	 */
	public static HashMap<String,String> propertiesmap = new HashMap<String, String>();
	/**
	 * Held in a field because usePhoneLogin later sends this identifier along with the phone
	 * number.
	 */
	private String strMacAddress="";
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

        //读取properties文件
        propertiesmap = Common.readMainProperties(this);
        // If the properties cannot be read, the activity closes before the image loader, the
        // WebView or any request is set up.
        if(!HelpUtils.isnotNull(propertiesmap)){
            ShowToast.showText("数据初始化失败，请稍后重试");
            finish();
            return;
        }

		File cacheDir = StorageUtils.getOwnCacheDirectory (getApplicationContext() , "DaQi/Img");
		// The disk cache has no size limit; the ImageLoader singleton is set up here, before the
		// home screen that loads images opens.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder (this)
        .discCache (new UnlimitedDiscCache (cacheDir))
        .build();
		ImageLoader.getInstance ().init (config);

        //初始化项目主application
        InitMainApplication.RUNNINGContext = this;
		doInit();
        //进入登陆页
        if ("1".equals(propertiesmap.get("checkLogin"))) { //当前选择Mac地址方式登陆
            strMacAddress = GetUnique.GetUnique(this);
            Log.e(strMacAddress);
            // When no unique identifier is available, no request is sent and the splash closes
            // with a message.
            if(HelpUtils.isnotNull(strMacAddress)){
                RequestData.loginInMac(this, strMacAddress, new RequestData.RequestInterface() {
                    @Override
                    public void returnData(String returnValue) {
                        try {
                            JSONObject jsObject = new JSONObject(returnValue);
                            // Server codes: 1 goes to the home screen, 99 asks for a phone number,
                            // 2 and 0 close with their own message, and any other number closes as
                            // unknown.
                            if (jsObject.getInt("data") == 1) { //审核通过
                                skipPage();
                            } else if (jsObject.getInt("data") == 99) { //mac地址未注册
                                //进行手机号登陆
                                usePhoneLogin();

                            } else if (jsObject.getInt("data") == 2 || jsObject.getInt("data") == 0) { //审核中或未启用
                                ShowToast.showText(jsObject.getInt("data") == 2 ? "审核中，请等待审核后再登录" : "您的账号暂未启用");
                                finish();
                            }else{
                                ShowToast.showText("未知状态！");
                                finish();
                            }
                        }catch (Exception e){
                            usePhoneLogin();
                        }
                    }

                    // Not called: loginInMac itself shows a message and closes the splash when the
                    // request fails.
                    @Override
                    public void returnFailer(int codeId) {

                    }
                });
            }else{
                ShowToast.showText("数据初始化失败，请稍后重试");
                finish();
            }

        }else if("2".equals(propertiesmap.get("checkLogin"))){ //无需验证，直接进入首页

            skipPage();

        }else { //验证登陆方式参数错误，进行提示
            ShowToast.showText("数据初始化失败，请稍后重试");
            finish();
        }

	}

    /**
     * 使用手机号登陆方式
     */
    private void usePhoneLogin(){
        ShowDialog.showEditDialog("操作提示", "请输入您的手机号进行验证", "11位正确有效的手机号", "", "", false, new CompleteFuncData() {
            @Override
            public void success(String output) {
                // Only the length is checked, not the digits: a 10-character entry shows the
                // message and sends nothing, and any 11 characters are sent.
                if (output.length() != 11) {
                    ShowToast.showText("请输入11位正确有效的手机号码！");
                } else {
                    // Pairs the stored identifier with the entered number so the server can
                    // register this device.
                    RequestData.loginInPhoneAndMac(strMacAddress, output, new RequestData.RequestInterface() {
                        @Override
                        public void returnData(String output) {
                            Log.e(output);
                            try {
                                JSONObject jsonObject = new JSONObject(output);
                                // Needs the nested "data" object with a "flag" string; if either
                                // is missing, a JSONException is thrown and handled below the same
                                // way as a failed submit.
                                String flag=jsonObject.getJSONObject("data").getString("flag");
                                Log.e("flag---" + flag);
                                // A flag other than "true" means the registration failed; both
                                // branches close the splash.
                                if(!flag.equals("true")){
                                    ShowToast.showText("数据提交失败，请稍后再试！");
                                    finish();
                                }else{
                                    ShowToast.showText("审核中，请等待审核后再登");
                                    finish();
                                }
                                //{"data":{"flag":"true"}}
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast.showText("数据提交失败，请稍后再试！");
                                finish();
                            }
                        }

                        @Override
                        public void returnFailer(int codeId) {
                            ShowToast.showText("数据提交失败，请稍后再试！");
                            finish();
                        }
                    });
                }
            }
        });
    }
	@SuppressLint("SetJavaScriptEnabled")
	private void doInit ()
	{
		// Sets up the splash WebView; it must run after setContentView so that the view can be
		// found.
		wvContent = (WebView) findViewById (R.id.wv_splash);

		wvContent.loadUrl ("file:///android_asset/web/well.html");
		wvContent.requestFocus ();
		// Lets the page's JavaScript call RequestHtmlData as "htmlData"; the static
		// mCurrentWebView gives that class a reference to this view.
		wvContent.addJavascriptInterface (new RequestHtmlData () , "htmlData");
		RequestHtmlData.mCurrentWebView = wvContent;
		wvContent.setWebViewClient (new WebViewClient ());
		wvContent.getSettings ().setJavaScriptEnabled (true);
		wvContent.requestFocusFromTouch ();
	}

	//登录成功，进入首页前加载后台数据
	protected void skipPage ()
	{
		// The preload requests are started here without waiting for their replies, so the home
		// screen may open before they finish.
		RequestData.getIndexInfo (null , Constant1.ALLSECENICSURL);
		//视频初始化数据
		RequestData.getVedioCity (null);
		RequestData.getCitys (SplashActivity.this , null);
		// Fetches type lists 1 to 4, one request each.
		RequestData.getTypes (SplashActivity.this , 1 , null);
		RequestData.getTypes (SplashActivity.this , 2 , null);
		RequestData.getTypes (SplashActivity.this , 3 , null);
		RequestData.getTypes (SplashActivity.this , 4 , null);
		RequestData.getAllScenic (this);


		// Waits a fixed 3000 ms whether or not the preloads have finished, then opens the home
		// screen and closes the splash.
		new Handler ().postDelayed (new Runnable () {
			public void run () {
				PageHelper.startActivity (SplashActivity.this , new TabMainActivity ());
				SplashActivity.this.finish ();
			}
		} , 3000); //延迟三秒跳转首页
	}

}
