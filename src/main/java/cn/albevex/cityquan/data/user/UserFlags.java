package cn.albevex.cityquan.data.user;

/**
 * 本次运行中用户做过的事。
 */
public class UserFlags {
    /** 打开过积分商城 */
    public static boolean duibaOpened;
}
