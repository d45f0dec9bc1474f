/*
 * Collected item record with a title, an image-list string, like and comment counts, and an IsGood
 * flag.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class CollectDataList implements Serializable {

	public String Id;
	public String Title;
	public String ImgList;
	public int GoodCount;
	public int CommentCount;
	public boolean IsGood;
}
