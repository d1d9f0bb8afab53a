/*
 * Process-wide mutable flag that starts false and is never persisted.
 */
package cn.albevex.cityquan.data.user;

public class UserFlags {

    public static boolean duibaOpened;
}
