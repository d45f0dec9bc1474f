/*
 * District hall data: a partner flag, a head image, money, expiry text and DistrictHallList
 * articles.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class DistrictHallData implements Serializable {

	public boolean IsPanrtner;
	public String HeadImg;
	public double Money;
	public String ExpireTime;
	public List<DistrictHallList> ArticleList;
}
