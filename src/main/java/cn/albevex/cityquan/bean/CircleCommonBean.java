/*
 * Wrapper holding one list of circles, which stays null until it is set.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class CircleCommonBean {
	private ArrayList<CircleBean> list;

	public ArrayList<CircleBean> getList() {
		return list;
	}
}
