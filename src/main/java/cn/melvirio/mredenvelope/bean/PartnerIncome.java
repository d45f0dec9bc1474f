/*
 * Pairs a partner's total earnings with per-area PartnerIncomeList entries.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerIncome implements Serializable {
    public double Money; //	总收益	必填
    public List<PartnerIncomeList> IncomeList; //	当天收益	必填
}
