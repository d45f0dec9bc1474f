// Stand-in for Android-Image-Cropper's crop screen: it crops nothing and returns the source picture as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
		setResult(source == null ? RESULT_CANCELED : RESULT_OK,
				new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, source));
		finish();
	}
}
