/*
 * Groups two separate circle lists, mine and recommend, and exposes them only through getters.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class CircleMineBean {
	private ArrayList<CircleBean> mine;
	private ArrayList<CircleBean> recommend;

	public ArrayList<CircleBean> getMine() {
		return mine;
	}

	public ArrayList<CircleBean> getRecommend() {
		return recommend;
	}
}
