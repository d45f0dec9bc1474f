// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity for a picture and reads back its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
	static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

	public static ActivityBuilder activity(Uri uri) {
		return new ActivityBuilder(uri);
	}

	public static ActivityResult getActivityResult(Intent data) {
		return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
	}

	public static final class ActivityBuilder {

		private final Uri source;
		private int aspectRatioX = 1, aspectRatioY = 1;

		private ActivityBuilder(Uri source) {
			this.source = source;
		}

		/**
		 * The crop screen here ignores the ratio and returns the picture uncropped.
		 */
		public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
			this.aspectRatioX = aspectRatioX;
			this.aspectRatioY = aspectRatioY;
			return this;
		}

		public void start(Activity activity) {
			activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
					.putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
					.putExtra("aspectRatioX", aspectRatioX)
					.putExtra("aspectRatioY", aspectRatioY), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
		}
	}

	/**
	 * Carries only the uri, while the library's result also carries an error.
	 */
	public static final class ActivityResult {

		private final Uri uri;

		ActivityResult(Uri uri) {
			this.uri = uri;
		}

		public Uri getUri() {
			return uri;
		}
	}
}
