/*
 * Loose event with an int type and an untyped data payload.
 */
package cn.albevex.cityquan.common;

public class CircleEvent {
    public int type;
    public Object data;
}
