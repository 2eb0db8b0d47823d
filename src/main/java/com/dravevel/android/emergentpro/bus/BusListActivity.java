package com.dravevel.android.emergentpro.bus;

import z.com.systemutils.BaseActivity;

public class BusListActivity extends BaseActivity {
}
