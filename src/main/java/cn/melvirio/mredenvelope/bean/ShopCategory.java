/*
 * Holds a first-level shop category, its second-level children and a selection flag; no
 * constructor fills ChildrenList, so it stays null until set.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ShopCategory 商家分类
 */
public class ShopCategory implements Serializable {
    public boolean isSelected; // 是否选中
    public String Id; // 一级分类id	必填
    public String Name; // 一级分类名称	必填
    public List<ShopCategoryChild> ChildrenList; // 二级分类列表	必填

    public ShopCategory() {
        super();
    }

    public ShopCategory(String id, String name) {
        super();
        Id = id;
        Name = name;
    }

    /**
     * Through the other two constructors, isSelected defaults to false.
     */
    public ShopCategory(String id, String name, boolean isSelected) {
        Id = id;
        Name = name;
        this.isSelected = isSelected;
    }
}
