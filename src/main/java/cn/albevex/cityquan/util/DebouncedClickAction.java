package cn.albevex.cityquan.util;

/**
 * 双击回调：{@link ViewUtils#setDebouncedClickListener} 在一秒内点击两次时调用
 */
public interface DebouncedClickAction {

    void onDebouncedClick();
}
