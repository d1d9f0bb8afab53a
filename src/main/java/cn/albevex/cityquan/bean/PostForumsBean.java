/*
 * Top-level wrapper holding the forum items as a list.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

public class PostForumsBean {

	private List<PostForumsItemBean> list;

	public List<PostForumsItemBean> getList() {
		return list;
	}
}
