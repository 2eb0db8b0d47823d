// Plain stand-in for the Vitamio media library's io.vov.vitamio.MediaPlayer: a wrapper around android.media.MediaPlayer.
package io.vov.vitamio;

import android.os.Build;

public class MediaPlayer {
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Hands the speed on to android's PlaybackParams (API 23+); failures are ignored. */
	public void setPlaybackSpeed(float speed) {
		if (player == null || Build.VERSION.SDK_INT < 23)
			return;
		try {
			player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
		} catch (RuntimeException e) {
			// player state or platform does not allow it: keep the current speed
		}
	}
}
