/*
 * Shows the home screen: a picture pager of scenic spots read from a stored JSON string, and a
 * grid of feature entries chosen by the "show" property, where each entry opens a web page or
 * another activity. On creation it also builds the shared client in Global.androidClient,
 * registers itself as a status listener, and starts login on a background thread with the server
 * address and credentials from SplashActivity.propertiesmap. Status changes and login replies
 * become toasts through a static Handler. A TimeoutChecker shared by login() and the reply
 * handlers reports a timeout unless a reply cancels it first.
 */
package com.dravevel.android.emergentpro;

import SuperSight.Phone.Common.GetChildsRespMsg;
import SuperSight.Phone.Common.LoginRespMsg;
import SuperSight.Phone.Common.Node;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.android.daqsoft.emergent.R;
import com.androidapi.client.IClientStatusListener;
import com.androidapi.client.SimpleAndroidClient;
import com.androidapi.client.StatusTypez;
import com.androidapi.utils.ProxyThread;
import com.androidapi.utils.TimeoutChecker;
import com.androidapi.utils.TimeoutException;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.call.CallActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.Global;
import com.dravevel.android.emergentpro.dao.IndexAdapter;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.PicsandcirclePageView;
import z.com.systemutils.ViewpageLookfunClickinterface;

/**
 * 系统首页
 */
public class MainActivity extends BaseActivity implements OnItemClickListener, IClientStatusListener {
	/**
	 * Built from shows; its getItem returns the label string that onItemClick compares with names.
	 */
	private IndexAdapter adapter;
	private GridView mGridView;
	private PicsandcirclePageView  ppv;
	private String defaultImage = "http://images.example/uploads/litimg/20140505125346_33873.jpg";
	/**
	 * Integer codes parsed from the comma-separated "show" property, for example "0,3,5" gives {0,
	 * 3, 5}; IndexAdapter uses them to pick the grid entries.
	 */
	private Integer[] shows = null;
	private String[] arrShow = null; // 显示哪几个
	/**
	 * onItemClick reads indexes up to 13 when a label matches none of the earlier ones, so this
	 * array needs at least 14 entries.
	 */
	private String[] names = null;
	/**
	 * images and codes are parallel arrays as long as the JSON array; an entry without urlphoto
	 * leaves both slots null.
	 */
	private String[] images;
	private String[] codes;
	/**
	 * Kept as a field so that, after the loop, the one-picture case can still read the name of the
	 * last object parsed.
	 */
	private JSONObject obj;
	final int UPDATE_LIST = 1;
	final int SHOW_WAITE = 2;
	final int CANCEL_WAITE = 3;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_main);
		setBaseInfo(getString(R.string.title_for_main), false, "", null);

		names = getResources().getStringArray(R.array.index_name);
		// The property must exist and hold only integers split by commas; Integer.valueOf throws
		// on anything else, such as the space in "1, 2".
		arrShow = SplashActivity.propertiesmap.get("show").split(",");
		shows = new Integer[arrShow.length];
		for (int i=0;i<arrShow.length;i++)
			shows[i]=Integer.valueOf(arrShow[i]);

		// Runs after shows is filled, because the adapter is built from it.
		initView();

		//登录
		Global.androidClient = new SimpleAndroidClient(this);
		// The client and listener must exist before login(), since its thread uses
		// Global.androidClient and replies come back through StateChange.
		Global.androidClient.addStatusListener(this);
		login();
	}

	private void initView() {
		ppv = (PicsandcirclePageView) findViewById(R.id.index_top_images);
		setImages();
		mGridView = (GridView) findViewById(R.id.index_gridview);
		mGridView.setOnItemClickListener(this);
		adapter = new IndexAdapter(this,shows);
		mGridView.setAdapter(adapter);

	}

	private void setImages() {
		// A missing or empty value hides the pager through the else branch.
		String str = SpFile.getString("indexScenicInfo");
        if (HelpUtils.isnotNull(str)) {
            try{
                JSONArray arr = new JSONArray(str);
                if (arr != null) {
                    int len = arr.length();
                    // An empty JSON array skips this block and reaches the hide step below.
                    if (len >= 1) {
						ppv.setVisibility(View.VISIBLE);
                        images = new String[len];
						codes = new String[len] ;
                        for (int i = 0; i < len; i++) {
                            obj = arr.getJSONObject(i);
                            if (HelpUtils.isnotNull(obj.opt("urlphoto"))) {
                                String url = (String)obj.get("urlphoto");
                                // Absolute URLs are kept; anything else is prefixed, so
                                // "uploads/a.jpg" becomes Constant1.URL + "uploads/a.jpg".
                                if (url.startsWith("http://") || url.startsWith("https://")) {
                                    images[i] = obj.getString("urlphoto");
                                } else {
                                    images[i] = Constant1.URL + obj.getString("urlphoto");
                                }
								// A missing resource code becomes "0".
								codes[i] = HelpUtils.isnotNull(obj.opt("resourcecode")) ? obj.getString("resourcecode") : "0" ;
                            }
                        }
                        // With exactly one picture obj is that single object, so its name is
                        // stored as the alt text under Z_VIEWPAGELOOK_PICS_OF_ALT.
                        if (images.length== 1) {
                            String[] strsalt = new String[1];
                            strsalt[0] = obj.optString("name");
                            InitMainApplication.STATICMAP.put("Z_VIEWPAGELOOK_PICS_OF_ALT", strsalt);
                        }
                        PhoneUtils.setImagesPageView2(ppv, images, true, true,
                                R.drawable.dot_normal, R.drawable.dot_select, 12,
                                12, 20, 2, new ViewpageLookfunClickinterface() {
                                    @Override
                                    public void returnclick(int position) {
                                        Bundle bundle = new Bundle();
                                        // The clicked position indexes codes, which lines up with
                                        // images because both were filled at the same index.
                                        bundle.putString("scenicCode", codes[position]);
										PhoneUtils.hrefActivity(MainActivity.this, new SceneryDetailActivity(), bundle, 0);
                                    }
                                }, HelpUtils.getIntOnlyOne());
                        // Returns so the pager is not hidden by the step below.
                        return;
                    }
                }
				ppv.setVisibility(View.GONE);
            }catch (Exception e) {
				e.printStackTrace();
				ppv.setVisibility(View.GONE);
			}
        }else{
			ppv.setVisibility(View.GONE);
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Matches by label rather than by position, so the choice does not depend on where the
		// entry sits in the grid.
		String item = adapter.getItem(position);
		if(item.equals(names[0])){
			Common.href2WebPage(this, Constant1.HTMLREALPERSONURL, getString(R.string.main_real_person_num), true);
		}else if(item.equals(names[1])){
			PhoneUtils.hrefActivity(this, new VedioListActivity(), 0);
		}else if(item.equals(names[2])){
			Common.href2WebPage(this, Constant1.HTMLSURVEYBUSINESSURL, getString(R.string.title_for_busness), true);
		}else if(item.equals(names[3])){
			Common.href2WebPage(this,  Constant1.HTMLSCENERYURL, "", true);
		}else if(item.equals(names[4])){
			Common.href2WebPage(this,  Constant1.HTMLHOTELURL, "", true);
		}else if(item.equals(names[5])){
			Common.href2WebPage(this, Constant1.HTMLAGENCYURL, "", true);
		}else if(item.equals(names[6])){
			PhoneUtils.hrefActivity(this, new TourTeamListActivity(), 0);
		}else if(item.equals(names[7])){
			PhoneUtils.hrefActivity(this, new BusListActivity(), 0);
		}else if(item.equals(names[8])){
			Common.href2WebPage(this, Constant1.HTMLGUIDEURL, "", true);
		}else if(item.equals(names[9])){
			PhoneUtils.hrefActivity(this, new MapActivity(), 0);
		}else if(item.equals(names[10])){
            PhoneUtils.hrefActivity(this, new CollectActivity(), 0);
		}else if(item.equals(names[11])){
			PhoneUtils.hrefActivity(this, new WeatherActivity(), 0);
		}else if(item.equals(names[12])){
			Common.href2WebPage(this, Constant1.HTMLPROTECTURL, "", true);
		}else if(item.equals(names[13])){
			PhoneUtils.hrefActivity(this, new CallActivity(), 0);
		}
	}

    static final int STRING_MSG = 0;
	/**
	 * Static so the login thread that creates it and the reply handlers that cancel it share one
	 * checker; each login() replaces it.
	 */
	static TimeoutChecker timeoutChecker;
	/**
	 * Set only by loginHandle from the server's reply.
	 */
	public static boolean isLogin = false;

	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case STRING_MSG:
					// obj is the string passed to showMsg.
					ShowToast.showText(msg.obj.toString());
					break;
				default:
					break;
			}
		}

	};

	/** 登陆 */
	public static void login()
	{

		// Runs on a ProxyThread so the connect and send are not done on the caller's thread.
		ProxyThread loginThread = new ProxyThread();
		loginThread.start(new Runnable()
		{
			@Override
			public void run()
			{
				// 关闭端口
				Global.androidClient.close();

				// 打开连接
				String serverIP = SplashActivity.propertiesmap.get("serverIP");
				// A missing or non-numeric port makes parseInt throw NumberFormatException.
				int serverPort = Integer.parseInt(SplashActivity.propertiesmap.get("serverPort"));
				// On a failed connect no checker is started, so only the failure toast appears.
				if (!Global.androidClient.open(serverIP, serverPort))
				{
					Global.androidClient.close();
					showMsg("连接服务器失败!");
				}
				else
				{
					String user = SplashActivity.propertiesmap.get("serverUser");
					String pass = SplashActivity.propertiesmap.get("serverPassword");
					// The checker exists before the request is sent, so a reply that comes at once
					// still cancels it. A failed send closes the client but still falls through to
					// start the checker, which can then report a timeout after the failure message.
					timeoutChecker = new TimeoutChecker(10000, new TimeoutException("Timeout"));
					if (Global.androidClient.login(user, pass, false))
					{

					}
					else
					{
						Global.androidClient.close();
						showMsg("发送登录请求失败!");
					}

					// Anything that escapes the checker's thread, such as the TimeoutException
					// given to it, is shown as a login timeout.
					timeoutChecker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
					{
						@Override
						public void uncaughtException(Thread thread, Throwable ex)
						{
							showMsg("登录超时");
						}
					});
					// Started only after the handler is set, so no exception from the checker is
					// missed.
					timeoutChecker.start();
				}
			}
		});
	}


	@Override
	public void StateChange(StatusTypez state, Object data)
	{
		switch (state)
		{
			case Connected:
				showMsg("连接成功");
				break;
			case Timeout:
				showMsg("连接超时");
				break;
			case DisConnected:
				showMsg("连接断开");
				break;
			case ReConnectSuccess: // 重连成功
				showMsg("重连成功");
				break;
			case ReConnectFailed: // 重连失败
				showMsg("重连失败");
				break;
			case GotMsg:
				// A login reply goes to loginHandle, which also cancels the checker.
				if (data instanceof LoginRespMsg)	// 处理登录消息
				{
					LoginRespMsg rm = (LoginRespMsg) data;
					loginHandle(rm);
				}
				else if (data instanceof GetChildsRespMsg) // 处理可视域服务器返回消息
				{
					// A reply listing child nodes also counts as an answer, so it cancels the
					// checker too.
					if (timeoutChecker != null)
						timeoutChecker.setCanceled(true);

					GetChildsRespMsg rm = (GetChildsRespMsg) data;
					ArrayList<Node> array = (ArrayList<Node>) rm.getNodes();
					if (array != null && array.size() == 0)
					{

					}
						
						
				}
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 释放本页的连接：不再收听，并在后台关闭
		final SimpleAndroidClient client = Global.androidClient;
		client.removeStatusListener(this);
		// The close runs on its own thread, after the listener is removed.
		new ProxyThread().start(new Runnable()
		{
			@Override
			public void run()
			{
				client.close();
			}
		});
	}

	/**
	 * Static so the static login thread can call it; the text is passed to handler as msg.obj.
	 */
	private static void showMsg(String msg)
	{
		Message m = handler.obtainMessage(STRING_MSG, msg);
		handler.sendMessage(m);
	}

	private void loginHandle(LoginRespMsg rm)
	{
		// A null reply is ignored and leaves the checker running.
		if (rm == null)
			return;

		if (timeoutChecker != null)
			timeoutChecker.setCanceled(true);

		// A failed reply sets isLogin to false; a success sets it to true.
		if (!rm.isSuccess())
		{
			showMsg("登录出错，用户名或密码错误");
			isLogin = false;
		}
		else
		{
			showMsg("登录成功");
			isLogin = true;
		}
	}

}
