/*
 * Wraps the list of praise entries under data, which is null until set.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class YeahPraiseListBean {

	private ArrayList<YeahPraiseBean> data;

	public ArrayList<YeahPraiseBean> getData() {
		return data;
	}
}
