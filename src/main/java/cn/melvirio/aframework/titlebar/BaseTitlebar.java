/*
 * Base for title bars, with the click-callback interfaces for the back and menu actions.
 */
package cn.melvirio.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 标题栏基类，由AfActivity放在内容上方
 */
public abstract class BaseTitlebar extends FrameLayout {

	public BaseTitlebar(Context context) {
		super(context);
	}

	public interface OnClickBackListener {
		void onClickBack(View v);
	}

	public interface OnClickMenuListener {
		void onClickMenu(View v);
	}
}
