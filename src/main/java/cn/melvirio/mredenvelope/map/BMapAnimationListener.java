/*
 * Animation listener with empty start and repeat callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package cn.melvirio.mredenvelope.map;

import android.view.animation.Animation;

/**
 * 只需要重写onAnimationEnd的动画监听
 */
public abstract class BMapAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
