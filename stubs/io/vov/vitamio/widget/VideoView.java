// Plain stand-in for the Vitamio media library's io.vov.vitamio.widget.VideoView, handing on to android.widget.VideoView.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * When android's player has the stream prepared, the prepared listener is called, then the info
 * listener gets Vitamio's "opened" (704) and "buffering end" (702), as Vitamio reports a stream
 * that is ready to play. Other info codes and errors are handed on as android reports them.
 */
public class VideoView extends android.widget.VideoView {
	private static final int INFO_OPENED = 704;

	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnInfoListener onInfo;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(mp -> {
			MediaPlayer player = new MediaPlayer(mp);
			if (onPrepared != null)
				onPrepared.onPrepared(player);
			if (onInfo != null) {
				onInfo.onInfo(player, INFO_OPENED, 0);
				onInfo.onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			}
		});
	}

	/** Vitamio's scaling modes are not reproduced: android's VideoView keeps its own fitting. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		onInfo = l;
		super.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(new MediaPlayer(mp), what, extra));
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
	}
}
