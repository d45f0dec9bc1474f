/*
 * Holds one area's province, city and county names and ids, with its total Money and the
 * BalanceRecordList entries behind it.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerIncomeList implements Serializable {
    public boolean isShow;
    public String ProvinceId; //	省份ID	
    public String ProvinceName; //	省份名称	
    public String CityId; //	城市ID	
    public String CityName; //	城市名称	
    public String CountyId; //	城市区域ID	
    public String CountyName; //	城市区域名称	
    public double Money; //	印象总收益	
    public List<BalanceRecordList> IncomeList; //	印象收益	
}
