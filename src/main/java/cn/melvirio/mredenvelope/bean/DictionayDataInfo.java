/*
 * Holds the age and hobby DictionayList lists. setAge overwrites EnumDictionaryType with 2 on
 * every age entry, and setHobby overwrites it with 4 on every hobby entry. A null or empty list is
 * left untouched.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class DictionayDataInfo implements Serializable {

	public List<DictionayList> AgeList;
	public List<DictionayList> HobbyList;
	
//	AgeList: 年龄段集合
//	HobbyList: 爱好集合
	
	public void setAge() {
		if (AgeList != null && AgeList.size() > 0) {
			for (int i = 0; i < AgeList.size(); i++) {
				AgeList.get(i).EnumDictionaryType = 2;
			}
		}
	}
	
	public void setHobby() {
		if (HobbyList != null && HobbyList.size() > 0) {
			for (int i = 0; i < HobbyList.size(); i++) {
				HobbyList.get(i).EnumDictionaryType = 4;
			}
		}
	}
}
