/*
 * Pairs the agreement text with the shop category tree used for the entry form.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInitDataInfo implements Serializable {
    public String ProtocolContent; //	协议内容	
    public List<ShopCategory> CategoryList; //	商家入住信息列表	行业类别名称
}
