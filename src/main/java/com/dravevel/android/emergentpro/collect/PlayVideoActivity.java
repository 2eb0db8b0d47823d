/*
 * Plays the video file whose path is given in the intent extra "path", starting as soon as the
 * screen opens.
 */
package com.dravevel.android.emergentpro.collect;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.daqsoft.emergent.R;

import z.com.systemutils.BaseActivity;

/**
 * 播放录制的视频（extra "path"）
 */
public class PlayVideoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_play_video);
		setBaseInfo("视频播放", true, "", null);
		VideoView videoView = (VideoView) findViewById(R.id.play_video_vv);
		// Adds the standard play, pause and seek controls on top of the video.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}
}
