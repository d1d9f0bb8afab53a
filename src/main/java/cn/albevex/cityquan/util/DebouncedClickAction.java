package cn.albevex.cityquan.util;

public interface DebouncedClickAction {

    void onDebouncedClick();
}
