/*
 * Callback that DoubleClickListener runs when two clicks land within one second.
 */
package cn.albevex.cityquan.util;

public interface DoubleClickAction {

    void onDoubleClick();
}
