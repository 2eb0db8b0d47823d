package com.dravevel.android.emergentpro.collect;

import z.com.systemutils.BaseActivity;

public class CollectActivity extends BaseActivity {
	public void commitSuccessCallBack() {
	}
}
