/*
 * Draw page data: the draw count, the LuckyDrawPrize prizes and the rules text.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawInfo implements Serializable {

	public int LuckDrawCount;
	public List<LuckyDrawPrize> PrizeList;
	public String ActivityRules;
}
