/*
 * Holds a province id and name with its City list; the two-argument constructor sets only the id
 * and name and leaves City null.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ProviceList 省，市，区
 */
public class ProviceList implements Serializable {
    public String Id; // 省份id
    public String FullName; // 省份名称
    public List<CityList> City; // 城市

    public ProviceList() {
        super();
    }

    public ProviceList(String id, String fullName) {
        super();
        Id = id;
        FullName = fullName;
    }
}
