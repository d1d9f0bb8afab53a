/*
 * Wraps the list of MineFanBean entries, which is null until set.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class MineFanDataBean {
	private ArrayList<MineFanBean> list;

	public ArrayList<MineFanBean> getList() {
		return list;
	}
}
