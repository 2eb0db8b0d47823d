package com.dravevel.android.emergentpro.weather;

import z.com.systemutils.BaseActivity;

public class WeatherActivity extends BaseActivity {
}
