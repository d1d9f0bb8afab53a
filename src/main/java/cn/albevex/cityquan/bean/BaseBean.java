package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 没有内容的接口结果（关注、取消关注、修改资料等只看信封的 code）。
 */
public class BaseBean implements Serializable {
}
