/*
 * Bottom sheet offering camera, album or cancel. Every button closes it, and only camera and album
 * call the listener, with TYPE_CAMERA or TYPE_ALBUM and no extra data.
 */
package cn.melvirio.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.R;
import cn.melvirio.aframework.listener.OnCallbackListener;

/**
 * 选择图片来源：回调type为TYPE_CAMERA或TYPE_ALBUM
 */
public class UploadImageDialog extends BaseDialog {

	/**
	 * AfImageActivity's callback treats any type other than TYPE_CAMERA as the album.
	 */
	public static final int TYPE_CAMERA = 1;
	public static final int TYPE_ALBUM = 2;

	public UploadImageDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.af_dialog_upload, null);
		view.findViewById(R.id.af_tv_upload_camera).setOnClickListener(this);
		view.findViewById(R.id.af_tv_upload_album).setOnClickListener(this);
		view.findViewById(R.id.af_tv_upload_cancel).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		dismissDialog();
		if (v.getId() == R.id.af_tv_upload_camera) {
			// The listener comes only from the constructor argument and is used without a null
			// check.
			onCallbackListener.onCallback(TYPE_CAMERA);
		} else if (v.getId() == R.id.af_tv_upload_album) {
			onCallbackListener.onCallback(TYPE_ALBUM);
		}
	}
}
