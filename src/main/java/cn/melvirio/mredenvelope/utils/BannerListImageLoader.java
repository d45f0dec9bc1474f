/*
 * Image loader for the banner. It takes either a BannerList item, using its ImageSrc, or any other
 * value as text, and loads the image center-cropped through the app's shared loader.
 */
package cn.melvirio.mredenvelope.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.net.API;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner加载BannerList的图片
 */
public class BannerListImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String src = path instanceof BannerList ? ((BannerList) path).ImageSrc : String.valueOf(path);
		// Paths that don't start with "http" are treated as relative and prefixed with
		// API.IMAGE_URL.
		if (src != null && !src.startsWith("http")) {
			src = API.IMAGE_URL + src;
		}
		MyApplication.imageLoader.loadImage(src, imageView);
	}
}
