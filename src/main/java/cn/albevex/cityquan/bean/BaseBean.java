/*
 * Empty Serializable base class with no fields or behaviour of its own.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
