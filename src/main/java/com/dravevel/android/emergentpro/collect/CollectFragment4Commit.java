/*
 * A fragment that collects a report: title, content, contact name, phone, an optional scenic spot,
 * images, one recorded video, one recorded audio clip and the device location. Submitting checks
 * the fields and then runs a chain of steps, each on a new thread: images, then video, then audio,
 * and finally commit. Each step starts the next one at once when it has nothing to upload, or only
 * after the server answers with message "200". Fields carry the state between the steps: imageUrls
 * from the picker, vedioPath and videoState from the camera result, audioFile and audioState from
 * press-to-record, and mLocation from the location listener. Flags in SplashActivity.propertiesmap
 * decide which sections appear. After a successful commit the form is cleared and the host
 * activity is notified.
 */
package com.dravevel.android.emergentpro.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.common.EType;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.common.ShowDialog;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.MGridView;

/**
 * The fragment is its own click, touch and focus listener, and each handler branches on the view
 * id. The suppressed lint check applies to onTouch, which consumes presses on the audio icon
 * itself.
 */
@SuppressLint("ClickableViewAccessibility")
public class CollectFragment4Commit extends Fragment implements OnClickListener,OnTouchListener,OnFocusChangeListener{
	/**
	 * The grid is filled by the PhoneUtils image picker, which reports the chosen local paths back
	 * into imageUrls.
	 */
	private MGridView mgvImages;
	private TextView fragment_collect_tv_name,fragment_collect_tv_phone,fragment_collect_scenic;
	private EditText etTitle, etContent,etContact,etPhone;
	private LinearLayout ll_report_scenery,ll_report_image,ll_report_audio,ll_report_video;
	private Intent intent;
	private Button btnCommit,fragment_collect_tv_scenic;
	/**
	 * These fields are static and are reassigned in doInit each time a view is created. Both
	 * handlers and the upload callbacks reach the icons through them.
	 */
	public static ImageView ivVideo,ivAudio;
	/**
	 * Each show method builds a new popup and stores it here. The onClick cases dismiss whichever
	 * popup was stored last.
	 */
	public PopupWindow videoPopupWindow,audioPopupWindow,audioRecordPopupWindow;
	private ScrollView collect_scroll;
	private VideoView videoView;

	/**
	 * selectedScenic holds the resourcecode of the chosen spot and stays "" until the dialog
	 * returns. vedioPath is set only after a capture produces a thumbnail. The str fields are
	 * copied from the inputs at submit time and sent by commit.
	 */
	private String selectedScenic="",vedioPath="",strTitle,strContent,strContact,strPhone,scenicJson;
	/**
	 * The scenic options built from cached JSON. The field is left untouched, and therefore null
	 * on a fresh instance, when the cache is empty.
	 */
	private ArrayList<EType> list;
	private List<String> imageList=null;
	
	private String imageUrls = "";// 存储本地图片路径
	
	/**
	 * One 80dp square layout object, shared by the video icon and the audio icon.
	 */
	private RelativeLayout.LayoutParams lp = null;
	/**
	 * The file Uri that the camera writes into. AddVideoAndAudio.videoFile is read later as the
	 * matching File.
	 */
	private Uri uri = null;
	/**
	 * The inflated root view, kept so that onTouch can pass it to the popup methods.
	 */
	private View view = null;
	/**
	 * Each flag is true once a clip exists. It decides whether a tap or press records a new clip
	 * or opens that clip's options popup.
	 */
	private boolean videoState = false,audioState = false;
	private Timer timer = new Timer(true);
	private RecordTimerTask task;
	/**
	 * i counts the seconds of the current audio recording and is reset to 0 whenever recording
	 * stops. sceneryY is stored when the title field gains focus.
	 */
	private int i = 0,sceneryY = 0;
	
	private LocationManager lm;
	private MyLocationListener mLocationLisenter;
	private String providerName;
	private Location mLocation;
	
	/**
	 * On a message whose what is 1, this handler shows the bitmap field on ivVideo, or a
	 * placeholder image when that field is null.
	 */
	private Handler thumbnailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				if(bitmap == null){
					ivVideo.setImageResource(R.drawable.tip_no_data);
				}else{
					ivVideo.setImageBitmap(bitmap);
				}
			}
		}
	};
	
	/**
	 * Runs once per second from RecordTimerTask while audio is recording. At the 120th tick (two
	 * minutes), it closes the recording popup, stops the recording and marks the audio as present.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				i++;
				Log.e("i="+i);
				// Below 120 the popup text shows the elapsed seconds. For example, the fifth tick
				// sets i to 5 and shows 时长: 5″.
				if(i<120){
					tvAudioAnim.setText("时长: "+i+"″");
				}else{
					if(audioRecordPopupWindow.isShowing()){
						animationDrawable.stop();
						audioRecordPopupWindow.dismiss();
					}
					// Ends the recording as a release does: recorder stopped, timer cancelled,
					// seconds reset.
					RecordMedia.stop();
					timer.cancel();
					i = 0;
					ivAudio.setImageResource(R.drawable.default_audio);
					// audioState is now true, so when the finger is finally lifted onTouch takes
					// its options-popup branch instead of stopping the recording a second time.
					audioState = true;
					ShowToast.showText("录制音频最大时长2分钟");
				}
			}
		}
	};
	
	/**
	 * Server URLs returned by the video and audio uploads. An empty string means nothing was
	 * uploaded, and commit sends whatever these fields hold.
	 */
	private String videoUrl = "",audioUrl = "";
	
	//上传成功状态
	private boolean imgState = false,vidState = false,audState = false;
	//上传的文件
	private File vedioFile = null,audioFile=null;
	/**
	 * netImageUrls is the comma-joined list of image URLs the server has accepted in the current
	 * submit.
	 */
	private String netImageUrls="",audioPath;
	
	/**
	 * These are copied from mLocation inside commit, just before the request is sent.
	 */
	private double latitude=0,longitude=0;
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Focus on the contact field scrolls the form down by the height of the scenic button.
		// Focus on the phone field scrolls to the name label's Y position. Focus on the title
		// field only records the scenic label's Y position.
		switch (view.getId()) {
		//上报标题，触发景区选择的获取焦点事件
		case R.id.fragment_collect_et_title:
			if(hasFocus){
				sceneryY = (int) fragment_collect_scenic.getY();
			}
			break;
		//联系人名字，触发景区选择的获取焦点事件	
		case R.id.fragment_collect_et_name:
			if(hasFocus){
				collect_scroll.scrollTo(0, fragment_collect_tv_scenic.getHeight());
			}
			break;
		//联系电话，触发联系人名字的获取焦点事件
		case R.id.fragment_collect_et_phone:
			if(hasFocus){
				collect_scroll.scrollTo(0, (int)fragment_collect_tv_name.getY());
			}
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent. The root is stored in view so that the touch
		// handler can pass it to the popup methods.
		View v= inflater.inflate(R.layout.fragment_collect_commit, null);
		view = v;
		doInit(v);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// lm and the listener must exist before getMyLocationCity runs, because that method uses
		// both. onDestroyView removes this same listener.
		lm=(LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		mLocationLisenter=new MyLocationListener();
		
		getMyLocationCity();
	}

	@Override
	public void onDestroyView() {
		// 停止定位更新
		lm.removeUpdates(mLocationLisenter);
		super.onDestroyView();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public void doInit(View view) {
		// The scenic options are built first, so the list is ready before the chooser button can
		// be tapped.
		initDialogData();
		
		collect_scroll = (ScrollView) view.findViewById(R.id.collect_scroll);
		ll_report_scenery = (LinearLayout) view.findViewById(R.id.ll_report_scenery);
		ll_report_image = (LinearLayout) view.findViewById(R.id.ll_report_image);
		ll_report_audio = (LinearLayout) view.findViewById(R.id.ll_report_audio);
		ll_report_video = (LinearLayout) view.findViewById(R.id.ll_report_video);
		
		// These text views are scroll targets for onFocusChange. Each of the four blocks below
		// shows its section only when its flag in propertiesmap equals "1". A missing key or any
		// other value hides the section.
		fragment_collect_tv_name = (TextView) view.findViewById(R.id.fragment_collect_tv_name);
		fragment_collect_tv_phone = (TextView) view.findViewById(R.id.fragment_collect_tv_phone);
		fragment_collect_scenic = (TextView) view.findViewById(R.id.fragment_collect_scenic);
		
		//景区选择
		if("1".equals(SplashActivity.propertiesmap.get("sceneryChoice"))){
			ll_report_scenery.setVisibility(View.VISIBLE);
		}else{
			ll_report_scenery.setVisibility(View.GONE);
		}
		
		//图片
		if("1".equals(SplashActivity.propertiesmap.get("uploadImage"))){
			ll_report_image.setVisibility(View.VISIBLE);
		}else{
			ll_report_image.setVisibility(View.GONE);
		}
		
		//音频
		if("1".equals(SplashActivity.propertiesmap.get("uploadAudio"))){
			ll_report_audio.setVisibility(View.VISIBLE);
		}else{
			ll_report_audio.setVisibility(View.GONE);
		}
		
		//视频
		if("1".equals(SplashActivity.propertiesmap.get("uploadVideo"))){
			ll_report_video.setVisibility(View.VISIBLE);
		}else{
			ll_report_video.setVisibility(View.GONE);
		}
		
		// The video icon reacts to taps, while the audio icon reacts to the raw press and release
		// in onTouch.
		ivVideo=(ImageView)view.findViewById(R.id.fragment_collect_iv_video);
		ivVideo.setOnClickListener(this);
		ivAudio=(ImageView)view.findViewById(R.id.fragment_collect_iv_audio);
		ivAudio.setOnTouchListener(this);
		
		// The one 80dp square object is applied to both icons, which start with their "add"
		// images.
		lp = new RelativeLayout.LayoutParams(PhoneUtils.dip2px(getActivity(), 80),PhoneUtils.dip2px(getActivity(), 80));
		lp.setMargins(0, 0, 0, 0);
		lp.height=PhoneUtils.dip2px(getActivity(), 80);//定义宽度80dp,图标大小
		lp.width=PhoneUtils.dip2px(getActivity(), 80);
		ivVideo.setImageResource(R.drawable.add_vedio);
		ivVideo.setLayoutParams(lp);
		
		ivAudio.setImageResource(R.drawable.add_audio);
		ivAudio.setLayoutParams(lp);

		etTitle=(EditText)view.findViewById(R.id.fragment_collect_et_title);
		etContent=(EditText)view.findViewById(R.id.fragment_collect_et_content);
		etContact=(EditText)view.findViewById(R.id.fragment_collect_et_name);
		etPhone=(EditText)view.findViewById(R.id.fragment_collect_et_phone);
		
		//标签选择器
		fragment_collect_tv_scenic=(Button)view.findViewById(R.id.fragment_collect_tv_scenic);
		fragment_collect_tv_scenic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showScenicsDialog();
			}
		});
		
		btnCommit=(Button)view.findViewById(R.id.fragment_collect_btn_commit);
		btnCommit.setOnClickListener(this);
		mgvImages = (MGridView) view.findViewById(R.id.fragment_collect_mgv_images);
		
		//初始化proertiesmap寄存器，调用导入图片的步骤
		PhoneUtils.doInitselectMulpicsInit(10);
		// The picker delivers the selected local paths through success, and they replace
		// imageUrls. uploadImage later splits that string on commas. commit repeats this
		// init-then-open pair to reset the grid after a submit.
		PhoneUtils.openOfselectMulpicsInit(10, getActivity(),mgvImages,10, 80,true,true,imageList,8,new CompleteFuncData() {
			
			@Override
			public void success(String result) {
				imageUrls = result;
				Log.e(result);
			}
		});
		
		// Only these three fields drive the scroll behaviour in onFocusChange.
		etPhone.setOnFocusChangeListener(this);
		etContact.setOnFocusChangeListener(this);
		etTitle.setOnFocusChangeListener(this);
	}
	
	//初始化景区数据
	private void initDialogData(){
		// The cached JSON must hold a "data" list of maps with sname and resourcecode keys. For
		// example, data [{sname:A,resourcecode:r1},{sname:B,resourcecode:r2}] gives two options,
		// (A,r1) selected and (B,r2) not. The preselected first entry does not fill
		// selectedScenic; only the dialog callback does.
		scenicJson = SpFile.getString("scenicList4Collection");
		List<Map<String, String>> listdata = new ArrayList<Map<String, String>>();
		if (HelpUtils.isnotNull(scenicJson)) {
			Map<String, Object> result = JsonParseUtil.json2Map(scenicJson);
			listdata = (List<Map<String, String>>) result.get("data");
			list = new ArrayList<>();
			EType type;
			for (int i = 0; i < listdata.size(); i++) {
				type = new EType();
				type.setKey(listdata.get(i).get("sname"));
				if (i == 0) {
					type.setSelect(true);
				} else {
					type.setSelect(false);
				}
				type.setValue(listdata.get(i).get("resourcecode"));
				list.add(type);
			}
		}
	}
	
	private void showScenicsDialog(){
	
		// The keyboard is hidden before the radio dialog opens.
		Common.hideInputWindow(getActivity());
		
		// The callback stores the chosen resourcecode and keeps the returned list, so the dialog
		// reopens with that choice marked. It then scrolls the form by the height of the scenic
		// label.
		ShowDialog.showRadioDialog(getActivity(), "选择景区", fragment_collect_tv_scenic, list,
				new ShowDialog.DialogInterfaceThree() {

					@Override
					public void returnData(ArrayList<EType> types, String id, String name) {
						selectedScenic=id;
						list=types;
						collect_scroll.scrollTo(0, fragment_collect_scenic.getHeight());
					}
				});

	}

	
	// 定位城市
	private void getMyLocationCity(){
		// When both providers are enabled, the network provider wins. The last known fix gives
		// mLocation a value at once, which may be null, and updates then replace it. Without a
		// connection or an enabled provider, only a toast is shown and mLocation keeps its
		// previous value.
		if (InitMainApplication.gethaveNet(getActivity())) {
			
			boolean isGpsEnable=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetEnable=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			if(isGpsEnable||isNetEnable){
				
				if (isNetEnable) {
					providerName=LocationManager.NETWORK_PROVIDER;
					mLocation=lm.getLastKnownLocation(providerName);
				}else if(isGpsEnable){
					providerName=LocationManager.GPS_PROVIDER;
					mLocation=lm.getLastKnownLocation(providerName);
				}
				
				if (!TextUtils.isEmpty(providerName)) {
					// Updates arrive at most every 1000 ms and after at least 1 metre of movement.
					// The listener keeps the newest non-null fix.
					lm.requestLocationUpdates(providerName, 1000, 1, mLocationLisenter);
				} else {
					ShowToast.showText("没有可用的定位服务，请打开GPS或者网络定位开关。");
				}
				
			}else{
				ShowToast.showText("请打开GPS或者网络定位开关。");
			}
			
		}else{
			ShowToast.showText("网络连接失败，请检查网络连接。");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 弹出视屏操作界面
		case R.id.fragment_collect_iv_video:
			Log.e("点击添加视频");
			if(!videoState){
				
				Log.e("开始录制视屏");
				
				// The capture intent asks for the lowest quality (0), full screen, a 120-second
				// limit and output to uri. Request code 0 sends the result to onActivityResult,
				// which sets videoState and vedioPath.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						uri = AddVideoAndAudio.initVideoPath(getActivity(), ".mp4");
						
						intent = new Intent("android.media.action.VIDEO_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//设置视频录制的质量
						
						intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, 0);
					}
				}).start();
				
			}else{
				Log.e("弹出视屏操作界面");
				showVideoPopupWindow(v);
			}
			break;
		case R.id.fragment_collect_btn_commit:
			// All checks and the upload chain start from this call.
			ClickCommit();
			break;
			//录制视频取消
		case R.id.btn_cancel_video:
			if(videoPopupWindow.isShowing()){
				videoPopupWindow.dismiss();
			}
			break;
			//重新录制视频
		case R.id.btn_record_video:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					uri = AddVideoAndAudio.initVideoPath(getActivity(),".mp4");
					intent = new Intent("android.media.action.VIDEO_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
					intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					
					startActivityForResult(intent, 0);
				}
			}).start();
			// The state and the old path are reset at once. onActivityResult sets them again if
			// the new capture returns data.
			videoState = false;
			vedioPath = "";
			ivVideo.setImageResource(R.drawable.add_vedio);
			if(videoPopupWindow.isShowing()){
				videoPopupWindow.dismiss();
			}
			break;
		case R.id.btn_delete_video:
			// AddVideoAndAudio.videoFile is deleted only when a video path has been recorded, and
			// vedioPath is cleared so that no deleted video is uploaded.
			if(HelpUtils.isnotNull(vedioPath)){
				File file = AddVideoAndAudio.videoFile;
				if(file.exists()){
					file.delete();
				}
				vedioPath = "";
			}
			videoState = false;
			ivVideo.setImageResource(R.drawable.add_vedio);
			if(videoPopupWindow.isShowing()){
				videoPopupWindow.dismiss();
			}
			break;
		case R.id.btn_play_video:
			// The player activity receives the stored path as the "path" extra. The popup is
			// dismissed whether or not playback starts.
			if(HelpUtils.isnotNull(vedioPath)){
				intent = new Intent(getActivity(),PlayVideoActivity.class);
				intent.putExtra("path", vedioPath);
				startActivity(intent);
			}else{
				Log.e("视频播放异常，请稍后重试");
			}
			videoPopupWindow.dismiss();
			break;
		case R.id.btn_cancel_audio:
			if(audioPopupWindow.isShowing()){
				audioPopupWindow.dismiss();
			}
			break;
		case R.id.btn_delete_audio:
			// The audioFile reference stays after deletion, so exists() returns false afterwards
			// and uploadAudio skips straight to commit.
			if(HelpUtils.isnotNull(audioFile) && audioFile.exists()){
				audioFile.delete();
			}
			audioState = false;
			ivAudio.setImageResource(R.drawable.add_audio);
			if(audioPopupWindow.isShowing()){
				audioPopupWindow.dismiss();
			}
			break;
		case R.id.btn_play_audio:
			if(audioPopupWindow.isShowing()){
				audioPopupWindow.dismiss();
			}
			Log.e("播放音频");
			if(HelpUtils.isnotNull(audioFile) && audioFile.exists()){
				Intent intent = new Intent();    
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);    
				Uri uri = Uri.fromFile(audioFile);    
				intent.setDataAndType(uri, "audio/*");    
				startActivity(intent); 
				audioPopupWindow.dismiss();
			}else{
				ShowToast.showText("音频播放异常，请稍后重试");
				audioPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A single combined check lets valid input go to upload. Otherwise the first failing rule is
	 * reported in this fixed order: title, contact, phone empty, content, phone format, scenic.
	 * The phone must be 11 digits: 1, then a digit from 3 to 9, then nine more digits. For
	 * example, 13812345678 passes, while 12812345678 fails and the phone field is cleared.
	 */
	public void ClickCommit() {
		// 获取标题，内容，电话，联系人姓名
		strTitle = etTitle.getText().toString().trim();
		strContent = etContent.getText().toString().trim();
		strContact = etContact.getText().toString().trim();
		strPhone = etPhone.getText().toString().trim();
		
		// 标题、内容、联系人、联系电话都不能为空
		// The scenic spot is needed only where the form shows its chooser.
		if ((HelpUtils.isnotNull(selectedScenic) || !"1".equals(SplashActivity.propertiesmap.get("sceneryChoice"))) && HelpUtils.isnotNull(strTitle) && strPhone.matches("^(1(([3-9][0-9])))\\d{8}$") && HelpUtils.isnotNull(strContent)
				&& HelpUtils.isnotNull(strContact) && HelpUtils.isnotNull(strPhone)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The countdown dialog appears before the upload chain begins on this
					// background thread.
					ShowCountdownDialog.showDialog(getActivity(), "数据上传中...", "上传失败，请稍后重试", 35);
					
					uploadImage();
				}
			}).start();
		} else {
			
			if(!HelpUtils.isnotNull(strTitle)){
				ShowToast.showText("上报标题不能为空");
				return;
			}
			
			if(!HelpUtils.isnotNull(strContact)){
				ShowToast.showText("上报人姓名不能为空");
				return;
			}
			
			if(!HelpUtils.isnotNull(strPhone)){
				ShowToast.showText("上报联系方式不能为空");
				return;
			}
			
			if(!HelpUtils.isnotNull(strContent)){
				ShowToast.showText("上报内容不能为空");
				return;
			}
			
			if(!strPhone.matches("^(1(([3-9][0-9])))\\d{8}$")){
				etPhone.setText("");
				ShowToast.showText("请输入正确的联系方式");
				return;
			}
			
			if(!HelpUtils.isnotNull(selectedScenic)){
				ShowToast.showText("景区不能为空");
				return;
			}
		}
	}
	
	/**
	 * Every comma-separated path is uploaded as "images". Each "200" answer appends its URL. The
	 * video step starts when the count of joined URLs equals size, or at once when size is 1. For
	 * example, with three images the third success gives "u1,u2,u3", whose count of 3 equals size.
	 * A non-200 answer shows the server's "messages" and adds no URL, so the count never reaches
	 * size and the chain stops there.
	 */
	public void uploadImage(){
		if(HelpUtils.isnotNull(imageUrls)){
			// A new submit starts with no uploaded URLs, also after an earlier one that stopped.
			netImageUrls = "";
			final String[] lists = imageUrls.split(",");
			final int size = lists.length;
			for (int i = 0; i < size; i++) {
				Log.e("图片地址--->"+lists[i]);
				File file = HelpUtils.getFileformpathandsave(lists[i]);
				//上传图片
				RequestData.upload(getActivity(), 4, file, "images", new RequestData.RequestInterface() {
					
					@Override
					public void returnFailer(int codeId) {
					}
					@Override
					public void returnData(String result) {
						Log.e("图片上传成功");
						try {
							JSONObject obj = new JSONObject(result);
							String isOk = obj.getString("message");
							if(HelpUtils.isnotNull(isOk) && "200".equals(isOk)){
								if(netImageUrls.length()==0){
									netImageUrls = obj.getString("url");
								}else{
									netImageUrls = netImageUrls + "," + obj.getString("url");
								}
								if(netImageUrls.contains(",") && netImageUrls.split(",").length==size ||size==1){
									Log.e(netImageUrls);
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											uploadVideo();
											
										}
									}).start();
								}
							}else{
								ShowToast.showText(obj.getString("messages"));
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
			}
		}else{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					uploadVideo();
				}
			}).start();
		}
	}
	
	public void uploadVideo(){
		// The file uploaded is AddVideoAndAudio.videoFile, while vedioPath only marks that a
		// capture succeeded. Without a video, the audio step starts directly.
		if(HelpUtils.isnotNull(vedioPath)){
			vedioFile = AddVideoAndAudio.videoFile;
			//上传视频去取url
			RequestData.upload(getActivity(), 0, vedioFile, "video", new RequestData.RequestInterface() {
				
				@Override
				public void returnFailer(int codeId) {
				}
				@Override
				public void returnData(String result) {
					Log.e("视频"+result);
					try {
						JSONObject obj = new JSONObject(result);
						String isOk = obj.getString("message");
						if(HelpUtils.isnotNull(isOk) && "200".equals(isOk)){
							videoUrl = obj.getString("url");
							vidState = true;
							Log.e(videoUrl);
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									uploadAudio();
									
								}
							}).start();
						}else{
							ShowToast.showText(obj.getString("messages"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}else{
			vidState = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					uploadAudio();
					
				}
			}).start();
		}
	}
	
	public void uploadAudio(){
		// Audio is uploaded only when the recorded file still exists on disk. Otherwise commit
		// runs at once with audioUrl left as it is.
		if(HelpUtils.isnotNull(audioFile) && audioFile.exists()){
			RequestData.upload(getActivity(), 0, audioFile, "audio", new RequestData.RequestInterface() {
				
				@Override
				public void returnFailer(int codeId) {
				}
				@Override
				public void returnData(String result) {
					Log.e("音频"+result);
					try {
						JSONObject obj = new JSONObject(result);
						String isOk = obj.getString("message");
						if(HelpUtils.isnotNull(isOk) && "200".equals(isOk)){
							audioUrl = obj.getString("url");
							audState = true;
							commit();
						}else{
							ShowToast.showText(obj.getString("messages"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}else{
			audState = true;
			commit();
		}
	}
	
	private void commit(){
		// Without a location fix nothing is sent and only a toast appears. The uploaded URLs stay
		// in their fields.
		if(HelpUtils.isnotNull(mLocation)){
			latitude=mLocation.getLatitude();
			longitude=mLocation.getLongitude();
			RequestData.commitMsg(getActivity(), strTitle, selectedScenic, strContent, strContact, strPhone, netImageUrls, videoUrl, audioUrl, latitude, longitude,new CompleteFuncData() {
				
				@Override
				public void success(String result) {
					// The picker is reset for every server answer. The form fields, the clip state
					// and all the URL fields are cleared only when the result is "success".
					PhoneUtils.doInitselectMulpicsInit(10);
					PhoneUtils.openOfselectMulpicsInit(10, getActivity(),mgvImages,10, 80,true,true,imageList,8,new CompleteFuncData() {
						
						@Override
						public void success(String result) {
							imageUrls = result;
							Log.e(result);
						}
					});
					if("success".equals(result)){
						
						//清空数据
						etTitle.setText("");
						fragment_collect_tv_scenic.setText("请选择");
						selectedScenic="";
						etContact.setText("");
						etPhone.setText("");
						etContent.setText("");
						
						videoState = false;
						ivVideo.setImageResource(R.drawable.add_vedio);
						
						audioState = false;
						ivAudio.setImageResource(R.drawable.add_audio);
						audioFile = null;
						audioPath = "";
						
						vedioPath = "";
						vedioFile = null;
						
						imageUrls = "";
						netImageUrls = "";
						videoUrl = "";
						audioUrl = "";
						
						((CollectActivity)getActivity()).commitSuccessCallBack();
					}
				}
			});
		}else{
			ShowToast.showText("无法定位，请检查");
		}
	}
	
	/**
	 * Both are set by showAudioRecordPopupWindow and are used by the timer handler to update or
	 * stop the recording popup.
	 */
	public AnimationDrawable animationDrawable = null;
	public TextView tvAudioAnim = null;
	
	// 按下开始录音，松开结束录制
	@Override
	public boolean onTouch(final View v, MotionEvent motionEvent) {
		// With no clip yet, a press starts the one-second timer, shows the recording popup and
		// starts recording into audioFile. A release or cancel stops all three and marks the clip
		// as present. With a clip, only a release opens the options popup. Returning true keeps
		// the rest of the gesture coming to this listener.
		if(!audioState){
			try {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					//开启AudioRecord录制
					timer = new Timer();
					task = new RecordTimerTask();
					// The first tick comes after 1000 ms, then one tick every 1000 ms, so each
					// tick is one second of recording.
					timer.schedule(task, 1000,1000);
					showAudioRecordPopupWindow(view);
					audioFile = RecordMedia.init(getActivity());
				}else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
					//关闭AudioRecord录制
					//取消录制
					if(HelpUtils.isnotNull(audioRecordPopupWindow) && audioRecordPopupWindow.isShowing()){
						animationDrawable.stop();
						audioRecordPopupWindow.dismiss();
					}
					RecordMedia.stop();
					//更换录制按钮
					ivAudio.setImageResource(R.drawable.default_audio);
					audioState = true;
					// The timer is nulled here only. The timeout path cancels it without nulling,
					// which causes no trouble because the next press creates a new timer.
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
					i = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(audioState && motionEvent.getAction() == MotionEvent.ACTION_UP){
			showAudioPopupWindow(view);
		}
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//显示视频缩略图
		if(requestCode == 0){
			if(HelpUtils.isnotNull(data)){
				String videoPath = AddVideoAndAudio.videoFile.getAbsolutePath();
				if(HelpUtils.isnotNull(videoPath)){
					Bitmap bt = AddVideoAndAudio.createVideoThumbnail(videoPath);
					if(bt != null){
						ivVideo.setImageBitmap(bt);
					}else{
						// A null thumbnail is taken to mean a failed recording, so the video
						// is not marked as present.
						ShowToast.showText("视频录制失败，请检查SD卡");
						ivVideo.setImageResource(R.drawable.tip_no_data);
						return;
					}
					
					videoState = true;
					vedioPath = videoPath;
				}
			}
		}
	}
	Bitmap bitmap = null;
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		// The frame at 1 ms (1000 µs) becomes the thumbnail. A bad path is caught and the method
		// returns null. The retriever is released in finally, whatever the outcome.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	public void showVideoPopupWindow(View view) {       
        // Each call inflates a new popup whose four buttons go to this fragment's onClick. It is
        // shown at the bottom with a 10,10 offset.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_video_click, null);
     
        Button btnPlay = (Button) contentView.findViewById(R.id.btn_play_video);
        btnPlay.setOnClickListener(this);
        Button btnRecord = (Button) contentView.findViewById(R.id.btn_record_video);
        btnRecord.setOnClickListener(this);
        Button btnDelete = (Button) contentView.findViewById(R.id.btn_delete_video);
        btnDelete.setOnClickListener(this);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel_video);
        btnCancel.setOnClickListener(this);
        videoPopupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        videoPopupWindow.setFocusable(true);
        videoPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.white));
        videoPopupWindow.showAtLocation(contentView,Gravity.BOTTOM, 10, 10);

    }
	
	public void showAudioRecordPopupWindow(View view) {       
        // The popup is shown in the centre and its frame animation starts. The handler then writes
        // the elapsed seconds into tvAudioAnim and stops the animation at the time limit.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_audio_anim, null);
     
        tvAudioAnim = (TextView) contentView.findViewById(R.id.tv_audio_anim);
        
        ImageView ivAudioAnim = (ImageView) contentView.findViewById(R.id.iv_audio_anim);
        ivAudioAnim.setBackgroundResource(R.drawable.audio_anim_list);
        animationDrawable = (AnimationDrawable) ivAudioAnim.getBackground();
        
        audioRecordPopupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        audioRecordPopupWindow.setFocusable(true);
        audioRecordPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.white));
        audioRecordPopupWindow.showAtLocation(contentView,Gravity.CENTER,0,0);
        
        animationDrawable.start();

    }
	
	public void showAudioPopupWindow(View view) {       
        // Each call builds a new options popup for the recorded audio, whose play, delete and
        // cancel buttons go to onClick.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_audio_click, null);
     
        Button btnPlay = (Button) contentView.findViewById(R.id.btn_play_audio);
        btnPlay.setOnClickListener(this);
        Button btnDelete = (Button) contentView.findViewById(R.id.btn_delete_audio);
        btnDelete.setOnClickListener(this);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel_audio);
        btnCancel.setOnClickListener(this);
        audioPopupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        audioPopupWindow.setFocusable(true);
        audioPopupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.white));
        audioPopupWindow.showAtLocation(contentView,Gravity.BOTTOM, 10, 10);

    }
	
	// 录音计时，每秒通知一次
	public class RecordTimerTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer's thread, so it posts what 1 to handler. That Handler runs
			// on the looper of the thread that constructed the fragment.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	public class MyLocationListener implements LocationListener {
		

		@Override
		public void onLocationChanged(Location location) {
			// Only non-null fixes replace mLocation. The status and provider callbacks do nothing.
			if (location != null) {
				mLocation=location;
			}

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

	}
}
