package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 一页点赞的人。
 */
public class YeahPraiseListBean {

	private ArrayList<YeahPraiseBean> data;

	public ArrayList<YeahPraiseBean> getData() {
		return data;
	}
}
