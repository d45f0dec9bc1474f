package cn.melvirio.mredenvelope.event;

/**
 * 1 发布/续费，2 收藏，3 取消收藏，4 点赞，5 取消点赞，6 评论，7 删除评论
 */
public class RedEnvelopeEvent {

	public int type;
	public String id;

	public RedEnvelopeEvent(int type) {
		this.type = type;
	}

	public RedEnvelopeEvent(int type, String id) {
		this.type = type;
		this.id = id;
	}
}
