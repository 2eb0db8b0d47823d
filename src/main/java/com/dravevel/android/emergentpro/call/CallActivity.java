/*
 * Shows a call-centre screen whose button dials, through CallUtils, the number read from the
 * layout's text view, or shows an error toast when that number is empty.
 */
package com.dravevel.android.emergentpro.call;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;

/**
 * 呼叫中心
 */
public class CallActivity extends BaseActivity {

	/**
	 * Captured once in initView from the text view, so later changes to that view are not seen by
	 * callPhone.
	 */
	private String mPhoneStr;
	private TextView mTextView;
	private ImageButton  mImgBtnCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_call);
		initView();
	}

	private void initView() {
		setBaseInfo("呼叫中心", true, "", null);
		mTextView = (TextView) findViewById(R.id.ac_call_tv_phone);
		mImgBtnCall = (ImageButton) findViewById(R.id.ac_call_imgbtn_call);
		mPhoneStr = mTextView.getText().toString().trim();
		mImgBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
	}

	/**
	 * 打电话
	 */
	private void callPhone(){
		if (CallUtils.isnotNull(mPhoneStr)) {
			CallUtils.justCall(mPhoneStr);
		}else{
			ShowToast.showText("呼叫出错");
		}
	}

}
