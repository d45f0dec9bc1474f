/*
 * Drives a red-envelope detail screen with one read request for the details and four write
 * requests for praise, collect, comment and comment deletion. Every request is sent with the user
 * token map under the view's request tag. Each write shows a loading message on the view first,
 * then reports success through a view callback or a failure text through the error listener. The
 * detail request is built so that every outcome, whether data, a rejected response or a network
 * error, ends with setRedEnvelopeDetails, passing null when there is nothing to show, as long as
 * the view is still attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.RedEnvelopeView;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RedEnvelopePresenter extends BasePresenter {

	protected RedEnvelopeView mRedEnvelopeView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof RedEnvelopeView) {
			this.mRedEnvelopeView = (RedEnvelopeView) view;
		}
	}

	@Override
	public void onDetach() {
		if (this.mRedEnvelopeView != null) {
			this.mRedEnvelopeView = null;
		}
	}

	public void getRedEnvelopeDetails(String id) {
		if (this.mRedEnvelopeView != null) {
			Map<String, String> map = API.getUserTokenMap();
			map.put("id", id);
			ZmStringRequest request = new ZmStringRequest(API.GetRedEnvelopesDetail, map,
					new VolleyDatasListener<RedEnvelopeDetails>(this.mRedEnvelopeView, "红包详情",
							RedEnvelopeDetails.class) {

						@Override
						public void onDatasResponse(List<RedEnvelopeDetails> datas) {
							// Stays null when the list is empty, so the view is told there are no
							// details rather than left waiting.
							RedEnvelopeDetails data = null;
							if (datas != null && datas.size() > 0) {
								data = datas.get(0);
							}
							if (mRedEnvelopeView != null) {
								mRedEnvelopeView.setRedEnvelopeDetails(data);
							}
						}

						@Override
						public void onResponse(String response) {
							// Only text accepted by API.filterJson is passed on to the base
							// listener's handling; other text ends here with a null result for the
							// view.
							if (API.filterJson(response)) {
								super.onResponse(response);
							} else {
								if (mRedEnvelopeView != null) {
									mRedEnvelopeView.setRedEnvelopeDetails(null);
								}
							}
						}
					}, new VolleyErrorListener(this.mRedEnvelopeView, "红包详情") {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The base error handling runs first, then the view gets null,
							// matching the other failure path.
							super.onErrorResponse(error);
							if (mRedEnvelopeView != null) {
								mRedEnvelopeView.setRedEnvelopeDetails(null);
							}
						}
					});
			ZmVolley.request(request, this.mRedEnvelopeView.getRequestTag());
		}
	}

	public void addPraise(String id, final boolean isPraise) {
		if (this.mRedEnvelopeView != null) {
			// isPraise chooses both the loading text and the failure text, and it is passed back
			// on success so the view knows which way the praise went.
			this.mRedEnvelopeView.showLoading(isPraise ? "正在点赞..." : "正在取消点赞...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("id", id);
			ZmStringRequest request = new ZmStringRequest(API.RedEnvelopesGood, map,
					new VolleySuccessListener(this.mRedEnvelopeView, "点赞/取消点赞", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mRedEnvelopeView.addPraiseSuccess(isPraise);
						}
					}, new VolleyErrorListener(this.mRedEnvelopeView, "点赞/取消点赞", isPraise ? "点赞失败，请稍后再试！" : "取消点赞失败，请稍后再试！"));
			ZmVolley.request(request, this.mRedEnvelopeView.getRequestTag());
		}
	}

	public void addCollect(String id, final boolean isCollect) {
		if (this.mRedEnvelopeView != null) {
			// Same pattern as addPraise, with isCollect picking the texts and the reported result.
			this.mRedEnvelopeView.showLoading(isCollect ? "正在收藏..." : "正在取消收藏...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("id", id);
			ZmStringRequest request = new ZmStringRequest(API.RedEnvelopesCollection, map,
					new VolleySuccessListener(this.mRedEnvelopeView, "收藏/取消收藏", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mRedEnvelopeView.addCollectSuccess(isCollect);
						}
					}, new VolleyErrorListener(this.mRedEnvelopeView, "收藏/取消收藏",
							isCollect ? "收藏失败，请稍后再试！" : "取消收藏失败，请稍后再试！"));
			ZmVolley.request(request, this.mRedEnvelopeView.getRequestTag());
		}
	}

	public void addTalk(String id, String contents) {
		if (this.mRedEnvelopeView != null) {
			this.mRedEnvelopeView.showLoading("正在评论...");
			Map<String, String> map = API.getUserTokenMap();
			map.put("id", id);
			// contents is sent as given; no length or empty check is made here.
			map.put("contents", contents);
			ZmStringRequest request = new ZmStringRequest(API.CommentRedEnvelopes, map,
					new VolleySuccessListener(this.mRedEnvelopeView, "评论", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mRedEnvelopeView.addTalkSuccess();
						}
					}, new VolleyErrorListener(this.mRedEnvelopeView, "评论", "评论失败，请稍后再试！"));
			ZmVolley.request(request, this.mRedEnvelopeView.getRequestTag());
		}
	}

	public void delTalk(final String id, final String talk_id, final int position) {
		if (this.mRedEnvelopeView != null) {
			this.mRedEnvelopeView.showLoading("正在删除评论...");
			Map<String, String> map = API.getUserTokenMap();
			// The server gets talk_id as its id; the envelope id and the position are not sent and
			// only go back to the view on success together with talk_id.
			map.put("id", talk_id);
			ZmStringRequest request = new ZmStringRequest(API.DeleteCommnet, map,
					new VolleySuccessListener(this.mRedEnvelopeView, "删除评论", 3) {
						@Override
						public void onSuccessResponse(String response) {
							mRedEnvelopeView.delTalkSuccess(id, talk_id, position);
						}
					}, new VolleyErrorListener(this.mRedEnvelopeView, "删除评论", "删除评论失败，请稍后再试！"));
			ZmVolley.request(request, this.mRedEnvelopeView.getRequestTag());
		}
	}
}
