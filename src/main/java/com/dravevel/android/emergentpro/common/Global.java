package com.dravevel.android.emergentpro.common;

import com.androidapi.client.SimpleAndroidClient;

/**
 * 全局对象
 */
public class Global {
	/** 视频平台客户端，首页登录时创建 */
	public static SimpleAndroidClient androidClient;
}
