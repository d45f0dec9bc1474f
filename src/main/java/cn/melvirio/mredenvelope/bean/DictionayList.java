/*
 * Dictionary entry with an id, an int type, text content and a selection flag.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class DictionayList implements Serializable {

	public String Id;
	public int EnumDictionaryType;
	public String DataContent;
	/**
	 * isSelected is set by neither constructor and starts as false.
	 */
	public boolean isSelected;
	
	public DictionayList() {
		
	}
	
	/**
	 * Fills id, type and content; isSelected keeps its default of false.
	 */
	public DictionayList(String id, int type, String content) {
		this.Id = id;
		this.EnumDictionaryType = type;
		this.DataContent = content;
	}
}
