package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * The circle groups a post can go to, each with its circles.
 */
public class PostForumsBean {

	private List<PostForumsItemBean> list;

	public List<PostForumsItemBean> getList() {
		return list;
	}
}
