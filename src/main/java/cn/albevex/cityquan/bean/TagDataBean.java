/*
 * Wraps a list of tags, each one an immutable pair of cid and cname defined by the nested TagBean.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class TagDataBean {

	private ArrayList<TagBean> data;

	public ArrayList<TagBean> getData() {
		return data;
	}

	/**
	 * Static nested, so tags can be built without an outer instance.
	 */
	public static class TagBean {
		private String cid;
		private String cname;

		public TagBean(String cid, String cname) {
			this.cid = cid;
			this.cname = cname;
		}

		public String getCid() {
			return cid;
		}

		public String getCname() {
			return cname;
		}
	}
}
