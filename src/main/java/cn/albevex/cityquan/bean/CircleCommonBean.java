package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 一个分类下的圈子列表。
 */
public class CircleCommonBean {
	private ArrayList<CircleBean> list;

	public ArrayList<CircleBean> getList() {
		return list;
	}
}
