package com.dravevel.android.emergentpro.scenery;

import z.com.systemutils.BaseActivity;

public class SceneryListActivity extends BaseActivity {
}
