/*
 * Shows a centered card for one red envelope (the poster's avatar, name and title) and, when the
 * grab image is tapped, posts a rob request for that envelope's Id along with the user token
 * params. On success it marks the envelope as snatched, plays a coin sound if the stored
 * is_play_voice setting allows it, passes the caller's type, envelope and marker back through the
 * callback, and closes. showGrabRedEnvelopeDialog must run first, since it stores the type,
 * envelope and marker that the click handler reads.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.RedEnvelopeList;
import cn.melvirio.mredenvelope.net.API;

import com.baidu.mapapi.map.Marker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class GrabRedEnvelopeDialog extends BaseDialog {

	private ImageView iv_user_avatar;
	private TextView tv_user_name;
	private TextView tv_red_envelope_title;
	private ImageView iv_grab_red_envelope;

	public GrabRedEnvelopeDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_grab_red_envelope, null);
		iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_red_envelope_title = (TextView) view.findViewById(R.id.tv_red_envelope_title);
		iv_grab_red_envelope = (ImageView) view.findViewById(R.id.iv_grab_red_envelope);
		iv_grab_red_envelope.setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.CENTER, android.R.style.Animation_Toast);
	}

	/**
	 * type, data and marker are held only so the success callback can hand them back to the caller
	 * unchanged.
	 */
	private int type;
	private RedEnvelopeList data;
	private Marker marker;

	public void showGrabRedEnvelopeDialog(int type, RedEnvelopeList data, Marker marker) {
		this.type = type;
		this.data = data;
		this.marker = marker;
		if (data != null) {
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + data.HeadImg, iv_user_avatar,
					R.drawable.default_avatar);
			tv_user_name.setText(data.UserName);
			tv_red_envelope_title.setText(data.NewTitle);
		} else {
			iv_user_avatar.setImageResource(R.drawable.default_avatar);
			tv_user_name.setText(null);
			tv_red_envelope_title.setText(null);
		}
		showDialog();
	}

	/**
	 * 最多显示7个字
	 * 
	 * @param nickName
	 */
	private void setText7(TextView tv, String nickName) {
		if (tv == null || TextUtils.isEmpty(nickName)) {
			return;
		}
		// Texts longer than 7 characters keep their first 7 plus "...", so "abcdefghij" shows as
		// "abcdefg...".
		if (nickName.length() > 7) {
			tv.setText(nickName.substring(0, 7) + "...");
		} else {
			tv.setText(nickName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_grab_red_envelope:
			// 领取红包。
			IBaseView mView = (IBaseView) context;
			Map<String, String> params = API.getUserTokenMap();
			params.put("id", data.Id);
			ZmVolley.request(
					new ZmStringRequest(API.RobRedEnvelopes, params,
							new VolleySuccessListener(mView, "领取红包", 3) {
						@Override
						public void onSuccessResponse(String response) {
							loadSound();
							data.IsSnatch = true;
							if (onCallbackListener != null) {
								onCallbackListener.onCallback(type, data, marker);
							}
							dismissDialog();
						}
					}, new VolleyErrorListener(mView, "领取红包", "领取红包失败，请稍后再试！")),
					mView.getRequestTag());
			break;
		}
	}

	/**
	 * Created lazily on the first successful grab and reused afterwards, with key 0 mapping to the
	 * loaded sample id.
	 */
	private SoundPool sndPool = null;
	private HashMap<Integer, Integer> soundPoolMap = null;

	private void loadSound() {
		boolean is_play_voice = (Boolean) SpUtils.getData(context, "is_play_voice", true);
		if (is_play_voice) {
			// On first use the sample is still loading, so playback waits for onLoadComplete;
			// later calls play the loaded sample at once, at 0.2 volume and 0.6 rate, without
			// looping.
			if (sndPool == null) {
				sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
				soundPoolMap = new HashMap<>();
				try {
					soundPoolMap.put(0, sndPool.load(context.getAssets().openFd("cashrecivedrevised.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
				sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						AtyUtils.i("SoundPool", "音频加载完毕");
						sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
					}
				});
			} else {
				sndPool.play(soundPoolMap.get(0), 0.2f, 0.2f, 0, 0, 0.6f);
			}
		}
	}

}
