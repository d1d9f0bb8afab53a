package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 帖子列表的一页（圈子帖子、搜索结果）；圈子帖子列表还带着圈子信息 forum。
 */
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
