/*
 * Wraps Glide loading into an ImageView. Two overloads show resId as both placeholder and error
 * image. The listener variants decode to a Bitmap and load into a ListenerTarget, which lets
 * BitmapImageViewTarget set the image and then tells the listener whether it worked.
 */
package zm.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 用Glide加载图片，url可以是网络地址、本地路径或uri
 */
public class ImageLoader {

	public void loadImage(String url, ImageView iv) {
		// Glide is bound to the view's context, so the load follows that context's lifecycle.
		Glide.with(iv.getContext()).load(url).into(iv);
	}

	public void loadImage(String url, ImageView iv, int resId) {
		// resId shows while loading and stays if the load fails.
		Glide.with(iv.getContext()).load(url).placeholder(resId).error(resId).into(iv);
	}

	public void loadImage(String url, ImageView iv, LoadingBitmapListener listener) {
		Glide.with(iv.getContext()).load(url).asBitmap().into(new ListenerTarget(iv, listener));
	}

	/**
	 * 图片显示到iv，同时把解码后的Bitmap交给listener
	 */
	public void loadImage(String url, ImageView iv, int resId, LoadingBitmapListener listener) {
		Glide.with(iv.getContext()).load(url).asBitmap().placeholder(resId).error(resId)
				.into(new ListenerTarget(iv, listener));
	}

	/**
	 * Shows the bitmap like its superclass and then reports success or failure to an optional
	 * listener.
	 */
	private static class ListenerTarget extends BitmapImageViewTarget {

		private final LoadingBitmapListener listener;

		ListenerTarget(ImageView view, LoadingBitmapListener listener) {
			super(view);
			this.listener = listener;
		}

		@Override
		public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
			// The bitmap is set on the view before the listener hears of it.
			super.onResourceReady(resource, glideAnimation);
			if (listener != null) {
				listener.loadingBitmapSuccess(resource);
			}
		}

		@Override
		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			// The error drawable is shown before the listener is told of the failure.
			super.onLoadFailed(e, errorDrawable);
			if (listener != null) {
				listener.loadingBitmapFailed();
			}
		}
	}
}
