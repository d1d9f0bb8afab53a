package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 我关注的人或我的粉丝的一页
 */
public class MineFanDataBean {
	private ArrayList<MineFanBean> list;

	public ArrayList<MineFanBean> getList() {
		return list;
	}
}
