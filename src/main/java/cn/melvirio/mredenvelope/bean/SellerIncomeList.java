/*
 * Holds a merchant's balance, a tips text and the ShopBalanceRecordList income records.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class SellerIncomeList implements Serializable {
    public double Money; //	商家余额	
    public String TipsInfo; //	tip问题	
    public List<ShopBalanceRecordList> RecordList; //	收益记录	
}
