/*
 * Four overloads load a URL or a resource id into an ImageView, with or without a fallback
 * drawable id.
 */
package com.hyphenate.easeui.model;

import android.widget.ImageView;

/**
 * EaseUI的图片加载，由应用设置
 */
public interface EaseImageLoader {
    void loadImage(String url, ImageView iv);

    void loadImage(String url, ImageView iv, int defaultImg);

    void loadImage(Integer resourceId, ImageView iv);

    void loadImage(Integer resourceId, ImageView iv, int defaultImg);
}
