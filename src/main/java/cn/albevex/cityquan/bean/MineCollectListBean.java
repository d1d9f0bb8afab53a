/*
 * Wraps a public list of collected items, which is null until assigned.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class MineCollectListBean {
	public ArrayList<MineCollectBean> list;
}
