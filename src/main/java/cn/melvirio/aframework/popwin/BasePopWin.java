/*
 * Base for popup helpers. The constructor stores the context and callback and gets the PopupWindow
 * from the subclass through initPop; the show and dismiss methods then act on that window.
 */
package cn.melvirio.aframework.popwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 弹出窗基类：构造时调用initPop创建
 */
public abstract class BasePopWin implements View.OnClickListener {

	protected PopupWindow pop;
	protected Context context;
	protected OnCallbackListener onCallbackListener;

	public BasePopWin(Context context, OnCallbackListener onCallbackListener) {
		this.context = context;
		this.onCallbackListener = onCallbackListener;
		// initPop runs inside the superclass constructor, before subclass field initializers, so
		// it must not rely on subclass fields.
		pop = initPop(context);
	}

	public abstract PopupWindow initPop(Context context);

	@Override
	public abstract void onClick(View v);

	/**
	 * 铺满的弹出窗，点击外部关闭
	 */
	protected PopupWindow initMatchPop(View contentView) {
		// Full-screen and focusable; the non-null background together with outside-touchable lets
		// a touch outside the content dismiss the popup.
		PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pop.setOutsideTouchable(true);
		return pop;
	}

	public void showAsDown(View parent) {
		showAsDown(parent, 0, 0);
	}

	public void showAsDown(View parent, int xoff, int yoff) {
		// Skips the call when the popup is already showing.
		if (pop != null && !pop.isShowing()) {
			pop.showAsDropDown(parent, xoff, yoff);
		}
	}

	public void dismissPop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		// Requires initPop to have returned a non-null window.
		pop.setOnDismissListener(listener);
	}
}
