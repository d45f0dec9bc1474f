/*
 * Holds a second-level shop category id and name plus an isSelected flag, which stays false unless
 * the three-argument constructor sets it.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class ShopCategoryChild implements Serializable {
    public boolean isSelected;
    public String Id; // 二级分类Id	
    public String Name; // 二级分类名称	

    public ShopCategoryChild() {
        super();
    }

    public ShopCategoryChild(String id, String name) {
        super();
        Id = id;
        Name = name;
    }

    public ShopCategoryChild(String id, String name, boolean isSelected) {
        super();
        Id = id;
        Name = name;
        this.isSelected = isSelected;
    }
}
