/*
 * Told by ImageLoader whether a bitmap load succeeded, with the decoded bitmap, or failed.
 */
package zm.imageloader;

import android.graphics.Bitmap;

public interface LoadingBitmapListener {

	void loadingBitmapSuccess(Bitmap bitmap);

	void loadingBitmapFailed();
}
