/*
 * Title bar inflated from af_titlebar and filled in from a Builder. The builder collects the
 * title, back icon, menu image or text, listeners and line height. create passes it to the private
 * constructor, which finds the views and installs click handlers. Each optional part is set up
 * only when its builder value was given.
 */
package cn.melvirio.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.R;

/**
 * 默认标题栏：返回图标、标题、菜单（图片或文字）、底部分割线。
 * 没有设置返回图标时不显示返回；没有设置返回监听时点击返回关闭Activity。
 */
public class DefaultTitlebar extends BaseTitlebar {

	public TextView tv_title;
	public ImageView iv_back;
	public ImageView iv_menu;
	private TextView tv_menu;

	/**
	 * Reachable only through Builder.create. The click handlers read listeners from the builder at
	 * click time, so setting a listener on the builder after create still takes effect.
	 */
	private DefaultTitlebar(final Builder builder) {
		super(builder.context);
		LayoutInflater.from(builder.context).inflate(R.layout.af_titlebar, this);
		tv_title = (TextView) findViewById(R.id.af_tv_title);
		iv_back = (ImageView) findViewById(R.id.af_iv_back);
		iv_menu = (ImageView) findViewById(R.id.af_iv_menu);
		tv_menu = (TextView) findViewById(R.id.af_tv_menu);
		tv_title.setText(builder.title);
		// A resource id of 0 means no back icon, and then no back click handler is installed
		// either.
		if (builder.backResId != 0) {
			iv_back.setImageResource(builder.backResId);
			iv_back.setVisibility(View.VISIBLE);
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener, a click finishes the host, but only when the builder
					// context is an Activity.
					if (builder.backListener != null) {
						builder.backListener.onClickBack(v);
					} else if (builder.context instanceof Activity) {
						((Activity) builder.context).finish();
					}
				}
			});
		}
		// One handler is shared by the image menu and the text menu; if both are set, both appear
		// and call the same listener.
		OnClickListener menuClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (builder.menuListener != null) {
					builder.menuListener.onClickMenu(v);
				}
			}
		};
		if (builder.menuResId != 0) {
			iv_menu.setImageResource(builder.menuResId);
			iv_menu.setVisibility(View.VISIBLE);
			iv_menu.setOnClickListener(menuClick);
		}
		if (builder.menuText != null) {
			tv_menu.setText(builder.menuText);
			tv_menu.setVisibility(View.VISIBLE);
			tv_menu.setOnClickListener(menuClick);
			// The flag is needed because every int is a valid color, including 0, so the value
			// alone cannot mean "unset".
			if (builder.hasMenuTextColor) {
				tv_menu.setTextColor(builder.menuTextColor);
			}
		}
		// A negative value keeps the layout's own height; 0 is accepted as a height.
		if (builder.lineHeight >= 0) {
			View line = findViewById(R.id.af_line);
			line.getLayoutParams().height = builder.lineHeight;
		}
	}

	public static class Builder {

		private final Context context;
		private CharSequence title;
		private int backResId;
		private BaseTitlebar.OnClickBackListener backListener;
		private int menuResId;
		private CharSequence menuText;
		private int menuTextColor;
		private boolean hasMenuTextColor;
		private BaseTitlebar.OnClickMenuListener menuListener;
		/**
		 * -1 stands for "not set".
		 */
		private int lineHeight = -1;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setBackImage(int resId) {
			this.backResId = resId;
			return this;
		}

		/**
		 * 设置后点击返回不再关闭Activity
		 */
		public Builder setBackListener(BaseTitlebar.OnClickBackListener listener) {
			this.backListener = listener;
			return this;
		}

		public Builder setMenuImage(int resId) {
			this.menuResId = resId;
			return this;
		}

		public Builder setMenuText(CharSequence text) {
			this.menuText = text;
			return this;
		}

		public Builder setMenuTextColor(int color) {
			this.menuTextColor = color;
			this.hasMenuTextColor = true;
			return this;
		}

		public Builder setMenuListener(BaseTitlebar.OnClickMenuListener listener) {
			this.menuListener = listener;
			return this;
		}

		/**
		 * 底部分割线高度（px）
		 */
		public Builder setLineHeight(int height) {
			this.lineHeight = height;
			return this;
		}

		public DefaultTitlebar create() {
			return new DefaultTitlebar(this);
		}
	}
}
