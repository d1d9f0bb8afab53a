/*
 * Pairs the circle's own details in forum with the list of its posts.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class CirclePostListBean {
	private CircleBean forum;
	private ArrayList<CirclePostBean> list;

	public CircleBean getForum() {
		return forum;
	}

	public ArrayList<CirclePostBean> getList() {
		return list;
	}
}
