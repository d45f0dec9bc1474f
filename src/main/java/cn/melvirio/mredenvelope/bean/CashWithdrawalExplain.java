/*
 * Withdrawal screen data: the cash balance, explanation text, a name and the selectable
 * WithdrawalMoneyList amounts.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class CashWithdrawalExplain implements Serializable {

	public double Money;// 现金余额
	public String WithdrawalExplain;// 说明
	public String NickName;// 姓名
	public List<WithdrawalMoneyList> WithdrawalMoneyList;// 提现金额选项
}
