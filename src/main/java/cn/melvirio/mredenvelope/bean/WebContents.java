/*
 * An article or message entry with a read flag and integer type codes. Image URLs come both as one
 * string and as a list.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class WebContents implements Serializable {

	public String Id, Summary, CoverImgUrl, Contents, Title, ImgUrlList, AddTime, UrlAddress;
	public int ReceiverId,SenderId,EnumArticleGroup,EnumMessageType,DataId;
	public boolean IsRead;
	public List<String> ImgUrlList1;
}
