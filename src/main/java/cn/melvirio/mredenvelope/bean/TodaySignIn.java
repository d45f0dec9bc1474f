package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 今日签到
 */
public class TodaySignIn implements Serializable {
    public boolean TodayIsSignIn; //	状态	
    public String SignInContent; //	签到内容	点击事件的内容
    public int LuckDrawCount; //	抽奖次数	
    /**
     * Both record lists hold date strings, and DrawCount is kept apart from LuckDrawCount.
     */
    public List<String> SignInRecord; //	已签到日期	选中的下标
    public List<String> SignInRecord1; //	未签到日期	
    public int DrawCount;
}
