package com.dravevel.android.emergentpro.vedio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;

/**
 * 基于Vitamio架包的视频播放类
 */
public class VitamioVideoPlayer extends Activity {

    protected static final String TAG = "VitamioVideoPlayer";
    private VideoView mVideoView;
    private TextView tvFasnet;
    private String path;
    private ImageView ivLoading,mBackBtn;
    private AnimationDrawable animationDrawable;
    private TextView loadRateView;
    private TextView downloadRateView;
    

	@Override
    public void onCreate (Bundle icicle) {
        super.onCreate (icicle);
        Vitamio.isInitialized (this);
        setContentView (R.layout.activity_vitamio_player);
        tvFasnet=(TextView) findViewById(R.id.tv_vedio_fasnet);
        mBackBtn=(ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				onBackPressed ();
			}
		});
        loadRateView = (TextView) findViewById(R.id.load_rate);
        downloadRateView = (TextView) findViewById(R.id.download_rate);
        playfunction();
        
    }
    
    /**
     * 播放
     */
    void playfunction(){
    	// A 30-second timer ticking every second; onTick does nothing, so only the close at the
    	// end matters.
    	countTime=new CountTime(30*1000, 1000);
    	ivLoading = (ImageView) findViewById (R.id.iv_video_loading);
        ivLoading.setImageResource (R.drawable.loading_video);
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable ();
        animationDrawable.start ();
    	
		mVideoView = (VideoView) findViewById(R.id.surface_view);

		// Same layout arguments as in onConfigurationChanged, so the layout stays the same after
		// rotation.
		mVideoView.setVideoLayout (2 , 0);
		String videoPath = getIntent ().getStringExtra ("videoPath");
		path = HelpUtils.isnotNull (videoPath) ? "http://" + videoPath : "";
		
		if(!HelpUtils.isnotNull (path)){
			ShowToast.showText ("播放地址无效，暂无法观看");
            // There is no return after finish; the else branch is what keeps the listeners and the
            // timer from being set up.
            finish();
		}else {

			mVideoView.setVideoPath (path);
			countTime.start ();
			mVideoView.requestFocus();

			mVideoView.setOnPreparedListener (new MediaPlayer.OnPreparedListener () {
				public void onPrepared (MediaPlayer mediaPlayer) {
					ShowCountdownDialog.hideDialog ();
					mediaPlayer.setPlaybackSpeed (1.0f);
				}
			});
			mVideoView.setOnInfoListener (new MediaPlayer.OnInfoListener () {

				@SuppressLint("NewApi")
				public boolean onInfo (MediaPlayer mp , int what , int extra) {
					Log.e (TAG , "当前播放情况：" + what);
					switch (what) {
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:
							// Pauses only while the video is playing, so a buffering start that
							// arrives while already paused changes nothing on screen.
							if (mVideoView.isPlaying ()) {
								mVideoView.pause ();
								ivLoading.setVisibility (View.VISIBLE);
								// Both rate labels are cleared here; only the download rate is
								// filled later, from DOWNLOAD_RATE_CHANGED.
								downloadRateView.setText ("");
								loadRateView.setText ("");
								downloadRateView.setVisibility (View.VISIBLE);
								loadRateView.setVisibility (View.VISIBLE);
							}
							break;
						case MediaPlayer.MEDIA_INFO_BUFFERING_END:

							// Resumes at every buffering end, even if this listener did not pause
							// playback.
							mVideoView.start ();
							ivLoading.setVisibility (View.GONE);
							downloadRateView.setVisibility (View.GONE);
							loadRateView.setVisibility (View.GONE);
							break;
						case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
							// extra holds the rate, so 256 shows "256kb/s  ".
							downloadRateView.setText (extra + "kb/s" + "  ");
							break;
						case 704:
							// Info code 704 cancels the 30-second timeout; setting the field to
							// null keeps later checks from using the cancelled timer.
							if (countTime != null) {
								countTime.cancel ();
								countTime = null;
							}
					}
					// Returns true for every info code, including those not handled here.
					return true;
				}
			});
			mVideoView.setOnErrorListener (new MediaPlayer.OnErrorListener () {

				// Any player error closes the activity after the message.
				public boolean onError (MediaPlayer mp , int what , int extra) {
					ShowToast.showText ("对不起，该监控暂时无法播放");
					finish ();
					return true;
				}
			});
		}
    }
    //视频播放倒计时
    CountTime countTime=null;
  //播放超时后停止播放并关闭页面
  	public class CountTime extends CountDownTimer {
  		public CountTime(long millisInFuture, long countDownInterval) {
  			super(millisInFuture, countDownInterval);

  		}
  		public void onTick(long millisUntilFinished) {
  		}
  		public void onFinish() {
  			// The stop is posted to the UI thread, while finish is called at once.
  			runOnUiThread(new Runnable() {
  				@Override
  				public void run() {
  					// Playback is stopped on the UI thread before the activity finishes.
  					mVideoView.stopPlayback();  
  					mVideoView.destroyDrawingCache(); 
  				}
  			});
  			finish ();
  		}
  	}
  	//点击返回时触发
  	@Override
  	public void onBackPressed() {
  		finish ();
  	}
  	
  	@Override
    protected void onDestroy() {
    	// 离开时停止播放倒计时
    	if (countTime != null) {
    		countTime.cancel();
    	}
    	ShowCountdownDialog.hideDialog();
    	super.onDestroy();
    }
  	//横竖屏变化处理
  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		super.onConfigurationChanged(newConfig);
  		// Both branches apply the same layout; they differ only in what they log.
  		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { 
  			mVideoView.setVideoLayout(2 , 0);
  			Log.e("On Config Change","LANDSCAPE");
  		} else{    
  			mVideoView.setVideoLayout (2 , 0);
		    Log.e ("On Config Change" , "PORTRAIT");
		}
	}
  	
  	@Override    
	public boolean dispatchKeyEvent(KeyEvent event){
		// The Back key, on press or release, stops playback and closes the player before it is
		// passed on; other keys are only passed on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVideoView.stopPlayback();  
					mVideoView.destroyDrawingCache(); 
				}
			});
			finish (); 
		}
		// The event is still passed on after finish, so the default Back handling also runs.
		return super.dispatchKeyEvent(event); 
 	}
}
