/*
 * View callbacks for withdrawal explanation data and for a successful withdrawal.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.CashWithdrawalExplain;

public interface WithdrawalBalanceView extends IBaseView {

	void setWithdrawalBalance(CashWithdrawalExplain data);

	void withdrawalBalanceSuccess();

}
