/*
 * Wraps the list of tab entries, and getList returns null until it is set.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class CircleTabListBean {
	private ArrayList<CircleTabBean> list;

	public ArrayList<CircleTabBean> getList() {
		return list;
	}
}
