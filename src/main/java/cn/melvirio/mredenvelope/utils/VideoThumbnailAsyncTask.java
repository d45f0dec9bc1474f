/*
 * Fills a video list item with a preview frame, an mm:ss duration label and the path of a JPEG
 * copy of that frame, working off the main thread, then hands the item to a listener on the UI
 * thread. doInBackground first looks both values up in ACache, keyed by the video URL. It opens
 * MediaMetadataRetriever only when either value is missing and writes the new values back to the
 * cache. On both paths it saves the frame through bitmapToFile.
 */
package cn.melvirio.mredenvelope.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.MCenterVideoList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class VideoThumbnailAsyncTask extends
		AsyncTask<MCenterVideoList, Void, MCenterVideoList> {

	/**
	 * Receives the finished bean in onPostExecute; when it is null the result is simply dropped.
	 */
	private VideoThumbnailListener listener;

	/**
	 * The caller gets back the same bean it passed in, now carrying bitmap, duration and, when a
	 * file was written, Pic.
	 */
	public interface VideoThumbnailListener {
		void getMCenterVideoList(MCenterVideoList bean);
	}

	public VideoThumbnailAsyncTask(VideoThumbnailListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Only params[0] is used; calling with no arguments throws ArrayIndexOutOfBoundsException. The
	 * bean is modified in place and returned.
	 */
	@Override
	protected MCenterVideoList doInBackground(MCenterVideoList... params) {
		MCenterVideoList bean = params[0];
		String url = bean.VideoUrl;
		// Cache keys are the URL plus a suffix, e.g. "v.mp4_bitmap" and "v.mp4_duration"; both
		// must be present to skip the retriever.
		Bitmap bitmap = ACache.get(MyApplication.appContext).getAsBitmap(url + "_bitmap");
		String duration = ACache.get(MyApplication.appContext).getAsString(url + "_duration");
		if (bitmap == null || TextUtils.isEmpty(duration)) {
			String videoWidth = null;
			String videoHeight = null;
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			int kind = MediaStore.Video.Thumbnails.MINI_KIND;
			try {
				// On API 14 and later the overload taking a header map is used, which accepts
				// network URLs; the empty map adds no headers.
				if (Build.VERSION.SDK_INT >= 14) {
					mmr.setDataSource(url, new HashMap<String, String>());
				} else {
					mmr.setDataSource(url);
				}
				// Only the missing value is re-read, so a cached frame is kept when just the
				// duration is absent, and vice versa.
				if (bitmap == null) {
					bitmap = mmr.getFrameAtTime();// 获取第一帧的图片
					ACache.get(MyApplication.appContext).put(url + "_bitmap", bitmap);
				}
				if (TextUtils.isEmpty(duration)) {
					duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					SimpleDateFormat format = new SimpleDateFormat("mm:ss");
					// METADATA_KEY_DURATION is in milliseconds and an empty value becomes 0, shown
					// as "00:00". Only minutes and seconds are printed, so in a whole-hour-offset
					// time zone 95000 gives "01:35" and 3725000 wraps to "02:05". A non-numeric
					// value throws and is caught below.
					long time = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
					duration = format.format(time);
					ACache.get(MyApplication.appContext).put(url + "_duration", duration);
				}
				// Width and height feed only the scaling step in the finally block.
				videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when extraction throws, so the bean still gets whatever bitmap and
				// duration were obtained, possibly null, and is still returned.
				try {
					mmr.release();// 释放资源
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Scale the frame to the video size only for micro thumbnails
				if (kind == MediaStore.Video.Thumbnails.MICRO_KIND
						&& bitmap != null) {
					bitmap = ThumbnailUtils.extractThumbnail(bitmap,
							TextUtils.isEmpty(videoWidth) ? 0 : Integer.parseInt(videoWidth),
							TextUtils.isEmpty(videoHeight) ? 0 : Integer.parseInt(videoHeight),
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					ACache.get(MyApplication.appContext).put(url + "_bitmap", bitmap);
				}
				// If no frame was obtained, bitmap is null, bitmapToFile returns null and Pic
				// keeps its previous value.
				bean.bitmap = bitmap;
				bean.duration = duration;
				File bitmapToFile = bitmapToFile(url, bean.bitmap);
				if (bitmapToFile != null) {
					bean.Pic = bitmapToFile.getAbsolutePath();
				}
			}
		} else {
			// Cache hit: no retriever is opened, but the frame is written to disk again on every
			// run so Pic is set.
			bean.bitmap = bitmap;
			bean.duration = duration;
			File bitmapToFile = bitmapToFile(url, bean.bitmap);
			if (bitmapToFile != null) {
				bean.Pic = bitmapToFile.getAbsolutePath();
			}
		}
		return bean;
	}

	/**
	 * Runs on the UI thread after doInBackground; a null result or a null listener skips the
	 * callback.
	 */
	@Override
	protected void onPostExecute(MCenterVideoList result) {
		if (result != null && listener != null) {
			listener.getMCenterVideoList(result);
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under the external storage root and returns that
	 * File; it returns null only when bitmap is null.
	 */
	@SuppressWarnings("resource")
	protected File bitmapToFile(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(Environment.getExternalStorageDirectory(), url.replace("/", "_") + ".jpeg");
		file.getParentFile().mkdirs();
		BufferedOutputStream bos = null;
		// 将bitmap图片保存到本地
		try {
			// The stream is flushed and closed here and again in finally; the finally pass covers
			// the case where compress or flush throws before close.
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
}
