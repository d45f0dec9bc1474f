/*
 * A district's id and full name; this is the element type of CityList.district.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class DistrictList implements Serializable {

	public String Id;
	public String FullName;

	public DistrictList() {
		
	}
	
	/**
	 * Sets both fields in one step, mirroring the CityList constructor.
	 */
	public DistrictList(String districtID,String districtName) {
		this.Id=districtID;
		this.FullName=districtName;
	}
	
}
