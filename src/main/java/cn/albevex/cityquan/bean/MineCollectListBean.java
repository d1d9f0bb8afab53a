package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 我的收藏列表的一页
 */
public class MineCollectListBean {
	public ArrayList<MineCollectBean> list;
}
