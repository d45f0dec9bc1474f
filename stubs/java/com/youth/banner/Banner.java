// Stand-in for Banner 1.x: a pager of the given images shown through the ImageLoader; a tap reports the page's position.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	private final ViewPager viewPager;
	private final List<Object> images = new ArrayList<>();
	private ImageLoaderInterface imageLoader;
	private OnBannerListener listener;

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public Banner setImages(List<?> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		return this;
	}

	public Banner setImageLoader(ImageLoaderInterface loader) {
		imageLoader = loader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Unlike Banner 1.x, which by default auto-plays, loops endlessly and shows a page indicator,
	 * start() in this stub only sets a plain pager adapter over the images, so there is no
	 * autoplay, no looping and no indicator.
	 */
	public Banner start() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = imageLoader.createImageView(getContext());
				imageLoader.displayImage(getContext(), images.get(position), view);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.OnBannerClick(position);
						}
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return this;
	}
}
