package com.dravevel.android.emergentpro.collect;

import z.com.systemutils.BaseActivity;

public class PlayVideoActivity extends BaseActivity {
}
