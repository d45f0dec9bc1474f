/*
 * Dictionary-style record with a type name, image, content, remark, sort order and boolean status.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class IllegalityList implements Serializable {

	public String Id;
	public String TypeName;
	public String ImgUrl;
	public int EnumDictType;
	public String DataContent;
	public String Remark;
	public int SortNum;
	public boolean Status;
}
