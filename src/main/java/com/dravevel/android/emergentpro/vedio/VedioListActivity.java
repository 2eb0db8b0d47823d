package com.dravevel.android.emergentpro.vedio;

import z.com.systemutils.BaseActivity;

public class VedioListActivity extends BaseActivity {
}
