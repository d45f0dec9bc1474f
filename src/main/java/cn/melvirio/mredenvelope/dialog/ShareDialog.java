/*
 * A bottom dialog with four share targets and a cancel entry. Every click reads the stored
 * invitation code, builds a registration link from it, and calls the matching ShareSdkUtils method
 * with the shared title, text and image. The dialog itself is passed as the result listener. The
 * dialog then closes whichever entry was tapped.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.share.ShareSdkUtils;
import cn.melvirio.mredenvelope.net.API;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements PlatformActionListener {

	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
		view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	private String title = "M红包——成为合伙人，轻松领收益！";
	private String text = "每天海量红包和合伙人系统伴你轻松赚小钱，安心秒提现；为中、小商家提供广告投放，实现低成本、易操作广告宣传。";
	/**
	 * The image address is fixed when the dialog is built; only url changes per click.
	 */
	private String imageUrl = API.IMAGE_URL + "/upload/headImg.png";
	private String url = API.IP;

	@Override
	public void onClick(View v) {
		String InvitationCode = (String) SpUtils.getData(context, "InvitationCode", "");
		// The link is rebuilt on each click, so a code saved after the dialog was created is still
		// used. With no stored code, the default leaves the code parameter empty.
		url = API.IP + "/Register.html?code=" + InvitationCode;
		switch (v.getId()) {
		case R.id.tv_share_qq:
			// Each target takes its own argument order, so the same four values appear in
			// different positions per call.
			ShareSdkUtils.shareToQQ(title, url, text, imageUrl, null, this);
			break;
		case R.id.tv_share_qzone:
			ShareSdkUtils.shareToQzone(title, url, text, imageUrl, null, title, imageUrl, this);
			break;
		case R.id.tv_share_wx:
			ShareSdkUtils.shareToWx(title, text, imageUrl, null, null, url, this);
			break;
		case R.id.tv_share_wzone:
			ShareSdkUtils.shareToWzone(title, imageUrl, null, null, url, this);
			break;
		}
		// The cancel entry matches no case and reaches only this dismissal.
		dismissDialog();
	}

	/**
	 * The three listener callbacks are empty, so the outcome of a share is not acted on here.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {

	}

	@Override
	public void onCancel(Platform platform, int action) {

	}
}
