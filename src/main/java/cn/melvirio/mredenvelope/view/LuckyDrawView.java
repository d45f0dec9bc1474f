/*
 * Callbacks for a draw screen: the draw count, the prize list, the rules text, and a draw result
 * given as a log id and an int num.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.LuckyDrawPrize;

import java.util.List;

public interface LuckyDrawView extends IBaseView{

	void setLuckyDrawCount(int count);

	void setLuckyDrawPrize(List<LuckyDrawPrize> prizes);

	void setLuckyDrawRules(String explain2);

	void luckyDrawSuccess(String logid, int num);

}
