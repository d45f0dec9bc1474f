/*
 * Starts ImageSelectorActivity for a result, passing single mode, the cap and the camera switch as
 * its extras.
 */
package cn.melvirio.wximageselector.utils;

import android.app.Activity;
import android.content.Intent;

import cn.melvirio.wximageselector.ImageSelectorActivity;

public class ImageSelectorUtils {

	/**
	 * 打开相册选择图片，选中的路径在 onActivityResult 里用 "select_result" 取出
	 *
	 * @param isSingle       是否单选
	 * @param maxSelectCount 最多选择几张
	 * @param useCamera      是否可以拍照
	 */
	public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, boolean useCamera) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle);
		intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
		intent.putExtra(ImageSelectorActivity.EXTRA_CAMERA, useCamera);
		// The chosen paths arrive in the calling activity's onActivityResult under this
		// requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
}
