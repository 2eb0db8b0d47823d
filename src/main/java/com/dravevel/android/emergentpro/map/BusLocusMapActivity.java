package com.dravevel.android.emergentpro.map;

import z.com.systemutils.BaseActivity;

public class BusLocusMapActivity extends BaseActivity {
}
