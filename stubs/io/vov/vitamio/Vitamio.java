// Plain stand-in for the Vitamio media library's io.vov.vitamio.Vitamio (playback goes through android.widget.VideoView).
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {
	private Vitamio() {
	}

	/** No native libraries to unpack here: always ready. */
	public static boolean isInitialized(Context context) {
		return true;
	}
}
