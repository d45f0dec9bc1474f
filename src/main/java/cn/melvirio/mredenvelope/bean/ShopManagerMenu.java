/*
 * Pairs an int image_cover with a name for one menu entry; the two-argument constructor sets both.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class ShopManagerMenu implements Serializable {
    public int image_cover;
    public String name;

    public ShopManagerMenu() {
        super();
    }

    public ShopManagerMenu(int image_cover, String name) {
        super();
        this.image_cover = image_cover;
        this.name = name;
    }
}
