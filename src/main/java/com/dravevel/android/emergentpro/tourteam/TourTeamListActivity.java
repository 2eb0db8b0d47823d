package com.dravevel.android.emergentpro.tourteam;

import z.com.systemutils.BaseActivity;

public class TourTeamListActivity extends BaseActivity {
}
