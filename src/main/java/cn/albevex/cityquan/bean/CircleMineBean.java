package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 我的圈子：已加入的圈子 mine 与推荐圈子 recommend。
 */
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
