/*
 * Pairs the home banner list with the list of shops to show.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class SellerList implements Serializable {
    public List<BannerList> BannerList; //	首页轮播banner	
    public List<ShopList> SellerList; //	商家列表	
}
