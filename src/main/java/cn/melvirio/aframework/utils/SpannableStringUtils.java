/*
 * Builds styled text piece by piece. One pending piece carries its size, color and strikethrough
 * settings. append or create flushes it into the result with those spans and resets the settings,
 * so setters called after getBuilder or append style that piece.
 */
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

/**
 * 分段设置样式的文字：样式作用于最后append的一段
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private final SpannableStringBuilder builder = new SpannableStringBuilder();
		private CharSequence text;
		private float proportion = -1;
		private int foregroundColor;
		/**
		 * Separate flag because any int, 0 included, is a valid color.
		 */
		private boolean hasForegroundColor;
		private boolean isStrikethrough;

		private Builder(CharSequence text) {
			this.text = text;
		}

		public Builder append(CharSequence text) {
			setSpan();
			this.text = text;
			return this;
		}

		/**
		 * 相对字体大小
		 */
		public Builder setProportion(float proportion) {
			this.proportion = proportion;
			return this;
		}

		public Builder setForegroundColor(int color) {
			this.foregroundColor = color;
			this.hasForegroundColor = true;
			return this;
		}

		public Builder setStrikethrough() {
			this.isStrikethrough = true;
			return this;
		}

		public SpannableStringBuilder create() {
			// A second create adds nothing, since the pending text is already null.
			setSpan();
			return builder;
		}

		private void setSpan() {
			if (text == null) {
				return;
			}
			// The spans cover only the newly added range: with 5 characters built and "12"
			// appended, start is 5 and end is 7.
			int start = builder.length();
			builder.append(text);
			int end = builder.length();
			// Exclusive at both ends, so text later inserted at the edges stays unstyled.
			int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
			if (proportion != -1) {
				builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
			}
			if (hasForegroundColor) {
				builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
			}
			if (isStrikethrough) {
				builder.setSpan(new StrikethroughSpan(), start, end, flag);
			}
			text = null;
			proportion = -1;
			hasForegroundColor = false;
			isStrikethrough = false;
		}
	}
}
