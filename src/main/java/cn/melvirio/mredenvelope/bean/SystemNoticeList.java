package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

/**
 * SystemNoticeList 系统公告类
 */
public class SystemNoticeList implements Serializable {
    public String Id; //公告id	不为空
    /**
     * Title carries the notice text itself, and there is no separate content field.
     */
    public String Title; //	公告内容	不为空
}
