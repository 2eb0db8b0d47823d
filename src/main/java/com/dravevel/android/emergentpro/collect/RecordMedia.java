/*
 * Records microphone audio as AMR narrowband into a new file under the app's storage. A single
 * static recorder is shared, so init stops any recording already in progress before it starts a
 * new one.
 */
package com.dravevel.android.emergentpro.collect;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import z.com.basic.Log;

/**
 * 录音
 */
public class RecordMedia {
	/**
	 * At most one active recorder; it is null whenever nothing is being recorded.
	 */
	private static MediaRecorder recorder;

	/**
	 * 开始录音到新文件并返回该文件
	 */
	public static File init(Activity activity) throws IOException {
		// Releases a recording that is still running so that two recorders never hold the
		// microphone.
		stop();
		File dir = activity.getExternalFilesDir("audio");
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "audio_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		// MediaRecorder requires this order: source, format, encoder, output file, then prepare
		// and start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
		return file;
	}

	/** 结束录音 */
	public static void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.e(e.toString());
			}
			recorder.release();
			recorder = null;
		}
	}
}
