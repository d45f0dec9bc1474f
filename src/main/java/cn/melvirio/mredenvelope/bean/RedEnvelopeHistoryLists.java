/*
 * Totals the user count, the total and grabbed amounts, and today's grabbed amount for the
 * RedEnvelopeHistoryList entries it carries.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeHistoryLists implements Serializable {
    public int SumUserCount; //	总人数	
    public double SumMoney; //	总金额	
    public double SumGrabMoney; //	总抢到金额	
    public double DaySumGrabMoney; //	当天抢到金额	
    public List<RedEnvelopeHistoryList> RedEnvelopeList;
}
