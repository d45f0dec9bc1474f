/*
 * Detail-screen callbacks: loading RedEnvelopeDetails, collect and praise toggles reported as
 * booleans, a comment add, and a comment deletion identified by envelope id, uid and talkindex.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.RedEnvelopeDetails;

public interface RedEnvelopeView extends IBaseView {

	void setRedEnvelopeDetails(RedEnvelopeDetails data);

	void addCollectSuccess(boolean isCollect);

	void addTalkSuccess();

	void delTalkSuccess(String redEnvelopeId, String uid, int talkindex);

	void addPraiseSuccess(boolean isPraise);

}
