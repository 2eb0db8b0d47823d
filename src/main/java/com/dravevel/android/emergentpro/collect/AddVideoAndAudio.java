/*
 * Creates uniquely named video files under the app's storage and produces thumbnails of
 * recordings. The most recent file is kept in the static videoFile.
 */
package com.dravevel.android.emergentpro.collect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 上报用的视频文件
 */
public class AddVideoAndAudio {
	/** 最近一次生成的视频文件 */
	public static File videoFile;

	/**
	 * 在应用的存储目录下生成新的视频文件，记入videoFile并返回其Uri
	 */
	public static Uri initVideoPath(Activity activity, String suffix) {
		File dir = activity.getExternalFilesDir("video");
		// getExternalFilesDir returns null when shared storage is unavailable, so internal storage
		// is used then.
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		dir.mkdirs();
		// The millisecond timestamp gives each call a new file name; videoFile then refers only to
		// the latest one.
		videoFile = new File(dir, "video_" + System.currentTimeMillis() + suffix);
		return Uri.fromFile(videoFile);
	}

	/** 视频缩略图，取不到时为null */
	public static Bitmap createVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
