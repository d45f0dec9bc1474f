/*
 * A city's id and full name, with its DistrictList entries.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {

	public String Id;
	public String FullName;
	public List<DistrictList> district;
	
//	Id: CityId
//	FullName: 名称
//	district: 市下的区县
	
	public CityList() {
		
	}
	
	/**
	 * Sets only Id and FullName; the district list stays null until it is assigned.
	 */
	public CityList(String cityID,String cityName) {
		this.Id=cityID;
		this.FullName=cityName;
	}
}
