/*
 * Implements EaseUI's image loading with Glide, bound to the context given at construction. Each
 * overload loads a URL or a resource id into the view. The overloads that take defaultImg show
 * that drawable if loading fails.
 */
package cn.melvirio.mredenvelope.chat;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.model.EaseImageLoader;

public class MyEaseImageLoader implements EaseImageLoader{
	
	private Context context;
	
	public MyEaseImageLoader(Context context) {
		this.context = context;
	}
	
	@Override
	public void loadImage(String url, ImageView iv) {
		Glide.with(context).load(url).into(iv);
	}

	@Override
	public void loadImage(String url, ImageView iv, int defaultImg) {
		Glide.with(context).load(url).error(defaultImg).into(iv);
	}

	@Override
	public void loadImage(Integer resourceId, ImageView iv) {
		Glide.with(context).load(resourceId).into(iv);
	}

	@Override
	public void loadImage(Integer resourceId, ImageView iv, int defaultImg) {
		Glide.with(context).load(resourceId).error(defaultImg).into(iv);
	}

}
