package com.dravevel.android.emergentpro.mine;

import z.com.systemutils.BaseActivity;

public class MineActivity extends BaseActivity {
}
