/*
 * Groups public lowercase string constants that each name one channel.
 */
package cn.norrovia.base;

public class ULLoginChannel {
    /**
     * 游戏登录渠道
     */
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    public static final String TAPTAP = "taptap";
}
