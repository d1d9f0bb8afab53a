/*
 * Called by WheelView after its selected index changes, with the old and new index. It is never
 * called when the two are equal.
 */
package cn.albevex.cityquan.view;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
