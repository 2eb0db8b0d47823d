/*
 * Hosts two tabs, the home screen MainActivity and MineActivity, switched by a RadioGroup, and
 * closes the app when back is pressed twice within two seconds. On creation it sets up shared app
 * settings through PhoneUtils and registers itself in InitMainApplication's activity list and
 * running context; on each resume it marks itself as the current activity.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.mine.MineActivity;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class TabMainActivity extends TabActivity implements TabHost.OnTabChangeListener,RadioGroup.OnCheckedChangeListener{
	private RadioGroup rg;
	/**
	 * Public and static, so it can be reached without a reference to this activity.
	 */
	public static TabHost tabHost;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the toast.
     */
    long exitTime = 0;
    private String AID="com.android.daqsoft.emergentpro.TabMainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);
		PhoneUtils.InitApplication(R.drawable.logo,R.drawable.logo,-10041755,R.layout.tip_no_data);
		initview();
        InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext =this;
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A press at 5000 shows the toast and stores 5000; one at 6500 is 1500 later and closes
        // the app; one at 7100 would be 2100 later and toast again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ShowToast.showText("再按一次退出!");
                exitTime = System.currentTimeMillis();
            } else {
				PhoneUtils.closeApp();
            }
            // Consuming the release keeps the back key from reaching the default handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initview(){
		rg = (RadioGroup) findViewById(R.id.rg_mainf_menu) ;
		rg.setOnCheckedChangeListener(this);
		tabHost = getTabHost() ;
		tabHost.setOnTabChangedListener(this);
		// These instances are only used for their class; the TabHost starts its own activities
		// from each Intent.
		MainActivity mainActivity = new MainActivity() ;

		MineActivity mineActivity = new MineActivity() ;
		
		// Tab order gives indexes 0 and 1, which onCheckedChanged uses.
		settingTab(this,tabHost,mainActivity,"TAB01");
		settingTab(this,tabHost,mineActivity,"TAB02");
	}

	/**
	 * titlename serves as both the tab tag and its indicator label.
	 */
	private void settingTab(Context context,TabHost host,Activity activity,String titlename){
		Intent intent = new Intent(context,activity.getClass());
		TabHost.TabSpec tabSpec = host.newTabSpec(titlename).setIndicator(titlename).setContent(intent) ;
		host.addTab(tabSpec) ;
	}

	@Override
	public void onTabChanged(String tabId) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other button id leaves the current tab unchanged.
		switch (checkedId) {
			case R.id.rb_mainf_menu_index:
				tabHost.setCurrentTab(0);
				break;

			case R.id.rb_mainf_menu_mine:
				tabHost.setCurrentTab(1);
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity=AID;
	}
}
