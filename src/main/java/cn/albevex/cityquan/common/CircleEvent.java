package cn.albevex.cityquan.common;

/**
 * EventBus 上的应用事件：type 区分事件（见 EventBusHelper），data 为附带的数据。
 */
public class CircleEvent {
    public int type;
    public Object data;
}
