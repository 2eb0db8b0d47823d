// Plain stand-in for the Vitamio media library's io.vov.vitamio.widget.VideoView, handing on to android.widget.VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Vitamio's scaling modes are not reproduced: android's VideoView keeps its own fitting. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(new MediaPlayer(mp)));
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		super.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(new MediaPlayer(mp), what, extra));
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
	}
}
