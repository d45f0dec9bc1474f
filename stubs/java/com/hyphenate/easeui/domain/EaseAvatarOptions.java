// Stands in for the EaseUI kit's EaseAvatarOptions.
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
	private int avatarShape;
	private int avatarBorderWidth;
	private int avatarBorderColor;
	private int avatarRadius;

	public int getAvatarShape() {
		return avatarShape;
	}

	public void setAvatarShape(int avatarShape) {
		this.avatarShape = avatarShape;
	}

	/**
	 * Stays 0 here with no setter; the kit's class has one.
	 */
	public int getAvatarBorderWidth() {
		return avatarBorderWidth;
	}

	public int getAvatarBorderColor() {
		return avatarBorderColor;
	}

	public int getAvatarRadius() {
		return avatarRadius;
	}
}
